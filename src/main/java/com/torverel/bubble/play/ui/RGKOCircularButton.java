/*
 * CircularButton that also carries a Colour set at construction and returned unchanged by
 * getColour; tapping and drawing stay exactly as inherited.
 */
package com.torverel.bubble.play.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.torverel.bubble.play.object.Colour;

public class RGKOCircularButton extends CircularButton implements Colourable {

	Colour col;
	
	public RGKOCircularButton(float x, float y, float radius, TextureRegion texReg, Colour colour) {
		super(x, y, radius, texReg);
		this.col = colour;
	}

	@Override
	public Colour getColour() {
		return col;
	}

}
