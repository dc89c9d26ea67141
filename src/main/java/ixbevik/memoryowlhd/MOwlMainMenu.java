package ixbevik.memoryowlhd;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.actors.Label;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateInterpolator;

/**
 * Main menu screen: builds the owl from parts in one group, slides the buttons and logos in, and
 * runs idle animations as endless Delay and Sequence actions. Each update parses an optional
 * server response once, animates the eyelid blink, and reacts to the touched flags of the owl,
 * buttons and logo. Choosing play or options starts an exit animation and sets finishIn to 60;
 * update counts it down and sets finished at 0, with nextlevel holding the next screen's name.
 */
public class MOwlMainMenu extends MaLevel {
	
	public static final int ANIM_LOGOS=0;
	public static final int ANIM_OWL=1;
	public static final int ANIM_OWL_FUNNY=2;
	
	
	float eheight;
	BitmapFont font;
	float loopframe;
		
	Image owl;
	
	private Group grOwl=new Group();

	/**
	 * -1 means no exit is under way; otherwise the updates left before finished is set.
	 */
	int finishIn=-1;

	int looprand=500;

	/**
	 * Set on the first update, so urlResponse is parsed once; text put there later is never shown.
	 */
	boolean analyzedResponse=false;
	String urlResponse="";

	Label info=null;
	String url="";

	/**
	 * The two texts the info label alternates between every 100 frames; both are the same for
	 * SHOWTEXT.
	 */
	String text1="";
	String text2="";

