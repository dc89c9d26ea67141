/*
 * Physics element that carries a separate image and an optional star, both made to follow it after
 * each physics step. Setting status to 'h' makes physUpdate drop the body before the parent step,
 * and no image or star follow-up happens while body is null.
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MOwlElement extends MaPhysElement {

	public int el;
	public boolean reversed;
	public boolean justAnimating=false;
	MaElement image;
	public int layer;
	public float xpad,ypad;
	public int lx,ly;
	
	public int hasStar=-1;  //-1=No star
	MaElement star=null;
	char status='1';  // 1 - on scene
					  // h - hidden, physics body dropped
	
	int nr;	
	
	public MOwlElement(String name) 
	{
		super(name);

		// The name must be one character followed by an integer, e.g. "e12" gives nr 12; anything
		// else throws NumberFormatException.
		nr = Integer.parseInt(name.substring(1));
	}
	
	public MOwlElement (String name, Texture txt)
	{
		super(name,txt);

		nr = Integer.parseInt(name.substring(1));
		
	}
	
	public MOwlElement (String name, TextureRegion tr)
	{
		super(name,tr);
		
		nr = Integer.parseInt(name.substring(1));
		
	}
	
	
    public void physUpdate()
    {
    	if(status=='h' && body != null)
    	{
    		body=null;
    	}
    	    	
    super.physUpdate();
    if (body==null) return;
   if (this.color.a>0)
   {
		image.x = x+xpad;
	   image.y = y+ypad;
	   image.rotation=rotation;
	   if (hasStar >0 && star!=null)
	   {
	    
	    
		// Each axis moves at most 11 units per update: 10 more when over 10 away, then 1 more,
		// e.g. 25 away becomes 14, then 3, then 2.
		int sx=(int)(x+width/2-star.originX);
	    int sy=(int)(y+width/2-star.originY);
	    
	    
	    // move the star towards its target position, fast when far away
	    if (star.x!=sx)
	    {
	    if (star.x-sx>10) star.x-=10;
	    if (star.x-sx<-10) star.x+=10;
	    if (star.x-sx >0) star.x-=1;else star.x+=1;
	    }
	    if (star.y!=sy)
	    {
	    if (star.y-sy>10) star.y-=10;else
	        if (star.y-sy<-10) star.y+=10;
	    if (star.y-sy >0) star.y-=1;else star.y+=1;
	    }
	    
	    
	   }
   }
    	
	}
    }
