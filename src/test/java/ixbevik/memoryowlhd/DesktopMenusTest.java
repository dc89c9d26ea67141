/*
 * Drives the desktop build of the game through its menus as a player would, using DesktopDriver's
 * static helpers to click actors, press Escape, wait for a condition and pick the current screen
 * by its class. The helpers episodes(), levels() and options() each begin a run with start() and
 * go down the menus, so every test gets its own run, and stop() ends it afterwards. Tests check
 * which screen follows an action, the labels and app() fields the options change, what is kept in
 * the preferences across restart(), the message fetched through a local proxy server, and the
 * order of shutdown.
 */
package ixbevik.memoryowlhd;

import static ixbevik.memoryowlhd.DesktopDriver.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actors.Image;

import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JDialog;

import menuserver.MenuServer;

import org.junit.After;
import org.junit.Test;

/** The desktop start and its menus, driven through the window as a player would. */
public class DesktopMenusTest {
	@After
	public void exit() throws Exception {
		// This runs after every test, even a failed one, so each test's game ends before the next
		// begins.
		stop();
	}

	static MOwlSelectEpisode episodes() throws Exception {
		click(start().play);
		return screen(MOwlSelectEpisode.class);
	}

	/**
	 * This goes through episodes(), so it costs main menu, then episodes, then the water episode.
	 */
	static MOwlSelectLevel levels() throws Exception {
		click(episodes().water);
		return screen(MOwlSelectLevel.class);
	}

	static MOwlOptions options() throws Exception {
		click(start().options);
		return screen(MOwlOptions.class);
	}

	@Test
	public void windowSplashThenMenuWithMusic() throws Exception {
		// launch is used here rather than start, so the first level can be seen as MaLevel before
		// the main menu comes.
		launch(Files.createTempDirectory("home").toFile());
		waitFor(() -> level() != null);
		assertSame(MaLevel.class, level().getClass());
		// frame and thread are package-level fields of JoglApplication, read here through field()
		// because this test is in another package.
		Frame f = (Frame) field(Gdx.app, "frame");
		assertEquals("Memory Owl", f.getTitle());
		// The backend reports the canvas's size, so these check the 1024 x 600 window.
		assertEquals(1024, Gdx.graphics.getWidth());
		assertEquals(600, Gdx.graphics.getHeight());
		screen(MOwlMainMenu.class);
		assertEquals("audio/opening1.ogg", app().playing);
		assertTrue(app().music.isPlaying());
	}

	@Test // the level's background goes through the cache at the window's size
	public void levelBackgroundThroughCache() throws Exception {
		MOwlSelectLevel l = levels();
		File gfx = new File(System.getProperty("java.io.tmpdir"), "gfx");
		// Cached files are deleted first, so any that are found later were written by this level
		// start and not left by an earlier run.
		for (File f : gfx.listFiles((d, n) -> n.endsWith("res.png"))) f.delete();
		click(l.stage.findActor("level0"));
		MOwlMemoryLevel level = screen(MOwlMemoryLevel.class);
		assertEquals(8, level.quality); // "high" on a 1024 px window: textures not scaled
		assertEquals(1f, level.scaleTextures, 0);
		File[] cached = gfx.listFiles((d, n) -> n.endsWith("res.png"));
		assertTrue(cached.length > 0);
		BufferedImage img = ImageIO.read(cached[0]);
		// The cached background matches the window's size, 1024 x 600.
		assertEquals(1024, img.getWidth());
		assertEquals(600, img.getHeight());
	}

	@Test
	public void playLeadsToEpisodes() throws Exception {
		MOwlMainMenu m = start();
		click(m.play);
		// The play button must slide past x 1280, beyond the 1024 px window, before the episode
		// screen is expected.
		waitFor(() -> m.finishIn > 0 && m.play.x > 1280);
		screen(MOwlSelectEpisode.class);
	}

	@Test
	public void optionsLeadsToOptions() throws Exception {
		options();
	}

	@Test
	public void owlHopsAndFlaps() throws Exception {
		MOwlMainMenu m = start();
		Group owl = (Group) field(m, "grOwl");
		click(m.mainowl);
		// A hop lifts the owl's group above y 0, and the wings turn in opposite directions.
		waitFor(() -> owl.y > 0 && m.leftwing.rotation < 0 && m.rightwing.rotation > 0);
	}

