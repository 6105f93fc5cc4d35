/*
 * Round switch that, on each tap inside it while enabled, flips an on/off state, swaps to the
 * matching texture and reports the new state to its listener.
 */
package com.torverel.bubble.play.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class CircularToggle extends CircularObject implements Enableable, Clickable {

	/**
	 * Starts false, so taps are ignored until enable is called.
	 */
	boolean enabled;
	boolean toggle;
	
	TextureRegion onTexReg, offTexReg;
	
	OnToggleListener listener;
	
	public CircularToggle(float x, float y, float radius, TextureRegion onTexReg, TextureRegion offTexReg, boolean toggle) {
		// Starts on the on texture and swaps to the off one when created off, so the drawn texture
		// matches the state.
		super(x, y, radius, onTexReg);
		
		this.onTexReg = onTexReg;
		this.offTexReg = offTexReg;
		
		this.toggle = toggle;
		if (!toggle) texReg = offTexReg;
	}

	public void setOnToggleListener(OnToggleListener listener) {
		this.listener = listener;
	}
	
	@Override
	public boolean click(float boxX, float boxY) {
		boolean ret = false;
		if (isEnabled() && within(boxX, boxY)) {
			// The state flips before the listener runs, so the listener gets the new value: an off
			// toggle reports true.
			toggle();
			if (listener != null) listener.onToggle(toggle);
			ret = true;
		}
		return ret;
	}

	private void toggle() {
		toggle = !toggle;
		if (toggle) texReg = onTexReg;
		else texReg = offTexReg;
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void enable() {
		this.enabled = true;
	}

	@Override
	public void disable() {
		this.enabled = false;
	}

}
