package com.torverel.bubble.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.torverel.bubble.Polka;
import com.torverel.bubble.play.ui.CircularObject;

import org.junit.Assume;
import org.lwjgl.opengl.Display;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Runs a Polka on libGDX's desktop backend, as DesktopLauncher does, and acts on its render thread.
 */
public class GameWindow {

	public static final String PREFS_DIR = ".prefs/bubble-test/";
	public static final File PREFS_FILE = new File(System.getProperty("user.home"), PREFS_DIR + "com.torverel.bubble.preferences");

	public final Polka polka;
	public final RGKOScreen screen;
	public final InputProcessor input;
	final LwjglApplication app;

	/** libGDX 1.5.5 ships its desktop natives (window, Box2D, FreeType) for x86 only. */
	public static void assumeX86() {
		String arch = System.getProperty("os.arch");
		Assume.assumeTrue("libGDX 1.5.5 natives are x86 only", arch.equals("amd64") || arch.contains("86"));
	}

	public GameWindow(Polka polka) throws Exception {
		assumeX86();
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 480;
		config.height = 800;
		config.forceExit = false;
		config.preferencesDirectory = PREFS_DIR;
		config.title = "bubble-test-" + ProcessHandle.current().pid();
		this.polka = polka;
		app = new LwjglApplication(polka, config);
		screen = call(() -> (RGKOScreen) polka.getScreen());
		input = Gdx.input.getInputProcessor();
		// The window gets the focus, as a window manager gives it to a new window; an unfocused
		// libGDX desktop application is paused.
		new ProcessBuilder("xdotool", "search", "--sync", "--name", config.title, "windowfocus", "--sync").inheritIO().start().waitFor();
		while (!call(() -> Display.isActive())) {
			Thread.sleep(20);
		}
	}

	public <T> T call(Callable<T> step) throws Exception {
		FutureTask<T> task = new FutureTask<T>(step);
		app.postRunnable(task);
		return task.get(60, TimeUnit.SECONDS);
	}

	/** A press and release at a point in box units, then the transitions it starts run out. */
	public void press(float boxX, float boxY) throws Exception {
		call(() -> {
			tap(boxX, boxY);
			finishTransitions();
			return null;
		});
	}

	public void press(CircularObject button) throws Exception {
		press(button.x, button.y);
	}

	public void press(String button) throws Exception {
		press((CircularObject) field(screen, button));
	}

	/** On the render thread: touchDown and touchUp through the input processor Polka installed. */
	public void tap(float boxX, float boxY) {
		int x = Math.round(boxX * BubbleScreen.boxToGame);
		int y = Math.round((BubbleScreen.boxHeight - boxY) * BubbleScreen.boxToGame);
		input.touchDown(x, y, 0, 0);
		input.touchUp(x, y, 0, 0);
	}

	/** On the render thread: the running transitions end at once, as if their time had passed. */
	public void finishTransitions() {
		screen.transMan.update(5f);
	}

	public boolean onScreen(String button) throws Exception {
		return call(() -> screen.circulars.contains(field(screen, button)));
	}

	public void close() throws Exception {
		app.exit();
		((Thread) field(app, "mainLoopThread")).join();
		// As in a new process: the next window's setup must not reach this window's GL.
		Gdx.gl = null;
	}

	public static Object field(Object owner, String name) throws Exception {
		return declared(owner, name).get(owner);
	}

	public static void set(Object owner, String name, Object value) throws Exception {
		declared(owner, name).set(owner, value);
	}

	static Field declared(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException notHere) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
