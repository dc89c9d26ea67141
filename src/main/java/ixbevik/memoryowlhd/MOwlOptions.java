/*
 * Builds and runs the options screen, where touching a row background changes sound, music,
 * difficulty, quality or device, or resets saved progress. The constructor places the rows and
 * starts their labels off-screen on alternating sides. The labels only come into view through the
 * slide actions that afterSetOptions queues. Every change made in render goes through
 * afterSetOptions, which rewrites the label text, copies the sound and music flags to the app and
 * saves difficulty, quality and device to the "pref" preferences. back starts the exit animation
 * and sets finishIn, which update counts down until finished turns true.
 */
package ixbevik.memoryowlhd;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandleStream;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FadeIn;
import com.badlogic.gdx.scenes.scene2d.actions.FadeOut;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.actors.Label;
import com.badlogic.gdx.scenes.scene2d.interpolators.AccelerateInterpolator;

public class MOwlOptions extends MaLevel{
	private Group grAllLevel = new Group();
	/**
	 * Baseline for the rows. Backgrounds sit at rowsTop-120 down to rowsTop-620 in steps of 100, and each
	 * label sits 20 higher, so the top label is at 765-100=665.
	 */
	int rowsTop = 765;

	public int selectedEpisode;

	FileHandleStream fh;
	
	/**
	 * Loaded in the constructor and released in dispose; soundPong is played at half volume on
	 * most touches.
	 */
	Sound soundPong, soundBzt;
	
	Texture back;
	MaElement goback;
	
	Texture option;
	MaElement optionSound, optionMusic, optionReset, optionQuality, optionDifficulty, optionDevice;
	
	BitmapFont font;
	Label title, sound, music, reset, difficulty, lquality, device;
	

	public MOwlOptions(ApplicationListener app, int quality) {
		super(app,quality);
		turnOffBackKey();
		
		width  = 1280; height = 800;
		stage = new Stage(width,height,false);
		
		
		soundPong = Gdx.app.getAudio().newSound(Gdx.files.internal("audio/pong.ogg"));
		soundBzt = Gdx.app.getAudio().newSound(Gdx.files.internal("audio/bzt.ogg"));
		nextlevel="start";
		finished = false;
		
		
		back = super.loadTexture("gfx/memoryback2.jpg");	back.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		goback = addElement(grAllLevel, "gfx/backbutton.png", "goback", -77,10, true);
		// Slides the back button in from x=-77 to 23; since update calls stage.act(1f), a duration
		// of 20 means 20 update calls.
		goback.action(MoveTo.$(23,10,20).setInterpolator(AccelerateInterpolator.$()));
		
		option = super.loadTexture("gfx/optionsback.png");
		// Each row background is centred horizontally from its scaled width: if
		// option.getWidth()*scaleTextures were 1000, x would be (1280-1000)/2 = 140.
		optionSound = addElement(grAllLevel, option, "optionsound", (1280 - (option.getWidth()*scaleTextures))/2, rowsTop-120, true);
		optionMusic = addElement(grAllLevel, option, "optionmusic", (1280 - (option.getWidth()*scaleTextures))/2, rowsTop-220, true);
		optionReset = addElement(grAllLevel, option, "optionreset", (1280 - (option.getWidth()*scaleTextures))/2, rowsTop-320, true);
		optionQuality = addElement(grAllLevel, option, "optionquality", (1280 - (option.getWidth()*scaleTextures))/2, rowsTop-520, true);
		optionDifficulty = addElement(grAllLevel, option, "optiondifficulty", (1280 - (option.getWidth()*scaleTextures))/2, rowsTop-420, true);
		optionDevice = addElement(grAllLevel, option, "optiondevice", (1280 - (option.getWidth()*scaleTextures))/2, rowsTop-620, true);

		
		// FadeOut over 0 hides a row at once, then FadeIn brings it up over 20 updates, so the
		// rows appear together with the sliding labels.
		optionSound.action(Sequence.$(FadeOut.$(0),FadeIn.$(20)));
		optionMusic.action(Sequence.$(FadeOut.$(0),FadeIn.$(20)));
		optionReset.action(Sequence.$(FadeOut.$(0),FadeIn.$(20)));
		optionQuality.action(Sequence.$(FadeOut.$(0),FadeIn.$(20)));
		optionDifficulty.action(Sequence.$(FadeOut.$(0),FadeIn.$(20)));
		optionDevice.action(Sequence.$(FadeOut.$(0),FadeIn.$(20)));

			
		
		font = new BitmapFont (Gdx.files.internal("fonts/k2.fnt"), false);
		fonts.add(font);
		
		title = new Label("title", font, "Options");
		// The title starts at x=-200 and slides to the centre, using the width the Label measured
		// from its text.
		title.x=-200; title.y = 750; title.touchable = false;
		title.action(MoveTo.$((1280-title.width)/2, 750,20).setInterpolator(AccelerateInterpolator.$()));
		
		String text = "Sound: on"; if (!soundOn) text="Sound: off";
		sound = new Label("sound", font, text);
		// Labels start alternately at -200 and 1480, just outside the 1280-wide stage, so
		// afterSetOptions slides them in from alternating sides. They are not touchable, so a
		// touch on the text falls on the row background beneath, which render compares against.
		sound.x=-200; sound.y = rowsTop-100; sound.touchable = false;
		
		text = "Music: on"; if (!musicOn) text="Music: off";
		music = new Label("music", font, text);
		music.x=1480; music.y = rowsTop-200; music.touchable = false;
		
		text = "Reset game";
		reset = new Label("reset", font, text);
		reset.x=-200; reset.y = rowsTop-300; reset.touchable = false;
		
		text = "Difficulty: "+((MemoryOwlApp) app).difficulty;
		difficulty = new Label("difficulty", font, text);
		difficulty.x=1480; difficulty.y = rowsTop-400;
		difficulty.touchable = false;
		
		text = "Quality: "+((MemoryOwlApp) app).quality;
		lquality = new Label("quality", font, text);
		lquality.x=-200; lquality.y = rowsTop-500;
		lquality.touchable = false;
		
		text = "Level set for: "+((MemoryOwlApp) app).device+"s";
		device = new Label("device", font, text);
		device.x=1480; device.y = rowsTop-600;
		device.touchable = false;

		// Labels are added after the row backgrounds, so they draw on top of them.
		grAllLevel.addActor(sound);
		grAllLevel.addActor(music);
		grAllLevel.addActor(reset);
		grAllLevel.addActor(lquality);
		grAllLevel.addActor(difficulty);
		grAllLevel.addActor(device);
		grAllLevel.addActor(title);
		
		stage.addActor(grAllLevel);
	}
	
