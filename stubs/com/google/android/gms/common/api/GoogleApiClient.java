// Stand-in for the games-service client, which is not served here: it holds a sign-in
// connection and keeps what Games is told (best leaderboard scores, unlocked achievements,
// increment steps).
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleApiClient {

	boolean connected;

	public final Map<String, Long> bestScores = new HashMap<String, Long>();
	public final Set<String> unlocked = new HashSet<String>();
	public final Map<String, Integer> steps = new HashMap<String, Integer>();

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