	Texture back;
	MaElement play,options,gamelogo,magorylogo,leftfeet,rightfeet;
	MaElement mainowl,rightwing,leftwing,eye1,eye2,leftbrew,rightbrew;
	Image eyelid;
	MaElement peck;
    float owlX,owlY;
    
	
	public MOwlMainMenu(ApplicationListener app, int quality) 
	{


		
		super(app,quality);

        turnOffBackKey();

        
		width=1280;
		height=800;
        stage = new Stage(width,height,false); 

		nextlevel="selectepisode";
		finished=false;

        back=loadTexture("gfx/memoryback2.jpg");
		back.setFilter(tfMM,tfMM);

 
        
		// Buttons start off-screen right at x 1680 and bounce in to x 657 over 40; stage.act(1)
		// runs once per update, so 40 means 40 updates.
		play=addElement(stage,"gfx/playbutton.png","play",1680,403,true);
		options=addElement(stage,"gfx/optionsbutton.png","options",1680,238,true);
		
		play.action(MoveTo.$(657,403, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeOutBounceLow	)));
		options.action(MoveTo.$(657,238, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeOutBounceLow	)));
		                                                                          
		gamelogo=addElement(stage,"gfx/gamelogo.png","gamelogo",-400,200,false);
		magorylogo=addElement(stage,"gfx/magorylogo.png","magorylogo",-400,80,true);

		leftfeet=addElement(grOwl,"gfx/rightfeet.png","rightfeet",224,470,false);
		rightfeet=addElement(grOwl,"gfx/leftfeet.png","leftfeet",305,470,false);

		mainowl=addElement(grOwl,"gfx/mainowl.png","mainowl.png",160,475,true);

		rightwing=addElement(grOwl,"gfx/rightwing.png","rightwing.png",356,495,false);
		// Origin about which the RotateTo flaps below turn the wing.
		rightwing.originX=25;
		rightwing.originY=105;
		leftwing=addElement(grOwl,"gfx/leftwing.png","leftwing.png",161,495 ,false);
		leftwing.originX=46;
		leftwing.originY=105;

		Texture eyeTexture=loadTexture("gfx/eye.png");
		txts.add(eyeTexture);
		eye1=addElement(grOwl,eyeTexture,"eye1",257,617,false);
		eye2=addElement(grOwl,eyeTexture,"eye2",290,617,false);
		
		// Both eyes share one texture and are drawn at 26 by 26.
		eye1.width=eye2.width=26;
		eye1.height=eye2.height=26;

		leftbrew=addElement(grOwl,"gfx/leftbrew.png","leftbrew",204,669 ,false);
		rightbrew=addElement(grOwl,"gfx/rightbrew.png","rightbrew",290,669 ,false);

		addElement(grOwl,"gfx/adders.png","adders",185,586 ,false);

		// Only a 145 by 25 region at first; update reshapes the region on each blink frame.
		TextureRegion rb=new TextureRegion(loadTexture("gfx/eyelid2.png"),0,0,145,25);
		eyelid=addElement(grOwl,rb,"eyelid2",213,589,false);

		peck=addElement(grOwl,"gfx/peck.png","peck.png",271,563,false);

		// The group starts 450 units up and bounces down to 0.
		grOwl.x=0;
		// With owlX and owlY copied from this, the owl's starting offset is recorded before its
		// drop animation.
		grOwl.y=450;
		
		

		owlX=grOwl.x;
		owlY=grOwl.y;

		stage.addActor(grOwl);
	
        gamelogo.action(MoveTo.$(100,200, 20).setInterpolator(AccelerateInterpolator.$()));
        
        magorylogo.action(MoveTo.$(242,80, 20).setInterpolator(AccelerateInterpolator.$()));
        
		
		// Group origin about which the 5 degree sway turns the whole owl.
		grOwl.originX=284;
		grOwl.originY=512;

		// After the 40-unit drop it loops: wait 500, sway to 5, -5 and 0 degrees over 20 each,
		// then after 238 more a 4-unit shuffle left and back.
		grOwl.action(Sequence.$(MoveTo.$(0,0, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeOutBounceLow	)),Forever.$(Delay.$(Sequence.$(RotateTo.$(5, 20),
				RotateTo.$(-5, 20),
				RotateTo.$(0, 20),
				Delay.$(Sequence.$(MoveBy.$(-4, 0, 15),MoveBy.$(+4, 0, 15)),238)),500))));

		// Each wing flaps twice after every 544-unit wait; rightwing uses the mirrored angles.
		leftwing.action(Forever.$(Delay.$(Sequence.$(RotateTo.$(-25, 5),
				RotateTo.$(0, 5),
				RotateTo.$(-25, 5),
				RotateTo.$(0, 5)),544)));
		
		rightwing.action(Forever.$(Delay.$(Sequence.$(RotateTo.$(25, 5),
				RotateTo.$(0, 5),
				RotateTo.$(25, 5),
				RotateTo.$(0, 5)),544)));
		
		leftfeet.action(Forever.$(Delay.$(Sequence.$(MoveBy.$(-8, 1, 20),MoveBy.$(8, -1, 10)),823)));
		// The second foot waits 10 more and moves half as far, so the feet step out of phase.
		rightfeet.action(Forever.$(Delay.$(Delay.$(Sequence.$(MoveBy.$(-4, 1, 10),MoveBy.$(4, -1, 5)),10),823)));
		
		
		peck.action(Forever.$(Delay.$(Sequence.$(MoveBy.$(0, 2, 15),MoveBy.$(0, -2, 15)),323)));
		eye1.action(Forever.$(Delay.$(Sequence.$(MoveBy.$(0, 1, 15),MoveBy.$(0, -1, 15)),223)));
		eye2.action(Forever.$(Delay.$(Sequence.$(MoveBy.$(0, 1, 15),MoveBy.$(0, -1, 15)),223)));
		leftbrew.action(Forever.$(Delay.$(Sequence.$(MoveBy.$(0, 1, 15),MoveBy.$(0, -1, 15)),233)));
		rightbrew.action(Forever.$(Delay.$(Sequence.$(MoveBy.$(0, 1, 15),MoveBy.$(0, -1, 15)),233)));
		

		
	}

	
	/**
	 * Stops the menu's running animations, then quits the application.
	 */
	public void back()
	{
		grOwl.clearActions();
		leftwing.clearActions();
		rightwing.clearActions();
		magorylogo.clearActions();
		gamelogo.clearActions();
		play.clearActions();
		options.clearActions();
		Gdx.app.exit();
	}
	
	public void render()
	{
		
		renderClear();
		
		// Ignored once play or options has set finishIn, since it then never returns to -1.
		if (Gdx.input.isKeyPressed(Keys.BACK) && finishIn==-1)
		{
			back();
		}
		
		checkTouchDown();
		
		

		spriteBatch.setProjectionMatrix(viewMatrix);
		spriteBatch.setTransformMatrix(transformMatrix);

	    spriteBatch.begin();
	    
	    spriteBatch.disableBlending();
	  
	    spriteBatch.setColor(Color.WHITE);
	    

		// Tiles a 3 by 2 grid of 512-unit cells, 1536 by 1024, over the 1280 by 800 stage; the
		// source size is divided by scaleTextures, e.g. 256 texels at scale 2.
		for (int ax=0;ax<3;ax++)
			for (int ay=0;ay<2;ay++)
			{
				spriteBatch.draw(back, ax*512,ay*512,512,512,0,0,
						(int)(512/scaleTextures),
						(int)(512/scaleTextures),false,false);
				
			}
				
	    spriteBatch.end();
	    
		// Drawn after the background so the actors appear on top.
		stage.draw();
    	
	    
	}
	
	@Override
	public void update(long frame)
	{
		
		
		super.update(frame);
		
		// urlResponse is split on '|': field 0 is SHOWTEXT or TEXTBLINK, field 1 the text, field 2
		// the link, and for TEXTBLINK field 3 the second text, e.g. "TEXTBLINK|A|u|B" alternates A
		// and B. With fewer than three fields no label is made.
		if (!analyzedResponse) 
		{
			analyzedResponse=true;
			if (urlResponse.length()>0)
			{
			String[] lines;
			lines=urlResponse.split("\\|");
			
			if (lines.length>2)
			if (lines[0].equals("SHOWTEXT") || lines[0].equals("TEXTBLINK"))
			{
				font=new BitmapFont(Gdx.files.internal("fonts/k2.fnt"),false);
				
				fonts.add(font);
				info=new Label("l",font,lines[1]);
				info.x=640;
				info.y=100;

				info.bounds.width=640;
				info.bounds.height=100;
				 
				info.touchable=true;
				
				
				url=lines[2];
				
				if (lines[0].equals("TEXTBLINK"))
				{
					text1=lines[1];
					text2=lines[3];
				}
				else
				{
					text1=lines[1];
					text2=lines[1];

				}
				
				stage.addActor(info);
			}
			}
		}
		
		// Blinks on frames where (frame+100)%250 is 1 to 23: loopframe rises to 12 then folds
		// back, e.g. 15 becomes 12-3=9. Height is loopframe*94/12, so 0 to 94 units, and y is set
		// so the lid's top edge stays at 683.
		loopframe=(frame+100)%250;
		if (loopframe>0 && loopframe<24)
		{
			if (loopframe>12) 
			{
				loopframe-=12;
				loopframe=12-loopframe;
			}
			eheight=(loopframe)*94/12f;
			
			eyelid.height=eheight;
			eyelid.width=145;
			eyelid.y=683-eheight;
			// The region is cut to the drawn height, converted to texels by dividing by
			// scaleTextures.
			eyelid.region.setRegion(0, 0, (int)(145/scaleTextures), (int)(eheight/scaleTextures));
		}
		else
		{
			// Outside the blink window a zero height hides the lid.
			eyelid.height=0;
		}
		
		if (info!=null)
		{
			
			// Uses raw screen pixels from Gdx.input, with y counted from the top, not stage units.
			if (Gdx.input.justTouched()  && Gdx.input.getX()>640 && Gdx.input.getY()>500)
				{
					((MemoryOwlApp) app).openUrl(url); 
				}

			// Switches to text1 on frames divisible by 200 and to text2 100 frames later.
			if (frame%200==0)
			{
				info.setText(text1);
			}
			else
				if (frame%200==100)
					info.setText(text2);
			}
		
		
		// Only one touch is handled per update, in the order owl, options, play, logo; each branch
		// clears its own flag.
		if (mainowl.touched)
		{
			mainowl.touched=false;
			// Hops 4 up over 10; after 11 the fall's duration is grOwl.y as read now, so from rest
			// at y 0 it snaps back at once.
			grOwl.action(MoveTo.$(0,grOwl.y+4, 10));
			grOwl.action(Delay.$(MoveTo.$(0,0, grOwl.y).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeInCubic)),11));
			leftwing.action(Sequence.$(RotateTo.$(-25, 5),RotateTo.$(0, 5),RotateTo.$(-25, 5),RotateTo.$(0, 5)));
			rightwing.action(Sequence.$(RotateTo.$(25, 5),RotateTo.$(0, 5),RotateTo.$(25, 5),RotateTo.$(0, 5)));
			
		}
		else
			if (options.touched)
			{
				((MemoryOwlApp) app).playSound("pong");
                
				options.touched=false;
				// Leaves the 40-unit exit moves time to play before finished is set 60 updates
				// later.
				finishIn=60;
				
				nextlevel="options";

				grOwl.action(MoveTo.$(0,grOwl.y+400, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeInCubic)));
				leftwing.action(Sequence.$(RotateTo.$(-25, 5),RotateTo.$(0, 5),RotateTo.$(-25, 5),RotateTo.$(0, 5)));
				rightwing.action(Sequence.$(RotateTo.$(25, 5),RotateTo.$(0, 5),RotateTo.$(25, 5),RotateTo.$(0, 5)));
				magorylogo.action(MoveBy.$(-800,0, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeInCubic)));
				gamelogo.action(MoveBy.$(-800,0, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeInCubic)));
				play.action(MoveTo.$(1880,403, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeInCubic)));
				options.action(MoveTo.$(1480,238, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeInCubic)));
				
			}
			else
				if (play.touched)
				{
					((MemoryOwlApp) app).playSound("pong");

					// Unlike options, play clears the running actions before starting the exit
					// moves; nextlevel keeps the constructor's selectepisode.
					grOwl.clearActions();
					leftwing.clearActions();
					rightwing.clearActions();
					magorylogo.clearActions();
					gamelogo.clearActions();
					play.clearActions();
					options.clearActions();
                    
					play.touched=false;
					finishIn=60;
					
					grOwl.action(MoveTo.$(0,grOwl.y+400, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeInCubic)));
					leftwing.action(Sequence.$(RotateTo.$(-25, 5),RotateTo.$(0, 5),RotateTo.$(-25, 5),RotateTo.$(0, 5)));
					rightwing.action(Sequence.$(RotateTo.$(25, 5),RotateTo.$(0, 5),RotateTo.$(25, 5),RotateTo.$(0, 5)));
					magorylogo.action(MoveBy.$(-800,0, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeInCubic)));
					gamelogo.action(MoveBy.$(-800,0, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeInCubic)));
					play.action(MoveTo.$(1880,403, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeInCubic)));
					options.action(MoveTo.$(1480,238, 40).setInterpolator(MaEasingInterpolator.$(MaEasingType.easeInCubic)));
					
				}
                else
					if (magorylogo.touched)
					{
						((MemoryOwlApp) app).playSound("pong");
						((MemoryOwlApp) app).openUrl("https://market.android.com/developer?pub=ExamplePublisher");
						magorylogo.touched=false;
					}
		
		
		
		// Once it reaches 0 it stays 0, so finished is set again on every later update.
		if (finishIn>0) finishIn--;
		if (finishIn==0) finished=true;
		// One fixed step per update, so the action durations above count updates, not seconds.
		stage.act(1);  
		
				
	}
	
}
