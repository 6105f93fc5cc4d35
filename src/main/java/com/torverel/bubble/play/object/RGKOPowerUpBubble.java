/*
 * Defines a good-category bubble that carries a PowerUp and always reports its colour as BLUE. It
 * starts with the green texture, which the constructor then replaces with the texture for its
 * power-up kind.
 */
package com.torverel.bubble.play.object;

import com.torverel.bubble.play.BubbleScreen;
import com.torverel.bubble.play.managers.RGKOGraphicsManager;
import com.torverel.bubble.play.ui.Colourable;

public class RGKOPowerUpBubble extends Bubble implements Colourable {
	public static final float POWER_UP_SIZE = 8;
	PowerUp powerUp;

	public RGKOPowerUpBubble(float x, float y, float radius, PowerUp powerUp) {
		// The green region stays only when powerUp is null, since each PowerUp value has its own
		// branch below.
		super(x, y, radius, BubbleScreen.CATEGORY_GOOD,
				RGKOGraphicsManager.greenTexReg);
		this.powerUp = powerUp;

		if (powerUp == PowerUp.SLOW) {
			bubbleTexReg = RGKOGraphicsManager.slowTexReg;
		} else if (powerUp == PowerUp.PAINT) {
			bubbleTexReg = RGKOGraphicsManager.paintTexReg;
		} else if (powerUp == PowerUp.BOMB) {
			bubbleTexReg = RGKOGraphicsManager.bombTexReg;
		}
	}

	public PowerUp getPowerUp() {
		return powerUp;
	}

	@Override
	public Colour getColour() {
		return Colour.BLUE;
	}
}
