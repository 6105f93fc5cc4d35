// Stand-in for the games service's entry point, which is not served here: its calls are kept by
// the client handed in, and the screens it opens are plain intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

	public static final class Leaderboards {

		public static final String ACTION_VIEW = "com.google.android.gms.games.VIEW_LEADERBOARDS";

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = client.bestScores.get(leaderboardId);
			if (best == null || score > best) {
				client.bestScores.put(leaderboardId, score);
			}
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent(ACTION_VIEW);
		}
	}

	public static final class Achievements {

		public static final String ACTION_VIEW = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

		public static void unlock(GoogleApiClient client, String id) {
			client.unlocked.add(id);
		}

		public static void increment(GoogleApiClient client, String id, int numSteps) {
			Integer done = client.steps.get(id);
			client.steps.put(id, (done == null ? 0 : done) + numSteps);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent(ACTION_VIEW);
		}
	}
}
