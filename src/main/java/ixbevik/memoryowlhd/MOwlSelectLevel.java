/*
 * Shows a 7-by-4 grid of level tiles for one episode, with a back button and header that slide in,
 * and turns a tap into a timed transition. setLevelsData must run after construction: it builds
 * one group per tile, reads stored star counts from preferences and picks each tile image,
 * unlocking tiles in order. render handles the back key and taps, sets nextlevel and levelNr and
 * starts fade actions; update counts finishIn down each frame and raises finished at zero. Tiles,
 * buttons and labels all sit in grAllLevel, so one action on it fades or zooms the whole screen.
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandleStream;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Repeat;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.actors.Label;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateInterpolator;

import java.util.Vector;

public class MOwlSelectLevel extends MaLevel
{
	public static final int ANIM_LOGOS = 0;
	
	private Group grAllLevel=new Group();
	
	/**
	 * Grid of 7 columns by 4 rows, 28 tiles; tiles are numbered row by row as nr = levelx*y + x.
	 */
	int levelx=7;
	int levely=4;
	int padleft=10;
	int padtop=10;
	int marginleft=100;
	int margintop=130;
	int tileWidth=136;
	int tileHeight=134;
	int px=80;
	int py=112;
	
	public int episodeNr=1;
	Vector<Integer> numberOfStars=new Vector<Integer>();
	Vector<Integer> levelHighscore=new Vector<Integer>();
	
	MaElement goback;
	
	
	public int selectedLevel;
	int up=30;
	
	public MOwlSelectLevel(ApplicationListener app,int quality)
	{
		super(app,quality);
		turnOffBackKey();

		width=1280;
		height=800;
		stage = new Stage(width, height, false);
		
		// Starts left of the screen at x -77 and slides to x 23 over 20 frames; render compares
		// taps against this element.
		goback=addElement(grAllLevel,"gfx/backbutton.png","goback",-77,10,true);
		goback.action(MoveTo.$(23,10,20).setInterpolator(AccelerateInterpolator.$()));

		finished=false;
		back=loadTexture("gfx/memoryback2.jpg");
		back.setFilter(tfMM, tfMM);

		
		// Header starts above the 800-high stage at y 867 and drops to y 697 (up 30 + 667).
		sellevel=addElement(grAllLevel,"gfx/sellevel.png","sellevel",340,867,false);
		sellevel.action(MoveTo.$(340,up+667,20).setInterpolator(AccelerateInterpolator.$()));
		
		level=loadTexture("gfx/level-locks.png");
		level.setFilter(tfMM, tfMM);

		// Sheet offsets are divided by scaleTextures before each tile region is cut.
		level3s=new TextureRegion(level,0,(int) (136/scaleTextures),(int) (136/scaleTextures),(int) (134/scaleTextures));
		level1s=new TextureRegion(level,(int) (156/scaleTextures),0,(int) (136/scaleTextures),(int) (134/scaleTextures));
		levelpadlock=new TextureRegion(level,(int) (313/scaleTextures),(int) (136/scaleTextures),(int) (136/scaleTextures),(int) (134/scaleTextures));
		level0s=new TextureRegion(level,0,0,(int) (136/scaleTextures),(int) (134/scaleTextures));
		level2s=new TextureRegion(level,(int) (313/scaleTextures),0,(int) (136/scaleTextures),(int) (134/scaleTextures));
		

		Gdx.app.log("test",String.format("%d %d %f %f",0,(int) (136/scaleTextures),(136/scaleTextures),(134/scaleTextures)));
		// Centres the grid: (1280 - (136+10)*7)/2 = 129.
		marginleft=(1280-(tileWidth+padleft)*levelx)/2;
		
		margintop=100;
		

		font=new BitmapFont(Gdx.files.internal("fonts/k2.fnt"), false); // Load font
		fonts.add(font);
		// Pivot at the stage centre (640,400), so the ScaleTo on selection zooms from the middle.
		grAllLevel.originX=(width/2);
		grAllLevel.originY=(height/2);

		
		stage.addActor(grAllLevel);


	}
	Texture star;
	Texture padlock;
	
	public void setLevelsData(Vector<Integer> numberOfStars,Vector<Integer> levelHighscore)
	{
		this.numberOfStars=numberOfStars;
		this.levelHighscore=levelHighscore;

		
		// Groups are created first so findActor can look each one up by name in the loop below.
		for(int x=0;x<levelx;x++)
		{
			for(int y=0;y<levely;y++)
			{
				int nr=levelx*y+x;
				Group gr=new Group("lev"+nr);
				grAllLevel.addActor(gr);
				
			}
		}
		// Starts true so the first tile is always open.
		boolean previousWasFinished=true;
		for(int y=0;y<levely;y++)
		{
			for(int x=0;x<levelx;x++)
			{
				// Row 0 is at the top: yy = 550 - 144*y, so row 3 sits at y 118; columns step 146
				// pixels from x 129.
				int xx=marginleft+(tileWidth+padleft)*x;
				int yy=(up+520)-(tileHeight+padtop)*y;

				int nr=levelx*y+x;
				// numberOfStars must hold at least levelx*levely entries, or elementAt throws.
				numberOfStars.elementAt(nr).intValue();
				Group gr=(Group) grAllLevel.findActor("lev"+nr);

				Preferences p=Gdx.app.getPreferences("pref");

				// Key is episode-level-stars with a 1-based level, e.g. episode 1, nr 0 reads
				// 1-1-stars; -1 means no stored result.
				int stars=p.getInteger(episodeNr+"-"+(nr+1)+"-stars",-1);
				// A tile with no result is locked only when the one before was not finished; the
				// first unplayed tile after finished ones opens as level0s but clears
				// previousWasFinished, so every later unplayed tile gets the padlock.
				MaElement me;
				if(stars<0&&previousWasFinished==false)
				{
					me=addElement(gr,levelpadlock,"level"+nr,xx,yy,false);
					me.action(Sequence.$(FadeOut.$(0),FadeIn.$(10)));
					previousWasFinished=false;
					me.touchable=false;
				}
				else
				{
					previousWasFinished=false;
					if(stars==0)
					{
						me=addElement(gr,level0s,"level"+nr,xx,yy,false);
						previousWasFinished=true;
					}
					else
					if(stars==1)
					{
						me=addElement(gr,level1s,"level"+nr,xx,yy,false);
						previousWasFinished=true;
					}
					else
					if(stars==2)
					{
						me=addElement(gr,level2s,"level"+nr,xx,yy,false);
						previousWasFinished=true;
					}
					else
					if(stars==3)
					{
						me=addElement(gr,level3s,"level"+nr,xx,yy,false);
						previousWasFinished=true;
					}
					else
					{
						me=addElement(gr,level0s,"level"+nr,xx,yy,false);
						
					}
					me.action(Sequence.$(FadeOut.$(0),FadeIn.$(10)));
					me.touchable=true;
				}
				if(me.touchable)
				{
					// Only unlocked tiles get a number label, showing nr+1 at offset 14,16 inside
					// the tile.
					l1=new Label("label"+nr, font, Integer.toString(nr+1));
					l1.x=xx+14;
					l1.y=yy+16;
					gr.addActor(l1);
				}
			}
		}
	}
	
	/**
	 * finishIn of 40 lets the 15-frame delay plus 20-frame fade and slide end at frame 35, before
	 * update marks the screen finished.
	 */
	public void back()
	{
		nextlevel="selectepisode";
		finishIn=40;
		grAllLevel.action(Delay.$(FadeOut.$(20),15));
		grAllLevel.action(Delay.$(MoveTo.$(-1280,0,20),15));
		((MemoryOwlApp) app).playSound("back");
	}
	Texture level;
	TextureRegion level3s;
	TextureRegion level1s;
	TextureRegion levelpadlock;
	TextureRegion level0s;
	TextureRegion level2s;
	MaElement sellevel;
	public void log(String message)
	{
	}
	BitmapFont font;
	Label l1;
	long t1,frame;
	boolean log=false;
	FileHandleStream fh;
	Texture back;
	@Override
	public void render() 
	{
			// log is true once every 60 frames.
			if(frame%60==0)
				log=true;
			else
				log=false;
			t1=System.currentTimeMillis();
			  Gdx.app.getGraphics().getGL20().glClear(GL10.GL_COLOR_BUFFER_BIT);
			  viewMatrix.setToOrtho2D(0, 0, width, height);
			  // The back key is handled only while finishIn is -1, so a running transition is not
			  // restarted.
			  if(Gdx.input.isKeyPressed(Keys.BACK)&&finishIn==-1)
			  {
				 back();
			  }
				if(checkTouchDown())
				{
					// goback is tested before the class check, so the back button never reaches
					// the level branch.
					Actor touched=stage.getLastTouchedChild();
					if(touched==goback)
					{
						back();
					}
					else if(touched.getClass()==MaElement.class)
					{
						((MemoryOwlApp) app).playSound("pong");
						nextlevel="level";
						MaElement me=(MaElement) touched;
						// Tile names carry the index: level12 gives levelNr 12 and group lev12.
						int lvl=Integer.parseInt(me.name.replaceFirst("level", ""));
						String groupName=me.name.replaceFirst("level", "lev");
						Actor levelGroup=grAllLevel.findActor(groupName);
						// Pivot at the tile centre so the wobble and pulse rotate and scale the
						// tile in place.
						levelGroup.originX=me.x+me.width/2;
						levelGroup.originY=me.y+me.height/2;
						levelGroup.action(Repeat.$(Sequence.$(RotateTo.$(-8,4),RotateTo.$(8,4),RotateTo.$(0,4)),2));
						levelGroup.action(Delay.$(Sequence.$(RotateTo.$(-8,4),RotateTo.$(8,4),RotateTo.$(0,4)),10));
						levelGroup.action(Sequence.$(ScaleTo.$(1.5f,1.5f, 10),ScaleTo.$(0.5f,0.5f, 10),ScaleTo.$(1,1, 10)));
						// 36 frames covers the 15-frame delay plus the 20-frame fade and zoom of
						// the whole grid.
						finishIn=36;
						levelNr=lvl;
						grAllLevel.action(Delay.$(FadeOut.$(20),15));
						grAllLevel.action(Delay.$(ScaleTo.$(2,2, 20),15));
					}
				}
			  
			  
			  
				spriteBatch.setProjectionMatrix(viewMatrix);
				spriteBatch.setTransformMatrix(transformMatrix);
				spriteBatch.begin();
				spriteBatch.disableBlending();			
				spriteBatch.setColor(Color.WHITE);
				
				// Tiles the 512-pixel background 3 by 2, covering 1536x1024, more than the
				// 1280x800 stage; it is drawn before stage.draw so it stays underneath.
				for(int i=0;i<3;i++)
				{
					for(int j=0;j<2;j++)
					{		
						spriteBatch.draw(back,i*512,j*512,512,512,0,0,(int) (512/scaleTextures),(int) (512/scaleTextures),false,false);

					}
				}
				spriteBatch.end();
				log("4");
			  stage.draw();
			  log("5");
	}
	
	@Override
	public void update(long frame) 
	{
		this.frame=frame;
		super.update(frame);
			// finishIn -1 means no transition; a positive value drops by one per frame and
			// finished becomes true when it reaches 0.
			if(finishIn>0)
				finishIn--;
			if(finishIn==0)
			{
				finished=true;
			}
		
		// Actions advance by 1 per call, so every duration on this screen counts frames.
		stage.act(1);

	}
}