	@Override
	public void afterSetOptions()
	{
		if (soundOn) sound.setText("Sound: on"); else sound.setText("Sound: off");
		// invalidate makes the label measure its new text before its width is used below to centre
		// it.
		sound.invalidate();
		if (musicOn) music.setText("Music: on");  else music.setText("Music: off");
		music.invalidate();
		
		// Each call queues a fresh MoveTo to the centred x for the current text. A label whose
		// text just changed width is re-centred this way.
		sound.action(MoveTo.$((1280-sound.width)/2, rowsTop-100, 20).setInterpolator(AccelerateInterpolator.$()));
		music.action(MoveTo.$((1280-music.width)/2, rowsTop-200, 20).setInterpolator(AccelerateInterpolator.$()));
		reset.action(MoveTo.$((1280-reset.width)/2, rowsTop-300, 20).setInterpolator(AccelerateInterpolator.$()));
		difficulty.action(MoveTo.$((1280-difficulty.width)/2, rowsTop-400, 20).setInterpolator(AccelerateInterpolator.$()));
		lquality.action(MoveTo.$((1280-lquality.width)/2, rowsTop-500, 20).setInterpolator(AccelerateInterpolator.$()));
		device.action(MoveTo.$((1280-device.width)/2, rowsTop-600, 20).setInterpolator(AccelerateInterpolator.$()));

		
		((MemoryOwlApp) app).soundOn = soundOn;
		((MemoryOwlApp) app).musicOn = musicOn;
		// Turning music off stops it here; turning it on is handled by the caller, which starts
		// playback after this returns.
		if (!musicOn) ((MemoryOwlApp) app).stopMusic();
		
		
		// Only the three strings are written; flush commits them to storage.
		Preferences prefs = Gdx.app.getPreferences("pref");
		prefs.putString("difficulty", ((MemoryOwlApp) app).difficulty);
		prefs.putString("quality", ((MemoryOwlApp) app).quality);
		prefs.putString("device", ((MemoryOwlApp) app).device);
		prefs.flush();
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		soundPong.dispose();
		soundBzt.dispose();
	}
	
	public void back()
	{
		nextlevel="start";
		// update counts finishIn down from 20 to 0 and then sets finished, so the exit lasts as
		// long as the 20-update slides below.
		finishIn = 20;
		title.action(MoveTo.$(-500,750,20).setInterpolator(AccelerateInterpolator.$()));
		
		goback.action(MoveTo.$(-290,10,20).setInterpolator(AccelerateInterpolator.$()));

		
		// Each label leaves toward the side opposite the one it entered from, and the row
		// backgrounds fade out over the same 20 updates.
		sound.action(MoveTo.$(1780,rowsTop-100,20).setInterpolator(AccelerateInterpolator.$()));
		music.action(MoveTo.$(-500, rowsTop-200,20).setInterpolator(AccelerateInterpolator.$()));
		reset.action(MoveTo.$(1780, rowsTop-300,20).setInterpolator(AccelerateInterpolator.$()));
		difficulty.action(MoveTo.$(-500, rowsTop-400,20).setInterpolator(AccelerateInterpolator.$()));
		lquality.action(MoveTo.$(1780, rowsTop-500,20).setInterpolator(AccelerateInterpolator.$()));
		device.action(MoveTo.$(-500, rowsTop-600,20).setInterpolator(AccelerateInterpolator.$()));
		
		optionSound.action(FadeOut.$(20)); optionMusic.action(FadeOut.$(20)); optionReset.action(FadeOut.$(20)); optionDifficulty.action(FadeOut.$(20)); optionQuality.action(FadeOut.$(20)); optionDevice.action(FadeOut.$(20));
		
		((MemoryOwlApp) app).playSound("back");
	}
	
	

