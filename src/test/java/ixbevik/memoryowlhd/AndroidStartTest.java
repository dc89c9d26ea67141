package ixbevik.memoryowlhd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

import menuserver.MenuServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The activity MemoryOwlHD under Robolectric, driven by touches on its game view and the Back key. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AndroidStartTest {
	ActivityController<MemoryOwlHD> ctl;
	MemoryOwlHD act;
	MemoryOwlApp app;

	@After
	public void end() {
		if (ctl != null) ctl.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Starts the activity and waits for the main menu with its buttons in place.
	void start() throws Exception {
		ctl = Robolectric.buildActivity(MemoryOwlHD.class).setup();
		act = ctl.get();
		Field f = AndroidApplication.class.getDeclaredField("listener");
		f.setAccessible(true);
		app = (MemoryOwlApp) f.get(act);
		screen(MOwlMainMenu.class);
	}

	MaLevel level() throws Exception {
		Field f = MemoryOwlApp.class.getDeclaredField("level");
		f.setAccessible(true);
		return (MaLevel) f.get(app);
	}

	void idle(long ms) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Waits until the game shows that screen and 60 frames of it have passed (slides in place).
	<T extends MaLevel> T screen(Class<T> c) throws Exception {
		long until = System.currentTimeMillis() + 30000;
		while (!(c.isInstance(level()) && app.frame >= 60)) {
			assertTrue("no " + c.getSimpleName() + ", at " + level(), System.currentTimeMillis() < until);
			idle(20);
		}
		return c.cast(level());
	}

	// Waits n frames, or less if the screen changes or the game waits for a dialog's answer.
	void frames(int n) throws Exception {
		MaLevel l = level();
		long f = app.frame, until = System.currentTimeMillis() + 10000;
		while (level() == l && app.frame < f + n && System.currentTimeMillis() < until) {
			idle(5);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d != null && d.isShowing()) return;
		}
	}

	// The content view's layout holds the game view first.
	View gameView() {
		return ((ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	// The stage point of an actor's local point, through its and its groups' placement.
	static float[] onStage(Actor a, float lx, float ly) {
		double r = Math.toRadians(a.rotation);
		float dx = (lx - a.originX) * a.scaleX, dy = (ly - a.originY) * a.scaleY;
		float x = a.x + a.originX + (float) (Math.cos(r) * dx - Math.sin(r) * dy);
		float y = a.y + a.originY + (float) (Math.sin(r) * dx + Math.cos(r) * dy);
		return a.parent == null ? new float[] { x, y } : onStage(a.parent, x, y);
	}

	// A finger down and up on the actor's centre, in screen pixels as the 1280x800 stage maps them.
	void tap(Actor a) throws Exception {
		float[] p = onStage(a, a.width / 2, a.height / 2);
		float s = Math.min(app.realwi / 1280f, app.realhe / 800f);
		float x = (app.realwi - 1280 * s) / 2 + p[0] * s;
		float y = app.realhe - ((app.realhe - 800 * s) / 2 + p[1] * s);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			gameView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
			frames(3);
		}
	}

	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0);
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
	public void onCreateSetsLandscapeFullScreenCanvasCacheAndLayoutThenMainMenu() throws Exception {
		// On a 1280x720 screen: wider than 16:10, so the canvas widens and is centred
		start();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
		assertTrue((act.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals("1280x720", Gdx.graphics.getWidth() + "x" + Gdx.graphics.getHeight());
		assertEquals("1422 800 -71 0", app.wx + " " + app.wy + " " + app.px + " " + app.py);
		assertTrue(new File(app.cacheDir, "gfx").isDirectory());
		int[] rules = ((RelativeLayout.LayoutParams) act.adView.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(act.adView.getParent(), gameView().getParent());
	}

	@Test
	@Config(qualifiers = "w480dp-h320dp-land-mdpi")
	public void smallScreenRescalesTexturesIntoCacheAndLevelHidesBanner() throws Exception {
		// rescaleAndCacheTexture both ways, adsViewSet on a phone, the textures' scale on Android
		start();
		assertEquals(RelativeLayout.TRUE,
				((RelativeLayout.LayoutParams) act.adView.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		File png = new File(app.cacheDir + "gfx/playbutton.png2.00.png");
		int w = ImageIO.read(act.getAssets().open("gfx/playbutton.png")).getWidth();
		assertEquals(w / 2, ImageIO.read(png).getWidth());
		assertEquals(View.VISIBLE, act.adView.getVisibility());
		MOwlMainMenu menu = (MOwlMainMenu) level();
		assertEquals(w, (int) menu.play.width);
		tap(menu.play);
		tap(screen(MOwlSelectEpisode.class).water);
		tap(screen(MOwlSelectLevel.class).stage.findActor("level0"));
		screen(MOwlMemoryLevel.class);
		idle(0);
		assertEquals(View.INVISIBLE, act.adView.getVisibility());
		File[] sized = new File(app.cacheDir + "gfx").listFiles((d, n) -> n.endsWith("res.png"));
		assertTrue(sized.length > 0);
		assertEquals(480, ImageIO.read(sized[0]).getWidth());
	}

	@Test
	public void pauseAndResumeReachTheLevel() throws Exception {
		start();
		ctl.pause();
		assertTrue(ShadowLog.getLogsForTag("test").stream().anyMatch(l -> l.msg.equals("level-pause")));
		long f = app.frame;
		idle(200);
		assertEquals(f, app.frame);
		ctl.resume();
		frames(2);
		assertTrue(app.frame > f);
		assertTrue(ShadowLog.getLogsForTag("test").stream().anyMatch(l -> l.msg.equals("level-resume")));
	}

	@Test
	public void menuFetchesServerMessageLogoOpensBrowserAndBackFinishes() throws Exception {
		// getUrlString, openUrl and Back on the menu; the menu server stands in for the game's
		MenuServer server = MenuServer.start(0, "SHOWTEXT|Hello|http://example.org/");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		try {
			start();
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
		MOwlMainMenu menu = (MOwlMainMenu) level();
		assertEquals("Hello", menu.info.text);
		tap(menu.magorylogo);
		idle(0);
		Intent i = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("https://market.android.com/developer?pub=ExamplePublisher", i.getDataString());
		// Back held down: the game takes it (the system would act on release) and exits
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		for (long until = System.currentTimeMillis() + 10000; !act.isFinishing() && System.currentTimeMillis() < until;)
			idle(20);
		assertTrue(act.isFinishing());
	}

	@Test
	public void optionsResetAnsweredNoKeepsAndYesClearsPreferences() throws Exception {
		// Options and its reset, through askQuestion/getAnswer
		prefs().edit().putInt("1-1-stars", 3).commit();
		start();
		tap(((MOwlMainMenu) level()).options);
		MOwlOptions options = screen(MOwlOptions.class);
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			tap(options.optionReset);
			idle(50);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Are you sure? You will loose all game progress.", shadowOf(dialog).getMessage().toString());
			dialog.getButton(button).performClick();
			idle(0);
			frames(3);
			assertEquals(button == AlertDialog.BUTTON_NEGATIVE, prefs().contains("1-1-stars"));
		}
		assertTrue(prefs().getAll().isEmpty());
	}

	@Test
	public void optionsComeBackAfterRestart() throws Exception {
		// On the Android start, the choices are kept and a new activity's game reads them
		start();
		tap(((MOwlMainMenu) level()).options);
		MOwlOptions o = screen(MOwlOptions.class);
		tap(o.optionDifficulty);
		tap(o.optionQuality);
		tap(o.optionDevice);
		String chosen = app.difficulty + " " + app.quality + " " + app.device;
		assertEquals("hard low phone", chosen);
		ctl.pause().stop().destroy();
		start();
		assertEquals(chosen, app.difficulty + " " + app.quality + " " + app.device);
	}

	@Test
	public void playEpisodesWaterLevelGridOpenLevelStarts() throws Exception {
		start();
		tap(((MOwlMainMenu) level()).play);
		MOwlSelectEpisode episodes = screen(MOwlSelectEpisode.class);
		tap(episodes.water);
		MOwlSelectLevel levels = screen(MOwlSelectLevel.class);
		assertTrue(levels.stage.findActor("level0").touchable);
		assertNotNull(levels.stage.findActor("label0"));
		assertFalse(levels.stage.findActor("level1").touchable);
		tap(levels.stage.findActor("level0"));
		MOwlMemoryLevel lv = screen(MOwlMemoryLevel.class);
		assertEquals(0, lv.levelNr);
		// Back held over frames, caught by the game here, aborts the level instead of leaving the activity;
		// the aborted panel stays and a second press leaves for the level list
		for (int press = 1; press <= 2; press++) {
			for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
				act.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
				frames(3);
			}
			if (press == 1) {
				assertTrue(lv.ended);
				assertSame(lv, level());
				assertEquals(-1, lv.finishIn);
				assertFalse(act.isFinishing());
			}
		}
		screen(MOwlSelectLevel.class);
	}

	@Test
	public void nextPastTheLastLevelFileShowsToastAndMainMenu() throws Exception {
		// putTail after the last level file: every level with a file is won, the next one has none
		int n = RuntimeEnvironment.getApplication().getAssets().list("levels").length;
		SharedPreferences.Editor e = prefs().edit();
		for (int i = 1; i <= n; i++) e.putInt("1-" + i + "-stars", 1);
		e.commit();
		start();
		tap(((MOwlMainMenu) level()).play);
		tap(screen(MOwlSelectEpisode.class).water);
		tap(screen(MOwlSelectLevel.class).stage.findActor("level" + n));
		screen(MOwlMainMenu.class);
		idle(0);
		assertEquals("Sorry, there are no more levels yet. Please wait for an update!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void levelPlayedToItsEndPanel() throws Exception {
		// On the Android start: pairs found by the tiles' pictures (el), won, result saved
		start();
		tap(((MOwlMainMenu) level()).play);
		tap(screen(MOwlSelectEpisode.class).water);
		tap(screen(MOwlSelectLevel.class).stage.findActor("level0"));
		MOwlMemoryLevel lv = screen(MOwlMemoryLevel.class);
		long until = System.currentTimeMillis() + 60000;
		while (!lv.ended) {
			assertTrue(System.currentTimeMillis() < until);
			if (lv.tipElement != null && lv.tipElement.touchable) {
				tap(lv.tipElement);
				frames(30);
				continue;
			}
			Map<Integer, MOwlElement> seen = new HashMap<>();
			for (int i = 0; i < 100; i++) {
				Actor a = lv.stage.findActor("r" + i);
				if (!(a instanceof MOwlElement) || !a.touchable) continue;
				MOwlElement t = (MOwlElement) a, pair = seen.put(t.el, t);
				if (pair == null) continue;
				tap(pair);
				frames(15);
				tap(t);
				frames(30);
				break;
			}
		}
		assertNotNull(lv.next);
		assertTrue(lv.score > 0);
		assertEquals(lv.score, prefs().getInt("1-1-highscore", -1));
		assertEquals(lv.starsnumber, prefs().getInt("1-1-stars", -1));
	}
}
