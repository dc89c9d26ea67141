/*
 * Scene2d image actor for board pieces. It stores whether its last touch-down was accepted and
 * carries flip and type values for callers to read. It skips drawing entirely while hidden or
 * fully transparent.
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

public class MaElement extends Image {
    
    public boolean touched = false;
    public boolean flipped = false;
    public int type = 0;

    public MaElement(String img) {
        super(img);
    }
    
    public MaElement(String img, Texture txt) {
        super(img, txt);
    }
    
    public MaElement(String img, TextureRegion reg) {
        super(img, reg);
    }
    
    @Override
    public Actor hit(float x, float y){
        return super.hit(x, y);
    }
    
    @Override
    public boolean touchDown(float x, float y, int pointer){
        // Keeps the base class's accept result so callers can poll touched later.
        touched = super.touchDown(x, y, pointer);
        return touched;
    }
    
    @Override
    public void draw(SpriteBatch batch, float parentAlpha){
        if(visible && color.a>0)
          super.draw(batch, parentAlpha);
    }
}
