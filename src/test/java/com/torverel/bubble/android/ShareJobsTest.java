/*
 * Drives sign-in and sharing end to end. Each test builds a fresh LauncherWindow, presses buttons
 * in the desktop window, and answers the sign-in activity that Robolectric records with RESULT_OK
 * or RESULT_CANCELED. Assertions read the GoogleApiClient's connection state and its recorded
 * leaderboard scores, unlocks and step increments, plus the signed-in flag kept in the
 * preferences. start() deletes the preferences file, so a session remembered by one test cannot
 * leak into the next.
 */
package com.torverel.bubble.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.games.Games;
import com.torverel.bubble.play.GameState;
import com.torverel.bubble.play.GameWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Sharing, through the Polka that AndroidLauncher builds, with its share manager over the
 * games-service stand-in, run in the desktop window (Robolectric has no OpenGL ES).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

	LauncherWindow game;

	@Before
	public void start() throws Exception {
		// Skips the test before the preferences file or the window is touched, on machines where
		// the desktop natives cannot load.
		GameWindow.assumeX86();
		GameWindow.PREFS_FILE.delete();
		game = new LauncherWindow();
	}

	@After
	public void stop() throws Exception {
		// game stays null when start() was skipped or failed before assigning it, and then there
		// is no window to close.
		if (game != null) game.window.close();
	}

	@Test
	public void launcherLifecycleReachesTheHelper() throws Exception {
		game.signIn(Activity.RESULT_OK);
		assertTrue(game.client.isConnected());
		// onStop and onStart are called directly on the launcher. The connection drops on stop and
		// is back on start, which shows that both calls reach the helper.
		game.launcher.onStop();
		assertFalse(game.launcher.googlePlayServicesMan.isSignedIn());
		game.launcher.onStart();
		assertTrue(game.launcher.googlePlayServicesMan.isSignedIn());
	}

	@Test
	public void shareButtonSignsInAndSwapsTheButtons() throws Exception {
		// A cancelled first sign-in leaves the client disconnected and the Share button in place.
		// The second press then shows that the button tries again and swaps itself for the three
		// signed-in buttons.
		game.signIn(Activity.RESULT_CANCELED);
		assertFalse(game.client.isConnected());
		assertFalse(game.signedInFlag());
		assertTrue(game.window.onScreen("shareButton"));

		game.window.press("shareButton");
		game.answerSignIn(Activity.RESULT_OK);
		assertTrue(game.client.isConnected());
		assertTrue(game.signedInFlag());
		assertFalse(game.window.onScreen("shareButton"));
		assertTrue(game.window.onScreen("leaderboardButton") && game.window.onScreen("achievementsButton") && game.window.onScreen("signOutButton"));
	}

	@Test
	public void signOutBringsShareBack() throws Exception {
		game.signIn(Activity.RESULT_OK);
		game.window.press("signOutButton");
		assertFalse(game.client.isConnected());
		assertFalse(game.signedInFlag());
		assertTrue(game.window.onScreen("shareButton"));
		assertFalse(game.window.onScreen("leaderboardButton") || game.window.onScreen("achievementsButton") || game.window.onScreen("signOutButton"));
	}

	@Test
	public void signsInAgainWhenTheLastSessionEndedSignedIn() throws Exception {
		game.signIn(Activity.RESULT_OK);
		game.window.close();
		// The new window reads the same preferences file, which now records that the last session
		// ended signed in.
		game = new LauncherWindow();
		// Nothing is started at once; the sign-in request comes later.
		assertNull(game.nextStarted());
		// 1.5 s after the start, on libGDX's Timer.
		for (int wait = 0; wait < 100 && shadowOf(game.launcher).peekNextStartedActivityForResult() == null; wait++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		game.answerSignIn(Activity.RESULT_OK);
		assertTrue(game.client.isConnected());
	}

	/** Signed in, a run that the Quit button ends with the given score, best combo and time. */
	void signedInGameOver(int score, int bestCombo, float time) throws Exception {
		game.signIn(Activity.RESULT_OK);
		game.window.press("backButton");
		game.window.press("playButton");
		game.window.press("pauseButton");
		// The values are set on the render thread while the run is paused, so the Quit press that
		// follows ends the run with exactly these numbers. time cannot be reached from this
		// package, so it is set through reflection.
		game.window.call(() -> {
			game.screen.score = score;
			game.screen.bestCombo = bestCombo;
			GameWindow.set(game.screen, "time", time);
			return null;
		});
		game.window.press("quitButton");
		assertEquals(GameState.GAME_OVER, game.screen.state);
	}

	@Test
	public void gameOverSendsTheLeaderboardsAndTheButtonOpensThem() throws Exception {
		signedInGameOver(2500, 40, 130.6f);
		Map<String, Long> sent = new HashMap<String, Long>();
		sent.put("leaderboard_score", 2500L);
		sent.put("leaderboard_combo", 40L);
		// 130.6 s is sent as 130000: whole seconds times 1000, so the fraction is dropped before
		// the conversion to milliseconds.
		sent.put("leaderboard_time", 130000L);
		assertEquals(sent, game.client.bestScores);
		game.window.press("leaderboardButton");
		assertEquals(Games.Leaderboards.ACTION_VIEW, game.nextStarted().intent.getAction());
	}

	@Test
	public void gameOverUpdatesOnlyThePassedAchievements() throws Exception {
		signedInGameOver(2500, 40, 130.6f);
		// With score 2500, combo 40 and time 130.6 s, exactly three achievements unlock and two
		// incremental ones advance by one step each. The sets are compared whole, so any extra
		// unlock or step fails the test.
		assertEquals(new HashSet<String>(Arrays.asList("achievement_a_polka_odyssey", "achievement_cherry_popper",
				"achievement_i_cant_think_of_a_name_for_this_achievement")), game.client.unlocked);
		Map<String, Integer> steps = new HashMap<String, Integer>();
		steps.put("achievement_thanks_you_for_playing", 1);
		steps.put("achievement_v", 1);
		assertEquals(steps, game.client.steps);
		game.window.press("achievementsButton");
		assertEquals(Games.Achievements.ACTION_VIEW, game.nextStarted().intent.getAction());
	}
}
