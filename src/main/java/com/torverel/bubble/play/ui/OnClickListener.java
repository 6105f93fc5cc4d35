/*
 * Callback run by a circular button when an enabled one is tapped.
 */
package com.torverel.bubble.play.ui;

public interface OnClickListener {
	
	public void onClick();
	
}
