/*
 * Image element that can be tied to a Box2D body. Before a physics step it copies its pose into
 * the body, and afterwards it copies the body's pose back. The body position is the sprite centre
 * while the actor position is its lower-left corner, and angles convert between degrees and
 * radians.
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class MaPhysElement extends MaElement
{
  public Body body = null;
  float moveX = 0f;
  float moveY = 0f;
  
  public MaPhysElement(String img) {
        super(img);
  }
    
  public MaPhysElement(String img, Texture txt) {
        super(img, txt);
  }
  
  public MaPhysElement(String img, TextureRegion region) {
        super(img, region);
  }
  
  
  public void physPredate()
  {
    if(body!=null&&body.isActive()&&color.a>0)
    {
        // With x 50 and width 100, the body's x becomes 100.
        body.setTransform(x+width/2, y+height/2, (float) Math.toRadians(rotation));
    }
  }
  
  public void physUpdate()
  {
    if(body!=null&&body.isActive()&&color.a>0)
    {
        Vector2 move = body.getPosition();
        x = move.x - width/2;
        y = move.y - height/2;
        rotation =  (float) Math.toDegrees(body.getAngle());
    }
  }

}
