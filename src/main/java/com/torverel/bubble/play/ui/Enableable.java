/*
 * Switch for whether an element responds to taps at all.
 */
package com.torverel.bubble.play.ui;

public interface Enableable {

	public void enable();
	
	public void disable();
	
	public boolean isEnabled();
	
}
