/*
 * CircularTextDisplay that also holds a Colour fixed at construction and returned as is by
 * getColour; text layout and drawing are inherited without change.
 */
package com.torverel.bubble.play.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.torverel.bubble.play.object.Colour;

public class RGKOCircularTextDisplay extends CircularTextDisplay implements Colourable {

	Colour col;
	
	public RGKOCircularTextDisplay(float x, float y, float radius,
			TextureRegion texReg, BitmapFont font, Colour colour) {
		super(x, y, radius, texReg, font);
		this.col = colour;
	}

	@Override
	public Colour getColour() {
		return col;
	}

}