	@Test
	public void serverMessage() throws Exception {
		// Port 0 lets each server take a free port. The game's HTTP request goes through the proxy
		// set below, so the server whose port is in http.proxyPort answers: "Hello owls" from the
		// first, and "One" and "Two" in turn from the second.
		MenuServer show = MenuServer.start(0, "SHOWTEXT|Hello owls|http://example.org/news"), blink = MenuServer.start(0, "TEXTBLINK|One|http://example.org/blink|Two");
		System.setProperty("http.proxyHost", "127.0.0.1");
		try {
			System.setProperty("http.proxyPort", "" + show.getPort());
			assertEquals("Hello owls", start().info.text);
			stop();
			System.setProperty("http.proxyPort", "" + blink.getPort());
			MOwlMainMenu m = start();
			waitFor(() -> m.info.text.equals("Two"));
			waitFor(() -> m.info.text.equals("One"));
			// A click near the bottom-right corner of the 1024 x 600 window should open the
			// TEXTBLINK link, which shows as an openUrl line in the log.
			clickScreen(1000, 580);
			waitFor(() -> log.toString().contains("openUrl: http://example.org/blink"));
			stop();
			blink.stop();
			// With neither server left answering, the main menu has no info label at all.
			assertNull(start().info);
		} finally {
			show.stop();
			blink.stop();
			// The proxy properties are cleared so that later tests do not send HTTP to a port that
			// is no longer served.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void escapeOnMenuEndsTheGame() throws Exception {
		start();
		Thread render = (Thread) field(Gdx.app, "thread");
		escape();
		render.join(5000);
		assertFalse(render.isAlive());
		assertFalse(((Frame) field(Gdx.app, "frame")).isDisplayable());
		String out = log.toString();
		// The backend's run loop calls pause and then dispose once it stops, so the log must show
		// them in that order.
		assertTrue(out.indexOf("test: pause") >= 0 && out.indexOf("test: dispose") > out.indexOf("test: pause"));
	}

	@Test
	public void soundOnOff() throws Exception {
		MOwlOptions o = options();
		click(o.optionSound);
		waitFor(() -> o.sound.text.equals("Sound: off") && !app().soundOn);
		click(o.optionSound);
		waitFor(() -> o.sound.text.equals("Sound: on") && app().soundOn);
	}

	@Test
	public void musicOnOff() throws Exception {
		MOwlOptions o = options();
		click(o.optionMusic);
		waitFor(() -> o.music.text.equals("Music: off") && !app().music.isPlaying());
		click(o.optionMusic);
		waitFor(() -> o.music.text.equals("Music: on") && app().music.isPlaying());
	}

	@Test
	public void difficultyCyclesAndIsKept() throws Exception {
		MOwlOptions o = options();
		click(o.optionDifficulty);
		// Difficulty goes from normal to hard and then to easy. restart() checks that easy was
		// kept.
		waitFor(() -> o.difficulty.text.equals("Difficulty: hard"));
		click(o.optionDifficulty);
		waitFor(() -> o.difficulty.text.equals("Difficulty: easy"));
		restart();
		assertEquals("easy", app().difficulty);
	}

	@Test
	public void qualityCyclesAndIsKept() throws Exception {
		MOwlOptions o = options();
		click(o.optionQuality);
		// Quality starts at "high" on this window, then goes to low and then to normal.
		waitFor(() -> o.lquality.text.equals("Quality: low"));
		click(o.optionQuality);
		waitFor(() -> o.lquality.text.equals("Quality: normal"));
		restart();
		assertEquals("normal", app().quality);
	}

	@Test
	public void deviceTogglesAndIsKept() throws Exception {
		MOwlOptions o = options();
		assertEquals("Level set for: tablets", o.device.text);
		click(o.optionDevice);
		waitFor(() -> o.device.text.equals("Level set for: phones"));
		restart();
		// The label says "phones" while the stored value is "phone".
		assertEquals("phone", app().device);
	}

	@Test
	public void resetAsksAndYesClears() throws Exception {
		MOwlOptions o = options();
		click(o.optionDifficulty);
		waitFor(() -> o.difficulty.text.equals("Difficulty: hard"));
		click(o.optionReset);
		// while the game waits for the answer, its render thread does not spin
		Thread render = (Thread) field(Gdx.app, "thread");
		ThreadMXBean cpu = ManagementFactory.getThreadMXBean();
		waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()));
		// Over 500 ms the render thread must use less than 100_000_000 ns (0.1 s) of CPU, so it
		// blocks rather than spins while the dialog is open.
		long used = cpu.getThreadCpuTime(render.getId());
		Thread.sleep(500);
		assertTrue(cpu.getThreadCpuTime(render.getId()) - used < 100_000_000);
		assertTrue(answerDialog("No").startsWith("Are you sure?"));
		frames(5);
		// The backend hands out one Preferences instance per file for the whole run, so p sees the
		// game's writes and its clear.
		Preferences p = Gdx.app.getPreferences("pref");
		assertEquals("hard", p.getString("difficulty"));
		click(o.optionReset);
		answerDialog("Yes");
		// After Yes the key is gone, so the default "gone" comes back. After a restart, difficulty
		// is back to "normal".
		waitFor(() -> p.getString("difficulty", "gone").equals("gone"));
		restart();
		assertEquals("normal", app().difficulty);
	}

	@Test
	public void optionsBackByButtonAndKey() throws Exception {
		click(options().goback);
		click(screen(MOwlMainMenu.class).options);
		screen(MOwlOptions.class);
		escape();
		screen(MOwlMainMenu.class);
	}

	@Test
	public void waterLeadsToLevels() throws Exception {
		levels();
	}

	@Test
	public void lockedEpisodesShakeAtMostOncePer100Frames() throws Exception {
		MOwlSelectEpisode e = episodes();
		click(e.fire);
		// The first click on a locked episode starts its shake: the counter is above 0 and the
		// button has left x 328.
		waitFor(() -> e.blockAnimatingFire > 0 && e.fire.x != 328);
		click(e.fire);
		frames(3);
		// A second click during the shake must not raise the counter above 100.
		assertTrue(e.blockAnimatingFire <= 100);
		click(e.ice);
		frames(3);
		click(e.earth);
		frames(3);
		assertTrue(e.blockAnimatingEarth > 0 && e.blockAnimatingIce > 0);
		// Ice and earth keep their own counters, and locked episodes never leave this screen.
		assertSame(e, level());
	}

	@Test
	public void episodesBackByButtonAndKey() throws Exception {
		click(episodes().goback);
		click(screen(MOwlMainMenu.class).play);
		screen(MOwlSelectEpisode.class);
		escape();
		screen(MOwlMainMenu.class);
	}

	@Test
	public void levelGridShowsStarsLocksAndStartsALevel() throws Exception {
		MOwlMainMenu m = start();
		// This is written without flush and is seen at once through the shared instance: two stars
		// for level 1-1.
		Gdx.app.getPreferences("pref").putInteger("1-1-stars", 2);
		click(m.play);
		click(screen(MOwlSelectEpisode.class).water);
		MOwlSelectLevel l = screen(MOwlSelectLevel.class);
		Image first = (Image) l.stage.findActor("level0"), second = (Image) l.stage.findActor("level1");
		assertSame(l.level2s, first.region);
		assertTrue(second.touchable && l.stage.findActor("label1") != null);
		// Level 1 is open because level 0 has stars, while level 2 stays locked with no label.
		assertFalse(l.stage.findActor("level2").touchable);
		assertNull(l.stage.findActor("label2"));
		click(second);
		// Actor names count from 0, so "level1" starts levelNr 1.
		assertEquals(1, screen(MOwlMemoryLevel.class).levelNr);
	}

	@Test
	public void levelsBackByButtonAndKey() throws Exception {
		click(levels().goback);
		click(screen(MOwlSelectEpisode.class).water);
		screen(MOwlSelectLevel.class);
		// Escape goes back one menu: from levels to episodes, as it went from options and from
		// episodes to the main menu.
		escape();
		screen(MOwlSelectEpisode.class);
	}
}
