// Stand-in for the games-service sign-in helper, which is not served here. Sign-in starts an
// activity for result; RESULT_OK for that request connects the client and reports success,
// anything else reports failure. The connection follows the activity's visible lifetime.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

	public static final int RC_SIGN_IN = 9001;
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	Activity activity;
	GameHelperListener listener;
	boolean connectOnStart = true;
	final GoogleApiClient client = new GoogleApiClient();

	public GameHelper(Activity activity, int clientsToUse) {
		this.activity = activity;
	}

	public void setConnectOnStart(boolean connectOnStart) {
		this.connectOnStart = connectOnStart;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public void onStart(Activity activity) {
		this.activity = activity;
		if (connectOnStart && !client.isConnected()) {
			connected();
		}
	}

	public void onStop() {
		client.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return client;
	}

	public boolean isSignedIn() {
		return client.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		activity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
	}

	public void signOut() {
		connectOnStart = false;
		client.disconnect();
	}

	public void onActivityResult(int request, int response, Intent data) {
		if (request != RC_SIGN_IN) {
			return;
		}
		if (response == Activity.RESULT_OK) {
			connectOnStart = true;
			connected();
		} else {
			listener.onSignInFailed();
		}
	}

	void connected() {
		client.connect();
		listener.onSignInSucceeded();
	}
}
