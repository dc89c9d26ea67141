package ixbevik.memoryowlhd;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Starts the desktop game as DesktopStarter.main does and drives it with AWT mouse and key events. */
class DesktopDriver {
	static final StringBuffer log = new StringBuffer();
	static volatile Throwable error;
	static File home;

	static {
		System.setOut(new PrintStream(System.out, true) {
			public void println(String line) {
				log.append(line).append('\n');
				super.println(line);
			}
		});
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			error = e;
			e.printStackTrace();
		});
	}

	/** DesktopStarter.main with user.home at the given folder; does not wait. */
	static void launch(File home) {
		DesktopDriver.home = home;
		System.setProperty("user.home", home.getPath());
		log.setLength(0);
		error = null;
		DesktopStarter.main(new String[0]);
	}

	/** Launches with a fresh home and waits for the main menu. */
	static MOwlMainMenu start() throws Exception {
		launch(Files.createTempDirectory("home").toFile());
		return screen(MOwlMainMenu.class);
	}

	/** Exits, then starts again with a new home holding only the saved preferences file. */
	static MOwlMainMenu restart() throws Exception {
		stop();
		File h = Files.createTempDirectory("home").toFile(), prefs = new File(home, ".prefs/pref");
		new File(h, ".prefs").mkdirs();
		if (prefs.exists()) Files.copy(prefs.toPath(), new File(h, ".prefs/pref").toPath());
		launch(h);
		return screen(MOwlMainMenu.class);
	}

	/** Exits the game and checks that it ended without an error. */
	static void stop() throws Exception {
		if (Gdx.app == null) return;
		Thread render = (Thread) field(Gdx.app, "thread");
		Gdx.app.exit();
		render.join(10000);
		assertFalse("render thread still running", render.isAlive());
		Gdx.app = null;
		assertNull(error);
	}

	static MemoryOwlApp app() {
		return (MemoryOwlApp) field(Gdx.app, "listener");
	}

	static MaLevel level() {
		return (MaLevel) field(app(), "level");
	}

	/** Waits until the current screen is of class c and has run 60 frames (its slide-ins done). */
	static <T extends MaLevel> T screen(Class<T> c) {
		waitFor(() -> c.isInstance(level()) && app().frame > 60);
		return c.cast(level());
	}

	static void frames(int n) {
		long end = app().frame + n;
		waitFor(() -> app().frame >= end);
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			assertNull(error);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Clicks the centre of an actor (its groups' positions added). */
	static void click(Actor a) {
		float x = a.width / 2, y = a.height / 2;
		for (Actor p = a; p != null; p = p.parent) {
			x += p.x;
			y += p.y;
		}
		clickStage(x, y);
	}

	/** Clicks at 1280x800 stage coordinates (y up), shown centred in the window with one scale. */
	static void clickStage(float x, float y) {
		int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
		float s = Math.min(w / 1280f, h / 800f);
		clickScreen(Math.round((w - 1280 * s) / 2 + x * s), Math.round(h - (h - 800 * s) / 2 - y * s));
	}

	/** Press and release at window pixels (y down), quicker than a frame. */
	static void clickScreen(int x, int y) {
		Component canvas = (Component) field(Gdx.app, "canvas");
		long now = System.currentTimeMillis();
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
		canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static void escape() {
		Component canvas = (Component) field(Gdx.app, "canvas");
		for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED })
			for (java.awt.event.KeyListener l : canvas.getKeyListeners()) {
				KeyEvent e = new KeyEvent(canvas, id, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
				if (id == KeyEvent.KEY_PRESSED) l.keyPressed(e); else l.keyReleased(e);
			}
	}

	/** Waits for the handler's dialog, presses the named button and gives back the dialog's message. */
	static String answerDialog(String button) {
		JButton[] b = new JButton[1];
		JOptionPane[] pane = new JOptionPane[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) find((Container) w, button, b, pane);
			return b[0] != null;
		});
		SwingUtilities.invokeLater(b[0]::doClick);
		return (String) pane[0].getMessage();
	}

	private static void find(Container c, String text, JButton[] b, JOptionPane[] pane) {
		if (c instanceof JOptionPane) pane[0] = (JOptionPane) c;
		if (c instanceof JButton && text.equals(((JButton) c).getText())) b[0] = (JButton) c;
		for (Component child : c.getComponents())
			if (child instanceof Container) find((Container) child, text, b, pane);
	}

	static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		throw new RuntimeException("no field " + name);
	}
}
