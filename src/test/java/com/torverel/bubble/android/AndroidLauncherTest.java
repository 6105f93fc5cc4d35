/*
 * Checks what AndroidLauncher's onCreate sets up before libGDX can start. created() builds the
 * activity and swallows the LinkageError from the missing EGL, so both tests see the launcher
 * exactly as onCreate left it. The first test reads the share manager's configuration and, through
 * GameWindow.field, its private achievements list. The second calls Polka.pause() on a game whose
 * create() never ran.
 */
package com.torverel.bubble.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.torverel.bubble.play.GameWindow;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	/** The launcher after onCreate; Polka.create() has not run, as while the app starts. */
	static AndroidLauncher created() {
		// Set before the activity is built, so that libGDX does not try to load its native
		// libraries while onCreate runs.
		GdxNativesLoader.disableNativesLoading = true;
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
		try {
			controller.create();
		} catch (LinkageError noEgl) {
			// initialize() asks for OpenGL ES through EGL, which Robolectric does not have.
		}
		return controller.get();
	}

	@Test
	public void onCreateHandsTheShareManagerToPolkaBeforeInitialize() throws Exception {
		AndroidLauncher launcher = created();
		assertSame(launcher.googlePlayServicesMan, launcher.polka.shareManager);
		assertFalse(launcher.googlePlayServicesMan.getConfiguration().autoSignIn);
		assertTrue(launcher.googlePlayServicesMan.getConfiguration().signInButtonDisplayed);
		assertEquals(14, ((List<?>) GameWindow.field(launcher.googlePlayServicesMan, "achievements")).size());
	}

	@Test
	public void thePauseOnPauseCallsIsSafeBeforeTheGameIsCreated() throws Exception {
		created().polka.pause();
	}
}
