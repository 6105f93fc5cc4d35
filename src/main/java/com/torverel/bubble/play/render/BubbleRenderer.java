/*
 * Draws a BubbleScreen each frame through one SpriteBatch set to the screen camera: the cleared
 * background, the bubbles, then burst particles. render first drops finished emitters, then draw
 * does all drawing between a single begin and end. The add*Burst methods copy a template emitter
 * loaded from the effect files, size it from the bubble radius and append it to the good effect's
 * emitter list, which is what drawParticles renders. fullness is a smoothed copy of the screen's
 * fullness that darkens the clear colour.
 */
package com.torverel.bubble.play.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.torverel.bubble.play.BubbleScreen;
import com.torverel.bubble.play.object.Bubble;

public class BubbleRenderer implements Disposable {

	ParticleEffect goodEffect;
	ParticleEmitter goodBurst;
	ParticleEffect badEffect;
	ParticleEmitter badBurst;
	SpriteBatch batch;
	BubbleScreen screen;
	Array<ParticleEmitter> emitters, badEmitters;
	float fullness = 0;


	public BubbleRenderer(BubbleScreen screen) {
		batch = new SpriteBatch();
		this.screen = screen;
		initParticles();
	}

	void initParticles() {
		goodEffect = new ParticleEffect();
		goodEffect.load(Gdx.files.internal("effect/bubble_effect"),
				Gdx.files.internal("effect"));
		// This is the good effect's own emitter array, so any emitter added to it, good or bad, is
		// updated and drawn by goodEffect.draw.
		emitters = goodEffect.getEmitters();
		goodBurst = emitters.get(0);
		goodBurst.getScale().setHighMax(1f);

		badEffect = new ParticleEffect();
		badEffect.load(Gdx.files.internal("effect/bad_bubble_effect"),
				Gdx.files.internal("effect"));
		// The bad effect supplies only this template; it is never drawn itself.
		badBurst = badEffect.getEmitters().get(0);
	}

	@Override
	public void dispose() {
		batch.dispose();
		goodEffect.dispose();
		badEffect.dispose();
	}

	public void render(float delta) {
		batch.setProjectionMatrix(screen.camera.combined);
		updateEmitters();
		draw(delta);
	}

	protected void draw(float delta) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_DST_COLOR, GL20.GL_ZERO);
		batch.begin();
		drawBackground(delta);
		drawBubbles();
		drawParticles(delta);
		batch.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	void drawBackground(float delta) {
		// The clear uses the colour set on the previous frame, because glClearColor is called
		// after it.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		updateFullness(delta);
		// Fullness up to 0.3 keeps full brightness; above that it darkens linearly, e.g. fullness
		// 0.8 gives alpha 0.5.
		float alpha = 1 - Math.max(fullness - .3f, 0);
		Color bg = new Color(.32f, .75f, 1f, 1);
		Gdx.gl.glClearColor(bg.r * alpha, bg.g * alpha, bg.b * alpha, bg.a);
	}

	void updateFullness(float delta) {
		// Capping the blend fraction at 1 makes a long frame jump straight to the target rather
		// than overshoot; e.g. fullness 0 with target 1 and delta 0.1 becomes 0.1.
		float frac = Math.min(delta, 1f);

		fullness = fullness * (1 - frac) + screen.fullness * frac;
	}

	protected void drawBubbles() {
		for (Bubble bubble : screen.bubbles) {
			bubble.draw(batch);
		}
	}

	public void addBadBurst(float boxX, float boxY, float radius) {
		ParticleEmitter pop = new ParticleEmitter(badBurst);
		pop.setPosition(boxX, boxY);
		emitters.add(pop);

		// For a large bubble of radius 18: scale max 8 + 1.5 * 2 = 11, 37 particles, velocity high
		// 54, spawn area 21.6 square.
		pop.getScale().setHighMax(8 + 1.5f * (radius / Bubble.SMALL));
		pop.getScale().setHighMin(2.5f);

		pop.setMaxParticleCount((int) (radius / Bubble.SMALL) + 35);
		pop.getVelocity().setHigh(3 * radius);
		pop.getSpawnHeight().setHigh(radius * 1.2f);
		pop.getSpawnWidth().setHigh(radius * 1.2f);
		pop.start();
	}

	public void addGoodBurst(float boxX, float boxY, float radius) {
		ParticleEmitter pop = new ParticleEmitter(goodBurst);
		pop.setPosition(boxX, boxY);
		emitters.add(pop);

		pop.getScale().setHighMax(2.5F + 1.9f * (radius / Bubble.SMALL));
		pop.getScale().setHighMin(3f);
		// For a small bubble of radius 9: scale max 2.5 + 1.9 = 4.4 and 7 particles.
		pop.setMaxParticleCount((int) (radius / Bubble.SMALL) + 6);
		pop.getVelocity().setHigh(3 * radius);
		pop.getSpawnHeight().setHigh(radius * 1.2f);
		pop.getSpawnWidth().setHigh(radius * 1.2f);
		pop.start();
	}

	public void addButtonBurst(float boxX, float boxY, float radius) {
		ParticleEmitter pop = new ParticleEmitter(goodBurst);
		pop.setPosition(boxX, boxY);
		emitters.add(pop);

		pop.getScale().setHighMax(4 + ((radius / Bubble.SMALL) * 2f));
		pop.getScale().setHighMin(3f);
		// The cast applies to radius before the division, so radius 9 gives 9 / 2 = 4 in integer
		// division, then 8 particles.
		pop.setMaxParticleCount((int) radius / 2 + 4);
		pop.getVelocity().setHighMax(2 * radius);
		pop.getVelocity().setHighMin(1 * radius);
		// Button bursts spawn between one and two radii wide, so particles start around the
		// button's edge.
		pop.getSpawnHeight().setHigh(radius * 2f);
		pop.getSpawnHeight().setLow(radius);
		pop.getSpawnWidth().setHigh(radius * 2f);
		pop.getSpawnWidth().setLow(radius);
		pop.start();
	}

	protected void updateEmitters() {
		// Walking backwards lets removeIndex delete entries without skipping the element that
		// shifts into the freed slot.
		for (int i = emitters.size - 1; i >= 0; --i) {
			if (emitters.get(i).isComplete()) {
				emitters.removeIndex(i);
			}
		}
	}

	protected void drawParticles(float delta) {
		// Only goodEffect is drawn; bad bursts appear because addBadBurst puts them in this
		// effect's emitter list.
		goodEffect.draw(batch, delta);
	}
}
