/** Stand-in for libGDX's JoglApplication: the desktop backend, an AWT window (no drawing), the mouse as the touch, Escape as Back. */
package com.badlogic.gdx.backends.jogl;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The AWT thread records the mouse and Escape; the render thread takes them over at the start of
 * each frame, so a press shorter than a frame still counts once.
 */
public class JoglApplication implements Application, Graphics, Input, Files {
	private static final Map<String, Preferences> prefs = new HashMap<String, Preferences>();

	final ApplicationListener listener;
	final Frame frame;
	final Canvas canvas = new Canvas();
	final Thread thread;
	private final Audio audio = new Audio();
	private volatile boolean running = true;
	// written by the AWT thread
	private volatile int mouseX, mouseY, pressX, pressY;
	private volatile boolean mouseDown, pressed, escDown, escPressed;
	// the render thread's view of the current frame
	private int x, y;
	private boolean touched, justTouched, back;

	public JoglApplication(ApplicationListener listener, String title, int width, int height, boolean useGL20) {
		this.listener = listener;
		frame = new Frame(title);
		canvas.setPreferredSize(new Dimension(width, height));
		frame.add(canvas);
		frame.setResizable(false);
		frame.pack();
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				canvas.requestFocus();
				pressX = mouseX = e.getX();
				pressY = mouseY = e.getY();
				mouseDown = true;
				pressed = true;
			}

			public void mouseReleased(MouseEvent e) {
				mouseDown = false;
			}

			public void mouseDragged(MouseEvent e) {
				mouseX = e.getX();
				mouseY = e.getY();
			}

			public void mouseMoved(MouseEvent e) {
				mouseDragged(e);
			}
		};
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
		canvas.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) escDown = escPressed = true;
			}

			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) escDown = false;
			}
		});
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		Gdx.app = this;
		Gdx.graphics = this;
		Gdx.input = this;
		Gdx.files = this;
		frame.setVisible(true);
		canvas.requestFocus();
		thread = new Thread(this::run, "render");
		thread.start();
	}

	private void run() {
		try {
			listener.create();
			listener.resize(getWidth(), getHeight());
			while (running) {
				justTouched = pressed;
				pressed = false;
				x = justTouched ? pressX : mouseX;
				y = justTouched ? pressY : mouseY;
				touched = mouseDown || justTouched;
				back = escDown || escPressed;
				escPressed = false;
				listener.render();
			}
			listener.pause();
			listener.dispose();
		} finally {
			frame.dispose();
		}
	}

	// Application
	public void log(String tag, String message) {
		System.out.println(tag + ": " + message);
	}

	public void exit() {
		running = false;
	}

	public Audio getAudio() {
		return audio;
	}

	public Graphics getGraphics() {
		return this;
	}

	/** One instance per file for the whole run: ~/.prefs/name, read when first asked for. */
	public Preferences getPreferences(String name) {
		File file = new File(System.getProperty("user.home"), ".prefs/" + name);
		synchronized (prefs) {
			return prefs.computeIfAbsent(file.getAbsolutePath(), k -> new FilePreferences(file));
		}
	}

	// Graphics
	public int getWidth() {
		return canvas.getWidth();
	}

	public int getHeight() {
		return canvas.getHeight();
	}

	// Input
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isTouched() {
		return touched;
	}

	public boolean justTouched() {
		return justTouched;
	}

	/**
	 * Only Back, fed by Escape, is ever reported here, and any other key code gives false, unlike
	 * libGDX's desktop input, which reports the keyboard's keys.
	 */
	public boolean isKeyPressed(int key) {
		return key == Keys.BACK && back;
	}

	/** Escape always reaches the game: the desktop has no system Back to hand it to. */
	public void setCatchBackKey(boolean catchBack) {
	}

	// Files
	public FileHandle internal(String path) {
		return new ClasspathFileHandle(path);
	}

	/** The game's assets, on the classpath. */
	static class ClasspathFileHandle extends FileHandle {
		ClasspathFileHandle(String path) {
			super(path);
		}

		public FileHandle sibling(String name) {
			int slash = path.lastIndexOf('/');
			return new ClasspathFileHandle(path.substring(0, slash + 1) + name);
		}

		public boolean exists() {
			return JoglApplication.class.getClassLoader().getResource(path) != null;
		}

		public InputStream read() {
			InputStream in = JoglApplication.class.getClassLoader().getResourceAsStream(path);
			if (in == null) throw new GdxRuntimeException("File not found: " + path + " (Internal)");
			return in;
		}
	}

	/** Properties kept in memory; flush() writes them to the file. */
	static class FilePreferences implements Preferences {
		final File file;
		final Properties values = new Properties();

		FilePreferences(File file) {
			this.file = file;
			if (file.exists())
				try (InputStream in = new FileInputStream(file)) {
					values.loadFromXML(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		public String getString(String key) {
			return getString(key, "");
		}

		public String getString(String key, String defValue) {
			return values.getProperty(key, defValue);
		}

		public int getInteger(String key) {
			return getInteger(key, 0);
		}

		public int getInteger(String key, int defValue) {
			try {
				return Integer.parseInt(values.getProperty(key));
			} catch (NumberFormatException e) {
				return defValue;
			}
		}

		public void putString(String key, String value) {
			values.setProperty(key, value);
		}

		public void putInteger(String key, int value) {
			values.setProperty(key, String.valueOf(value));
		}

		public void clear() {
			values.clear();
		}

		public void flush() {
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				values.storeToXML(out, null);
			} catch (IOException e) {
				throw new RuntimeException("Couldn't write preferences " + file, e);
			}
		}
	}
}
