/*
 * CircularToggle that also keeps a Colour given at construction and returned by getColour;
 * flipping, textures and listener calls come unchanged from the parent.
 */
package com.torverel.bubble.play.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.torverel.bubble.play.object.Colour;

public class RGKOCircularToggle extends CircularToggle implements Colourable {

	Colour col;
	
	public RGKOCircularToggle(float x, float y, float radius, TextureRegion onTexReg,
			TextureRegion offTexReg, boolean toggle, Colour colour) {
		super(x, y, radius, onTexReg, offTexReg, toggle);
		this.col = colour;
	}

	@Override
	public Colour getColour() {
		return col;
	}

}
