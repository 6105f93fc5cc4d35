/*
 * Callback pair told whether a sign-in attempt succeeded or failed.
 */
package com.torverel.bubble.play.score;

public interface ShareLoginListener {
	
	public void onSignInSucceeded();
	
	public void onSignInFailed();
	
}
