/*
 * Runs the game as a libGDX application listener that holds one current screen (an MaLevel or
 * subclass) and replaces it whenever that screen reports it is finished. create reads stored
 * preferences and loads the sound effects, then picks default quality and device values from the
 * screen width and dpi. render updates and draws the screen, then sleeps to pace the frames or
 * runs extra updates to catch up, and builds whatever screen the finished one names next. Sound
 * and music flags go to each new screen and are copied back from it when it finishes, and the
 * screen geometry given to the constructor is copied onto every new screen.
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.FPSLogger;

import java.util.Vector;

public class MemoryOwlApp implements ApplicationListener {

	/**
	 * FRAME_PERIOD is computed once from MAX_FPS when the class loads, 1000 / 50 = 20 ms, so
	 * assigning MAX_FPS later does not change the frame budget.
	 */
	protected static int MAX_FPS = 50;
	/**
	 * Caps how many extra updates one render call may run to catch up.
	 */
	protected static int MAX_FRAME_SKIPS = 5;	
	protected static int FRAME_PERIOD = 1000 / MAX_FPS;	
	
	/**
	 * Makes a repeated create keep the current screen and the star lists, instead of appending
	 * another 28 entries.
	 */
	private boolean isInitialized=false; 
	private MaLevel level;
	protected long frame=0;
	public String device="phone";
	
	public boolean soundOn,musicOn;
	public String difficulty;
	public String quality;
	public int episodeNr,levelNr;
	/**
	 * Both lists get 28 entries in create: stars start at -1 and highscores at 0. They are passed
	 * as the same objects to the level selection screen.
	 */
	Vector<Integer> numberOfStars = new Vector<Integer>();
	Vector<Integer> levelHighscore = new Vector<Integer>();
	Music music;
	/**
	 * Asset path of the track now playing; loadAndPlayMusic compares against it so the same track
	 * is not restarted.
	 */
	String playing="";
	
	Sound soundPong,soundBzt,soundFail,soundDing1,soundDing2;
	
	private IActivityRequestHandler theHandler; 
	public int realwi,realhe,wx,wy,px,py;
	public float xdpi,ydpi;
	/**
	 * difficulty and quality set here are replaced in create by stored preferences, so the "HD"
	 * default does not survive create.
	 */
	public MemoryOwlApp(IActivityRequestHandler currentHandler,int realwi,int realhe, int wx,int wy,int px, int py,float xdpi,float ydpi) {
		super();
		theHandler=currentHandler;	
		this.realwi=realwi;this.realhe=realhe;
		this.wx=wx;this.wy=wy;//available resolution
		this.px=px;this.py=py;//left-down corner offset
		this.xdpi=xdpi;this.ydpi=ydpi;
		
		difficulty="normal";
		quality="HD";
		soundOn=musicOn=true;
		episodeNr=0;
		levelNr=1;
		cacheDir="";
	}
	
	/** Methods delegating to the platform activity **/
	public void rescaleAndCacheTexture(String filename, String newfilename, float scale) {
		if(theHandler!=null) theHandler.rescaleAndCacheTexture(filename, newfilename, scale);
	}
	public void rescaleAndCacheTexture(String filename, String newfilename, int width, int height) {
		if(theHandler!=null) theHandler.rescaleAndCacheTexture(filename, newfilename, width, height);
	}
	public void openUrl(String url){
		if(theHandler!=null) theHandler.openUrl(url);
	}
	public void adsViewSet(boolean showOnPhone,boolean showAlways){
		if(theHandler!=null) theHandler.adsViewSet(showOnPhone, showAlways);
	}
	public void askQuestion(String question,String answer1,String answer2){
		if(theHandler!=null) theHandler.askQuestion(question, answer1, answer2);
	}
	public void putTail(String tail){
		if(theHandler!=null) theHandler.putTail(tail);
	}
	/**
	 * With no handler, 2 is returned, the value the activity stores for the second button.
	 */
	public int getAnswer(){
		if(theHandler!=null) return theHandler.getAnswer();
		return 2;
	}
	public String getUrlString(String address){
		if(theHandler!=null) return theHandler.getUrlString(address);
		return "";
	}
	
	/**** ApplicationListener methods *****/
	@Override
	public void create() {
		Gdx.app.log("test", "create()");

		// quality defaults to an empty string so the width rule below can choose it when nothing
		// is stored.
		Preferences prefs = Gdx.app.getPreferences("pref");
		difficulty=prefs.getString("difficulty",	"normal");
		quality=prefs.getString("quality", "");
		device=prefs.getString("device","");
		
		if(!isInitialized){
			frame=0;		
			// The first screen is built at quality level 10 and given the current sound and music
			// flags.
			level = new MaLevel(this, 10);
			level.finishIn=6;
			level.soundOn=this.soundOn;
			level.musicOn=this.musicOn;
			for(int n=0;n<28;n++){
				numberOfStars.add(-1);
				levelHighscore.add(0);
			}
		}
		// Sounds are loaded on every create call, unlike the screen and the lists, which are built
		// only once.
		soundPong= Gdx.app.getAudio().newSound(Gdx.files.internal("audio/pong.ogg"));
		soundBzt= Gdx.app.getAudio().newSound(Gdx.files.internal("audio/bzt.ogg"));
		soundFail= Gdx.app.getAudio().newSound(Gdx.files.internal("audio/fail.ogg"));
		soundDing1= Gdx.app.getAudio().newSound(Gdx.files.internal("audio/ding1.ogg"));
		soundDing2= Gdx.app.getAudio().newSound(Gdx.files.internal("audio/ding2.ogg"));
		
		isInitialized=true;
		
		// With no stored quality, width alone decides: 480 px gives "normal" and 1280 px gives
		// "high".
		if(quality.equals("")) 
			if(realwi<800) quality="normal"; else quality="high";
		
		// With no stored device, pixel width divided by dpi is the width in inches. 800 px at 240
		// dpi is 3.3 in, a phone. 1280 px at 160 dpi is 8 in, a tablet.
		if(device.equals(""))
			if(realwi/xdpi<=5) device="phone";else device="tablet";
		
	}
	
	/**
	 * Each name maps to one sound at a fixed volume, and "back" plays the bzt sound. Unknown names
	 * play nothing, as does every name while soundOn is false.
	 */
	public void playSound(String name){
		if(soundOn){
			if(name.equals("pong")) soundPong.play(0.5f);
			else if(name.equals("back")) soundBzt.play(0.2f);
			else if(name.equals("fail")) soundFail.play(0.3f);
			else if(name.equals("ding1")) soundDing1.play(0.5f);
			else if(name.equals("ding2")) soundDing2.play(0.5f);
		}
	}
	
	public void stopMusic(){
		if(music!=null) music.stop();
	}
	
	/**
	 * An empty name replays the last track: clearing playing lets the equality check pass, so the
	 * file is reloaded. If music is off at that moment, the remembered name is dropped.
	 */
	public void loadAndPlayMusic(String name){
		if(name.isEmpty()){
			name=playing;
			playing="";
		}
		// The old track is stopped and disposed before the new one is loaded, so only one Music
		// object is held at a time.
		if(musicOn)if(!playing.equals(name)){
			if(music!=null){
				music.stop();
				music.dispose();
			}
			Gdx.app.log("test", "loadMusic:"+name);
			music = Gdx.app.getAudio().newMusic(Gdx.files.internal(name));
			music.setLooping(true);
			music.play();
			playing=name;
		}
	}
	

	@Override
	public void dispose() {
		Gdx.app.log("test", "dispose");
		soundPong.dispose(); soundBzt.dispose(); soundFail.dispose(); soundDing1.dispose(); soundDing2.dispose();
		if(music!=null) music.dispose();
		level.dispose();
	}

	@Override
	public void pause() {
		Gdx.app.log("test", "pause");
		if(level!=null) level.pause();
	}

	@Override
	public void resume() {
		Gdx.app.log("test", "resume");
		if(level!=null) level.resume();
	}

	@Override
	public void resize(int width, int height) {
	}
	
	/**
	 * timeDiff carries the previous frame's duration into the next render. It starts at 0, so the
	 * first frame sleeps the full 20 ms.
	 */
	long sleepTime,timeDiff;
	long beginTime;	
	int framesSkipped;
    FPSLogger fps = new FPSLogger();
    boolean logThis=false;

	@Override
	public void render() {
		// The sleep budget is based on the previous frame. If that frame took 12 ms, this one
		// sleeps 8 ms. If it took 45 ms, sleepTime is -25, and the loop below runs two extra
		// updates (-25 to -5, then to 15).
		beginTime = System.currentTimeMillis();		
		framesSkipped = 0; // resetting the frames skipped
		// calculate sleep time		
		
		sleepTime = FRAME_PERIOD - timeDiff;

		// update game state

		level.update(frame++);
		
		logThis=false;
		// Roughly one frame in twenty logs its update and render times.
		if(Math.random()<0.05) logThis=true;
		if(logThis) Gdx.app.log("FPSLogger", "update"+(System.currentTimeMillis()-beginTime));
		
		// render state to the screen
		level.render();
		if(logThis) Gdx.app.log("FPSLogger", "render"+(System.currentTimeMillis()-beginTime));
		
		fps.log();
		
		// the time the cycle took, used for the next frame's sleep time
		timeDiff=System.currentTimeMillis()-beginTime;

		// if sleepTime > 0 we're OK
		if (sleepTime > 0) {
			try {
				// send the thread to sleep
				// for a short period 
				Thread.sleep(sleepTime);
			} catch (InterruptedException ex) {
			}
		}

		// if sleepTime < 0 we should skip frames
		while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
			// Catch-up updates advance the state and the frame counter without drawing.
			level.update(frame++);
			sleepTime += FRAME_PERIOD;
			framesSkipped++;
		}
		// When the screen finishes, the frame counter restarts and the sound and music choices
		// made on that screen become the app's own.
		if(level.isFinished()){
			frame=0;
			String next=level.next();
			soundOn=level.soundOn;
			musicOn=level.musicOn;
			
			// Maps the quality name to the level passed to each new screen. An unrecognised name
			// keeps 10.
			int qualityLevel=10;
			if(this.quality.equals("very low")) qualityLevel=2;
			else if(this.quality.equals("low")) qualityLevel=4;
			else if(this.quality.equals("normal")) qualityLevel=6;
			else if(this.quality.equals("high")) qualityLevel=8;
			else if(this.quality.equals("HD")) qualityLevel=10;
			
			// Before the menu is built, a text response is fetched from a web service. The fetch
			// blocks this render call until it returns or times out.
			if(next=="start"){
				level.dispose();
				level=null;
				loadAndPlayMusic("audio/opening1.ogg");
				String s=this.getUrlString("http://menu.example/android/mowl.php?v=4");
				level=new MOwlMainMenu(this,qualityLevel);
				((MOwlMainMenu)level).urlResponse=s;
			}else if(next=="options"){
				level.dispose();
				level=new MOwlOptions(this,qualityLevel);
			}else if(next=="selectepisode"){
				level.dispose();
				level=new MOwlSelectEpisode(this,qualityLevel);
			}else if(next=="selectlevel"){
				level.dispose();
				level=new MOwlSelectLevel(this,qualityLevel);
				MOwlSelectLevel sl=(MOwlSelectLevel)level;
				sl.setLevelsData(numberOfStars, levelHighscore);
			}else if(next=="level"){
				// The level number is read before dispose, and it selects an asset such as
				// "levels/A07" for 7. If that asset is absent, a toast is shown and the main menu
				// opens instead.
				int levelnr=level.levelNr;
				String nrwithzero=String.format("%02d", levelnr);
				FileHandle h=Gdx.files.internal("levels/A"+nrwithzero);
				level.dispose();
				if(h.exists()) {
					level=new MOwlMemoryLevel(this,levelnr,qualityLevel);
				}		
				else {
					this.putTail("Sorry, there are no more levels yet. Please wait for an update!");
					loadAndPlayMusic("audio/opening1.ogg");
					String s=this.getUrlString("http://menu.example/android/mowl.php?v=4");
					level=new MOwlMainMenu(this,qualityLevel);
					((MOwlMainMenu)level).urlResponse=s;
				}
			}
			// If next named none of the cases above, the finished screen is still current and
			// receives these values again.
			level.setOptions(soundOn,musicOn);
			level.realwi=realwi;
			level.realhe=realhe;
			level.wx=this.wx;
			level.wy=this.wy;
			level.px=this.px;
			level.py=this.py;
		}
	}
	
	/**
	 * Set by the activity after construction to a cache folder path ending in "/".
	 */
	public String cacheDir="";

}
