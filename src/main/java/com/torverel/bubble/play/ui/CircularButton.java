/*
 * Round tappable button that runs its click listener when it is enabled and a tap lands inside its
 * radius.
 */
package com.torverel.bubble.play.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CircularButton extends CircularObject implements Enableable, Clickable {

	/**
	 * Starts false, so a new button ignores taps until enable is called.
	 */
	boolean enabled;
	private OnClickListener listener;
	
	public CircularButton(float x, float y, float radius, TextureRegion texReg) {
		super(x, y, radius, texReg);
	}

	@Override
	public boolean click(float boxX, float boxY) {
		boolean ret = false;
		if (isEnabled() && within(boxX, boxY)) {
			if (listener != null) listener.onClick();
			// Counts as handled even with no listener set, so the caller can treat the tap as
			// consumed.
			ret = true;
		}
		return ret;
	}
	
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void enable() {
		enabled = true;
	}
	
	@Override
	public void disable() {
		enabled = false;
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
}
