package com.torverel.bubble.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;
import com.torverel.bubble.play.GameWindow;
import com.torverel.bubble.play.RGKOScreen;
import com.torverel.bubble.play.managers.GamePreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * AndroidLauncher's onCreate under Robolectric, then the Polka it built, with its share manager
 * over the games-service stand-in, run in the desktop window (Robolectric has no OpenGL ES).
 */
class LauncherWindow {

	final AndroidLauncher launcher;
	final GameWindow window;
	final RGKOScreen screen;
	final GoogleApiClient client;

	LauncherWindow() throws Exception {
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
		try {
			controller.create();
		} catch (LinkageError noEgl) {
			// initialize() asks for OpenGL ES through EGL; the desktop window draws instead.
		}
		launcher = controller.get();
		client = ((GameHelper) GameWindow.field(launcher.googlePlayServicesMan, "helper")).getApiClient();
		window = new GameWindow(launcher.polka);
		screen = window.screen;
	}

	ShadowActivity.IntentForResult nextStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(launcher).getNextStartedActivityForResult();
	}

	/** The Share button on the score screen, then the sign-in activity answers with result. */
	void signIn(int result) throws Exception {
		window.press("scoreButton");
		window.press("shareButton");
		answerSignIn(result);
	}

	void answerSignIn(int result) throws Exception {
		ShadowActivity.IntentForResult signIn = nextStarted();
		assertEquals(GameHelper.ACTION_SIGN_IN, signIn.intent.getAction());
		window.call(() -> {
			shadowOf(launcher).receiveResult(signIn.intent, result, null);
			window.finishTransitions();
			return null;
		});
	}

	boolean signedInFlag() throws Exception {
		return ((GamePreferenceManager) GameWindow.field(screen, "prefManager")).isSignedInLastSession();
	}
}
