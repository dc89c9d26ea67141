package ixbevik.memoryowlhd;

import static ixbevik.memoryowlhd.DesktopDriver.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actors.Image;
import com.badlogic.gdx.scenes.scene2d.actors.Label;

import java.util.ArrayList;
import java.util.List;

import org.jbox2d.common.Vec2;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A level on the desktop start: Play -> Water -> a level, played by clicks. */
public class DesktopLevelTest {
	static int period;

	@BeforeClass
	public static void faster() {
		period = MemoryOwlApp.FRAME_PERIOD;
		MemoryOwlApp.FRAME_PERIOD = 2;
	}

	@AfterClass
	public static void normal() {
		MemoryOwlApp.FRAME_PERIOD = period;
	}

	@After
	public void exit() throws Exception {
		stop();
	}

	/** Starts, optionally sets hard in Options, then Play -> Water -> level n (0-based; the levels before count as won); closes the tip. */
	static MOwlMemoryLevel open(int n, boolean hard) throws Exception {
		MOwlMainMenu m = start();
		if (hard) {
			click(m.options);
			click(screen(MOwlOptions.class).optionDifficulty);
			waitFor(() -> app().difficulty.equals("hard"));
			escape();
			m = screen(MOwlMainMenu.class);
		}
		for (int i = 1; i <= n; i++) Gdx.app.getPreferences("pref").putInteger("1-" + i + "-stars", 1);
		click(m.play);
		click(screen(MOwlSelectEpisode.class).water);
		click(screen(MOwlSelectLevel.class).stage.findActor("level" + n));
		MOwlMemoryLevel l = screen(MOwlMemoryLevel.class);
		if (l.tipElement != null) tap(l.tipElement);
		return l;
	}

	/** Clicks the actor where it is now and waits until the game has handled the click. */
	static void tap(Actor a) {
		waitFor(() -> a.touchable && !(a instanceof MOwlElement && ((MOwlElement) a).justAnimating));
		click(a);
		waitFor(() -> !(Boolean) field(Gdx.app, "pressed"));
		frames(2);
	}

	/** The tiles in play on the active layer. */
	static List<MOwlElement> tiles(MOwlMemoryLevel l) {
		List<MOwlElement> r = new ArrayList<>();
		for (Group g : ((Group) field(l, "grTiles")).getGroups())
			for (Actor a : g.getActors().toArray(new Actor[0]))
				if (a instanceof MOwlElement && ((MOwlElement) a).layer == l.lastLayer && ((MOwlElement) a).status == '1') r.add((MOwlElement) a);
		return r;
	}

	static MOwlElement partner(MOwlMemoryLevel l, MOwlElement a) {
		for (MOwlElement t : tiles(l))
			if (t != a && t.el == a.el) return t;
		throw new AssertionError("no partner for r" + a.nr);
	}

	/** Taps a tile and its partner and waits until both are taken off. */
	static void match(MOwlMemoryLevel l, MOwlElement a) {
		MOwlElement b = partner(l, a);
		tap(a);
		tap(b);
		waitFor(() -> a.status == 'h' && b.status == 'h');
	}

	/** Plays pairs (closing tips) until the level ends or the active layer is below `layer`. */
	static void clear(MOwlMemoryLevel l, int layer) {
		while (!l.ended && l.lastLayer >= layer) {
			if (l.tipElement != null && l.tipElement.touchable) tap(l.tipElement);
			List<MOwlElement> t = tiles(l);
			if (!t.isEmpty()) match(l, t.get(0));
		}
	}

	static MOwlElement starFree(MOwlMemoryLevel l) {
		for (MOwlElement t : tiles(l))
			if (t.hasStar == -1 && partner(l, t).hasStar == -1) return t;
		throw new AssertionError("no pair without a star");
	}

	/** The tile's body velocity (the JBox2D body behind the stand-in). */
	static Vec2 speed(MOwlElement t) {
		return ((org.jbox2d.dynamics.Body) field(t.body, "body")).getLinearVelocity();
	}

	/** A tile moves sideways faster than the current alone can move it. */
	static boolean pushed(MOwlMemoryLevel l) {
		for (MOwlElement t : tiles(l)) if (Math.abs(speed(t).x) > 5) return true;
		return false;
	}

	static String text(Group g, String name) {
		return ((Label) g.findActor(name)).text;
	}

	/** Waits for the end panel to be on the stage and grown to full size. */
	static void panel(MOwlMemoryLevel l) {
		waitFor(() -> l.grAboveWater2.parent != null && l.grAboveWater2.scaleX == 1);
	}

