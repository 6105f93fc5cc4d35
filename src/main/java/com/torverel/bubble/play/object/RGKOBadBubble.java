/*
 * Builds an ordinary bad bubble, then replaces its texture with the bad region from
 * RGKOGraphicsManager.
 */
package com.torverel.bubble.play.object;

import com.torverel.bubble.play.managers.RGKOGraphicsManager;

public class RGKOBadBubble extends BadBubble {


	public RGKOBadBubble(float x, float y, float radius) {
		super(x, y, radius);
		bubbleTexReg = RGKOGraphicsManager.badTexReg;
	}
}
