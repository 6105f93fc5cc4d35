/*
 * Wraps a Box2D dynamic circle body with its radius, texture and per-instance transparency so it
 * can be simulated and drawn. All bubbles share one static World, so init must run before any
 * bubble is constructed, and dispose tears that world down for every bubble at once. The within
 * overloads and underwater test points, circles and water against the body's current position, and
 * draw centres the texture on it.
 */
package com.torverel.bubble.play.object;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Bubble {

	public static final float LARGE = 18;
	public static final float MEDIUM = 14.5f;
	public static final float SMALL = 9;
	public static final float VARIANT = 10;
	public static final float INCR_VARIANT = 1;
	public static final float CLICK_THRESHOLD = 16;
	public static final float BASE_ALPHA = .55f, ALPHA_VARIANT = .07f;
	protected static World myWorld;
	public boolean grounded = false;
	/**
	 * Each bubble gets a random alpha in [0.55, 0.62), so overlapping bubbles differ slightly in
	 * opacity.
	 */
	public float alpha = BASE_ALPHA + (float) Math.random() * ALPHA_VARIANT;
	public TextureRegion bubbleTexReg;
	public Body body;
	public float radius, diameter;
	protected BodyDef bubbleDef;
	protected CircleShape bubbleShape;

	public Bubble(float x, float y, float radius, short collisionBit,
			TextureRegion bubReg) {
		this.radius = radius;
		diameter = 2 * radius;
		bubbleDef = new BodyDef();
		bubbleDef.position.set(new Vector2(x, y));
		bubbleDef.type = BodyDef.BodyType.DynamicBody;
		bubbleShape = new CircleShape();
		bubbleShape.setRadius(radius);
		// myWorld is static and starts null, so constructing a bubble before init throws a
		// NullPointerException here.
		body = myWorld.createBody(bubbleDef);
		FixtureDef bubbleFixDef = new FixtureDef();
		bubbleFixDef.filter.categoryBits = collisionBit;
		bubbleFixDef.density = 12f;
		bubbleFixDef.shape = bubbleShape;
		bubbleFixDef.friction = .02f;
		bubbleFixDef.restitution = .3f;
		body.createFixture(bubbleFixDef);
		// Box2D copies the shape into the fixture, so the shape can be disposed once createFixture
		// has run.
		bubbleShape.dispose();
		bubbleTexReg = bubReg;
	}
	
	public boolean within(float x, float y) {
		return Math.hypot(body.getPosition().x - x, body.getPosition().y - y) < radius;
	}
	/**
	 * Circle overlap test: radii 9 and 14.5 with centres 20 apart gives 20 < 23.5, so true.
	 */
	public boolean within(float x, float y, float radius) {
		return Math.hypot(body.getPosition().x - x, body.getPosition().y - y) < this.radius + radius;
	}

	public float underwater(float waterlevel) {
		float y = body.getPosition().y;
		// Depth is clamped to [0, radius]: with radius 9 and waterlevel 5, a centre at y 0 gives
		// 5, a centre at y 10 gives 0, and a centre at y -20 gives 9.
		return Math.max(Math.min(radius, waterlevel - y), 0);
	}

	public static void init(World world) {
		myWorld = world;
	}

	public static void dispose() {
		myWorld.dispose();
	}

	public void remove() {
		myWorld.destroyBody(body);
	}

	public void draw(SpriteBatch batch) {
		// apply the bubble's transparency
		batch.setColor(1f, 1f, 1f, alpha);
		// draw and change bubble size
		batch.draw(bubbleTexReg, body.getPosition().x - radius, body
				.getPosition().y - radius, diameter, diameter);
	}
}