	@Override
	public void render() {
		Gdx.app.getGraphics().getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		viewMatrix.setToOrtho2D(0, 0, width, height);
		

		// The key is only acted on while finishIn is -1. Once back has set it to 20 it never
		// returns to -1, so a held key does not restart the exit each frame.
		if (Gdx.input.isKeyPressed(Keys.BACK) && finishIn == -1) {
			back();
		}
		
		if (checkTouchDown())
		{
			Actor touched = stage.getLastTouchedChild();
			if (touched == goback)
			{
				soundPong.play(0.5f);
				back();
			} else if (touched == optionDevice)
			{
				// Toggles between the two devices: any value other than "phone" becomes "phone".
				if (((MemoryOwlApp) app).device.equals("phone")) ((MemoryOwlApp) app).device = "tablet";
				else ((MemoryOwlApp) app).device = "phone";
				device.setText("Level set for: "+((MemoryOwlApp) app).device+"s");
				afterSetOptions();
			} else if (touched == optionQuality)
			{
				// Cycles low to normal to high and back to low; any other value also becomes
				// "low".
				if (((MemoryOwlApp) app).quality.equals("low")) ((MemoryOwlApp) app).quality = "normal";
				else if (((MemoryOwlApp) app).quality.equals("normal")) ((MemoryOwlApp) app).quality = "high";
				else ((MemoryOwlApp) app).quality = "low";
				lquality.setText("Quality: "+((MemoryOwlApp) app).quality);
				
				afterSetOptions();

			} else if (touched == optionDifficulty)
			{
				// Cycles easy to normal to hard and back to easy; a value outside these three is
				// left unchanged.
				if (((MemoryOwlApp) app).difficulty.equals("easy")) ((MemoryOwlApp) app).difficulty = "normal";
				else if (((MemoryOwlApp) app).difficulty.equals("normal")) ((MemoryOwlApp) app).difficulty = "hard";
				else if (((MemoryOwlApp) app).difficulty.equals("hard")) ((MemoryOwlApp) app).difficulty = "easy";
					
				difficulty.setText("Difficulty: "+((MemoryOwlApp) app).difficulty);
				
				afterSetOptions();

			} else if (touched == optionSound)
			{
				// The click is played before the flag flips and does not check soundOn, so it is
				// heard even when sound is being turned off.
				soundPong.play(0.5f);
				
				soundOn = !soundOn;

				afterSetOptions();

			} else if (touched == optionMusic)
			{
				soundPong.play(0.5f);
				musicOn = !musicOn;
				
				afterSetOptions();
				
				// Music is restarted only after afterSetOptions has stored musicOn in the app.
				if (musicOn) ((MemoryOwlApp) app).loadAndPlayMusic("");
			} else if (touched == optionReset)
			{
				soundPong.play(0.5f);
				((MemoryOwlApp) app).askQuestion("Are you sure? You will loose all game progress.","Yes","No");
				// wait until the dialog has been answered
				int answer = ((MemoryOwlApp) app).getAnswer();
				// -1 means no answer yet; render does not go on until the answer changes, looking
				// again every 10 ms.
				while (answer == -1)
				{
					try {
						Thread.sleep(10);
					} catch (InterruptedException ex) {
					}
					answer = ((MemoryOwlApp) app).getAnswer();
				}
				// A 1 clears every stored preference, including the difficulty, quality and device
				// saved by afterSetOptions. Any other answer leaves them as they are.
				if (answer == 1)
				{
					Preferences prefs = Gdx.app.getPreferences("pref");
					prefs.clear(); prefs.flush();
					((MemoryOwlApp) app).playSound("back");
				}
				
			}
		}
		

		spriteBatch.setProjectionMatrix(viewMatrix);
    	spriteBatch.setTransformMatrix(transformMatrix);
    	spriteBatch.begin();
    	// Blending is off for the opaque background tiles; the stage draws afterwards.
    	spriteBatch.disableBlending();
    	spriteBatch.setColor(Color.WHITE);
    	// A 3 by 2 grid of 512-unit tiles covers 1536x1024, more than the 1280x800 view. Each tile
    	// samples a (512/scaleTextures)-texel square of the texture, so with scaleTextures 2 a
    	// 256-texel region is stretched to 512.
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
    	if (finishIn>0) finishIn--;
    	if (finishIn==0) finished = true;

		// One unit per update is the time base that all action durations on this screen use.
		stage.act(1f);
	}
	
}