	@Test // difficulty sections, multiply, device sections, hearts, HUD
	public void levelLoadsBySettingsDifficultyAndDevice() throws Exception {
		MOwlMemoryLevel l = open(1, true);
		assertEquals(2, l.mu, 0); // "*** = multiply" on hard
		assertEquals(400, l.waterStartsRaising); // "*** = hard", above multiply
		assertEquals(0.04f, l.waterRaise, 1e-6); // 0.02 * mu
		assertEquals(1, l.fatOwlSize, 0);
		assertEquals(300, l.fatOwlTime); // 600 / mu
		assertEquals(3, l.layers);
		assertEquals(2, l.lastLayer);
		assertEquals(8, tiles(l).size());
		assertEquals(120, tiles(l).get(0).width, 0);
		assertNotNull(l.grAboveWater.findActor("live1")); // 3 lives - 1 on hard
		assertNull(l.grAboveWater.findActor("live2"));
		assertEquals("Level 2", text(l.grAboveWater, "label"));
		assertEquals("0", l.highscore.text);
		assertEquals(0.2f, l.grAboveWater.findActor("star3b").color.a, 1e-6);
		stop();
		MOwlMemoryLevel u = open(2, false); // the window is a tablet: "### = tablet" layers
		assertEquals(1, u.lastLayer);
		assertEquals(10, tiles(u).size());
		for (MOwlElement t : tiles(u)) assertTrue(t.el >= 32);
	}

	@Test // a pair scores 100 a tile and goes; a wrong pair turns back on the next tap, -1 each
	public void pairsScoreAndWrongPairsTurnBack() throws Exception {
		MOwlMemoryLevel l = open(0, false);
		MOwlElement a = starFree(l), b = partner(l, a);
		tap(a);
		assertFalse(a.reversed); // face up
		tap(b);
		waitFor(() -> a.status == 'h' && b.status == 'h');
		assertEquals(200, l.score);
		assertEquals("200", l.highscore.text);
		waitFor(() -> a.color.a == 0 && b.color.a == 0);
		List<MOwlElement> t = tiles(l);
		MOwlElement c = t.get(0), d = t.get(1) == partner(l, c) ? t.get(2) : t.get(1), e = t.get(3) == partner(l, c) ? t.get(4) : t.get(3);
		tap(c);
		tap(d);
		assertFalse(c.reversed || d.reversed);
		tap(e);
		assertTrue(c.reversed && d.reversed && !e.reversed);
		assertEquals(198, l.score);
	}

	@Test // clearing a layer brings the next one with its settings, bodies and tip; the last one wins
	public void layersFollowAndTheLastWins() throws Exception {
		MOwlMemoryLevel l = open(1, false);
		clear(l, 2);
		waitFor(() -> l.tipElement != null && l.tipElement.touchable); // settingsForLayer 1: showTip 2
		assertEquals(1, l.lastLayer);
		assertEquals(500, l.changePair);
		for (MOwlElement t : tiles(l)) assertTrue(t.touchable && t.body != null);
		waitFor(() -> l.waterLevel > 170); // waterLevel 180
		clear(l, 0);
		panel(l);
		assertEquals("" + l.score, text(l.grAboveWater2, "score"));
	}

	@Test // a star under a tile is collected with its pair (+500); at star<n>HowLongOnLevel it floats away
	public void starsAreCollectedOrFloatAway() throws Exception {
		MOwlMemoryLevel l = open(0, false);
		MOwlElement s = null;
		for (MOwlElement t : tiles(l)) if (t.hasStar == 1) s = t;
		int stars = partner(l, s).hasStar == -1 ? 1 : 2;
		match(l, s);
		assertEquals(stars, l.starsnumber);
		assertEquals(200 + 500 * stars, l.score);
		waitFor(() -> l.grAboveWater.findActor("star1b").color.a == 1);
		MOwlElement f = null;
		for (MOwlElement t : tiles(l)) if (t.hasStar == 3 || t.hasStar == 2 && f == null) f = t;
		Image star = (Image) l.stars.findActor("star" + f.hasStar);
		if (f.hasStar == 2) l.star2HowLongOnLevel = (int) l.frame + 30; else l.star3HowLongOnLevel = (int) l.frame + 30;
		MOwlElement g = f;
		waitFor(() -> g.hasStar == -1 && star.y > 800);
		int score = l.score, more = partner(l, f).hasStar == -1 ? 0 : 1;
		match(l, f);
		assertEquals(score + 200 + 500 * more, l.score);
		assertEquals(stars + more, l.starsnumber);
	}

