/*
 * Circle with a centre and radius that tests whether points fall inside it and draws its texture
 * over the square bounding it.
 */
package com.torverel.bubble.play.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CircularObject {

	public static final float BUTTON_SIZE = 11.8f;
	
	public float x, y, radius;
	TextureRegion texReg;
	
	public CircularObject(float x, float y, float radius, TextureRegion texReg) {
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.texReg = texReg;
	}
	
	public boolean within(float x, float y) {
		// Strict test: with radius 5, a point exactly 5 units from the centre is outside.
		return Math.hypot(this.x - x, this.y - y) < radius;
	}
	
	public void draw(SpriteBatch batch) {
		Color col = batch.getColor();
		// Keeps the batch tint's RGB but forces alpha to 0.85, and the batch keeps that colour
		// after this returns.
		batch.setColor(col.r, col.g, col.b, 0.85f);
		
		batch.draw(texReg, x - radius, y - radius, radius * 2, radius * 2);
	}
	
}
