/*
 * Names the colours that colourable bubbles report and that select their textures.
 */
package com.torverel.bubble.play.object;

public enum Colour {
	RED, GREEN, ORANGE, BLUE, REDORANGE
}
