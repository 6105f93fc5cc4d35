/*
 * Circle that draws optional text centred over its texture, measuring the text once when it is
 * set.
 */
package com.torverel.bubble.play.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CircularTextDisplay extends CircularObject {

	BitmapFont font;
	String text;
	
	private static final float FONT_SCALE = 0.05f;
	
	float fontX, fontY, fontWidth, fontHeight;
	
	public CircularTextDisplay(float x, float y, float radius,
			TextureRegion texReg, BitmapFont font) {
		super(x, y, radius, texReg);
		
		this.font = font;
	}
	
	/**
	 * Measures at FONT_SCALE and puts the text's top-left corner so its box centres on (x, y);
	 * BitmapFont draws downward from y, hence plus half the height. Example: width 4, height 2 at
	 * (10, 10) gives (8, 11).
	 */
	private void adjustScale() {
		font.setScale(FONT_SCALE);
		BitmapFont.TextBounds bound = font.getBounds(text);
		fontWidth = bound.width;
		fontHeight = bound.height;
		
		// Computed only here, so moving x or y afterwards leaves the text where it was until
		// setText runs again.
		fontX = x - fontWidth / 2;
		fontY = y + fontHeight / 2;
	}
	
	public void setText(String text) {
		this.text = text;
		adjustScale();
	}
	
	public void clearText() {
		// The cached position stays; only drawing of text stops.
		text = null;
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		super.draw(batch);
		
		if (text != null) {
			font.setColor(1, 1, 1, 0.95f);
			// Scale is set again on every draw, so another user of the same font changing it
			// cannot alter this text.
			font.setScale(FONT_SCALE);
			font.draw(batch, text, fontX, fontY);
		}
	}
	
}
