/*
 * Runs one level of a memory pair game whose tiles sit over rising water and are moved by a
 * physics world (phys). The constructor reads "levels/A" plus the two-digit level number, parses
 * it with loadLevelFromString, and builds a face-down group per tile for every layer, along with
 * fish, the fat owl, the homing pidgeon, stars and hearts. Each frame, update advances actions,
 * water, creatures, timers and physics, but only for the top playable layer (lastLayer), and
 * penalises tiles that leave the screen. render handles the back key and touches through
 * touchEvent, then draws the background, the stage and the water overlay. When a match empties
 * lastLayer, hideElement parses the next lower layer's settings and schedules
 * activateLayerPhysics; once lastLayer drops below zero, endLevel reports success.
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.files.FileHandleStream;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.FadeTo;
import com.badlogic.gdx.scenes.scene2d.actions.Forever;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.Repeat;
import com.badlogic.gdx.scenes.scene2d.actions.RotateBy;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.actors.Label;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateInterpolator;
import com.badlogic.gdx.scenes.scene2d.interpolators.DecelerateInterpolator;

import java.util.Collections;
import java.util.Vector;

public class MOwlMemoryLevel extends MaLevel
{
	FileHandleStream fh;
	/**
	 * waterRaise is added to waterLevel every frame once waterStartsRaising has passed; waterSpeed
	 * is how far a deep sunk tile falls per frame; waterCurrent scales sideways drift above water
	 * and random impulses underwater.
	 */
	float waterRaise, waterSpeed=0.05f, waterCurrent=0.05f;//Property of level
	String background;//Property of level
	
	/**
	 * "underwater" switches update to random current impulses, changes the height range for fish
	 * in deployFish, and dims or skips the water overlay in render; any other value takes the
	 * above-water path.
	 */
	String leveltype = "water";//water or underwater
	
	
	//Elements part
	MOwlElement first,second;
	/**
	 * grAboveWater holds the HUD (level label, score, hearts, star slots, tip); grAboveWater2
	 * holds the end panel and reaches the stage only through endLevel.
	 */
	Group grAboveWater = new Group();
	Group grAboveWater2 = new Group();
	/**
	 * endLevel sets ended once and guards against a second panel; render decrements endedFrames
	 * once per water tile drawn, fading the overlay from alpha 1 towards 0.
	 */
	boolean ended = false;
	int endedFrames = 0;
	boolean backWasDown = false;

	/**
	 * fatOwlTime is the gap in frames between owl visits, and -1 keeps the owl hidden;
	 * fatOwlTimeUp is the exact frame on which update calls deployOwl.
	 */
	int fatOwlTime = -1;
	long fatOwlTimeUp=-1;
	/**
	 * homingPidgeonTime of -1 means no pidgeon; a positive value spaces out
	 * homingPidgeonCheckFrame.
	 */
	int homingPidgeonTime = -1;
	/**
	 * owlHasElement is the nr of the tile the owl stands on, or -1 when it has none.
	 */
	int owlHasElement = -1;
	int pidgeonHasElement = -1;
	/**
	 * fatOwlSize scales the owl sprite; fatOwlSpeed multiplies the downward impulse of 4000 pushed
	 * into the owl's tile on every drowning frame.
	 */
	float fatOwlSize = 1;
	float fatOwlSpeed = 1;
	
	/**
	 * owlStartedDrowning turns true when the owl reaches its tile at owlDrowningFrame and false
	 * again in returnFatOwl.
	 */
	boolean owlStartedDrowning = false;
	/**
	 * owlFlipped records whether the shared regions animFrames[0][0..3] are currently mirrored;
	 * flip changes those regions in place, so this flag must match them or the owl will face the
	 * wrong way.
	 */
	boolean owlFlipped = false;
	long owlDrowningFrame = -1;
	long pidgeonEndFrame = -1;
	long homingPidgeonCheckFrame = -1;
	
	
	/**
	 * The fish settings come from the level file; fishTime is the spacing in frames between fish
	 * releases, and fishCount (at most 3) limits how many of fish1..fish3 swim.
	 */
	float fishMinScale=1,fishMaxScale=2;	
	int fishTime = -1;
	float fishSpeed = 1;
	float fishAngular = 0.4f;
	float fishLinear = 0.1f;
	MaPhysMoving fish1,fish2,fish3;
	float fish1Speed=1,fish2Speed=1,fish3Speed=1;
	int fishLong = 0;
	int fishCount = 0;
	
	/**
	 * lives comes from the level file, goes up by one on easy and down by one on hard; the level
	 * fails when it drops below zero.
	 */
	int lives = 0;
	
	public String episodeName="Water";
	public int episodeNr=1;	
	int pad=5;// Spacing between two tiles
	int marginleft=100, margintop=100; //margins
	int px=80,py=112;
	int levelx=7, levely=4; //size of the level (tiles) 

	/**
	 * waterLevel is a y coordinate in stage space. It starts at -256, so the first "waterLevel"
	 * line in the file sets it directly; lines read later go to newWaterLevel, which update eases
	 * towards.
	 */
	float waterLevel=-256; //height of the water
	float newWaterLevel=-256; //height of the water - for water animations 	
	
	/**
	 * score counts up this run; yourhighscore and yourstars are read from preferences in endLevel;
	 * starsnumber counts the stars caught this run.
	 */
	int score=0;
	int yourhighscore=0;
	int yourstars=0;	
	int starsnumber=0;
		

	//Areas
	private Group grAllLevel = new Group();
	private Group grTiles = new Group();
	private Group grWater = new Group();
	
	/**
	 * Holds 64 picture regions cut from an 8x8 grid of imgs0.png; index i*8+j is column i, row j,
	 * so index 10 is column 1, row 2.
	 */
	Vector<TextureRegion> tr = new Vector<TextureRegion>(); //Tile textures
	/**
	 * Stays -1 until the texture grid is cut, then becomes 64 and serves as the default
	 * maxElement.
	 */
	int elementsSize=-1;//How many tiles in one episode
	
	//Just for texturing
	Texture back,water3,reverse,star,live,anims,backwater;
	TextureRegion rev1,rev2;
	/**
	 * Grid cut from anims.png in tileSize cells: row 0 columns 0-3 animate the owl, columns 4-7 of
	 * row type animate the fish, and row 1 animates the pidgeon.
	 */
	TextureRegion[][] animFrames;
	BitmapFont font,font2,fontsmall;
	Label highscore;
	
	boolean owlDeployed = false;
	
	boolean pidgeonDeployed = false;
	boolean pidgeonWaiting = false;

	boolean fish1Deployed = false;
	boolean fish2Deployed = false;
	boolean fish3Deployed = false;
	
	//a little physics engine here
	MaBox2D phys;	
	/**
	 * Physics runs once every phFrame frames with step phTime; at low quality the step doubles and
	 * ticks happen on every second frame, so simulated time per frame stays the same.
	 */
	int phFrame = 1;
	int phVelocity=6, phPosition=2;
	float phTime=0.0166666668f;
	long frame;
	
	
	MaElement tipElement = null;
	float bodyAngular = 0.2f;//water friction - rotation
	float bodyLinear = 0.2f;//movement friction
	
	/**
	 * Holds one raw "layer=" value per line in file order; its index is the layer number, and the
	 * last entry is the top layer played first.
	 */
	Vector<String> ls = new Vector<String>();

	/**
	 * Pixel size of one cell in the texture sheets, for example 64 when scaleTextures is 2.
	 */
	int tileSize=128;//size of tile
	
	/**
	 * The end-panel buttons; touchEvent compares the touched actor against them by identity.
	 */
	MaElement next,repeat,levellist;
	
	/**
	 * Default tile height and width derived from levely; a layer entry can override them per tile.
	 */
	int hei,wid;
	
	public int selectedLevel;
	MaElement sellevel;
	
	MaElement homingPidgeonLegs;
	int maxLevelElements;
	
	/**
	 * The constructor loads textures and fonts, builds the HUD, parses the level, builds all tiles
	 * and creatures, and stacks the groups on the stage; it ends the level at once when the file
	 * is missing.
	 */
	public MOwlMemoryLevel(ApplicationListener app, int levelNr, int quality)
	{
		super(app,quality);

		// At quality 4 or less, physics uses a 1/30 s step with fewer solver iterations, run every
		// other frame.
		if (quality<=4)
		{
			phTime=0.03333333333f	;
			phVelocity=4;
			phPosition=1;
			phFrame=2;	
		}
		tileSize=(int)(128/scaleTextures);
		
		turnOffBackKey();
		round="waitfirstclick";
		nextlevel="level";
		
		
		
		
		this.levelNr=levelNr;

		width=1280; 
		height=800; 
		
		
		
		stage = new Stage(width,height,false);

		phys = new MaBox2D(0, 0,true);
		
		finished=false;
		
		water3   = loadTexture("gfx/water3.png");
		water3.setFilter(tfFast,tfFast);

		reverse   = loadTexture("gfx/reverse.png");
		reverse.setFilter(tf,tf);

		rev1=new TextureRegion(reverse, 0, 0, (int)(305/scaleTextures),  (int)(300/scaleTextures));
		rev2=new TextureRegion(reverse, (int)(305/scaleTextures), 0, (int)(305/scaleTextures),  (int)(300/scaleTextures));
	
		star   = loadTexture("gfx/star.png");
	
		anims   = loadTexture("gfx/anims.png");

		font = new BitmapFont(Gdx.files.internal("fonts/k2.fnt"),false);
		fonts.add(font);

		font2 = new BitmapFont(Gdx.files.internal("fonts/kwhitebig.fnt"),false);
		fonts.add(font2);
		
		fontsmall = new BitmapFont(Gdx.files.internal("fonts/ksmall.fnt"),false);
		fonts.add(fontsmall);
		
		anims.setFilter(tf,tf);

		animFrames = TextureRegion.split(anims, tileSize, tileSize); 


		// The label shows levelNr+1 and slides in from x -500 over 20 frames.
		Label label = new Label("label",font,"Level "+(levelNr+1));
		label.x=-500;
		label.y=height-5;
		grAboveWater.addActor(label);		
		label.action(MoveTo.$(5,height-45,20).setInterpolator(AccelerateInterpolator.$()));
	
		highscore = new Label("label",font2,String.format("%d",score));
		highscore.x=-500;
		highscore.y=height-40;
		highscore.touchable=false;
		grAboveWater.addActor(highscore);
		highscore.action(MoveTo.$(505,height-40,20).setInterpolator(AccelerateInterpolator.$()));
		
		// For example, levelNr 3 reads "levels/A03".
		String nrwithzero =  String.format("%02d",levelNr);
		FileHandle f = Gdx.files.internal("levels/A"+nrwithzero);

		// With no file, back() runs while ended is still false, so it calls endLevel(false,"Level
		// aborted").
		if (f.exists())
		{
			String sets = f.readString();
			loadLevelFromString(sets,-1);

			// The difficulty adjustment is applied after parsing, so the file's "lives" value is
			// the base for medium.
			if(((MemoryOwlApp)app).difficulty.equals("easy"))
				lives++;
			else if(((MemoryOwlApp)app).difficulty.equals("hard"))
				lives--;
			
	
			if (lives>0)
			{
				live   = loadTexture("gfx/heart.png");
				// Hearts sit 54 px apart from x 680, named live0 upward; loseLife hides the highest
				// index first.
				for (int i=0;i<lives;i++)
				addElement(grAboveWater,live,"live"+i,i*54+680,height-10-38,false);
			}
			
			
			// The three play stars wait offscreen in the stars group until setStarHide ties each
			// one to a tile.
			star   = loadTexture("gfx/star.png");
			addElement(stars,star,"star1",-100,-100,false);
			addElement(stars,star,"star2",-100,-100,false);
			addElement(stars,star,"star3",-100,-100,false);
			
			// The HUD star slots start at alpha 0.2; updateScore brightens the first starsnumber
			// of them.
			MaElement e = addElement(grAboveWater,star,"star1b",-100,height-60,false);
			e.action(MoveTo.$(225,height-60,20).setInterpolator(AccelerateInterpolator.$()));
			e.action(FadeTo.$(0.2f,0));
			e = addElement(grAboveWater,star,"star2b",-100,height-60,false);
			e.action(MoveTo.$(300,height-60,20).setInterpolator(AccelerateInterpolator.$()));			
			e.action(FadeTo.$(0.2f,0));
			e = addElement(grAboveWater,star,"star3b",-100,height-60,false);
			e.action(MoveTo.$(375,height-60,20).setInterpolator(AccelerateInterpolator.$()));			
			e.action(FadeTo.$(0.2f,0));
			
			// background is the file name from the level's "background" line.
			back = loadTexture("gfx/"+background,realwi,realhe);	
			back.setFilter(tfFast,tfFast);
			
			backwater = loadTexture("gfx/underwater.png",realwi,realhe);	
			backwater.setFilter(tfFast,tfFast);
			
			Texture imgs = loadTexture("gfx/imgs0.png");	
			imgs.setFilter(tf,tfImportant);
			
			
			TextureAtlas at = new TextureAtlas();
			
			
			
			// Cuts an 8x8 grid of tileSize squares; tr fills in column-major order.
			for (int i=0;i<8;i++)
				for (int j=0;j<8;j++)
				{
					tr.add(at.addRegion("" + i + "x"+j,imgs, tileSize*i,  tileSize*j, tileSize, tileSize));
				}

			atlases.add(at);
			
			elementsSize = tr.size();
		
			// Example with levely 4: (800-75)/4 is 181 in integer division, times 0.8 is 144.8, so
			// hei and wid are 144.
			hei=(int)((height-75)/levely*0.8f);			
			wid=hei;
			
			marginleft = (width-((wid+pad)*levelx))/2;		
			int x,y;	

			int lay = 0;
			
			// With three "layer" lines, lastLayer is 2, which makes layer 2 the first to be
			// played.
			lastLayer = ls.size()-1;
			
				// A star left as "rand" gets a layer from 0 to lastLayer-1, or 0 when there is
				// only one layer.
				if (star1Layer == -1) star1Layer = (int)(Math.random() * lastLayer);
				if (star2Layer == -1) star2Layer = (int)(Math.random() * lastLayer);
				if (star3Layer == -1) star3Layer = (int)(Math.random() * lastLayer);
				
				// Without limits in the file, pictures are drawn from 0 up to 63.
				if (minElement==-1) minElement=0;
				if (maxElement==-1) maxElement=elementsSize;
				
				int nrmin = 0;
				
				int lsize = elements.size();//for speed
				
				// Each layer string loses its first character and splits on "|"; each entry is
				// "top,left,width,height". A missing width or height keeps the value from the
				// previous tile, because wid and hei are shared fields.
				for (String s:ls)
				{
					String[] spl= s.substring(1).split("\\|");
					int countels=spl.length;
					// Each picture chosen is added twice, so every pair matches; the layer needs
					// an even number of entries, because each entry takes one picture from
					// elsToAdd.
					Vector<Integer> elsToAdd = new Vector<Integer>();
					Vector<Integer> elsUsed = new Vector<Integer>();
					
					// Seeding with -1 makes the while loop below draw at least once, since nr
					// starts at -1.
					elsUsed.add(-1);
					//Calc random els
					for (int i=0;i<countels/2;i++)
					{
						int nr=-1;
						int watchdog=0;
						// Draws again while the picture is already used in this layer.
						while (elsUsed.contains(nr))
						{
							
							// A non-empty "elements" list takes priority over the
							// minElement..maxElement range; lsize was read before this loop and is
							// the full list size.
							if (elements.size()>0)
								nr=elements.elementAt((int)(Math.random()*lsize));
							else 
								nr=(int)(Math.random()*(maxElement-minElement))+minElement;
							
							// After 41 draws the loop gives up and keeps the last pick, so two
							// pairs can share a picture when the pool is small.
							watchdog++;
							if (watchdog>40) break;
							
						}
							
						elsToAdd.add(nr);
						elsToAdd.add(nr);
						
						elsUsed.add(nr);
					}
					
					//mesh them up
					Collections.shuffle(elsToAdd);
									
					// nrmin walks through the shuffled pictures, one per entry.
					nrmin = 0;
					for (int i=0;i<countels;i++)
					{
						// Entry fields are in the order top, left, width, height.
						String [] data  = spl[i].split("\\,");
						nrmin++;
						
						int pic = elsToAdd.elementAt(nrmin-1);
						y=0;
						x=0;
											
						// hei is parsed before y is worked out, so y = 800 - top - hei turns a
						// top-down position into stage y-up; top 100 and hei 144 give y 556.
						if (data.length>1) x = Integer.parseInt(data[1]);
						if (data.length>2) wid = Integer.parseInt(data[2]);
						if (data.length>3) hei = Integer.parseInt(data[3]);
						if (data.length>0) y = 800-Integer.parseInt(data[0])-hei;
						
						
						
						// The tile number is i+lay*1000; layer 2, entry 5 gives 2005, and it names
						// actors "g2005", "r2005" and "rr2005".
						putOwlElement(lay,y,x,pic,i+(lay*1000),wid,hei);
						
						// After the loop, maxnr is the number of the last tile created; deployOwl
						// relies on it to know which group sits last in grTiles.
						maxnr = lay*1000+i;
					}
					lay++;
				}

			
			grAllLevel.addActor(grTiles);
			
			
			// The fish wait far off the left edge until deployFish places them.
			fish1 = addPhysMoving(grAllLevel,animFrames[0][4],"fish1",-1250,550);
			fish2 = addPhysMoving(grAllLevel,animFrames[0][4],"fish2",-1250,550);
			fish3 = addPhysMoving(grAllLevel,animFrames[0][4],"fish3",-1250,550);
		
			fish1.originX=0;
			fish1.originY=0;

			fish2.originX=0;
			fish2.originY=0;

			fish3.originX=0;
			fish3.originY=0;
		
			fish1.touchable=false;
			fish2.touchable=false;
			fish3.touchable=false;
			
			// With fishCount 0 the fish are faded out; update never releases them, because
			// fishCount>0 fails.
			if (fishCount==0)
			{
				fish1.action(FadeOut.$(1));
				fish2.action(FadeOut.$(1));
				fish3.action(FadeOut.$(1));
			}
					
			
			// The owl is parked just off the left edge at x -128*fatOwlSize-px-50, with origin 0
			// so scaling grows from its corner.
			fatOwl = addElement(grAllLevel,animFrames[0][0],"fatOwl",-128*fatOwlSize-px-50,550,true);
			fatOwl.originX=0;
			fatOwl.originY=0;
			fatOwl.action(ScaleTo.$(fatOwlSize,fatOwlSize,0));
			
			// A level with no "fatOwl" line keeps fatOwlTime at -1, and the owl stays invisible.
			if (fatOwlTime==-1)
				fatOwl.action(FadeOut.$(1));
			
			
			// The pidgeon is parked beyond the top right until its check frame moves it in.
			homingPidgeon = addElement(grAllLevel,animFrames[1][0],"homingPidgeon",this.px+1380,this.py+900,true);
			if (homingPidgeonTime==-1)
				homingPidgeon.action(FadeOut.$(1));
			
			// checkIfEnd and the water movement code in update both wait until
			// framesToFinishAnimation is zero or less.
			framesToFinishAnimation = 12;
			
		
			// update calls activateLayerPhysics(lastLayer) on frame 20.
			framesToActivatePhysics=20;
			
			grAllLevel.originX = width/2;
			grAllLevel.originY = height/2;
			
			grAboveWater.originX = width/2;
			grAboveWater.originY = height/2;
				
			// Adding order sets drawing order: tiles and creatures, then water, then stars, then
			// the HUD on top.
			stage.addActor(grAllLevel);
			stage.addActor(grWater);
			stage.addActor(stars);
			stage.addActor(grAboveWater);
		
		}
		else 
			back();

	}
	
	
	/**
	 * Makes a face-down tile actor with picture padding worked out from its size; it stays
	 * untouchable until activateLayerPhysics turns on its layer.
	 */
	public MOwlElement addMOwl(Group group,TextureRegion txt, String name, float x,float y, int wi, int he)
	{
		MOwlElement i = new MOwlElement(name,txt);
		i.xpad=imageXPad(wi);
		i.ypad=imageYPad(he);
		i.x=x;
		i.y=y;
		i.touchable=false;
		group.addActor(i);
		return i;
	}
	
	/**
	 * Makes a touchable physics actor at x,y and adds it to group.
	 */
	public MaPhysElement addPhysElement(Group group,TextureRegion txt, String name, float x,float y)
	{
		MaPhysElement i = new MaPhysElement(name,txt);
		i.x=x;
		i.y=y;
		i.touchable=true;
		group.addActor(i);
		return i;
	}
	
	/**
	 * Makes a touchable moving physics actor; the fish are created this way.
	 */
	public MaPhysMoving addPhysMoving(Group group,TextureRegion txt, String name, float x,float y)
	{
		MaPhysMoving i = new MaPhysMoving(name,txt);
		i.x=x;
		i.y=y;
		i.touchable=true;
		group.addActor(i);
		return i;
	}
	
	
	/**
	 * Disposes the base level first, then the physics world.
	 */
	@Override
	public void dispose() 
	{
		super.dispose();
		phys.dispose();
	}
	
	/**
	 * Turns layer lay into the live layer. It builds a fresh physics world with a body for each of
	 * its tiles, removes the layers above, hides the layers further down, and sends the fish off
	 * before redeploying them.
	 */
	public void activateLayerPhysics(int lay)
	{
		((MemoryOwlApp)app).adsViewSet(false,true);
		// A tip is shown only once: showTip becomes -1 afterwards, and loadLevelFromString reads
		// it only while it is still -2.
		if (showTip>0)
		{
			tipElement = addElement(grAboveWater,"gfx/tip"+showTip+".png","tip",-width,-height,true);
			tipElement.action(Sequence.$(FadeTo.$(0f,0),MoveTo.$(640-tipElement.width/2,400-tipElement.height/2,0),FadeTo.$(1,30)));
			showTip=-1;
		}
		
		// Fish bodies are cleared before clearWorld, so update skips their impulses until
		// deployFish gives them new bodies.
		fish1.body=null;
		fish2.body=null;
		fish3.body=null;
		
		phys.clearWorld();
		
		Vector<Integer> toremove = new Vector<Integer>();
		
		// The tiles are walked by group; each is placed by comparing its layer with lay.
		for (Group g:grTiles.getGroups())
		{
			for (Actor a:g.getActors())
			{
				if (a.getClass()==MOwlElement.class)
				{				
					MOwlElement o = (MOwlElement)a;
					
					
					if (o.layer==lay)
					{
						o.visible=true;
														
						o.action(FadeTo.$(1,20));
						o.touchable=true;
						// moveX and moveY grow with tile size: 5 units for each 128 of width or
						// height.
						o.moveX=5*(o.width/128);
						o.moveY=5*(o.height/128);
							
						// The body is smaller than the sprite by 10 units per 128; a 144-wide tile
						// gets a body 132.75 wide.
						float jumpx = 10*(o.width/128);
						float jumpy = 10*(o.height/128);
									
						o.body = phys.addRectangle(o.x+o.width/2,o.y+o.height/2,o.width-jumpx,o.height-jumpy, 1);
						
						
						o.body.setAngularDamping(bodyAngular);
						o.body.setLinearDamping(bodyLinear);
						
					}
					else if (o.layer>lay)//few layers up
					{
						// Tiles of higher layers, which were played earlier, are collected here
						// and removed after the loop so the groups are not changed while being
						// walked.
						toremove.add(o.nr);
					}
					else if (o.layer<lay-1)//two or more layers down
					{
						// Layers two or more below lay are hidden; the layer just below stays
						// visible only at quality 6 or more.
						o.visible=false;
						
					}
					else//one layer down. exactly
					{
						if (quality>=6)
							o.visible=true;
					}
					
				}
			}
		}
	
		// Both the tile and its picture are removed from the stage, looked up by the name "r"+nr.
		for (Integer i:toremove)
		{
			MOwlElement o = (MOwlElement)stage.findActor("r"+i);
			stage.removeActor(o);
			stage.removeActor(o.image);
		}
		
		// Only when all three fish are within one width of the screen do they swim off for 150
		// frames before redeployment; a fish parked at -1250 makes the test false, so redeployment
		// happens on the next frame.
		if (
				(fish1.x>0-fish1.width && fish1.x<1280+fish1.width) &&
				(fish2.x>0-fish2.width && fish2.x<1280+fish2.width) &&
				(fish3.x>0-fish3.width && fish3.x<1280+fish3.width)
			
			)
		{

			if (fish1.flipped)
				fish1.action(MoveTo.$(-1250,fish1.y,150));				
			else
				fish1.action(MoveTo.$(1250+width,fish1.y,150));
			
			if (fish2.flipped)
				fish2.action(MoveTo.$(-1250,fish2.y,150));				
			else
				fish2.action(MoveTo.$(1250+width,fish2.y,150));
			
			if (fish3.flipped)
				fish3.action(MoveTo.$(-1250,fish3.y,150));				
			else
				fish3.action(MoveTo.$(1250+width,fish3.y,150));
			
			deployFishOnFrame=frame+150;
		}	
		else deployFishOnFrame=frame+1;
		
		// Stars are placed after the new layer's tiles are live, because setStarsHide looks only
		// at lastLayer.
		setStarsHide();
		
		
	}
	
	/**
	 * Runs physPredate on the tiles of layer lay and on the three fish; update calls it every
	 * frame before the physics step.
	 */
	public void predateLayerPhysics(int lay)
	{
		for (Group g:grTiles.getGroups())
		{
			for (Actor a:g.getActors())
			{
				if (a.getClass()==MOwlElement.class)
				{				
					MOwlElement o = (MOwlElement)a;
					if (o.layer==lay)
						o.physPredate();
				}
			}
		}
		fish1.physPredate();
		fish2.physPredate();
		fish3.physPredate();
	}
	
	/**
	 * Runs physUpdate on the tiles of layer lay and on the fish; update calls it only on frames
	 * where phys.tick runs.
	 */
	public void updateLayerPhysics(int lay)
	{
		for (Group g:grTiles.getGroups())
		{
			for (Actor a:g.getActors())
			{
				if (a.getClass()==MOwlElement.class)
				{				
					MOwlElement o = (MOwlElement)a;
					if (o.layer==lay)
						o.physUpdate();
				}
			}
		}
		
		fish1.physUpdate();
		fish2.physUpdate();
		fish3.physUpdate();
	}
	
	/**
	 * Parses "key=value" lines into level fields and layer strings. With layer -1 it applies lines
	 * from the top until the first "settingsForLayer" whose value is not -1; with layer n it skips
	 * to "settingsForLayer=n" and applies lines until the next "settingsForLayer" line.
	 */
	public void loadLevelFromString(String sets,int layer)
	{			
		boolean start=false;
		String [] tab = sets.split("\n");
		// With layer -1, parsing applies lines from the start.
		if (layer==-1) start=true;
		
		// mu starts at 1 on every call and changes only inside a "multiply" section.
		mu=1;
		
		String actdiff = ((MemoryOwlApp)app).difficulty;
		String actdevice = ((MemoryOwlApp)app).device;
		String diff ="all";
		String device = "all";
		
		
		// A line needs exactly one "=" to count; blank lines and lines with more than one "=" are
		// skipped.
		for (String line:tab)
		{
			String [] ln = line.split("=");

			if (ln.length==2)
			{
				String f = ln[0].trim();
				String e = ln[1].trim();
				
				// "***" opens a difficulty section and "###" opens a device section; both stay
				// open until the next marker.
				if (f.equals("***"))//section for a difficulty
					diff = e;
				else if (f.equals("###"))//section for a device
					device = e;
				
				// Inside a "multiply" section, mu becomes 0.5 on easy or 2 on hard. Its lines are
				// not applied unless the difficulty itself is "multiply", but the mu value stays
				// for the lines that follow. Durations are divided by mu and speeds are multiplied
				// by it.
				if (diff.equals("multiply"))
				{
					if (actdiff.equals("easy"))
						mu = 0.5f;
					else if (actdiff.equals("hard"))
						mu = 2.0f;
				}
				
				// A line applies only when both the open difficulty section and the open device
				// section are "all" or match the app's values.
				if (diff.equals("all")||diff.equals(actdiff))
					if (device.equals("all")||device.equals(actdevice))
			{
				if (start)
				{
					//Properties of the level
					if (f.equals("background")) background=e;
					else if (f.equals("lives")) lives=Integer.parseInt(e);
					else if (f.equals("elements"))
					{
						String [] els = e.split(",");
						for (String s:els)
						{
							elements.add(Integer.parseInt(s));
						}
					}
					else if (f.equals("music"))
						((MemoryOwlApp)app).loadAndPlayMusic(e.trim());
					else if (f.equals("waterLevel")) 
					{						
						// The first waterLevel read (while waterLevel is still negative) sets it
						// directly; later ones set newWaterLevel, which update eases towards.
						if (waterLevel<0)
							waterLevel=Integer.parseInt(e);
						else
							newWaterLevel=Integer.parseInt(e);
					}
					else if (f.equals("waterRaise")) waterRaise=Float.parseFloat(e)*mu;//float
					else if (f.equals("waterSpeed")) waterSpeed=Float.parseFloat(e)*mu;//float
					else if (f.equals("waterCurrent")) waterCurrent=Float.parseFloat(e)*mu;//float					
					else if (f.equals("layerx")) levelx=Integer.parseInt(e);
					else if (f.equals("leveltype")) leveltype=e.trim();
					else if (f.equals("layery")) levely=Integer.parseInt(e);
					else if (f.equals("showTip"))
					{
						// showTip is read only while it is still -2.
						if (showTip==-2)
							showTip=Integer.parseInt(e);
					}
					else if (f.equals("minElement")) minElement=Integer.parseInt(e);
					else if (f.equals("maxElement")) maxElement=Integer.parseInt(e);
					else if (f.equals("changePairStarts")) {changePairStarts=(int)(Integer.parseInt(e)/mu); changePairStartFrame=frame+changePairStarts+(int)(Math.random()*100);}
					else if (f.equals("changePair")) changePair=(int)(Integer.parseInt(e)*mu);
					else if (f.equals("bodyAngular")) bodyAngular=Float.parseFloat(e);
					else if (f.equals("bodyLinear")) bodyLinear=Float.parseFloat(e);
					else if (f.equals("fishAngular")) fishAngular=Float.parseFloat(e);
					else if (f.equals("fishLinear")) fishLinear=Float.parseFloat(e);
					else if (f.equals("fishMinScale")) fishMinScale=Float.parseFloat(e);
					else if (f.equals("fishMaxScale")) 
					{
						fishMaxScale=Float.parseFloat(e)*mu;
						// fishMaxScale is multiplied by mu and then clamped so it never falls
						// below fishMinScale.
						if (fishMaxScale<fishMinScale) fishMaxScale=fishMinScale;
					}
					else if (f.equals("fishSpeed")) 
					{
						fishSpeed=Float.parseFloat(e);

					}
					else if (f.equals("fishTime")) fishTime=(int)((Integer.parseInt(e))/mu);//number of frames
					else if (f.equals("fishCount"))
					{
						fishCount=Integer.parseInt(e); 
						// On hard, one or two fish become two or three; three stays three.
						if (mu>1&&(fishCount==1||fishCount==2))
							fishCount++;						
					}
					else if (f.equals("fatOwl"))
					{
						// On hard, "fatOwl=600" gives 300 frames and on easy 1200; the first visit
						// is scheduled 0 to 99 frames after that.
						fatOwlTime=(int)(Integer.parseInt(e)/mu);
						if (fatOwlTime>0)
						fatOwlTimeUp=frame+fatOwlTime+(int)(Math.random()*100);
					}
					else if (f.equals("waterStartsRaising")) waterStartsRaising=(int)(Integer.parseInt(e)/mu);//int
					else if (f.equals("star1HowLongVisible")) star1HowLongVisible=(int)(Integer.parseInt(e)/mu);//int
					else if (f.equals("star2HowLongVisible")) star2HowLongVisible=(int)(Integer.parseInt(e)/mu);//int
					else if (f.equals("star3HowLongVisible")) star3HowLongVisible=(int)(Integer.parseInt(e)/mu);//int			
					else if (f.equals("star1HowLongOnLevel")) star1HowLongOnLevel=(int)(Integer.parseInt(e)/mu);//int
					else if (f.equals("star2HowLongOnLevel")) star2HowLongOnLevel=(int)(Integer.parseInt(e)/mu);//int
					else if (f.equals("star3HowLongOnLevel")) star3HowLongOnLevel=(int)(Integer.parseInt(e)/mu);//int
					else if (f.equals("star1Layer"))
					{
						// "rand" stores -1, and the constructor replaces it with a random layer.
						if (e.trim().equals("rand"))
							star1Layer=-1;
						else
							star1Layer=Integer.parseInt(e);//int
					}
					else if (f.equals("star2Layer"))
					{
						if (e.trim().equals("rand"))
							star2Layer=-1;
						else
							star2Layer=Integer.parseInt(e);//int
					}
					else if (f.equals("star3Layer"))
					{
						if (e.trim().equals("rand"))
							star3Layer=-1;
						else
							star3Layer=Integer.parseInt(e);//int						
					}
					else if (f.equals("fatOwlSize")) fatOwlSize=Float.parseFloat(e);//float
					else if (f.equals("fatOwlSpeed")) fatOwlSpeed=Float.parseFloat(e)*mu;//float
					else if (f.equals("homingPidgeon"))
					{
						// homingPidgeon is multiplied by mu, not divided, so hard doubles the gap;
						// the first check comes 100 to 199 frames after that gap.
						homingPidgeonTime=(int)(Integer.parseInt(e)*mu);
						if (homingPidgeonTime>0)
						homingPidgeonCheckFrame=homingPidgeonTime+frame+100+(int)(Math.random()*100);
					}
					else if (f.equals("layer"))
					{
						// Any "layer" line applied in any pass is appended to ls.
						ls.add(e.trim());
					}
					// New layer settings
					else if (f.equals("settingsForLayer"))
					{
						// While applying, a "settingsForLayer" with a different number ends this
						// pass; layers is updated before the early return.
						if (layer!=Integer.parseInt(e))
						{
							layers = ls.size();
							return;//end of parsing layer
						}
					}
				}
				else
				{
					if (f.equals("settingsForLayer"))
					{
						// Lines are only watched for the matching "settingsForLayer=n", after
						// which they start to apply.
						if (layer==Integer.parseInt(e))
							start=true;
					}
				}
			}
						
			
			}
		}
		
		// Reached when the file ends while lines are still being applied.
		layers = ls.size();
		
			
	
	}

		
	/**
	 * Shows the current score and fades in a HUD star slot for each star caught, 30 frames later.
	 */
	public void updateScore()
	{
		highscore.setText(String.format("%d",score));
		highscore.invalidate();
		
		// The fade is added again on each call, so slots already lit stay at alpha 1.
		if (starsnumber>0)	grAboveWater.findActor("star1b").action(Delay.$(FadeTo.$(1,20),30));
		if (starsnumber>1)	grAboveWater.findActor("star2b").action(Delay.$(FadeTo.$(1,20),30));
		if (starsnumber>2)	grAboveWater.findActor("star3b").action(Delay.$(FadeTo.$(1,20),30));
	}
	
   
	
	/**
	 * Builds the end panel once, saves better results on success, and plays the matching sound.
	 */
	public void endLevel(boolean success,String info)
	{
		if (!ended)
		{	
			((MemoryOwlApp)app).adsViewSet(true,true);
			
			// Keys look like "1-1-highscore" for episode 1, levelNr 0; yourstars is -1 when the
			// level has never been passed.
			Preferences p = Gdx.app.getPreferences("pref");
			
			yourhighscore = p.getInteger(""+episodeNr+"-"+(levelNr+1)+"-highscore");
			yourstars = p.getInteger(""+episodeNr+"-"+(levelNr+1)+"-stars",-1);
			
			ended = true;		
			// endedFrames starts at 1000 so the water fade in render begins fully opaque.
			endedFrames = 1000;
			
			addElement(grAboveWater2,"gfx/endinfo.png","endinfo",766-357,813-491,false);
			levellist = addElement(grAboveWater2,"gfx/levellistbutton.png","endinfo",766-347,813-613,true);
			
			
			repeat = addElement(grAboveWater2,"gfx/repeatbutton.png","endinfo",766-199,813-613,true);			
			// After failing a level that has never been passed, next is added with a false last
			// argument and dimmed to 0.2.
			if (!success && yourstars==-1)
			{
				next = addElement(grAboveWater2,"gfx/nextbutton.png","endinfo",766-47,813-613,false);
				next.action(FadeTo.$(0.2f,0));
			}
			else
				next = addElement(grAboveWater2,"gfx/nextbutton.png","endinfo",766-47,813-613,true);
			
			
			
			if (success)
				((MemoryOwlApp)app).playSound("ding1");
			else 
				((MemoryOwlApp)app).playSound("fail");
			
			Label l = new Label("levelname",font2);
			l.x=766-343;				
			l.y=813-213;
				l.width=432;
				l.setWrappedText(episodeName.toLowerCase()+" "+episodeNr+"-"+(levelNr+1),BitmapFont.HAlignment.CENTER);
			
			grAboveWater2.addActor(l);
			
			
			Label l1 = new Label("highscore",fontsmall);
			l1.x=766-343;				
			l1.y=813-454;
			l1.width=432;
			// The highscore line compares against the stored score even on failure, but the score
			// is saved only on success.
			if (score>yourhighscore)
				l1.setWrappedText("new highscore!",BitmapFont.HAlignment.CENTER);				
			else
				l1.setWrappedText("highscore: "+String.format("%d",yourhighscore),BitmapFont.HAlignment.CENTER);
			grAboveWater2.addActor(l1);
			
			
			l1 = new Label("score",font2);
			l1.x=766-343;				
			l1.y=813-408;
			l1.width=432;
			// Stars and highscore are written only when they beat the stored values, and flush
			// saves them.
			if (success)
			{
				Preferences p1 = Gdx.app.getPreferences("pref");			
				if (starsnumber>yourstars)					
					p1.putInteger(""+episodeNr+"-"+(levelNr+1)+"-stars",starsnumber);				
				if (score>yourhighscore)				
					p1.putInteger(""+episodeNr+"-"+(levelNr+1)+"-highscore",score);
				p1.flush();
	
				l1.setWrappedText(String.format("%d",score),BitmapFont.HAlignment.CENTER);				
			}
			else						
				if (!info.equals("")) l1.setWrappedText(info,BitmapFont.HAlignment.CENTER);				
				else
					l1.setWrappedText("Level failed!",BitmapFont.HAlignment.CENTER);
			grAboveWater2.addActor(l1);			
			
			// The panel starts at scale 0 and grows to full size over 20 frames around the screen
			// centre.
			grAboveWater2.scaleX=0;
			grAboveWater2.scaleY=0;
			grAboveWater2.originX=width/2;
			grAboveWater2.originY=height/2;
			grAboveWater2.action(Sequence.$(ScaleTo.$(0,0,0),ScaleTo.$(1,1,20)));
			// Each earned star rocks back and forth; unearned ones stay at alpha 0.2.
			MaElement st = addElement(grAboveWater2,star,"star1c",766-281,813-333,false);
			st.action(ScaleTo.$(1.5f,1.5f,0));			
			if (starsnumber>0)
				st.action(Repeat.$(Sequence.$(RotateBy.$(15,100),RotateBy.$(-15,100)),50));
			else st.action(FadeTo.$(0.2f,0));
			
			st = addElement(grAboveWater2,star,"star2c",766-159,813-360,false);
			st.action(ScaleTo.$(1.5f,1.5f,0));			
			if (starsnumber>1)
				st.action(Repeat.$(Sequence.$(RotateBy.$(15,100),RotateBy.$(-15,100)),50));
			else st.action(FadeTo.$(0.2f,0));
			
			st = addElement(grAboveWater2,star,"star3c",766-47,813-333,false);
			st.action(ScaleTo.$(1.5f,1.5f,0));			
			if (starsnumber>2)
				st.action(Repeat.$(Sequence.$(RotateBy.$(5,100),RotateBy.$(-5,100)),50));
			else st.action(FadeTo.$(0.2f,0));
						
			stage.addActor(grAboveWater2);
		}
	}


	/**
	 * The number of frames a placed star lingers after its pulse, before setStarHide shrinks it to
	 * nothing.
	 */
	int star1HowLongVisible=500;
	int star2HowLongVisible=500;
	int star3HowLongVisible=500;
	
	/**
	 * The absolute frame on which update sends each star away and unlinks it from its tile.
	 */
	int star1HowLongOnLevel=200;
	int star2HowLongOnLevel=200;
	int star3HowLongOnLevel=200;

	/**
	 * The layer on which each star appears; -1 means "rand" until the constructor picks one.
	 */
	int star1Layer=-1, star2Layer=-1, star3Layer=-1;
		

	/**
	 * Gathers the starless tiles of lastLayer, shuffles them, and gives each star set for this
	 * layer its own tile. With fewer than three candidates, no star is placed on this layer.
	 */
	public void setStarsHide()
	{
		Vector<Integer> v = new Vector<Integer>();
		
		for (Group g:grTiles.getGroups())
		{
			for (Actor a:g.getActors())
			{
				if (a.getClass()==MOwlElement.class)
				{				
					MOwlElement e = (MOwlElement)a;
					
					if (e.layer==lastLayer&&e.hasStar==-1)
					{
						v.add(e.nr);
					}
				}
			}
		}
		
		Collections.shuffle(v);
		
		
		if (v.size()>=3)
		{
			if (star1Layer==lastLayer)
				{
					setStarHide(1,v.elementAt(0));
					v.remove(0);
				}
				
				if (star2Layer==lastLayer)
				{
					setStarHide(2,v.elementAt(0));
					v.remove(0);
				}
				
				if (star3Layer==lastLayer)
				{
					setStarHide(3,v.elementAt(0));
					v.remove(0);
				}
	
		}
	}
	
	/**
	 * Links star starnr to tile "r"+nr and starts its pulse, fade and shrink; the tile's hasStar
	 * marks it for scoring in hideElement.
	 */
	public void setStarHide(int starnr, int nr)
	{
		MOwlElement e = (MOwlElement)grTiles.findActor("r"+nr);
		
		e.hasStar=starnr;
		
		MaElement star = (MaElement)stars.findActor("star"+starnr);
		e.star=star;
		
		star.x=0;
		star.y=10;//floating - starting lower, than up
		
		// The star is scaled to the tile; a 144-wide tile gives 1.125.
		star.scaleX = e.width/128f;
		star.scaleY = e.height/128f;
		star.originX=star.width/2;
		star.originY=star.height/2;
		
		// Spinning and fading to half alpha happen only above quality 4.
		if (quality>4)
		star.action(Forever.$(Sequence.$(RotateBy.$(360,300))));
		
		int starlong=star1HowLongVisible;
		if (starnr==1) starlong=star1HowLongVisible;
		if (starnr==2) starlong=star2HowLongVisible;
		if (starnr==3) starlong=star3HowLongVisible;
		
		
		
		// Timeline: wait 100 frames, pulse 5 times at 40 frames each, fade over 15, wait starlong,
		// then shrink over 20; with starlong 500, the star is gone 835 frames after this call.
		if (quality>4)
			star.action(Delay.$(Sequence.$(
					Repeat.$(Sequence.$(
							ScaleTo.$(0.8f*e.width/128,0.8f*e.width/128,20),
							ScaleTo.$(1.2f*e.width/128,1.2f*e.width/128,20)),5),
							FadeTo.$(0.5f,15),
							Delay.$(ScaleTo.$(0,0,20),starlong)
							),100));
		else
			star.action(Delay.$(Sequence.$(
					Repeat.$(Sequence.$(
							ScaleTo.$(0.8f*e.width/128,0.8f*e.width/128,20),
							ScaleTo.$(1.2f*e.width/128,1.2f*e.width/128,20)),5),
							FadeTo.$(1f,15),
							Delay.$(ScaleTo.$(0,0,20),starlong)
							),100));
		 
	}
	
	/**
	 * Creates tile group "g"+nr with face-down back "r"+nr and hidden picture "rr"+nr. The tile
	 * starts scattered and mirrored, then flies to x,y and scales to 1 over 10 frames.
	 */
	private void putOwlElement(int lay, int y,int x, int pic,int nr, int wi, int he)
	{
		
		// r1 and r2 are random offsets from -999 to 1000, and s1 is a start scale from -1 to 1,
		// where a negative value mirrors the tile during the fly-in.
		int r1 = 1000-(int)(Math.random()*2000);
		int r2 = 1000-(int)(Math.random()*2000);
		float s1 = 1f-(float)(Math.random()*2);		

		Group gr = new Group("g"+nr);
		tiles.add(gr);
		
		// The back uses rev1; reverseElement switches it to rev2 when the tile faces up.
		MOwlElement a1 = addMOwl(gr,rev1,"r"+nr,x+r1,y+r2,wi,he);
		MaElement a2 = addElement(gr,tr.elementAt(pic),"rr"+nr,r1+(x+imageXPad(wi)),r2+(y+imageYPad(he)),false);
		a1.image=a2;		
		
		a1.el = pic;
		
		a1.reversed=true;

		grTiles.addActor(gr);
		a1.width=wi;
		a1.height=he;
		
		// The picture is 85% of the tile so the padded back shows around it.
		a2.width=wi*0.85f;
		a2.height=he*0.85f;

		a1.originX = a1.width/2;
		a1.originY = a1.height/2;
		
		a2.originX = a2.width/2;
		a2.originY = a2.height/2;
		
		
		a1.layer=lay;

		// lx and ly keep the target position from the layer data.
		a1.lx=x;
		a1.ly=y;
		a2.action(MoveTo.$(x,y,10));
		a2.action(FadeOut.$(0));
		
		
		// Layers below the top are translucent at quality 6 or more and hidden otherwise, until
		// activateLayerPhysics reaches them.
		if (lay!=lastLayer) 
		{
			if (quality>=6)
				a1.action(FadeTo.$(0.5f,20));
			else
				a1.visible=false;
		}
		else
			a1.visible=true;
		
		
		a1.action(MoveTo.$(x+imageXPad(wi),y+imageYPad(he),10));
		
		gr.action(Sequence.$(FadeOut.$(0),FadeIn.$(10)));
		gr.action(Sequence.$(ScaleTo.$(s1,s1,0),ScaleTo.$(1,1,10)));
		

		
		
	}
	
	
	/**
	 * Picture x inset of 7/150 of the width; width 150 gives 7.
	 */
	public float imageXPad(int wid)
	{
		return wid*7/150f;
	}
	
	
	/**
	 * Picture y inset of 12/150 of the height; 150 gives 12.
	 */
	public float imageYPad(int wid)
	{
		return wid*12/150f;
	}
		
	
	
	/**
	 * The animation variant picked for the last match, from 0 to 4.
	 */
	int rand=0;
	float angle = 0;

	/**
	 * changePairStarts delays the first tile swap, changePair spaces later swaps, and
	 * changePairStartFrame is the exact frame of the next swap.
	 */
	int changePairStarts=-1;	
	int changePair=-1;	
	long changePairStartFrame=-1;

	Vector<Integer> levelElements = new Vector<Integer>();
	int minElement=-1,maxElement=-1;

	int showTip=-2;//-2 not set; -1 already shown
	public static final int ANIM_LOGOS=0;
	
	float mu=1f;
	
	/**
	 * Takes a tile out of play. rand -1 means the tile was lost: it scores nothing and its star
	 * fades. Any other rand scores the tile, collects its star, and plays one of four exit
	 * animations. With checkNextRound, it moves down layers once the current one is empty.
	 */
	private void hideElement(MOwlElement e, int rand,boolean checkNextRound)
	{
		if (e.body!=null&&e.body.isActive())			
			e.body.setActive(false);
		// Status 'h' excludes the tile from every count that looks for status '1'.
		e.status='h';

		// A matched tile scores 50*mu below the water and 100*mu above it, so 200 above water on
		// hard.
		if (rand!=-1)
		{
			if (e.y<waterLevel)
				score+=50*mu;
			else
				score+=100*mu;
		}
		
		
		if (e.hasStar!=-1)
		{
			MaElement st = (MaElement)stars.findActor("star"+e.hasStar);
			// A caught star adds 500*mu, counts towards starsnumber, and flies to the HUD; hasStar
			// is cleared so it cannot score twice.
			if (rand!=-1)
			{
				score+=500*mu;
				starsnumber++;
				
				
				if (st!=null)
				{
					st.action(Parallel.$(ScaleTo.$(1,1,10),FadeIn.$(10),MoveTo.$(300,wy+40,20)));				
					((MemoryOwlApp)app).playSound("ding2");
				}
				e.hasStar=-1;
			}
			else
			{
				if (st!=null)
					st.action(FadeOut.$(10));
			}
		}
		updateScore();
		
		if (rand!=-1)
		{
			// rand comes from rounding random*4, so values 0 and 4 each come up 1/8 of the time
			// and both pick case 0; each of the four cases ends up with 1/4.
			switch (rand%4)
			{
			case 0:{
				
					e.action(Delay.$(RotateBy.$(360,24),24));
					e.image.action(Delay.$(Sequence.$(ScaleTo.$(1.2f,1f,6),ScaleTo.$(0.8f,1f,6),ScaleTo.$(1.2f,1f,6),ScaleTo.$(0.8f,1f,6)),14));
						
				}
				
				break;
			case 1:{
					
						e.action(Delay.$(ScaleTo.$(1.5f,0,24),24));		
						e.image.action(Delay.$(Sequence.$(ScaleTo.$(1.6f,1.6f,6),ScaleTo.$(0.6f,0.6f,6),ScaleTo.$(1.6f,1.6f,6),ScaleTo.$(0.6f,0.6f,6)),14));
					}				
					break;
				case 2:   
						
							e.action(Delay.$(RotateBy.$(-180,12),24));		
							e.image.action(Delay.$(RotateBy.$(180,22),14));
						break;
						
				default:
								
							e.action(Delay.$(ScaleTo.$(0,0,12),24));		
							e.image.action(Delay.$(ScaleTo.$(0.5f,0.5f,22),14));
						break;
					
			}
			// Every variant fades the tile and its picture over 24 frames after a 24-frame wait.
			e.action(Delay.$(FadeOut.$(24),24));
			e.image.action(Delay.$(FadeOut.$(24),24));
		}
		
		// The check loops because a newly loaded layer is counted again on the next pass.
		if (checkNextRound)
		{
			boolean end = false;
			while (!end)
			{
				// count is the number of tiles of lastLayer still in play.
				int count=0;
				for (Group g:grTiles.getGroups())
				{
				for (Actor a1:g.getActors())
				{				
				
					if (a1.getClass()==MOwlElement.class)
					{
						MOwlElement m = (MOwlElement)a1;
						if (m.status=='1'&&m.layer==lastLayer)
							count++;
					}
				}
				}
				// The level file is read again so that the lower layer's own settings section can
				// be parsed.
				if (count==0)
				{	
					String nrwithzero =  String.format("%02d",levelNr);
					String sets = Gdx.files.internal("levels/A"+nrwithzero).readString();
					
					
					lastLayer--;
					if (lastLayer>=0)
					{
						loadLevelFromString(sets,lastLayer);
						// Physics for the new layer starts two frames later, through update.
						framesToActivatePhysics=frame+2;
					}
				}
				else
					end=true;
				// Below layer 0 there is nothing left to play, and the level ends as a success.
				if (lastLayer<0)
				{
					end=true;
					endLevel(true,"");
				}
			}//while
		}//if
						
	} 
	
	/**
	 * Flips a tile over 12 frames: it squashes to width 0 in 6, swaps the back region, and expands
	 * in 6. Returns true when the tile now faces up.
	 */
	private boolean reverseElement(MOwlElement e)
	{
		e.reversed=!e.reversed;

		boolean faceUp;
		if (!e.reversed)
		{
			e.action(Sequence.$(ScaleTo.$(0,1,6),MaGdxActionSwap.$(rev2,1),ScaleTo.$(1,1,6)));
			e.image.action(Sequence.$(ScaleTo.$(0,1,6),FadeTo.$(1,1),ScaleTo.$(1,1,6)));
			faceUp=true;
		}		
		else
		{
			e.action(Sequence.$(ScaleTo.$(0,1,6),MaGdxActionSwap.$(rev1,1),ScaleTo.$(1,1,6)));
			// Turning face down leaves the picture squashed and transparent until the next face-up
			// flip brings it back.
			e.image.action(Sequence.$(ScaleTo.$(0,1,6),FadeTo.$(0,1)));
			faceUp=false;
		}
		
		return faceUp;
	}
		
	/**
	 * tiles holds every tile group created; elements is the picture pool from the "elements" line.
	 */
	private Vector<Group> tiles = new Vector<Group>();
	private Vector<Integer> elements = new Vector<Integer>();
	
	MaElement fatOwl,homingPidgeon;
	
	/**
	 * The three play stars, drawn above the water and below the HUD.
	 */
	Group stars = new Group();
	
	/**
	 * Finds the lowest tile of lastLayer still in play below waterLevel, using y plus its group's
	 * bobbing offset. While the owl is drowning, its tile is skipped. Returns the tile's nr, or -1
	 * when there is none.
	 */
	public int findDrowningLevelElement()
	{
		int nr=-1;
		
		// miny starts at 1000, above the 800-high screen, so any sunk tile qualifies.
		float miny=1000;
		for (Group g:grTiles.getGroups())
		{
		for (Actor a:g.getActors())
		{				
			if (a.getClass()==MOwlElement.class)
			{
				MOwlElement m = (MOwlElement)a;
				if (m.status=='1'&&m.layer==lastLayer)
				{
					float y = g.y+a.y;
	
					if (y<miny && y<waterLevel&&(m.nr!=owlHasElement||!owlStartedDrowning))
					{
						miny=y;
						nr=m.nr;
					}
				}
			}
		}
		}
		return nr;
	}
	
	/**
	 * Returns the in-play tile on the highest layer, and among those the highest y; on equal y the
	 * one visited later wins.
	 */
	public int findUpperLevelElement()
	{
		int nr=-1;
		
		int mlay = -1;
		float my = -1;

		for (Group g:grTiles.getGroups())
		{
		for (Actor a:g.getActors())
		{				
			if (a.getClass()==MOwlElement.class)
			{
				MOwlElement m = (MOwlElement)a;
				if (m.status=='1')
				{
					if (m.layer>mlay)
					{
						nr=m.nr;
						my=m.y;
						mlay=m.layer;
					}
					else
					if (m.layer==mlay&&m.y>=my)
					{
						nr=m.nr;
						my=m.y;
						
					}
				}
			}
		}
		}
		return nr;
	}
	
	/**
	 * Returns the nr of a random in-play tile on lastLayer, or -1 if there is none.
	 */
	public int findRandomUpperElement()
	{
		Vector<Integer> v = new Vector<Integer>();

		for (Group g:grTiles.getGroups())
		{
		for (Actor a:g.getActors())
		{				
			if (a.getClass()==MOwlElement.class)
			{
				MOwlElement m = (MOwlElement)a;
				if (m.status=='1'&&m.layer==lastLayer)
					v.add(m.nr);
			}
		}
		}

		if(v.size()<1) return -1;
		
		// Rounding random*(n-1) gives the two end entries half the weight of the others; with 3
		// tiles, the chances are 25%, 50% and 25%.
		return v.elementAt((int)Math.round(Math.random()*(v.size()-1))); 
	}
	
	/**
	 * Returns null for nr 0 or less, so tile 0 of layer 0 and -1 both give null.
	 */
	private MOwlElement getOwlElement(int nr)
	{
		MOwlElement e = null;
	
		if (nr>0)
			e = (MOwlElement)grTiles.findActor("r"+nr);
		
		
		return e;
	}
	
	/**
	 * Handles one tap per frame: the card pair logic, dismissing the tip, sending the pidgeon,
	 * nudging the owl, and the end-panel buttons.
	 */
	public void touchEvent()
	{
		// Taps are ignored while leaving and during the first 20 frames.
		if (finishIn>=0) return;
		if (frame<20) return;
		

		
		if (checkTouchDown())
		{
			
			
			Actor a = stage.getLastTouchedChild();
			
			if (a.getClass()==MOwlElement.class&&!ended)
			{
				MOwlElement me = (MOwlElement)a;
			
				((MemoryOwlApp)app).playSound("pong");
	
				// round tracks the card state: "waitfirstclick" expects a first card and
				// "waitsecondclick" a second one.
				if (round=="waitfirstclick")
				{
					// An unmatched pair from the last turn is still face up; each card is turned
					// back and costs 1 point, never going below 0.
					if (first!=null) 
					{				
						reverseElement(first);
						score--;
						if (score<0) score=0;
						updateScore();						
					}
					if (second!=null) 
					{
						reverseElement(second);
						score--;
						if (score<0) score=0;
						updateScore();	
	
					}
					
						// Tapping a face-up card turns it down and clears the turn instead of
						// starting one.
						if (reverseElement(me))
						{
							first=me;
							round="waitsecondclick";
						}
						else
						{
							first=null;
							second=null;
						}
					
				}
				else if (round=="waitsecondclick")
				{
						// When the second card now faces up, it is kept; a match needs the same
						// picture on a different tile.
						if (reverseElement(me))
						{							
							second=me;
							if (first.el==me.el&&first!=me)
							{
								
								first.touchable=false;
								second.touchable=false;
				
								// Both cards share one animation variant; only the second call
								// checks whether the layer is cleared.
								rand = (int)Math.round(Math.random()*4);
								hideElement(first,rand,false);
								hideElement(second,rand,true);
		
						
								first=null;
								second=null;
							}
							// A mismatch leaves both cards face up for the next first tap to turn
							// back.
							round="waitfirstclick";
						}
						else
						{
							// Tapping the first card again turns it down and restarts the turn.
							if (first==me)
							{
								first=null;
								round="waitfirstclick";
							}
							second=null;
					}
				}
			}
			else if (a==tipElement)
			{
				tipElement.touchable=false;
				tipElement.action(FadeTo.$(0,30));
			}
			else if (a==homingPidgeon&&!ended)
			{

				// The pidgeon only rescues the lowest sunk tile, and not the owl's tile while the
				// owl is deployed.
				int nr = findDrowningLevelElement();
				MOwlElement e = (MOwlElement)grTiles.findActor("r"+nr);
				if (e!=null && (!owlDeployed || (owlDeployed && nr!=owlHasElement)))
				{
					// Before homingPidgeonCheckFrame, the tap does nothing. Otherwise the pidgeon
					// flies to the tile over 100 frames, and update lifts the tile at
					// pidgeonArrivesFrame.
					if (homingPidgeonCheckFrame<=frame)
					{
						pidgeonSource=nr;
						homingPidgeon.touchable=false;
						homingPidgeon.action(MoveTo.$(e.x+10,e.y+e.height-20,100));
						
						pidgeonArrivesFrame=frame+100;
					}
				}
				else if (e!=null&&homingPidgeonTime>0)
				{
					// When the sunk tile carries the owl, the pidgeon hovers above it and the next
					// check is pushed 100 to 199 frames past homingPidgeonTime.
					homingPidgeonCheckFrame=homingPidgeonTime+frame+100+(int)(Math.random()*100);

					homingPidgeon.action(MoveTo.$(e.x+10,e.y+e.height+100,100));

				}			
			}
			else if (a==this.fatOwl&&(!ended))
			{							
				// Each tap on a drowning owl lifts the owl, its tile and the picture by one unit.
				if (owlDeployed&&owlStartedDrowning)
				{
					fatOwl.y+=1;
					grTiles.findActor("r"+owlHasElement).y+=1;
					grTiles.findActor("rr"+owlHasElement).y+=1;
				}
			}
			else if (a==next)
			{
				((MemoryOwlApp)app).playSound("pong");
				// next raises levelNr, and nextlevel stays "level".
				animEndLevel();
				nextlevel="level";
				levelNr++;
			}
			else if (a==repeat)
			{
				((MemoryOwlApp)app).playSound("pong");
				animEndLevel();
				nextlevel="level";
			}
			else if (a==levellist)
			{
				// levellist goes through back(), which leaves for "selectlevel" since ended is
				// already true.
				back();
			}
		}
	}
	
	/**
	 * The first back press during play ends the level as aborted; pressing again on the end panel
	 * leaves for level selection.
	 */
	public void back()
	{


		if (ended)
		{
			nextlevel="selectlevel";
			animEndLevel();
			((MemoryOwlApp)app).playSound("back");
		}
		else
			endLevel(false,"Level aborted");

	}
		
	/**
	 * Slides and fades all layers out; 25 frames covers the longest action, 5 frames of delay plus
	 * 20 of movement, and update sets finished when finishIn reaches 0.
	 */
	public void animEndLevel()
	{
		finishIn=25;
		grAllLevel.action(Delay.$(FadeOut.$(20),0));
		grAllLevel.action(Delay.$(MoveTo.$(-width,0,20),5));
		grAboveWater.action(Delay.$(MoveTo.$(width*2,0,20),5));
		grWater.action(Delay.$(FadeOut.$(20),0));
		stars.action(Delay.$(FadeOut.$(20),0));
		
		grAboveWater.action(Delay.$(FadeOut.$(20),0));		
	}
	
	@Override
	public void render() 
	{				
		// Each frame clears the screen, handles input, draws the background with blending off, and
		// then draws the stage.
		Gdx.app.getGraphics().getGL20().glClear(GL10.GL_COLOR_BUFFER_BIT);
		viewMatrix.setToOrtho2D(0, 0, width, height);
		
		// A press of the back key counts once, however many frames it is held, and only while not already leaving.
		boolean backDown = Gdx.input.isKeyPressed(Keys.BACK);
		if(backDown&&!backWasDown&&finishIn==-1)
			back();
		backWasDown = backDown;
		
		touchEvent();

		spriteBatch.setProjectionMatrix(viewMatrix);		
		spriteBatch.setTransformMatrix(transformMatrix);
		
		spriteBatch.begin();
		spriteBatch.disableBlending();
		spriteBatch.setColor(Color.WHITE);
		spriteBatch.draw(back,0,0,1280,800);
		
					
		// The underwater backdrop is drawn except at quality 4 or less on underwater levels; its
		// top edge follows waterLevel and bobs by up to 10 units with frame.
		if (quality>4||!leveltype.equals("underwater"))
		{
			if (quality>4) spriteBatch.enableBlending();
			spriteBatch.draw(backwater,0,waterLevel-905-(float)Math.sin((frame%256)/40.76433121019108)*10,1280,905);
		}
		spriteBatch.end();
	
		
		
		stage.draw();
		
		// The tiled water overlay is drawn only above quality 4, over the stage.
		if (quality>4)
		{
			spriteBatch.begin();
			spriteBatch.enableBlending();
			
			
			// Columns cover the width plus one extra: 6 at width 1280.
			for (int i=0;i<(width/256)+1;i++)
			{
				// Rows stack downwards from waterLevel; waterLevel 300 gives two rows, with tops
				// at 300 and 44.
				for (int z=0;z<waterLevel/256f;z++)			
				{
					// The tint set here stays on the batch for the tiles that follow.
					if (leveltype.equals("underwater"))
						spriteBatch.setColor(1,1,1,0.3f);
					else if (ended)
					{
						endedFrames--;
						if (endedFrames>0) 
							spriteBatch.setColor(1,1,1,endedFrames/1000f);
						else
							spriteBatch.setColor(1,1,1,0f);
					}
					// The scrolling layer shifts right by frame%256 and starts one tile left, so
					// the wrap every 256 frames leaves no gap.
					if (!leveltype.equals("underwater")||quality==10)
					spriteBatch.draw(water3,i*256-256+(frame%256),z*-256+waterLevel-256+(float)Math.sin((frame%256)/40.76433121019108)*10,256,256,
					0,0,(int)(256/scaleTextures),(int)(256/scaleTextures),false,false);
					
					// A second, still and vertically mirrored pass is drawn only on above-water
					// levels at quality 10 while the water is below 200.
					if (!leveltype.equals("underwater")&&quality==10&&waterLevel<200)
					spriteBatch.draw(water3,i*256-256,z*-256+waterLevel-256,256,256,
					0,0,(int)(256/scaleTextures),(int)(256/scaleTextures),false,true); //Reversed
					
				}
			}

			spriteBatch.end();
		}
	}
	
	/**
	 * Sends the owl to a random in-play top tile above the water. The tile's group is swapped into
	 * maxnr's slot in grTiles first, and the drowning check is scheduled 200 frames ahead.
	 */
	public void deployOwl()
	{
		// The owl frames are un-mirrored so it faces inwards when it arrives.
		if (owlFlipped)
		{
			owlFlipped=false;
			animFrames[0][0].flip(true, false);
			animFrames[0][1].flip(true, false);
			animFrames[0][2].flip(true, false);
			animFrames[0][3].flip(true, false);
		}
		int nr = findRandomUpperElement();		
		MOwlElement e = getOwlElement(nr);		

		// With no tile, or a tile already under the water, nothing happens.
		if (e!=null&&e.y>waterLevel)
		{
			Group gr1,gr2;
		
			if (maxnr!=nr)
			{
				gr1=(Group)grTiles.findActor("g"+nr);
				gr2=(Group)grTiles.findActor("g"+maxnr);
								
				// If the swap fails, the owl only moves towards the tile's height and is not
				// deployed.
				if (!grTiles.swapActor(gr1,gr2))
				{
					fatOwl.action(MoveTo.$(fatOwl.width-px-50,e.y+e.height-(fatOwlSize*8),200).setInterpolator(DecelerateInterpolator.$()));
					return;
				}
				else
					maxnr=nr;
			}
	
			
			owlDeployed=true;
			owlHasElement=nr;

			
			fatOwl.action(MoveTo.$(e.x,e.y+e.height-(fatOwlSize*8),200).setInterpolator(DecelerateInterpolator.$()));
			// update compares this exact frame against owlDrowningFrame to start the drowning.
			owlDrowningFrame = frame+200;
		}
	}
	
	
	/**
	 * Releases the tile, mirrors the owl, flies it off the left edge over 200 frames, and plans
	 * the next visit.
	 */
	public void returnFatOwl()
	{


		owlHasElement=-1;
		if (!owlFlipped)
		{
			owlFlipped=true;
			animFrames[0][0].flip(true, false);
			animFrames[0][1].flip(true, false);
			animFrames[0][2].flip(true, false);
			animFrames[0][3].flip(true, false);
		}
		fatOwl.action(MoveTo.$(-128*fatOwlSize-px-50,600,200).setInterpolator(DecelerateInterpolator.$()));			
		// With fatOwlTime 600 at frame 1000, the next visit falls between frames 1800 and 1900.
		fatOwlTimeUp = fatOwlTime+frame+200+(int)Math.round(Math.random()*100);
		owlStartedDrowning = false;
		owlDeployed = false;

	}
	
	
	/**
	 * Places a fish at a random height and scale, just off one edge, facing inwards, with a fresh
	 * body in phys.
	 */
	public void deployFish(MaPhysMoving fish)
	{
		int y;
		
		// Underwater, y spans waterLevel-661 to waterLevel+39; above water it spans 0 to
		// waterLevel.
		if (leveltype.equals("underwater"))
			y = (int)Math.round((Math.random()*700)-700+50+waterLevel-11);
		else 
			y = (int)Math.round((Math.random()*waterLevel));
			
		// r is 0 or 1; it selects the direction and the animation row through type.
		int r = (int)Math.round(Math.random());
		
		float scale = (float)(Math.random()*(fishMaxScale-fishMinScale)+fishMinScale); 
		
		
		
		fish.type=r;		
		fish.rotation=0;
		fish.speed=new Vector2(0,0);
		fish.scaleX=scaleTextures*scale;
		fish.scaleY=scaleTextures*scale;
		fish.originX=fish.width/2;
		fish.originY=fish.height/2;
		
		
		// r 1 starts off the left edge and swims right with a base impulse of fishSpeed*3000; r 0
		// starts off the right edge and swims left.
		if (r==1)
		{
			fish.x=-fish.width*fish.scaleX-px;
			fish.origspeed = new Vector2(fishSpeed*3000,0);
		}
		else
		{

			fish.origspeed = new Vector2(-fishSpeed*3000,0);
			fish.x = wx+fish.width*fish.scaleX;
		}
		fish.y = y-(fish.height*fish.scaleY);
		
		
		// A redeployed fish's old body leaves the world first.
		if (fish.body!=null) phys.world.destroyBody(fish.body);
		phys.bodies.remove(fish.body);
		// The body is 120 by 72 times scale, centred on the sprite.
		fish.body = phys.addRectangle(fish.x+fish.width/2, fish.y+fish.height/2, 120*scale,72*scale, 1);
		fish.body.setAngularDamping(fishAngular);
		fish.body.setLinearDamping(fishLinear);
	}
	
	/**
	 * Takes one life, hides the matching heart from the highest index down, and subtracts 200*mu
	 * points, never going below 0.
	 */
	public void loseLife()
	{
		lives--;
		if (lives>=0)
		{
			Actor a = grAboveWater.findActor("live"+lives);
			a.action(ScaleTo.$(0,0,30));
		}
		
		score-=200*mu;
		if (score<0)
			score=0;

		updateScore();
	}

	
	/**
	 * The nr of the tile whose group holds the slot deployOwl swaps into; it starts as the last
	 * tile created.
	 */
	int maxnr =0;
	
	/**
	 * The layer in play; it counts down as layers are cleared, and a value below 0 ends the level.
	 */
	int lastLayer = 0;
	/**
	 * The frame after which the water may start rising.
	 */
	int waterStartsRaising = 100;//int

	/**
	 * pidgeonSource is the tile the pidgeon lifts; pidgeonArrivesFrame is the frame of the lift.
	 */
	int pidgeonSource=-1;
	long pidgeonArrivesFrame=-1;
	long pidgeonReadyFrame=-1;
	boolean pidgeonReady=false;
	
	
	/**
	 * The frame on which update calls deployFish for all three fish.
	 */
	long deployFishOnFrame = -1;
	
	/**
	 * Takes a lost tile out of play: it disables the body, turns the tile face up, spins it, and
	 * drifts it to the screen centre while fading over 200 frames.
	 */
	public void elementOutOfBound(MOwlElement e)
	{
		e.touchable=false;	
		if (e.body!=null&&e.body.isActive())			
			e.body.setActive(false);
		
		if (!e.reversed)
			reverseElement(e);
		
		e.action(Forever.$(RotateBy.$(360,100)));
		e.action(Parallel.$(MoveTo.$(width/2,height/2,200),FadeOut.$(200)));
	}
	
	/**
	 * Handles a touchable tile that has left the screen, once the intro animation is over: it
	 * costs a life and may fail the level. It returns true so that update checks no more tiles
	 * this frame.
	 */
	public boolean checkIfEnd(MOwlElement e)
	{
		
		if (e.touchable&&(e.x>width||e.y<0-hei||e.x<0-wid||e.y>height)&&framesToFinishAnimation<=0)
		{			
			elementOutOfBound(e);
				
			loseLife();

			// Below zero lives the level fails; otherwise the tile and every same-picture tile on
			// its layer are removed without score.
			if (lives<0)
			{					
				endLevel(false,"");
			}
			else 
			{	
				e.image.visible=false;
				this.hideElement(e,-1,false);
				// Only the partner's hideElement checks for the next layer, so an emptied layer
				// still advances.
				for (Group g:grTiles.getGroups())
				{
				for (Actor a1:g.getActors())
				{
					if (a1.getClass()==MOwlElement.class)
					{
						MOwlElement e2 = (MOwlElement)a1;
						if (e2.layer==e.layer&&e2.nr!=e.nr)
						{
							if (e.el==e2.el)
							{
								elementOutOfBound(e2);								

								e2.image.visible=false;
								hideElement(e2,-1,true);
							}
						}
					}
				}
				}
			}
			return true;
		}
		
		
	
		
		return false;
	}
	
	/**
	 * Advances one frame of game state; all timers here compare against the absolute frame passed
	 * in.
	 */
	@Override
	public void update(long frame) 
	{		
		// frame is stored before super.update so that any code reading it this frame sees the new
		// value.
		this.frame=frame;
				
		super.update(frame);
		
		// finishIn is -1 during play; animEndLevel sets it to 25 and the level finishes when it
		// reaches 0.
		if (finishIn>0) finishIn--;
		if (finishIn==0) finished = true;
		
		// A delta of 1 per call means every action duration in this class is counted in frames.
		stage.act(1f);
		
		// The water rises only while it is between -20 and 810; a level without a "waterLevel"
		// line keeps -256 and never rises.
		if (waterLevel<810&&frame>waterStartsRaising&&waterLevel>-20) waterLevel+=waterRaise;


		// While drowning, the tile is pushed down and the owl rides it, including the group's
		// bobbing y. The owl leaves once it sinks its own height below the water or the tile is
		// out of play.
		if (owlStartedDrowning)
		{
			MOwlElement a= (MOwlElement)grTiles.findActor("r"+owlHasElement);
			if (a!=null)
			{
			
				Actor b = grTiles.findActor("g"+owlHasElement);
				if (a.body!=null)
				a.body.applyLinearImpulse(new Vector2(0,-4000*fatOwlSpeed), a.body.getWorldCenter());
				
				fatOwl.y=a.y+a.height-(fatOwlSize*8)+b.y;
				
				fatOwl.x=a.x;
				if (fatOwl.y<waterLevel-(fatOwl.height*fatOwlSize)||!grTiles.findActor("r"+owlHasElement).touchable)
				{
					returnFatOwl();
				}	
			}
			else 
			{
				returnFatOwl();
			}
		}
		
		// Each deployed fish gets its base impulse, turned by its rotation, every frame; rotation
		// moves 0.5 towards zero per frame, and a fish beyond 450 units past either edge is
		// redeployed.
		if (fish1Deployed&&fish1.body!=null)
		{
			fish1.speed = new Vector2(fish1.origspeed);
			fish1.speed.rotate((float) Math.toRadians(fish1.rotation));
			fish1.body.applyLinearImpulse(fish1.speed, fish1.body.getWorldCenter());
			
			if (fish1.rotation>0.5f) fish1.rotation-=0.5f;
			if (fish1.rotation<-0.5f) fish1.rotation+=0.5f;
						
			if (fish1.x<-450||fish1.x>1280+450)
				deployFish(fish1);
		}		

		if (fish2Deployed&&fish2.body!=null)
		{
			
			fish2.speed = new Vector2(fish2.origspeed);
			fish2.speed.rotate((float) Math.toRadians(fish2.rotation));
			fish2.body.applyLinearImpulse(fish2.speed, fish2.body.getWorldCenter());
			
			if (fish2.rotation>0.5f) fish2.rotation-=0.5f;
			if (fish2.rotation<-0.5f) fish2.rotation+=0.5f;
						
			if (fish2.x<-450||fish2.x>1280+450)
				deployFish(fish2);
		}
		
		// The edge check for fish3 runs even without a body.
		if (fish3Deployed)
		{
			if (fish3.body!=null)
			{
				fish3.speed = new Vector2(fish3.origspeed);
				fish3.speed.rotate((float) Math.toRadians(fish3.rotation));
				fish3.body.applyLinearImpulse(fish3.speed, fish3.body.getWorldCenter());
				
				if (fish3.rotation>0.5f) fish3.rotation-=0.5f;
				if (fish3.rotation<-0.5f) fish3.rotation+=0.5f;
				
			}			
			if (fish3.x<-450||fish3.x>1280+450)
				deployFish(fish3);
		}
		
		
		// The owl timers are exact frame matches, so each scheduled frame must come after the
		// current one to fire.
		if (frame==fatOwlTimeUp&&!owlDeployed)
		{
			deployOwl();				
		}
		else if (frame==owlDrowningFrame&&owlDeployed)
		{
			// If the target tile was lost during the flight, the owl picks a new one instead of
			// drowning.
			if (grTiles.findActor("r"+owlHasElement)==null||!grTiles.findActor("r"+owlHasElement).touchable)
			{
				owlDeployed=false;
				owlStartedDrowning=false;
				deployOwl();
			}
			else
				owlStartedDrowning=true;
		}
		else if ((frame%50==0)&&owlDeployed&&(grTiles.findActor("r"+owlHasElement)==null||!grTiles.findActor("r"+owlHasElement).touchable))
		{
			// Every 50 frames, an owl whose tile left play is sent home.
			returnFatOwl();

		}
		
		if (frame==this.homingPidgeonCheckFrame)
		{
			int nr = findDrowningLevelElement();
			// The pidgeon shows up only while a tile is sunk; otherwise it checks again 100 frames
			// later.
			if (nr!=-1)
			{
				
				homingPidgeon.touchable=true;
				homingPidgeon.action(MoveTo.$(1150,650,40));
			}
			else
			{
				homingPidgeonCheckFrame+=100;
			}
		}
			
		// One more fish is released at phase fishTime-5 of each cycle, up to fishCount; fishTime
		// 300 releases them at frames 295, 595 and 895. fishTime must not be 0. The default -1
		// never matches, since frame%-1 is 0 and fishTime-5 is -6.
		if ((frame%fishTime)==fishTime-5)
		{
			if (fishCount>0&&!fish1Deployed)
			{
				fish1Deployed=true;			
			}
			else if (fishCount>1&&!fish2Deployed)
			{
				fish2Deployed=true;
			}
			else if (fishCount>2&&!fish3Deployed)
			{
				fish3Deployed=true;
			}
		}
		
		
		// On arrival the tile gets a large upward impulse; for the next 100 frames the pidgeon
		// follows it, and then it flies off and reschedules.
		if (frame==pidgeonArrivesFrame)
		{
			
			MOwlElement a= (MOwlElement)grTiles.findActor("r"+pidgeonSource);
			if (a!=null)
			{
				if (a.body!=null)
				a.body.applyLinearImpulse(new Vector2(0,20000000), a.body.getWorldCenter());
			}
			pidgeonEndFrame=100+frame;
		}
		else if (frame>pidgeonArrivesFrame&&frame<pidgeonEndFrame)
		{
			Actor e = grTiles.findActor("r"+pidgeonSource);
			if (e!=null)
			{
				homingPidgeon.x=e.x+10;
				homingPidgeon.y=e.y+e.height-20;
			}
		}
		else if (frame==pidgeonEndFrame)
		{
			homingPidgeonCheckFrame = homingPidgeonTime+frame+100+(int)(Math.random()*100);
			homingPidgeon.action(Sequence.$(MoveTo.$(-100-px,py+900,100),MoveTo.$(width+100+px,height+100+py,0)));			
		}
				
		
	
		
		// The owl steps through 4 frames every 5 frames, or every 7 while drowning. While
		// drowning, its scale swells by up to 0.0285 through phases 25-44 of each 100 frames and
		// shrinks back through 81-99.
		if (!owlStartedDrowning)
			fatOwl.region=animFrames[0][(int)(frame/5)%4];
		else			
		{
			fatOwl.region=animFrames[0][(int)(frame/7)%4];	
			if (frame%100>80)
			{
				fatOwl.scaleX=fatOwlSize+(100-frame%100)*0.03f/20;
				fatOwl.scaleY=fatOwlSize+(100-frame%100)*0.03f/20;				
			}
			else if (frame%100<45&&frame%100>=25)
			{
				fatOwl.scaleX=fatOwlSize+((frame%100)-25)*0.03f/20;
				fatOwl.scaleY=fatOwlSize+((frame%100)-25)*0.03f/20;
			}
		}
		
		// Fish and pidgeon animations use columns 4,5,6,5 and 0,1,2,1, since the fourth step
		// reuses the second frame.
		if (((int)(frame/5)%4)!=3)
		{
			fish1.region=animFrames[fish1.type][4+(int)(frame/5)%4];
			fish2.region=animFrames[fish2.type][4+(int)(frame/5)%4];
			fish3.region=animFrames[fish3.type][4+(int)(frame/5)%4];
			homingPidgeon.region=animFrames[1][(int)(frame/5)%4];
		}
		else
		{
			fish1.region=animFrames[fish1.type][5];
			fish2.region=animFrames[fish2.type][5];
			fish3.region=animFrames[fish3.type][5];
			homingPidgeon.region=animFrames[1][1];
		}
			
	
		if (leveltype.equals("underwater"))		
		{
			boolean checked = false;
			for (Group g:grTiles.getGroups())
			{
				// One random current per group is shared by every actor in it.
				float rand1=(float)Math.random()*2-1;
				float rand2=(float)Math.random()*2-1;
				
				for (Actor a:g.getActors())
				{
					if (a==null) continue;
					if (a.getClass()==MOwlElement.class)
					{
						MOwlElement e = (MOwlElement)a;
						if (e.layer==lastLayer)
						{
							// With waterCurrent 0.05, each axis gets an impulse of up to ±100 per
							// frame.
							if (framesToFinishAnimation<=0&&e.body!=null)
								e.body.applyLinearImpulse(new Vector2((waterCurrent*rand1*2000),(waterCurrent*rand2*2000)), e.body.getWorldCenter());
							
							// After the first tile handled by checkIfEnd, no more are checked this
							// frame.
							if (!checked)							
								checked = checkIfEnd(e);
						}
					}
				}

				
			}
		}
		else
		{
			boolean checked = false;
			for (Group g:grTiles.getGroups())
			{
				for (Actor a:g.getActors())
				{
					if (a.getClass()==MOwlElement.class)
					{
						MOwlElement e = (MOwlElement)a;
						if (e.layer==lastLayer)
						{
							float rand = (float)Math.random();
							
							// Tiles under the water creep down and drift sideways with
							// waterCurrent once the intro is over.
							if (e.y<waterLevel&&framesToFinishAnimation<=0)
							{		
								
	
								e.y-=0.05;
								e.x+=waterCurrent*rand;
								e.image.y-=0.05;
								e.x+=waterCurrent*rand;
							
							
								// A tile more than 10 below the surface bobs while within one tile
								// height of it and sinks by waterSpeed per frame when deeper.
								if (e.y<waterLevel-10)
								{
								
										if (e.y>waterLevel-a.height)
											g.y = (float)Math.sin((frame%256)/40.76433121019108)*10;
									else
									{
										e.y-=waterSpeed;
										e.image.y-=waterSpeed;										
									}
								}
								else 
								{
									// Near the surface, the bob grows with depth, from 0 at the
									// waterline up to 10 units at 10 below it.
									g.y = (float)(Math.sin((frame%256)/40.76433121019108)*(waterLevel-a.y));
								}
							}
								
							if (!checked)							
								checked = checkIfEnd(e);
						}
					}
				}
			}
		}
		
		// At its frame, the star fades to 0.4, resets its scale and floats up 900 over 50 frames;
		// its tile's hasStar is cleared so a later match scores nothing for it.
		if (frame==star1HowLongOnLevel)
		{
			stars.findActor("star1").action(Sequence.$(FadeTo.$(0.4f,20),ScaleTo.$(1,1,20),MoveBy.$(0,900,50)));	
			for (Group g:grTiles.getGroups())
			{
				for (Actor a:g.getActors())
				{
					if (a.getClass()==MOwlElement.class)
					{
						MOwlElement e = (MOwlElement)a;
						
						if (e.hasStar==1)
						{
							e.hasStar=-1;							
						}
					}
				}
			}

		}
		
		if (frame==star2HowLongOnLevel)
		{
			stars.findActor("star2").action(Sequence.$(FadeTo.$(0.4f,20),ScaleTo.$(1,1,20),MoveBy.$(0,900,50)));
			for (Group g:grTiles.getGroups())
			{
				for (Actor a:g.getActors())
				{
					if (a.getClass()==MOwlElement.class)
					{
						MOwlElement e = (MOwlElement)a;
						
						if (e.hasStar==2)
						{
							e.hasStar=-1;
					
						}					
					}
				}
			}
			
		}
		
		if (frame==star3HowLongOnLevel)
		{
			stars.findActor("star3").action(Sequence.$(FadeTo.$(0.4f,20),ScaleTo.$(1,1,20),MoveBy.$(0,900,50)));
			for (Group g:grTiles.getGroups())
			{
				for (Actor a:g.getActors())
				{
					if (a.getClass()==MOwlElement.class)
					{
						MOwlElement e = (MOwlElement)a;
						
						if (e.hasStar==3)
						{
							e.hasStar=-1;
					
						}					
					}
				}
			}
			
		}
		
		// Fish placement waits until deployFishOnFrame, as set in activateLayerPhysics.
		if (frame==deployFishOnFrame)
		{
			deployFish(fish1);
			deployFish(fish2);
			deployFish(fish3);
		}
		
		
		// Set to 20 by the constructor and to frame+2 when a layer is cleared.
		if (frame==framesToActivatePhysics)
			activateLayerPhysics(lastLayer);
		
		
		if (frame==changePairStartFrame)
			initiateChangingPair();
		
			
		// Predation runs every frame; the physics step and the position sync run every phFrame
		// frames.
		predateLayerPhysics(lastLayer);
		
		if (phFrame==1||frame%phFrame==0)
		{
			phys.tick(phTime,phVelocity,phPosition);
			updateLayerPhysics(lastLayer);
			phys.clearForces();
		}
		
		
		// newWaterLevel moves the water 2 units per frame until it is within 3, then resets to -1;
		// going from 300 to 500 takes about 99 frames.
		if (newWaterLevel>0)
		{
			if (newWaterLevel-waterLevel>3)
				waterLevel+=2;
			else if (newWaterLevel-waterLevel<-3)
				waterLevel-=2;
			else newWaterLevel=-1;
		}
	}
	
	
	/**
	 * Swaps the places of two random touchable tiles with an elastic 40-frame move, skipping any
	 * tile already mid-swap, and then plans the next swap.
	 */
	private void initiateChangingPair()
	{
		Vector<Integer> pos = new Vector<Integer>();
		for (Group g:grTiles.getGroups())
		{
		for (Actor a:g.getActors())
		{				
	
			if (a.getClass()==MOwlElement.class)
			{
				MOwlElement e = (MOwlElement)a;
				if (e.touchable)
				{
					pos.add(e.nr);					
				}				
			}
		}
		}
		
		// At least two touchable tiles are needed; either way, the next swap is still scheduled.
		if (pos.size()>1)
		{
			Collections.shuffle(pos);
			
			
			
			MOwlElement e1 = (MOwlElement)grTiles.findActor("r"+pos.elementAt(0));
			MOwlElement e2 = (MOwlElement)grTiles.findActor("r"+pos.elementAt(1));
			
			// justAnimating is set on both tiles so that an overlapping swap cannot pick them.
			if (!e1.justAnimating&&!e2.justAnimating)
			{
				e1.justAnimating=true;
				e2.justAnimating=true;
				
				e1.action(Sequence.$(Parallel.$(ScaleTo.$(1.2f,1.2f,10)),Parallel.$(MoveTo.$(e2.x,e2.y,40).setInterpolator(MaEasingInterpolator.$( MaEasingType.easeOutElasticFantastic )),ScaleTo.$(1,1,10)),MowlGdxActionAnimating.$(false,1)));
				e2.action(Sequence.$(Parallel.$(ScaleTo.$(0.8f,0.8f,10)),Parallel.$(MoveTo.$(e1.x,e1.y,40).setInterpolator(MaEasingInterpolator.$( MaEasingType.easeOutElasticFantastic )),ScaleTo.$(1,1,10)),MowlGdxActionAnimating.$(false,1)));
			}

		}
		
		// The next swap comes changePair plus 0 to 99 frames later.
		changePairStartFrame = frame+changePair+(int)(Math.random()*100);
	}
	
	
	/**
	 * The frame on which update calls activateLayerPhysics(lastLayer).
	 */
	long framesToActivatePhysics = 100;

	/**
	 * The number of layers collected in ls, updated at each exit from loadLevelFromString.
	 */
	int layers;
}
