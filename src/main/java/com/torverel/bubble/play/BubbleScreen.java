/*
 * Runs a Box2D bubble playfield measured in box units. show() sets up the camera, world, walls and
 * contact listener. Each frame then runs the subclass's update, measures fullness, draws, steps
 * the physics and drops one out-of-bounds bubble. The bubbles list is read and changed by the
 * contact listener, click handling, splitting and filtering. show() must run before render(),
 * because it creates the world, camera and renderer.
 */
package com.torverel.bubble.play;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Disposable;
import com.torverel.bubble.play.managers.GraphicsManager;
import com.torverel.bubble.play.managers.SoundManager;
import com.torverel.bubble.play.object.BadBubble;
import com.torverel.bubble.play.object.Bubble;
import com.torverel.bubble.play.object.GoodBubble;
import com.torverel.bubble.play.render.BubbleRenderer;

import java.util.ArrayList;
import java.util.List;

public abstract class BubbleScreen implements Screen, Disposable {

	/**
	 * Set in the constructor from the screen height; they are static, so every reader sees the
	 * values of the last screen built.
	 */
	public static float boxToGame;
	public static float gameToBox;
	private static final float WORLD_WIDTH 	= 100; 
	private static final float WORLD_HEIGHT = 166;

	public static float boxWidth;
	public static float boxHeight;
	/**
	 * Collision category bits; CATEGORY_BOTH is 1 | 2, so it matches both bit 1 and bit 2.
	 */
	public static short CATEGORY_GOOD 	= 1;
	public static short CATEGORY_BAD 	= 2;
	public static short CATEGORY_BOTH 	= 3;
	public static short CATEGORY_BUTTON = 4;

	static final Vector2 GRAVITY_DEFAULT = new Vector2(0.f,-17.f);

	public List<Bubble> bubbles = new ArrayList<Bubble>();

	public float fullness = 0.f;

	protected World world;

	protected Body leftWall;
	protected Body rightWall;
	protected Body horizontalWall;

	public BubbleRenderer renderer;
	public OrthographicCamera camera;

	public BubbleScreen(float gameWidth, float gameHeight){

		// The box world is always 166 units high, and its width follows the screen's aspect ratio.
		// For a 1080x1920 screen, boxWidth = 0.5625 * 166 = 93.375, boxToGame = 1920 / 166 ≈ 11.57
		// pixels per unit, and gameToBox ≈ 0.0865.
		boxWidth	= (gameWidth/gameHeight)*WORLD_HEIGHT;
		boxHeight	= WORLD_HEIGHT;

		boxToGame	= gameHeight/WORLD_HEIGHT;
		gameToBox	= WORLD_HEIGHT/gameHeight;

	}

	@Override
	public void dispose() {

		disposeAssets();
		SoundManager.dispose();

		world.dispose();
		renderer.dispose();
		Bubble.dispose();


	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}
	
	@Override
	public void render(float delta) {
		// Subclass logic runs first, then fullness, drawing and finally the physics step, so each
		// frame is drawn from the positions of the previous step.
		update(delta);
		updateFullness();
		camera.update();
		renderer.render(delta);
		updateWorld(delta);
	}
	
	protected void updateWorld(float delta) {
		// Six velocity and two position iterations per step.
		world.step(delta, 6, 2);
		filterBubble();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		SoundManager.load();

		camera = new OrthographicCamera(boxWidth, boxHeight);
		// Centring the camera on half its viewport puts box (0, 0) at the bottom-left corner of
		// the screen.
		camera.position.set(camera.viewportWidth * .5f, camera.viewportHeight * .5f, 0f);
		camera.update();
		world = new World(GRAVITY_DEFAULT,true);

		Bubble.init(world);

		loadAssets();
		initRenderer();
		initContactListener();
		initWalls();
	}

	public void disposeAssets() {
		GraphicsManager.dispose();
	}

	protected void loadAssets() {
		GraphicsManager.load();
	}

	protected void initRenderer() {
		renderer = new BubbleRenderer(this);
	}

