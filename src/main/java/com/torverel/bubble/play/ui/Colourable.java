/*
 * Gives a UI element a Colour value from the game's object package.
 */
package com.torverel.bubble.play.ui;

import com.torverel.bubble.play.object.Colour;

public interface Colourable {
	public Colour getColour();
}
