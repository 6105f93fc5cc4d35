/*
 * Callback given a toggle's new state right after it flips.
 */
package com.torverel.bubble.play.ui;

public interface OnToggleListener {
	
	public void onToggle(boolean toggle);
	
}
