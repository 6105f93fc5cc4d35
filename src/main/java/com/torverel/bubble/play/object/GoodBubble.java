/*
 * Creates a physics bubble in the good collision category, drawn with the shared good-bubble
 * texture region.
 */
package com.torverel.bubble.play.object;

import com.torverel.bubble.play.BubbleScreen;
import com.torverel.bubble.play.managers.GraphicsManager;

public class GoodBubble extends Bubble {

	public GoodBubble(float x, float y, float radius) {
		super(x, y, radius, BubbleScreen.CATEGORY_GOOD, GraphicsManager.goodTexReg);
	}
}