	@Test // water sinks, bobs and drifts tiles; a lost tile costs a heart and its pair; no hearts -> failed
	public void waterTakesTilesHeartsAndFails() throws Exception {
		MOwlMemoryLevel l = open(0, true);
		assertEquals(2, l.lives);
		float bottom = 1000;
		for (MOwlElement t : tiles(l)) bottom = Math.min(bottom, t.ly);
		MOwlElement t = null, m = null;
		for (MOwlElement o : tiles(l)) if (o.ly == bottom) t = o;
		for (MOwlElement o : tiles(l)) if (o.status == '1' && o.ly == bottom && o.el != t.el) match(l, o);
		for (MOwlElement o : tiles(l)) if (o.ly > bottom && o.ly < bottom + 200) m = o;
		MOwlElement lost = t, p = partner(l, t), mid = m;
		float x = t.x, y = t.y;
		int score = l.score;
		l.waterSpeed = 5;
		l.waterLevel = bottom + 200; // the lowest row under water, the next one half
		waitFor(() -> lost.touchable && lost.y < y - 50 && lost.x > x && Math.abs(mid.parent.y) > 1);
		waitFor(() -> l.lives == 1 && l.score == score - 200 && p.status == 'h');
		waitFor(() -> l.grAboveWater.findActor("live1").scaleX == 0);
		l.waterLevel = 790;
		panel(l);
		assertEquals("Level failed!", text(l.grAboveWater2, "score"));
		assertFalse(l.next.touchable); // never won: Next dimmed
		assertEquals(0.2f, l.next.color.a, 1e-6);
		tap(l.levellist);
		screen(MOwlSelectLevel.class);
	}

	@Test // the fat owl sits on a top tile and sinks it, a tap lifts it, it leaves when the tile goes
	public void fatOwlSinksATileTapsLiftItLeavesWithTheTile() throws Exception {
		MOwlMemoryLevel l = open(1, false);
		l.fatOwlTimeUp = l.frame + 50;
		waitFor(() -> l.owlStartedDrowning);
		MOwlElement t = (MOwlElement) l.stage.findActor("r" + l.owlHasElement);
		float y = t.y;
		frames(30);
		assertTrue(t.y < y);
		assertEquals(t.y + t.height - 8 * l.fatOwlSize + t.parent.y, l.fatOwl.y, 1);
		float sunk = t.y;
		MemoryOwlApp.FRAME_PERIOD = period; // 20 quick taps at the game's own pace
		for (int i = 0; i < 20; i++) {
			click(l.fatOwl);
			while ((Boolean) field(Gdx.app, "pressed")) Thread.onSpinWait();
		}
		frames(2);
		MemoryOwlApp.FRAME_PERIOD = 2;
		assertTrue(t.y > sunk + 5);
		match(l, t);
		waitFor(() -> !l.owlDeployed && l.owlHasElement == -1 && l.fatOwl.x < 0);
		// the owl's tile matched last while it flies in; the next layer removes the tile, the owl goes
		l.fatOwlTimeUp = l.frame + 10;
		waitFor(() -> l.owlDeployed);
		l.owlDrowningFrame = l.frame + 100000;
		l.fatOwl.touchable = false; // taps reach the tiles it flies over
		MOwlElement o = (MOwlElement) l.stage.findActor("r" + l.owlHasElement);
		for (MOwlElement p : tiles(l)) if (p.status == '1' && p.el != o.el) match(l, p);
		tap(partner(l, o));
		waitFor(() -> l.frame % 50 > 5 && l.frame % 50 < 30); // not just before the owl's 50-frame check
		tap(o);
		waitFor(() -> l.stage.findActor(o.name) == null && !l.owlDeployed);
	}

	@Test // the homing pidgeon comes for a tile under water; tapped, it flies to the lowest one and lifts it
	public void pidgeonLiftsASinkingTile() throws Exception {
		MOwlMemoryLevel l = open(2, false);
		long come = l.frame + 50;
		l.homingPidgeonCheckFrame = come;
		waitFor(() -> l.frame > come + 45);
		tap(l.homingPidgeon);
		MOwlElement t = (MOwlElement) l.stage.findActor("r" + l.pidgeonSource);
		assertTrue(t.y < l.waterLevel);
		float y = t.y;
		for (MOwlElement o : tiles(l)) assertTrue(o.ly >= t.ly);
		waitFor(() -> Math.abs(l.homingPidgeon.x - t.x - 10) < 3 && Math.abs(l.homingPidgeon.y - t.y - t.height + 20) < 3);
		waitFor(() -> l.frame > l.pidgeonArrivesFrame + 60);
		l.pidgeonEndFrame = l.frame + 100000; // still carrying when its layer is cleared and the tile removed
		assertTrue(t.y > y + 30);
		clear(l, l.lastLayer);
		waitFor(() -> l.stage.findActor(t.name) == null);
		frames(5);
	}

