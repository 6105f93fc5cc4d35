/*
 * Connects the game's ShareManager calls to Google Play Games through a GameHelper bound to one
 * Activity. The owner calls create before start and stop, and passes activity results to
 * onActivityResult so the helper can finish a sign-in. Leaderboard submissions, registered
 * achievement checks and the two Play screens run only while the helper reports a signed-in user.
 * Sign-in outcomes reach whichever listener was last set through setPlayServicesListener.
 */
package com.torverel.bubble.play.score;

import android.app.Activity;
import android.content.Intent;

import com.torverel.bubble.R;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import java.util.ArrayList;
import java.util.List;

public class AndroidShareManager implements ShareManager, GameHelper.GameHelperListener {

	ShareManagerConfiguration config;
	GameHelper helper;
	
	ShareLoginListener listener;
	
	Activity app;
	
	List<Achievement> achievements;
	
	final int RC_RESOLVE = 5000;
    /**
     * Request code used when opening the leaderboard and achievement screens.
     */
    final int RC_UNUSED = 5001;
	
	public AndroidShareManager(Activity app) {
		this.config = new ShareManagerConfiguration();
		// These flags are only read back through getConfiguration; autoSignIn false agrees with
		// create turning off connect-on-start.
		this.config.autoSignIn = false;
		this.config.signInButtonDisplayed = true;
		this.app = app;
		
		helper = new GameHelper(app, 1);
		this.achievements = new ArrayList<Achievement>();
	}
	
	public void create() {
		// With connect-on-start off, start does not sign the player in by itself; sign-in waits
		// for signIn.
		helper.setConnectOnStart(false);
		// Registers this object as the helper's listener, which is how onSignInSucceeded and
		// onSignInFailed get called.
		helper.setup(this);
	}

	public void start() {
		helper.onStart(app);
	}

	public void stop() {
		helper.onStop();
	}

	@Override
	public void updateLeaderboards(int score, int combo, int time) {
		if (isSignedIn()) {
			// Sends three separate submissions, one per leaderboard, with ids read from string
			// resources.
			Games.Leaderboards.submitScore(helper.getApiClient(), app.getString(R.string.leaderboard_score), score);
			Games.Leaderboards.submitScore(helper.getApiClient(), app.getString(R.string.leaderboard_combo), combo);
			Games.Leaderboards.submitScore(helper.getApiClient(), app.getString(R.string.leaderboard_time), time);
		}
	}

	@Override
	public void openLeaderboards() {
		if (isSignedIn()) {
			app.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(
					helper.getApiClient()), RC_UNUSED);
		}
	}

	@Override
	public boolean isSignedIn() {
		System.out.println("Signed in: " + helper.isSignedIn());
		return helper.isSignedIn();
	}

	@Override
	public void signIn() {
		try {
			System.out.println("Attempting sign in");
			// Posts the sign-in to the Activity's UI thread, so it can be requested from a thread
			// that is not the UI thread.
			app.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					helper.beginUserInitiatedSignIn();
				}
			});
		}
		catch (Exception e) {
		}
	}

	@Override
	public void signOut() {
		helper.signOut();
	}

	@Override
	public void onSignInFailed() {
		System.out.println("Signed in failed.");
		// A null listener is allowed; the result is then only logged.
		if (listener != null) listener.onSignInFailed();
	}

	@Override
	public void onSignInSucceeded() {
		System.out.println("Signed in success.");
		if (listener != null) listener.onSignInSucceeded();
	}

	@Override
	public void setPlayServicesListener(ShareLoginListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The Activity must forward its results here, or the helper cannot complete a sign-in that
	 * needed a resolution screen.
	 */
	public void onActivityResult(int request, int response, Intent data) {
		helper.onActivityResult(request, response, data);
	}

	@Override
	public void updateAchievement(int score, int combo, int time) {
		if (isSignedIn() && !achievements.isEmpty()) {
			for (Achievement a : achievements) {
				// Each achievement gets this manager so it can call unlockAchievement or
				// incrementAchievement itself; the int time widens to the float parameter.
				a.update(this, score, combo, time);
			}
		}
	}

	@Override
	public void addAchievement(Achievement a) {
		achievements.add(a);
	}
	
	@Override
	public void unlockAchievement(String id) {
		// No sign-in check here; updateAchievement is the gated path that reaches this.
		Games.Achievements.unlock(helper.getApiClient(), id);
	}

	@Override
	public void incrementAchievement(String id, int incr) {
		Games.Achievements.increment(helper.getApiClient(), id, incr);
	}

	@Override
	public void openAchievements() {
		if (isSignedIn()) {
			app.startActivityForResult(Games.Achievements.getAchievementsIntent(
					helper.getApiClient()), RC_UNUSED);
		}
	}
	
	@Override
	public ShareManagerConfiguration getConfiguration() {
		return config;
	}

}
