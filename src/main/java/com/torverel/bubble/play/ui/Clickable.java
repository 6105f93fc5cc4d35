/*
 * Anything that takes a tap at a point and reports whether it used it.
 */
package com.torverel.bubble.play.ui;

public interface Clickable {

	public boolean click(float boxX, float boxY);
	
}