	@Test // fish swim through and push tiles
	public void fishPushTiles() throws Exception {
		MOwlMemoryLevel l = open(2, false);
		l.fishTime = 30;
		long end = System.currentTimeMillis() + 30000; // a fish swims at a random height: it may take a few crossings
		while (!pushed(l)) {
			assertTrue(System.currentTimeMillis() < end);
			frames(1);
		}
		assertTrue(l.fish1Deployed);
	}

	@Test // two tiles swap places
	public void twoTilesSwapPlaces() throws Exception {
		MOwlMemoryLevel l = open(1, false);
		clear(l, 2); // layer 1 changes pairs
		waitFor(() -> !tiles(l).isEmpty() && tiles(l).get(0).body != null);
		List<MOwlElement> t = tiles(l);
		float[][] at = new float[t.size()][];
		for (int i = 0; i < at.length; i++) at[i] = new float[] { t.get(i).x, t.get(i).y };
		long start = l.frame + 30;
		l.changePairStartFrame = start;
		waitFor(() -> l.frame > start + 70);
		List<Integer> moved = new ArrayList<>();
		for (int i = 0; i < at.length; i++) if (Math.hypot(t.get(i).x - at[i][0], t.get(i).y - at[i][1]) > 50) moved.add(i);
		assertEquals(2, moved.size());
		for (int k = 0; k < 2; k++) {
			MOwlElement e = t.get(moved.get(k));
			float[] was = at[moved.get(1 - k)];
			assertEquals(was[0], e.x, 1);
			assertEquals(was[1], e.y, 1);
		}
	}

	@Test // currents push the tiles of an underwater level; a pair there scores 50 a tile
	public void underwaterCurrentsPushTiles() throws Exception {
		MOwlMemoryLevel l = open(2, false);
		for (MOwlElement t : tiles(l)) assertTrue(speed(t).length() > 0); // nothing else moves them yet
		match(l, starFree(l));
		assertEquals(100, l.score);
	}

	@Test // end panel won / aborted, Repeat, Back again -> level list; stars and highscore kept over a restart
	public void endPanelAndSavedResults() throws Exception {
		MOwlMemoryLevel l = open(0, false);
		clear(l, 0);
		panel(l);
		assertEquals(3, l.starsnumber);
		assertEquals("2700", text(l.grAboveWater2, "score"));
		assertEquals("new highscore!", text(l.grAboveWater2, "highscore"));
		assertEquals(1, l.grAboveWater2.findActor("star3c").color.a, 0);
		tap(l.repeat);
		waitFor(() -> level() != l);
		MOwlMemoryLevel r = screen(MOwlMemoryLevel.class);
		assertEquals(0, r.levelNr);
		escape();
		panel(r);
		assertEquals("Level aborted", text(r.grAboveWater2, "score"));
		assertEquals("highscore: 2700", text(r.grAboveWater2, "highscore"));
		assertTrue(r.next.touchable);
		escape();
		MOwlSelectLevel s = screen(MOwlSelectLevel.class);
		assertSame(s.level3s, ((Image) s.stage.findActor("level0")).region);
		click(restart().play);
		click(screen(MOwlSelectEpisode.class).water);
		s = screen(MOwlSelectLevel.class);
		assertSame(s.level3s, ((Image) s.stage.findActor("level0")).region);
		click(s.stage.findActor("level0"));
		MOwlMemoryLevel again = screen(MOwlMemoryLevel.class);
		escape();
		panel(again);
		assertEquals("highscore: 2700", text(again.grAboveWater2, "highscore"));
	}

	@Test // Next after the last level file
	public void nextAfterTheLastLevelBackToMenu() throws Exception {
		MOwlMemoryLevel l = open(2, false);
		Gdx.app.getPreferences("pref").putInteger("1-3-stars", 1); // won before, so Next stays lit
		escape();
		panel(l);
		tap(l.next);
		screen(MOwlMainMenu.class);
		assertTrue(log.toString().contains("toast: Sorry, there are no more levels yet"));
	}
}
