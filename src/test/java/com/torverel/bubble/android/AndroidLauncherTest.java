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

	@Test
	public void onCreateHandsTheShareManagerToPolkaBeforeInitialize() throws Exception {
		GdxNativesLoader.disableNativesLoading = true;
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
		try {
			controller.create();
		} catch (LinkageError noEgl) {
			// initialize() asks for OpenGL ES through EGL, which Robolectric does not have.
		}
		AndroidLauncher launcher = controller.get();
		assertSame(launcher.googlePlayServicesMan, launcher.polka.shareManager);
		assertFalse(launcher.googlePlayServicesMan.getConfiguration().autoSignIn);
		assertTrue(launcher.googlePlayServicesMan.getConfiguration().signInButtonDisplayed);
		assertEquals(14, ((List<?>) GameWindow.field(launcher.googlePlayServicesMan, "achievements")).size());
	}

	@Test
	public void thePauseOnPauseCallsIsSafeBeforeTheGameIsCreated() throws Exception {
		GdxNativesLoader.disableNativesLoading = true;
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
		try {
			controller.create();
		} catch (LinkageError noEgl) {
			// As above; Polka.create() has not run, as when the player leaves during startup.
		}
		controller.get().polka.pause();
	}
}
