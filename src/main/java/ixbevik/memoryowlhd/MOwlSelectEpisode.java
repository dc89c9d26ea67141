/*
 * Shows the episode picker, with four episode tiles sliding in and three of them dimmed to half
 * alpha. Touching water plays a sound, zooms and fades the whole group and finishes toward
 * "selectlevel". Touching a dimmed tile plays a fail sound and shakes it, with a per-tile frame
 * counter that update decrements so a shake cannot be restarted while one is running. back, from
 * the button or the back key, slides everything off and finishes toward "start".
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Repeat;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.actors.Label;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateInterpolator;

public class MOwlSelectEpisode extends MaLevel{
	private Group grAllLevel = new Group();

	public int selectedEpisode;
	
	// frames left before the locked-episode shake may run again
	long blockAnimatingIce, blockAnimatingEarth, blockAnimatingFire;

	Texture back;
	MaElement goback;
	
	MaElement water, fire, ice, earth;
	
	BitmapFont font;
	Label title;
	

	public MOwlSelectEpisode(ApplicationListener app, int quality) {
		super(app,quality);
		turnOffBackKey();
		
		blockAnimatingIce = 0; blockAnimatingEarth = 0; blockAnimatingFire = 0;
		
		width  = 1280; height = 800;
		stage = new Stage(width,height,false);
		
		nextlevel="selectlevel";
		finished = false;
		
		// Repeated across the screen as 512-unit tiles in render.
		back = super.loadTexture("gfx/memoryback2.jpg");	back.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		txts.add(back);
		goback = addElement(grAllLevel, "gfx/backbutton.png", "goback", -77,10, true);
		goback.action(MoveTo.$(23,10,20).setInterpolator(AccelerateInterpolator.$()));
		
		// All tiles start at x=-200 and slide to x=23, 328, 633 and 938, 305 apart.
		water = addElement(grAllLevel, "gfx/game-water.png", "gamewater", -200,152, true);
		water.action(MoveTo.$(23,152,20).setInterpolator(AccelerateInterpolator.$()));
		fire = addElement(grAllLevel, "gfx/game-fire.png", "gamefire", -200,152, true);
		fire.action(MoveTo.$(328,152,20).setInterpolator(AccelerateInterpolator.$()));
		fire.action(FadeTo.$(0.5f,20));
		ice = addElement(grAllLevel, "gfx/game-ice.png", "gameice", -200,152, true);
		ice.action(MoveTo.$(633,152,20).setInterpolator(AccelerateInterpolator.$()));
		ice.action(FadeTo.$(0.5f,20));
		earth = addElement(grAllLevel, "gfx/game-earth.png", "gameearth", -200,152, true);
		earth.action(MoveTo.$(938,152,20).setInterpolator(AccelerateInterpolator.$()));
		earth.action(FadeTo.$(0.5f,20));
			
		
		font = new BitmapFont (Gdx.files.internal("fonts/k2.fnt"), false);
		fonts.add(font);
		
		title = new Label("title", font, "Select episode");
		title.x=-200; title.y = 750;
		title.action(MoveTo.$((1280-title.width)/2, 750,20).setInterpolator(AccelerateInterpolator.$()));
		

		grAllLevel.addActor(title);
		
		// Centring the group origin makes the later ScaleTo on the group grow around the screen
		// centre.
		grAllLevel.originX = width/2;
		grAllLevel.originY = height/2;
		
		stage.addActor(grAllLevel);
	}
	
	public void back()
	{
		nextlevel="start";
		// Counted down by update; at 0 finished becomes true, 40 updates after back.
		finishIn = 40;
		
		// Running shakes and fades are cleared first, so they do not keep moving the tiles while
		// they slide off.
		fire.clearActions();
		earth.clearActions();
		ice.clearActions();
		water.clearActions();
		
		title.action(MoveTo.$(-1000,750,20).setInterpolator(AccelerateInterpolator.$()));
		
		goback.action(MoveTo.$(-290,10,20).setInterpolator(AccelerateInterpolator.$()));

		water.action(MoveTo.$(-500,152,20).setInterpolator(AccelerateInterpolator.$()));
		fire.action(MoveTo.$(-500,152,20).setInterpolator(AccelerateInterpolator.$()));
		ice.action(MoveTo.$(-500,152,20).setInterpolator(AccelerateInterpolator.$()));
		earth.action(MoveTo.$(-500,152,20).setInterpolator(AccelerateInterpolator.$()));
		
		((MemoryOwlApp) app).playSound("back");
	}
	
	

	@Override
	public void render() {
		Gdx.app.getGraphics().getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		viewMatrix.setToOrtho2D(0, 0, width, height);
		

		if (Gdx.input.isKeyPressed(Keys.BACK) && finishIn == -1) {
			back();
		}
		
		if (checkTouchDown())
		{
			Actor touched = stage.getLastTouchedChild();
			if (touched == goback)
			{
				back();
			} else if (touched == water)
			{
				((MemoryOwlApp) app).playSound("pong");
				nextlevel="selectlevel";
				// The scale pulse takes 5 updates, and the group fade and zoom start after a delay
				// of 4 and take 20, ending after 24. finishIn of 36 leaves the level after that.
				finishIn = 36;
				
				water.action(ScaleTo.$(1.1f,1.1f,5));
				fire.action(ScaleTo.$(0.9f,0.9f,5));
				ice.action(ScaleTo.$(0.9f,0.9f,5));
				earth.action(ScaleTo.$(0.9f,0.9f,5));
				
				grAllLevel.action(Delay.$(FadeOut.$(20),4));
				grAllLevel.action(Delay.$(ScaleTo.$(2,2,20),4));
			} else if (touched == fire)
			{
				((MemoryOwlApp) app).playSound("fail");
				if (blockAnimatingFire == 0)
				{
					// One pass moves +5, -10, +5 over 20 updates and ends where it began; five
					// repeats take 100 updates. That matches the 100-update block, so a new shake
					// starts only after the previous one is over.
					fire.action(Repeat.$(Sequence.$(MoveBy.$(5,0,5), MoveBy.$(-10,0,10),  MoveBy.$(5,0,5)),5));
					blockAnimatingFire += 100;
				}
			} else if (touched == ice)
			{
				((MemoryOwlApp) app).playSound("fail");
				if (blockAnimatingIce == 0)
				{
					ice.action(Repeat.$(Sequence.$(MoveBy.$(5,0,5), MoveBy.$(-10,0,10),  MoveBy.$(5,0,5)),5));
					blockAnimatingIce += 100;
				}
			} else if (touched == earth)
			{
				((MemoryOwlApp) app).playSound("fail");
				if (blockAnimatingEarth == 0)
				{
					earth.action(Repeat.$(Sequence.$(MoveBy.$(5,0,5), MoveBy.$(-10,0,10),  MoveBy.$(5,0,5)),5));
					blockAnimatingEarth += 100;
				}
			}
		}
		

		spriteBatch.setProjectionMatrix(viewMatrix);
    	spriteBatch.setTransformMatrix(transformMatrix);
    	spriteBatch.begin();
    	spriteBatch.disableBlending();
    	spriteBatch.setColor(Color.WHITE);
    	for (int i=0; i<3; i++)
    		for (int j=0; j<2; j++)
    			spriteBatch.draw(back, i*512, j*512, 512, 512, 0, 0, (int)(512/scaleTextures), (int)(512/scaleTextures), false, false);
    	spriteBatch.end();
		stage.draw();
	}
	
	@Override
	public void update(long frame)
	{
		super.update(frame);
		
		// Each counter drops by one per update and stops at 0, which is when render allows that
		// tile's shake again.
		if (blockAnimatingIce>0) blockAnimatingIce--;
		if (blockAnimatingEarth>0) blockAnimatingEarth--;
		if (blockAnimatingFire>0) blockAnimatingFire--;
    	if (finishIn>0) finishIn--;
    	if (finishIn==0) finished = true;

		stage.act(1f);
	}
	
}