	private void initContactListener() {
		world.setContactListener( new ContactListener(){
			@Override
			public void beginContact(Contact contact) {	
				// A bubble touching the floor becomes grounded
				if(contact.getFixtureA().getBody() == horizontalWall) {
					for(Bubble bubble : bubbles) {
						if(bubble.body == contact.getFixtureB().getBody()) {
							bubble.grounded = true;
							return;
						}
					}
				}
				if(contact.getFixtureB().getBody() == horizontalWall) {
					for(Bubble bubble : bubbles) {
						if(bubble.body == contact.getFixtureA().getBody()) {
							bubble.grounded = true;
							return;
						}
					}
				}
				// A bubble touching a grounded bubble becomes grounded too
				boolean fixtureAGrounded 	 = false;
				// Finds the first grounded bubble whose body is on either side of the contact, and
				// remembers which side it was on.
				Bubble  groundedBubble		 = null;
				for(Bubble bubble : bubbles) {
					if(bubble.grounded && bubble.body == contact.getFixtureA().getBody()) {
						fixtureAGrounded 	 = true;
						groundedBubble		 = bubble;
						break;
					} else if(bubble.grounded && bubble.body == contact.getFixtureB().getBody()) {
						fixtureAGrounded 	 = false;
						groundedBubble		 = bubble;
						break;
					}
				}
				// The bubble on the other side of the contact is then grounded; this listener
				// never clears grounded, since endContact does nothing.
				if(groundedBubble != null){
					for(Bubble bubble : bubbles) {
						if(fixtureAGrounded && bubble.body == contact.getFixtureB().getBody()) {
							bubble.grounded = true;
							return;
						} else if(!fixtureAGrounded && bubble.body == contact.getFixtureA().getBody()) {
							bubble.grounded = true;
							return;
						}
					}
				}
			}

			@Override
			public void endContact(Contact contact) {
				
			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}
		});
	}

	private void initWalls() {
		BodyDef wallDef = new BodyDef();
		wallDef.position.set(0,0);
		wallDef.type = BodyDef.BodyType.StaticBody;

		horizontalWall 	= world.createBody(wallDef);
		leftWall 		= world.createBody(wallDef);
		rightWall 		= world.createBody(wallDef);

		FixtureDef wallFixDef = new FixtureDef();
		wallFixDef.friction 	=  .4f;
		wallFixDef.restitution 	=  .1f;
		wallFixDef.density		= 1.f;

		EdgeShape horizontalWallShape 	= new EdgeShape();
		// The floor runs along y = 0 across the box width. The side edges at x = boxWidth and x =
		// 0 reach 50 units above and below the box, the same margin filterBubble uses.
		horizontalWallShape.set(new Vector2(boxWidth,0), new Vector2(0,0));

		EdgeShape leftWallShape = new EdgeShape();
		leftWallShape.set(new Vector2(boxWidth,boxHeight+50), new Vector2(boxWidth,-50));        

		EdgeShape rightWallShape = new EdgeShape();
		rightWallShape.set(new Vector2(0,boxHeight+50), new Vector2(0,-50));
		
		wallFixDef.shape = horizontalWallShape;
		// The floor's mask holds only bit 1, so only fixtures in category 1 collide with it; the
		// reused FixtureDef keeps mask 3 for both side edges.
		wallFixDef.filter.maskBits = BubbleScreen.CATEGORY_GOOD;
		horizontalWall.createFixture(wallFixDef);
		wallFixDef.shape = leftWallShape;
		wallFixDef.filter.maskBits = BubbleScreen.CATEGORY_BOTH;
		leftWall.createFixture(wallFixDef);
		wallFixDef.shape = rightWallShape;
		rightWall.createFixture(wallFixDef);

		// Box2D copies each shape into its fixture, so the shapes can be freed once all fixtures
		// exist.
		horizontalWallShape.dispose();
		leftWallShape.dispose();
		rightWallShape.dispose();
	}
	
	public void clickWorld(float gameX, float gameY) {
		// Screen y grows downwards, so it is flipped: on the 1080x1920 screen, a tap at (540, 0)
		// becomes box (46.7, 166), the top middle.
		click(gameX*BubbleScreen.gameToBox, boxHeight - gameY*BubbleScreen.gameToBox);
	}

	
	protected void click(float boxX, float boxY) {
		// Only the first bubble containing the point is handled, and the loop stops at once
		// because the subclass may change the list.
		for(Bubble bubble : bubbles) {
			if( bubble.within(boxX, boxY) ){
				clickBubble(bubble);
				break;
			}
		}
	}
	
	protected abstract void clickBubble(Bubble bubble);
	
	protected void popAndSplitBubble(Bubble bubble) {
		// Bubbles larger than LARGE split into three, those larger than MEDIUM split into two, and
		// the rest just pop.
		if(bubble.radius > Bubble.LARGE) { 
			splitBubbleIntoThrees(bubble); 
		} else if(bubble.radius > Bubble.MEDIUM) {
			splitBubbleIntoTwos(bubble);
		} else {
			popBubble(bubble);
		}
	}

	
	void splitBubbleIntoThrees(Bubble bubble) {
		float x = bubble.body.getPosition().x;
		float y = bubble.body.getPosition().y;
		float radius = bubble.radius;
		float speed = bubble.body.getLinearVelocity().y * .7f;

		popBubble(bubble);
		
		// v1 has length radius / 2.3, and v2 and v3 are copies of it turned by 120 and -120
		// degrees, each give or take up to 30. For radius 23, the children start 10 units from the
		// centre with radii near 12.8, 12.1 and 11.5, each within 1. Each child also inherits 70%
		// of the parent's vertical speed.
		Vector2 v1 = randomDirection(bubble.radius / 2.3f);
		Vector2 v2 = new Vector2(v1).rotate(120.f + randomOne() * 30.f);
		Vector2 v3 = new Vector2(v1).rotate(-120.f + randomOne() * 30.f);
		
		Bubble b1 = createGoodBubble(v1.x + x, v1.y + y, radius/1.8f + (randomOne() * 1.f));
		b1.body.setLinearVelocity( v1.add(0,speed) );
		
		Bubble b2 = createGoodBubble(v2.x + x, v2.y + y, radius/1.9f + (randomOne() * 1.f));
		b2.body.setLinearVelocity( v2.add(0,speed) );
		
		Bubble b3 = createGoodBubble(v3.x + x, v3.y + y, radius/2.0f + (randomOne() * 1.f));
		b3.body.setLinearVelocity( v3.add(0,speed) );
	
	}

