/*
 * Creates a physics bubble in the bad collision category, drawn with the shared bad-bubble texture
 * region.
 */
package com.torverel.bubble.play.object;

import com.torverel.bubble.play.BubbleScreen;
import com.torverel.bubble.play.managers.GraphicsManager;

public class BadBubble extends Bubble {
	
	public BadBubble(float x, float y, float radius) {
		super(x, y, radius, BubbleScreen.CATEGORY_BAD, GraphicsManager.badTexReg);
	}
}
