/*
 * Defines a good bubble that carries a Colour and reports it through Colourable; setting the
 * colour also swaps the drawn texture, both at construction and later.
 */
package com.torverel.bubble.play.object;

import com.torverel.bubble.play.managers.RGKOGraphicsManager;
import com.torverel.bubble.play.ui.Colourable;

public class RGKOGoodBubble extends GoodBubble implements Colourable {
	Colour col;

	public RGKOGoodBubble(float x, float y, float radius, Colour col) {
		super(x, y, radius);
		setCol(col);
	}

	public void setCol(Colour col) {
		this.col = col;

		// Only GREEN, RED and ORANGE change the texture; any other colour, including null, is
		// still stored but leaves the previous region drawn.
		if (col == Colour.GREEN) {
			bubbleTexReg = RGKOGraphicsManager.greenTexReg;
		} else if (col == Colour.RED) {
			bubbleTexReg = RGKOGraphicsManager.redTexReg;
		} else if(col == Colour.ORANGE) {
			bubbleTexReg = RGKOGraphicsManager.orangeTexReg;
		}
	}

	@Override
	public Colour getColour() {
		return col;
	}
}
