/*
 * Plain holder of sign-in flags that a manager exposes through getConfiguration.
 */
package com.torverel.bubble.play.score;

public class ShareManagerConfiguration {

	public boolean autoSignIn;
	public boolean signInButtonDisplayed;
	
}