	void splitBubbleIntoTwos(Bubble bubble) {
		float x = bubble.body.getPosition().x;
		float y = bubble.body.getPosition().y;
		float radius = bubble.radius;
		float speed = bubble.body.getLinearVelocity().y * .7f;

		popBubble(bubble);
		
		Vector2 v1 = randomDirection(bubble.radius / 3.f);
		Vector2 v2 = new Vector2(v1).rotate(180.f + randomOne() * 60.f);
		
		Bubble b1 = createGoodBubble(v1.x + x, v1.y + y, radius/1.7f + (randomOne() * 1.f*.9f));
		// Each offset is doubled and added to the inherited vertical speed to give the child's
		// velocity; the two offsets point within 60 degrees of opposite.
		b1.body.setLinearVelocity( v1.scl(2).add(0,speed) );
		
		Bubble b2 = createGoodBubble(v2.x + x, v2.y + y, radius/1.8f + (randomOne() * 1.f*.9f));
		b2.body.setLinearVelocity( v2.scl(2).add(0,speed) );
		
	}
	
	protected float randomOne() {
		// Returns a value between -1 and 1: a magnitude in [0, 1) with a random sign.
		return (float)Math.random() * randomPosNeg();
	}
	
	protected int randomPosNeg() {
		return Math.random() > .5 ? 1 : -1;
	}
	
	protected Vector2 randomDirection(float abs) {
		// Picks x squared uniformly in [0, abs²] and gives y the rest, so the vector always has
		// length abs. For abs = 3 and x² = 4, x = ±2 and y = ±√5 ≈ ±2.24.
		float absqr = abs*abs;
		double absxsqr = Math.random() * absqr;
		float absx = (float)Math.sqrt(absxsqr) * randomPosNeg();
		float absy = (float)Math.sqrt(absqr - absxsqr) * randomPosNeg();
		return new Vector2(absx, absy);
	}
	
	protected void popBubble(Bubble bubble) {
		if(bubble instanceof BadBubble) {
			renderer.addBadBurst(bubble.body.getPosition().x, bubble.body.getPosition().y, bubble.radius);
			SoundManager.splash();
		} else {
			renderer.addGoodBurst(bubble.body.getPosition().x, bubble.body.getPosition().y, bubble.radius);
			SoundManager.pop(1.f);
		}
		removeBubble(bubble);
	}
	
	protected void removeBubble(Bubble bubble) {
		bubble.remove();
		int size = bubbles.size();
		bubbles.remove(bubble);
		if(bubbles.size() >= size){
			System.out.println("remove failed.");
		}
	}
	
	protected Bubble createGoodBubble(float boxX, float boxY, float size){
		System.out.println("Making good bubble: X: "+boxX+"\tY: "+boxY );
		Bubble bubble = new GoodBubble(boxX, boxY, size);
		bubbles.add(bubble);
		return bubble;
	}
	
	protected Bubble createBadBubble(float boxX, float boxY, float size){
		Bubble bubble = new BadBubble(boxX, boxY, size);
		bubbles.add(bubble);
		return bubble;
	}
	
	protected abstract void update(Float delta);
	
	protected void updateFullness() {
		float deepest  = 0;
		for(Bubble bubble : bubbles){
			if(bubble.grounded){
				float deep = bubble.body.getPosition().y - bubble.radius;
				if(deep > deepest){
					deepest = deep;
				}
			}
		}
		// The highest bottom edge among grounded bubbles, divided by box height and capped at 1. A
		// grounded bubble at y = 50 with radius 8 gives 42 / 166 ≈ 0.25; with no grounded bubbles
		// the result is 0.
		fullness = Math.min(deepest/boxHeight, 1);
	}
	
	void filterBubble() {
		for(Bubble bubble : bubbles) {
			// Removes at most one bubble per call, the first one more than 50 units below or above
			// the box, and breaks so the list is not changed during iteration.
			if (bubble.body.getPosition().y < -50 || bubble.body.getPosition().y > boxHeight + 50){
				System.out.println("Removing bubble.");
				removeBubble(bubble);
				break;
			}	
		}
	}
}
