package ixbevik.memoryowlhd;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

/**
 * Physics element with a speed and its original value. Both stay null until they are assigned.
 */
public class MaPhysMoving extends MaPhysElement
{
    //speed in gdx is vector (speed in x, speed in y)
    public Vector2 origspeed;
    public Vector2 speed;
    
    public MaPhysMoving(String file, Texture txt)
    {
        super(file, txt);
    }
    
    public MaPhysMoving(String file, TextureRegion reg)
    {
        super(file, reg);
    }
    
    public MaPhysMoving(String file)
    {
        super(file);
    }
   
}
