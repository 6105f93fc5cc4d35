/*
 * Platform-neutral contract for submitting score, combo and time to leaderboards, running
 * registered achievements, opening the achievement and leaderboard screens, and managing sign-in.
 * Implementations report sign-in outcomes to the listener given to setPlayServicesListener.
 */
package com.torverel.bubble.play.score;

public interface ShareManager {
	
	public abstract void updateLeaderboards(int score, int combo, int time);
	
	public abstract void updateAchievement(int score, int combo, int time);
	public abstract void addAchievement(Achievement a);
	public abstract void unlockAchievement(String id);
	public abstract void incrementAchievement(String id, int incr);
	
	public abstract void openAchievements();
	public abstract void openLeaderboards();
	
	// play services
	public abstract boolean isSignedIn();
	public abstract void signIn();
	public abstract void signOut();
	public abstract void setPlayServicesListener(ShareLoginListener listener);
	
	public ShareManagerConfiguration getConfiguration();
		
}
