/*
 * Names the power-up kinds a power-up bubble can carry, each selecting its own texture.
 */
package com.torverel.bubble.play.object;

public enum PowerUp {
	SLOW, PAINT, BOMB}
