/*
 * Runs the game's one screen: the menu, settings, score, play, pause and game-over views, bubble
 * spawning, clicks, power-ups and the game's link to the sign-in, leaderboard and achievement
 * calls on polka.shareManager. State changes go through the game* methods. Each one sets `state`,
 * then queues buttons and displays on the transition manager (ready, add/remove, start). `update`
 * reads `state` each frame to drive spawning, the game timer and the game-over pop sweep. The
 * `circulars` list is shared by click handling, the transition manager and the sign-in listener.
 * `show` must build preferences, the transition manager and the buttons before `gameInit` uses
 * them.
 */
package com.torverel.bubble.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.utils.Timer;
import com.torverel.bubble.Polka;
import com.torverel.bubble.helper.GeneralHelper;
import com.torverel.bubble.play.managers.GamePreferenceManager;
import com.torverel.bubble.play.managers.RGKOGraphicsManager;
import com.torverel.bubble.play.managers.RGKOTransitionManager;
import com.torverel.bubble.play.managers.SoundManager;
import com.torverel.bubble.play.object.BadBubble;
import com.torverel.bubble.play.object.Bubble;
import com.torverel.bubble.play.object.Colour;
import com.torverel.bubble.play.object.GoodBubble;
import com.torverel.bubble.play.object.PowerUp;
import com.torverel.bubble.play.object.RGKOBadBubble;
import com.torverel.bubble.play.object.RGKOGoodBubble;
import com.torverel.bubble.play.object.RGKOPowerUpBubble;
import com.torverel.bubble.play.render.RGKORenderer;
import com.torverel.bubble.play.score.ShareLoginListener;
import com.torverel.bubble.play.ui.CircularObject;
import com.torverel.bubble.play.ui.Clickable;
import com.torverel.bubble.play.ui.Colourable;
import com.torverel.bubble.play.ui.OnClickListener;
import com.torverel.bubble.play.ui.OnToggleListener;
import com.torverel.bubble.play.ui.RGKOCircularButton;
import com.torverel.bubble.play.ui.RGKOCircularTextDisplay;
import com.torverel.bubble.play.ui.RGKOCircularToggle;

import java.util.ArrayList;
import java.util.List;

public class RGKOScreen extends BubbleScreen
{
	//Constants if any
	final static float DOUBLE_START_TIME = 7; //seconds
	/**
	 * Seconds of slow motion granted by a SLOW power-up; `getFreezeRate` turns the remaining
	 * seconds into a time scale.
	 */
	final static float FREEZE_START_TIME = 8;
	
	/**
	 * Length in seconds of the game-over sweep line that pops bubbles across the box; `popSweep`
	 * starts here and counts down.
	 */
	public static final float POP_SWEEP_THRESHOLD = 0.70f;
	/**
	 * Upper bound on `scoreAnim`, so a burst of quick points never stretches the score animation
	 * past 1.2 seconds.
	 */
	public static final float SCORE_ANIMATION = 1.20f; //seconds
	/**
	 * Base amount that `scoreAdd` adds to `scoreAnim`, scaled by (points + 5) / 10.
	 */
	public static final float SCORE_ANIMATION_INCREMENT = 0.3f;
	/**
	 * Seconds between spawns until the difficulty listener replaces `spawn` with a value from the
	 * table.
	 */
	public static final float SPAWN_DEFAULT = 0.5f;
	
	
	//Properties
	double badSpawnChance = 0.17;
	/**
	 * Base chance per spawn that a power-up appears. `spawnBubble` scales it by combo, paint
	 * history and the time since the last power-up.
	 */
	double powerUpSpawnChance = 0.005;
	/**
	 * Spawn interval in seconds; `updateSpawn` spawns once `spawntimer` passes it and then resets
	 * the timer.
	 */
	float spawn = SPAWN_DEFAULT;
	/**
	 * Seconds survived in the current run; it is shown and stored as the best time on game over.
	 */
	float time = 0;
	float spawntimer = 0;
	/**
	 * Number of random positions tried per spawn before a bubble is placed even if it overlaps
	 * another.
	 */
	int SPAWN_CLIPPING_CHECKS = 4;
	DifficultyLevel diff;
	
	/**
	 * While positive, each good-bubble click scores double.
	 */
	public float doubleTime;
	/**
	 * Seconds of slow motion left. `render` counts it down only during play, but it slows time
	 * during pause too.
	 */
	public float freezeTime;
	
	/**
	 * Sweep progress on game over, from POP_SWEEP_THRESHOLD down to -0.5. The extra half second
	 * past zero keeps popping any bubble that arrives late.
	 */
	public float popSweep = 0;
	
	
	//List of all Buttons on screen (including used for Transitions)
	public List<CircularObject> toBeRemoved = new ArrayList<CircularObject>();
	/**
	 * Buttons and displays that are on screen now. `click` tests them from the end backwards, so
	 * the last one added wins an overlap.
	 */
	public List<CircularObject> circulars = new ArrayList<CircularObject>();
	
	//Pause background
	public float pauseBackgroundAlpha = 0; 
	
	
	//Buttons
	//Main Screen Buttons
	RGKOCircularButton  playButton,     //START THE GOOODS!
						scoreButton,    //Get the Score screen
						settingsButton; //Get the Settings screen
	//Score Buttons
	RGKOCircularButton  replayButton, 
						menuButton;
	//Settings Buttons
	RGKOCircularButton  backButton;
	
	/**
	 * The two toggles start from the `sound` and `gravityDown` values loaded from preferences.
	 * That is why preferences must load before `initCirculars`.
	 */
	RGKOCircularToggle  soundToggle, 
						gravityToggle;
	
	//Game Buttons
	RGKOCircularButton  pauseButton;
	
	//Paused Buttons
	RGKOCircularButton  resumeButton,
						quitButton;
	
	
	RGKOCircularButton  moreButton;
	
	//Share buttons
	ShareLoginListener  shareListener;
	RGKOCircularButton  achievementsButton,
						leaderboardButton,
						shareButton,
						signOutButton;
	//Display Buttons
	RGKOCircularTextDisplay  highScoreDisplay,
							 timeDisplay,
							 newHighScoreDisplay,
							 comboDisplay,
							 bestHighScoreDisplay,
							 bestComboDisplay,
	                         bestTimeDisplay;
	
	//Manager
	RGKOTransitionManager transMan;
	/**
	 * Created in `show`, so it is still null while only the constructor has run.
	 */
	GamePreferenceManager prefManager;
	
	//Booleans
	boolean sound;
	/**
	 * True when gravity pulls toward y = 0. It decides the wall edge, spawn side, sweep direction,
	 * pause button position and the fullness measure.
	 */
	boolean gravityDown;
	
	
	//Score
	public int   bubblesPopped = 0,
				 paintPopped = 0,
				 highScore = 0,
				 score = -1,
				 bestCombo = 0;
	
	/**
	 * Seconds of score animation left. `scoreAdd` raises it and `updateScore` drains it by delta
	 * each frame.
	 */
	public float scoreAnim = 0,
				 scoreTransparency = 0;
	
	/**
	 * Length of the current run of same-coloured clicks; `currCol` holds that colour. Both are
	 * cleared on reset and game over.
	 */
	public int combo = 0;
	public Colour currCol = null;
	/**
	 * Counts difficulty steps reached this run. It is printed and zeroed in `gameOver`.
	 */
	int diffnum = 0;
	
	/**
	 * Seconds since a power-up last spawned. It raises the power-up chance and gates it during the
	 * first 9 seconds.
	 */
	float lastPowerUp = 0;
	
	
	//Game State
	public GameState state;
	
	
	/**
	 * Supplies `shareManager`, which every share, sign-in and leaderboard call here goes through.
	 */
	Polka polka;


	//--------------------------
	//Creation and Initialization
	//--------------------------
	//Constructor
	public RGKOScreen(Polka polka, float gameWidth, float gameHeight)
	{
		// The parent constructor receives the box size; `boxWidth`/`boxHeight` used below come
		// from there.
		super(gameWidth, gameHeight);
		this.polka = polka;
		// The listener is built here, before `show` creates `prefManager`. Its handlers can
		// therefore run before preferences exist.
		initShareLoginListener();
	}//Constructor
	
	
	/**
	 * Builds the sign-in callback object once; `autoSignIn`, `gameOver` and `gameScore` register
	 * it with the share manager.
	 */
	public void initShareLoginListener()
	{
		System.out.println("RGKOScreen.initShareLoginListener()");
		
		// On success in the score or game-over views, the listener swaps the share (sign-in)
		// button for leaderboard, achievements and sign-out buttons, whether they are on screen or
		// still queued.
		shareListener = new ShareLoginListener()
		{
			@Override
			public void onSignInSucceeded()
			{
				System.out.println("Sign in success!");

				// The session flag is saved first, so `autoSignIn` next session sees it even when
				// no view change follows.
				prefManager.setSignedInCurrentSession(true);
				if (state == GameState.GAME_SCORE ||
					state == GameState.GAME_OVER)
				{
					//Remove the Sign And share button and
					//replace with the achievements and leaderboard buttons
					if (polka.shareManager.getConfiguration().signInButtonDisplayed)
					{
						// Covers the case where the share button is already visible: it is taken
						// off with a burst.
						if (circulars.contains(shareButton))
						{
							removeCircularAndPop(shareButton);
						}
						// Covers the case where the share button is still waiting in the
						// transition queue. The list is walked backwards so removing an entry does
						// not shift the ones not yet checked.
						if (transMan.addListContains(shareButton))
						{
							for (int i = transMan.toBeAdded.size() - 1; i >= 0; i--)
							{
								if (transMan.toBeAdded.get(i).obj == shareButton)
								{
									transMan.toBeAdded.remove(i);
								}
							}
						}
					}
					
					// Adds each new button only if it is neither shown nor queued, so repeated
					// success callbacks never add duplicates.
					if (!circulars.contains(leaderboardButton) &&
						!transMan.addListContains(leaderboardButton))
					{
						addCircularAndPop(leaderboardButton);
						leaderboardButton.enable();
					}
					
					if (polka.shareManager.getConfiguration().signInButtonDisplayed &&
						!circulars.contains(signOutButton) &&
						!transMan.addListContains(signOutButton))
					{
						addCircularAndPop(signOutButton);
						signOutButton.enable();
					}
					
					if (!circulars.contains(achievementsButton) &&
						!transMan.addListContains(achievementsButton))
					{
						addCircularAndPop(achievementsButton);
						achievementsButton.enable();
					}
					
					// Removing then re-adding menu and replay moves them to the end of
					// `circulars`, which `click` checks first. This keeps them ahead of the newly
					// added buttons.
					if (removeCircular(menuButton))
					{
						circulars.add(menuButton);
					}
					
					if (removeCircular(replayButton))
					{
						circulars.add(replayButton);
					}
					
				}
			}//onSignInSuccess
			
			@Override
			public void onSignInFailed()
			{
				System.out.println("Sign in failed!");

				// Null-checked because a failure can arrive before `show` has created the
				// preference manager.
				if (prefManager != null)
				{
					prefManager.setSignedInCurrentSession(false);
				}
			}//onSignInFailed
		};//shareListener
	}//initShareLoginListener()
	
	
	@Override
	public void show()
	{
		System.out.println("RGKOScreen.show()");
		
		// Must run before the init calls; assets and world setup live in the parent.
		super.show();

		//Initializations
		initDifficulty();
		// Preferences fill `sound` and `gravityDown`, which the toggles and the horizontal wall
		// read during `initCirculars` and `gameInit`.
		initPreferences(); //Comes before init transition Manager and circulars
		initTransitionManager();
		// `gameInit` adds these buttons and uses `transMan`, so both must exist first.
		initCirculars();
		
		//State
		gameInit();
		
		//Auto-login
		Timer.schedule(new Timer.Task()
		{
			@Override
			public void run()
			{
				// libGDX's Timer runs this task 1.5 seconds after scheduling, so sign-in starts
				// after the menu is up.
				autoSignIn();
			}
		}, 1.5f); //1.5 second wait time
	}//show()
	
	
	@Override
	protected void loadAssets()
	{
		RGKOGraphicsManager.load();
	}//loadAssets()
	
	
	@Override
	public void disposeAssets()
	{
		RGKOGraphicsManager.dispose();
	}//disposeAssets()
	
	
	/**
	 * Creates every button, toggle and display once, in box coordinates. Each button's click
	 * handler pops it off screen and then calls the matching state method.
	 */
	protected void initCirculars()
	{
		// playButton, scoreButton, settingsButton
		playButton   	   = new RGKOCircularButton  (boxWidth/2f,    boxHeight /2f,        CircularObject.BUTTON_SIZE, RGKOGraphicsManager.playTexReg,      Colour.RED);
		playButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				// The button is removed before `gamePlay` so the transition manager does not also
				// try to animate it away.
				removeCircularAndPop(playButton);
				gamePlay();
			}//onClick()
		});
		
		scoreButton		   = new RGKOCircularButton  (boxWidth/2f,    boxHeight *0.325f,    CircularObject.BUTTON_SIZE, RGKOGraphicsManager.scoreTexReg,     Colour.ORANGE);
		scoreButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				removeCircularAndPop(scoreButton);
				gameScore();
			}//onClick()
		});
		
		settingsButton	   = new RGKOCircularButton  (boxWidth/2f,    boxHeight *0.15f,     CircularObject.BUTTON_SIZE, RGKOGraphicsManager.settingsTexReg,  Colour.GREEN);
		settingsButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				removeCircularAndPop(settingsButton);
				gameSettings();
			}//onClick()
		});
		
		
		//backButton
		backButton		   = new RGKOCircularButton(boxWidth/2f      , boxHeight*0.15f,      CircularObject.BUTTON_SIZE, RGKOGraphicsManager.backTexReg,     Colour.RED);
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				removeCircularAndPop(backButton);
				back();
			}//onClick()
		});
		
		
		//Replay and menu buttons
		replayButton       = new RGKOCircularButton(boxWidth*0.35f,   boxHeight *0.15f,     CircularObject.BUTTON_SIZE, RGKOGraphicsManager.replayTexReg,     Colour.RED);
		replayButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				removeCircularAndPop(replayButton);
				gameReplay();
			}//onClick()
		});
		
		menuButton		   = new RGKOCircularButton(boxWidth*0.65f,   boxHeight*0.15f,      CircularObject.BUTTON_SIZE, RGKOGraphicsManager.menuTexReg,     Colour.GREEN);
		menuButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				removeCircularAndPop(menuButton);
				gameMenu();
			}//onClick()
		});
		
		
		shareButton        = new RGKOCircularButton(boxWidth*0.50f,   boxHeight*0.340f,     8.850f, RGKOGraphicsManager.shareTexReg,     Colour.REDORANGE);
		shareButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				// Only starts sign-in; the button swap happens later in the listener's success
				// handler.
				polka.shareManager.signIn();
			}//onClick()
		});
		
		
		// Shares the share button's spot, since only one of the two is shown at a time.
		signOutButton      = new RGKOCircularButton(boxWidth*0.50f,   boxHeight*0.340f,     8.850f, RGKOGraphicsManager.signOutTexReg,     Colour.REDORANGE);
		signOutButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				// The session flag is cleared before signing out, so the next session's
				// `autoSignIn` will not sign back in (unless auto sign-in is configured).
				prefManager.setSignedInCurrentSession(false);
				polka.shareManager.signOut();
				if (state == GameState.GAME_SCORE ||
					state == GameState.GAME_OVER)
				{
					if (circulars.contains(signOutButton))
					{
						// Removed without a burst, unlike the other two buttons, then the share
						// button pops in at the same spot.
						circulars.remove(signOutButton);
					}
					if (circulars.contains(leaderboardButton))
					{
						removeCircularAndPop(leaderboardButton);
					}
					if (circulars.contains(achievementsButton))
					{
						removeCircularAndPop(achievementsButton);
					}
					if (!circulars.contains(shareButton) &&
						!transMan.addListContains(shareButton))
					{
						addCircularAndPop(shareButton);
						shareButton.enable();
					}
				}
			}//onClick()
		});
		
		
		leaderboardButton  = new RGKOCircularButton(boxWidth*0.30f,   boxHeight*0.340f,     8.496f, RGKOGraphicsManager.leaderboardTexReg,     Colour.ORANGE);
		leaderboardButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				// Pushes the stored bests to the leaderboards just before opening them.
				polka.shareManager.updateLeaderboards(prefManager.getHighScore(), prefManager.getBestCombo(), (int)prefManager.getBestTime()*1000);
				polka.shareManager.openLeaderboards();
			}//onClick()
		});
		
		
		achievementsButton = new RGKOCircularButton(boxWidth*0.70f,   boxHeight*0.340f,     8.496f, RGKOGraphicsManager.achievementsTexReg,     Colour.RED);
		achievementsButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				polka.shareManager.openAchievements();
			}//onClick()
		});
		
		
		//Toggles
		soundToggle = new RGKOCircularToggle(boxWidth * 0.3f, boxHeight/2f, CircularObject.BUTTON_SIZE, RGKOGraphicsManager.soundOnTexReg, RGKOGraphicsManager.soundOffTexReg, sound, Colour.ORANGE);
		soundToggle.setOnToggleListener(new OnToggleListener()
		{
			@Override
			public void onToggle(boolean on)
			{
				// The choice is applied three ways: to the field, to saved preferences and to the
				// live audio switch.
				sound = on;
				prefManager.setSound(on);
				SoundManager.setAudible(on);
				popCircular(soundToggle);
			}//onToggle()
		});
		
		gravityToggle = new RGKOCircularToggle(boxWidth * 0.70f, boxHeight/2f, CircularObject.BUTTON_SIZE, RGKOGraphicsManager.gravityDownTexReg, RGKOGraphicsManager.gravityUpTexReg, gravityDown, Colour.GREEN);
		gravityToggle.setOnToggleListener(new OnToggleListener()
		{
			@Override
			public void onToggle(boolean on)
			{
				gravityDown = on;
				System.out.println("Gravity down: " + gravityDown);
				// Saved before `changeHorizontalWall`, because `formatPauseButton` later reads the
				// direction from preferences rather than from the field.
				prefManager.setGravityDirection(on);
				popCircular(gravityToggle);
				// The floor edge moves to the other side of the box at once, even with bubbles
				// present.
				changeHorizontalWall(gravityDown);
			}//onToggle()
		});
		
		
		//Displays
		highScoreDisplay	  = new RGKOCircularTextDisplay(boxWidth * 0.5f,	boxHeight/1.45f,  15.34f,		   RGKOGraphicsManager.highScoreTexReg, RGKOGraphicsManager.font,Colour.ORANGE);
		// Time and combo displays sit on either side of the high-score display. Each centre is
		// offset by (15.34 + 10.856) * 1.1 ≈ 28.8 box units.
		timeDisplay		  	  = new RGKOCircularTextDisplay(highScoreDisplay.x + (highScoreDisplay.radius + 
																		  10.856f) * 1.1f,
							  															boxHeight /1.45f, 10.856f, RGKOGraphicsManager.timeTexReg,      RGKOGraphicsManager.font,Colour.BLUE);
		comboDisplay	 	  = new RGKOCircularTextDisplay(highScoreDisplay.x - (highScoreDisplay.radius + 
																		  10.856f) * 1.1f,
							  															boxHeight /1.45f, 10.856f, RGKOGraphicsManager.comboTexReg,      RGKOGraphicsManager.font,Colour.GREEN);
		
		// The "new" and "best" badges share one spot beside the high score; `gameOver` queues only
		// one of them.
		newHighScoreDisplay   = new RGKOCircularTextDisplay(boxWidth * 0.5f + 12,	    boxHeight/1.45f + 12, 5.782f,						       RGKOGraphicsManager.newTexReg,       RGKOGraphicsManager.font,Colour.RED);
		bestHighScoreDisplay  = new RGKOCircularTextDisplay(boxWidth * 0.5f + 12,	    boxHeight/1.45f + 12, 5.782f,						       RGKOGraphicsManager.bestTexReg,      RGKOGraphicsManager.font,Colour.RED);

		// Small "best" badges offset 9 units up and right of the combo and time displays. They are
		// shown only when that record was just beaten.
		bestComboDisplay	  = new RGKOCircularTextDisplay(comboDisplay.x + 9, 		boxHeight/1.45f + 9,  4.7200003f,	   RGKOGraphicsManager.bestTexReg,   	RGKOGraphicsManager.font,Colour.RED);
		bestTimeDisplay		  = new RGKOCircularTextDisplay(timeDisplay.x + 9, 			boxHeight/1.45f + 9,  4.7200003f,	   RGKOGraphicsManager.bestTexReg,      RGKOGraphicsManager.font,Colour.RED);
		
		
		//Pause buttons
		pauseButton   		= new RGKOCircularButton(7.7880006f,									 	 boxHeight - 7.7880006f, 	6.4900002f,						    RGKOGraphicsManager.pauseTexReg, 	 Colour.ORANGE);
		pauseButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				removeCircularAndPop(pauseButton);
				gamePause();
			}//onClick()
		});
		
		resumeButton  		= new RGKOCircularButton(boxWidth * 0.33f,  					 	 	boxHeight * 0.25f, 	  10.384f, 					    RGKOGraphicsManager.resumeTexReg,	 Colour.GREEN);
		resumeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				removeCircularAndPop(resumeButton);
				gameResume();
			}//onClick()
		});
		
		quitButton    		= new RGKOCircularButton(boxWidth * 0.67f,							boxHeight * 0.25f, 	  10.384f, 					    RGKOGraphicsManager.quitTexReg,	     Colour.RED);
		quitButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick()
			{
				removeCircularAndPop(quitButton);
				// Quitting from pause goes straight to the game-over path, so scores and records
				// are saved as in a normal loss.
				gameOver();
			}//onClick()
		});
		
	}//initCirculars()
	
	
	//--------------------------
	//Calculated Variables and Methods
	//--------------------------
	//Get Freeze Rate
	//A rate multiplied by delta.
	//A small rate means time goes slowly and large meaning time goes fast
	public float getFreezeRate()
	{
		// Computes 0.45 ^ min(freezeTime / 2, 1). From 8 seconds down to 2 the rate stays at 0.45.
		// It then eases back, e.g. 1 second left gives 0.45^0.5 ≈ 0.67, and 0 gives 1.
		return (float)Math.pow(0.45f, Math.min(0.50f*freezeTime, 1));
	}//getFreezeRate()
	
	//Get the sound pitch. It is based on getFreezeRate()
	public float getPitch()
	{
		// Lowers pitch with the slow motion. For example, 1 + log10(0.67) ≈ 0.83, while the full
		// 0.45 rate gives 0.65, which is held at the 0.75 floor.
		if (freezeTime > 0)
		{
			double pitch = 1 + Math.log10(getFreezeRate());
			double pitchMax = Math.max(0.75, pitch);
			System.out.println(pitchMax);
			return (float)pitchMax;
		}
		else return 1;
	}//getPitch()
	
	
	//--------------------------
	//Render Method
	//--------------------------
	@Override
	public void render(float delta)
	{
		// Slow motion also scales the delta passed on while paused. Only play actually burns off
		// the freeze time, and it never goes below 0.
		if ((state == GameState.GAME_PLAY || state == GameState.GAME_PAUSE) && freezeTime > 0)
		{
			if (state == GameState.GAME_PLAY) {
				freezeTime = Math.max(freezeTime - delta, 0);
			}
			super.render(delta * getFreezeRate());
		}
		else
		{
			super.render(delta);
		}
	}//render()
	
	
	//--------------------------
	//Game Loop
	//--------------------------
	@Override
	protected void updateWorld(float delta) {
		// Pausing stops the physics step; `update` still runs, so transitions keep animating.
		if (state != GameState.GAME_PAUSE) {
			super.updateWorld(delta);
		}
	}//updateWorld()
	
	
	@Override
	protected void update(Float delta)
	{
		// The score animation and transitions advance in every state, including pause.
		updateScore(delta);
		
		transMan.update(delta);
		
		if (state == GameState.GAME_OVER)
		{
			// Moves the sweep down by delta until it reaches -0.5, where it stops.
			if (popSweep > -0.5f)
			{
				popSweep = Math.max(-0.5f, popSweep - delta);
			}
			
			// Walked backwards because `popBubble` removes from `bubbles`.
			for (int i = bubbles.size() - 1; i >= 0; i--)
			{
				Bubble bubble = bubbles.get(i);
				
				if (gravityDown)
				{
					// With gravity down the line starts at the top (popSweep 0.70 gives boxHeight)
					// and falls to 0. Every bubble above the line pops, e.g. popSweep 0.35 pops
					// all with y > boxHeight / 2.
					if (boxHeight * (popSweep / POP_SWEEP_THRESHOLD) < bubble.body.getPosition().y)
					{
						popBubble(bubble);
					}
				}//Down
				else
				{
					// With gravity up the line rises from 0 to boxHeight, popping everything below
					// it. At popSweep 0.35 that is all y < boxHeight / 2.
					if (boxHeight * ((POP_SWEEP_THRESHOLD - popSweep) / POP_SWEEP_THRESHOLD) > bubble.body.getPosition().y)
					{
						popBubble(bubble);
					}
				}//Up
			}//poppers

		}//GAME_OVER
		
		else if (state == GameState.GAME_PLAY)
		{
			// Frames of 3 seconds or more are left out of the survival time; difficulty and
			// spawning still see them.
			if (delta < 3)
			{
				time += delta;
			}
			diff.update(delta);
			
			updateSpawn(delta);
			
			// `fullness` comes from `updateFullness`; reaching 1 ends the run.
			if (fullness >= 1)
			{
				gameOver();
			}
		}//GAME_PLAY
		
		// While the play button is on screen the score is held at -1. It is left alone elsewhere
		// so the game-over score can finish animating.
		if (state == GameState.GAME_MENU)
		{
			//It is once going into the Game Menu
			if (circulars.contains(playButton))
			{
				//Reset the Score Here.
				//It stays elsewhere for score animation reasons
				score = -1;
			}//it is Going into the Game Menu
		}//GAME_MENU
		
		else if (state == GameState.GAME_SETTINGS)
		{
			//DO NOTHING
		}//GAME_SETTINGS
		
		else if (state == GameState.GAME_SCORE)
		{
			//DO NOTHING
		}//GAME_SCORE
	}//update()
	
	
	//--------------------------
	//Alter methods or world
	//--------------------------
	void changeHorizontalWall(boolean gravityDown)
	{
		// Requires an existing `horizontalWall`; the old body is destroyed before the replacement
		// is made.
		world.destroyBody(horizontalWall);
		
		BodyDef wallDef   = new BodyDef();         //setup the definition
		wallDef.position.set(0,0);
		wallDef.type	  = BodyDef.BodyType.StaticBody; //sets the type of body's motion control 
		horizontalWall	  = world.createBody(wallDef);
		
		FixtureDef wallFixDef = new FixtureDef();
		wallFixDef.friction    = 0.4f;
		wallFixDef.restitution = 0.1f;
		wallFixDef.density 	   = 1;
		
		EdgeShape horizontalWallShape = new EdgeShape();
		
		if (gravityDown)
		{
			// The floor is an edge along y = 0 when gravity is down and along y = boxHeight when
			// it is up.
			horizontalWallShape.set(new Vector2(boxWidth,0), new Vector2(0,0));
		}
		else
		{
			horizontalWallShape.set(new Vector2(boxWidth,boxHeight), new Vector2(0,boxHeight));
		}
		wallFixDef.shape = horizontalWallShape;
		// By Box2D filtering the wall only collides with fixtures whose category bits include
		// CATEGORY_GOOD and whose own mask accepts the wall. Any other fixture passes through.
		wallFixDef.filter.maskBits = CATEGORY_GOOD;
		
		horizontalWall.createFixture(wallFixDef);

		// Box2D copies the shape into the fixture, so the shape can be disposed right after
		// `createFixture`.
		horizontalWallShape.dispose();
	}//changeHorizontalWall()
	
	
	//--------------------------
	//Helper Methods
	//--------------------------
	@Override
	protected void initRenderer()
	{
		renderer = new RGKORenderer(this);
	}//initRenderer()
	
	
	void initPreferences()
	{
		// Reads the saved high score, sound and gravity direction, then applies sound to the audio
		// manager.
		prefManager = new GamePreferenceManager();
		
		highScore     			= prefManager.getHighScore();
		sound         			= prefManager.getSound();
		gravityDown   			= prefManager.getGravityDirection();
		// Writes the direction it just read back to preferences.
		prefManager.setGravityDirection(gravityDown);
		
		SoundManager.setAudible(sound);
	}//initPreferences
	
	
	void initTransitionManager()
	{
		transMan = new RGKOTransitionManager(this);
	}//initTransitionManager()
	
	
	/**
	 * Builds the difficulty table the game steps through during play. Each row has five columns.
	 * Down the table the second column mostly shrinks (about 1.43 to 0.19), the gravity value
	 * grows more negative (-17 to -30) and the bad-bubble chance rises (0.05 to 0.375).
	 */
	void initDifficulty()
	{
		diff = new DifficultyLevel();

		diff.addDifficulty(6f,	   1/0.7f,	-17.00f, 0.050, 0.000 );
		diff.addDifficulty(9f,	   1/0.7f,	-17.00f, 0.110, 0.021 );
		diff.addDifficulty(9f,	   1/0.8f,	-17.20f, 0.120, 0.020 );
		diff.addDifficulty(10f,	   1/0.9f,	-17.50f, 0.130, 0.019 );
		diff.addDifficulty(10f,    1/1f,	-17.75f, 0.130, 0.018 );
		diff.addDifficulty(10f,	   1/1.1f,	-18.00f, 0.130, 0.017 );
		diff.addDifficulty(11f,	   1/1.25f,	-19.00f, 0.130, 0.017 );
		diff.addDifficulty(11f,	   1/1.4f,	-20.00f, 0.130, 0.016 );
		diff.addDifficulty(11f,	   1/1.55f,	-21.00f, 0.140, 0.016 );
		diff.addDifficulty(12f,	   1/1.7f,	-22.00f, 0.150, 0.015 );
		diff.addDifficulty(12f,	   1/1.85f,	-23.00f, 0.150, 0.015 );
		diff.addDifficulty(12f,	     1/2f,	-24.00f, 0.150, 0.0145);
		diff.addDifficulty(12f,	   1/2.2f,	-25.00f, 0.150, 0.014 );
		diff.addDifficulty(12f,	   1/2.4f,	-26.00f, 0.150, 0.0135);
		diff.addDifficulty(12f,   1/2.6f,	-25.00f, 0.150, 0.0135);
		diff.addDifficulty(13f,   1/2.8f,	-25.00f, 0.150, 0.013);
		diff.addDifficulty(120f,   1/3f,	-26.00f, 0.160, 0.013);
		diff.addDifficulty(40f,   1/(10/3f),-26.00f, 0.180, 0.012);
		diff.addDifficulty(40f,   1/(25/7f),-27.00f, 0.200, 0.012);
		diff.addDifficulty(40f,     0.265f, -27.00f, 0.220, 0.012);
		diff.addDifficulty(40f,	    0.25f,  -28.0f,  0.250, 0.012);
		diff.addDifficulty(40f,     0.23f,  -28.0f,  0.330, 0.012);
		diff.addDifficulty(40f,     0.21f,  -29.0f,  0.350, 0.012);
		diff.addDifficulty(40f,     0.19f,  -30.0f,  0.375, 0.012);
		
		// When a new row becomes active, the listener copies its spawn interval and chances into
		// the fields `updateSpawn` and `spawnBubble` read, and counts the step.
		diff.setNewDifficultyListener( new NewDifficultyListener()
		{
			@Override
			public void onNewDifficulty(float spawn, Vector2 gravity, double badSpawnChance, double powerUpSpawnChance)
			{
				RGKOScreen.this.spawn = spawn;
				RGKOScreen.this.badSpawnChance = badSpawnChance;
				RGKOScreen.this.powerUpSpawnChance = powerUpSpawnChance;
				RGKOScreen.this.diffnum++;
				
				if (gravityDown)
				{
					world.setGravity(gravity);
				}
				else
				{
					// For upward gravity only the y component is kept and negated, e.g. (0, -17)
					// becomes (0, 17); any x component is dropped.
					world.setGravity(new Vector2(0, -1 * gravity.y));
				}
			}
		});
	}//initDifficulty()
	
	
	/**
	 * Spreads the leaderboard and achievements buttons to 0.28/0.72 of the width when auto sign-in
	 * is off. Otherwise they sit closer at 0.38/0.62. Nothing changes when there is no share
	 * manager.
	 */
	private void formatScoreButtons()
	{
		if (polka.shareManager != null)
		{
			if (polka.shareManager.getConfiguration().autoSignIn)
			{
				leaderboardButton.x  = boxWidth * 0.38f;
				achievementsButton.x = boxWidth * 0.62f;
			}//if auto sign in
			else
			{
				leaderboardButton.x  = boxWidth * 0.28f;
				achievementsButton.x = boxWidth * 0.72f;
			}//else not auto sign in
		}//if share manager
	}//formatScoreButtons()
	
	
	/**
	 * Reads the direction from preferences, which the gravity toggle keeps current.
	 */
	private void formatPauseButton()
	{
		if (prefManager.getGravityDirection())
		{
			pauseButton.y = boxHeight - 7.7880006f;
		}//gravity Down
		else
		{
			pauseButton.y = 7.7880006f;
		}//gravity up
	}//formatPauseButton()
	
	
	/**
	 * Runs once from the timer in `show`. It registers the listener and signs in if the
	 * configuration asks for auto sign-in or the player was signed in last session.
	 */
	private void autoSignIn()
	{
		if (polka.shareManager != null)
		{
			System.out.println("RGKOScreen.autoSignIn()");
			
			polka.shareManager.setPlayServicesListener(shareListener);
			
			if (polka.shareManager.getConfiguration().autoSignIn)
			{
				//Auto log in a user
				polka.shareManager.signIn();
			}
			else
			{
				if (prefManager.isSignedInLastSession())
				{
					polka.shareManager.signIn();
				}
			}
		}//if shareManager
	}//autoSignIn()
	
	
	private void updateSpawn(float delta) {
		// Both timers run on the delta `update` receives, which is scaled down during slow motion,
		// so spawns also slow.
		lastPowerUp += delta;
		spawntimer += delta;
		// Only one bubble spawns per frame however far the timer overshoots, and the overshoot is
		// discarded by resetting to 0.
		if (spawntimer > spawn) {
			spawnBubble();
			spawntimer = 0;
		}
	}//updateSpawning()
	
	
	//Random Bubble spawn, can be good or bad.
	private void spawnBubble()
	{
		if (state == GameState.GAME_PLAY) {
			boolean bad;
			if (Math.random() < badSpawnChance) {
				bad = true;
			}
			else {
				bad = false;
			}
			
			
			//Power ups:
			//Count the power ups of each type already on the screen
			int paintCount = 0;
			int bombCount  = 0;
			int slowCount  = 0;
			
			// Counts power-ups by type. Paint count lowers the power-up chance below; slow and
			// bomb counts widen the roll range used to choose a type and a colour.
			for (Bubble b : bubbles)
			{
				if (b instanceof RGKOPowerUpBubble)
				{
					switch (((RGKOPowerUpBubble)b).getPowerUp())
					{
					case BOMB:
						bombCount++;
						break;
					case PAINT:
						paintCount++;
						break;
					case SLOW:
						slowCount++;
						break;
					}
				}//RGKOPowerUpBubble
			}//Clear Positions finding
			
			
			//PowerUp Chance is higher when your combo is higher and your past best combo is higher,
			//lower when you have popped paints or paints are on screen,
			//and grows the longer it has been since your last power up
			double powerUpChance = powerUpSpawnChance * (Math.log(1 + (1 + combo * 0.65f) + (bestCombo * 0.35f)) /
														 Math.log(paintPopped * 2 + 8 + paintCount * 7));
			
			// The term grows with the square of the wait, e.g. 30 seconds adds 900 / 300000 =
			// 0.003.
			powerUpChance += lastPowerUp * lastPowerUp / 300000f;
			// Damps the chance during the first 9 seconds after a power-up: 4.5 seconds halves it,
			// 9 or more leaves it unchanged.
			powerUpChance *= Math.min(lastPowerUp, 9) / 9f;
			System.out.println("Power Up chance: " + powerUpChance);
			
			// Expected power-ups per minute at this chance and spawn rate; only printed.
			double powerUpsPerMinute = (1f/spawn * powerUpChance * 60.0);
			System.out.println("Power Up average: " + powerUpsPerMinute);
			System.out.println("Last time since power up: " + lastPowerUp);
			
			boolean powerUp;
			if (Math.random() < powerUpChance)
			{
				powerUp = true;
			}
			else
			{
				powerUp = false;
			}
			
			//For creating Good Bubbles
			Colour col;
			
			
			// Each attempt draws a new radius and x. After SPAWN_CLIPPING_CHECKS failures the last
			// attempt spawns even if it overlaps.
			for (int i = 0; i < SPAWN_CLIPPING_CHECKS; i++) //Can Check up to 4 times
			{
				//Bad bubbles 9 - 18, good bubbles 9 - 19
				float radius;
				if (bad)
				{
					radius = (float)(9.0 + Math.random() * 9.0);
				}
				else
				{
					radius = (float)(9.0 + Math.random() * 10.0);
				}
				
				// x lies between radius and boxWidth - radius, so the bubble starts fully inside
				// the side walls.
				float x = radius + (boxWidth - 2 * radius) * (float)(Math.random());
				float y;
				if (gravityDown)
				{
					// Spawns radius + 13 units beyond the top edge (or below the bottom when
					// gravity is up), so it enters from off screen.
					y = boxHeight + radius + 13;
				}
				else
				{
					y = -radius - 13;
				}
				
				boolean clipping = false;
				
				for (Bubble bubble : bubbles)
				{
					// The overlap test uses the rolled radius even when a power-up of
					// POWER_UP_SIZE is placed.
					if (bubble.within(x,y,radius))
					{
						clipping = true;
						break;
					}
				}
				if (!clipping || i == SPAWN_CLIPPING_CHECKS - 1)	//If the spawn is going to clip 
				{													//the last time it spawns anyways
					
					// The roll lies in [0, slow + bomb + 1). With none on screen the power-up
					// types are about 16.6% slow, 17.4% bomb and 66% paint. One bomb on screen
					// doubles the range and halves the first two. The same roll picks good
					// colours, so each slow or bomb bubble shifts them toward orange.
					double rand = (Math.random() * (slowCount + bombCount + 1));
					
					//We will spawn a power up
					if (powerUp)
					{
						lastPowerUp = 0;
						// Spawning a power-up resets the wait and forgives one paint, slightly
						// raising later power-up chances.
						paintPopped = Math.max(paintPopped - 1, 0);
						if (rand < 0.166)
						{
							createPowerUpBubble(x, y, RGKOPowerUpBubble.POWER_UP_SIZE, PowerUp.SLOW);
						}
						else if (rand < 0.340)
						{
							createPowerUpBubble(x, y, RGKOPowerUpBubble.POWER_UP_SIZE, PowerUp.BOMB);
						}
						else
						{
							createPowerUpBubble(x, y, RGKOPowerUpBubble.POWER_UP_SIZE, PowerUp.PAINT);
						}
					}//Power Up
					
					else
					{
						if (bad)
						{
							// Bad bubbles are shrunk to 6 + 0.6 × radius, i.e. about 11.4 to 16.8
							// units.
							createBadBubble(x, y, 6 + radius * 0.60f);
						}
						else
						{
							if (rand < 0.333)
							{
								col = Colour.GREEN;
							}
							else if (rand < 0.666)
							{
								col = Colour.RED;
							}
							else
							{
								col = Colour.ORANGE;
							}
							createGoodBubble(x, y, radius, col);
						}
					}//create a normal Bubble
					
					// Leaves the attempt loop once a bubble is created, so each call spawns at
					// most one.
					break;
				}//Creating a spawn
			}//iterations[SPAWN_CLIPPING_CHECKS]
		}//GAME_PLAY
	}//spawnBubble()
	
	@Override
	void splitBubbleIntoThrees(Bubble bubble)
	{
		// Position, radius and 70% of the vertical speed are read before the parent is popped,
		// since popping removes it.
		float x = bubble.body.getPosition().x;
		float y = bubble.body.getPosition().y;
		float radius = bubble.radius;
		float speed = bubble.body.getLinearVelocity().y * 0.70f;
		
		
		// Only good bubbles split; any other bubble passed here is left untouched.
		if (bubble instanceof RGKOGoodBubble)
		{
			Colour col = ((RGKOGoodBubble)bubble).getColour();
			
			popBubble(bubble);
			
			Vector2 v1 = randomDirection(bubble.radius / 2.3f);
			// The three pieces fan out about 120 degrees apart, each angle nudged by a random
			// term. Each piece starts offset from the parent centre along its direction.
			Vector2 v2 = new Vector2(v1).rotate(120 + randomOne() * 30);
			Vector2 v3 = new Vector2(v1).rotate(-120 + randomOne() * 30);
			Bubble b1 = createGoodBubble(v1.x + x, v1.y + y, radius / 1.80f + randomOne() * 1 ,col);
			// Each piece moves along its offset direction plus the inherited vertical speed.
			b1.body.setLinearVelocity(v1.add(0,speed));
			
			Bubble b2 = createGoodBubble(v2.x + x, v2.y + y, radius / 1.90f + randomOne() * 1 ,col);
			b2.body.setLinearVelocity(v2.add(0,speed));
			
			Bubble b3 = createGoodBubble(v3.x + x, v3.y + y, radius / 2.00f + randomOne() * 1 ,col);
			b3.body.setLinearVelocity(v3.add(0, speed));
		}
	}//splitBubbleIntoThrees()
	
	
	@Override
	void splitBubbleIntoTwos(Bubble bubble)
	{
		float x = bubble.body.getPosition().x;
		float y = bubble.body.getPosition().y;
		float radius = bubble.radius;
		float speed = bubble.body.getLinearVelocity().y * 0.70f;
		
		
		if (bubble instanceof RGKOGoodBubble)
		{
			Colour col = ((RGKOGoodBubble)bubble).getColour();
			
			popBubble(bubble);
			
			// Two pieces roughly opposite (180 degrees plus a random term), at a third of the
			// radius from centre. Their outward velocity is doubled before adding the inherited
			// speed.
			Vector2 v1 = randomDirection(bubble.radius / 3.00f);
			Vector2 v2 = new Vector2(v1).rotate(180 + randomOne() * 60);
			Bubble b1 = createGoodBubble(v1.x + x, v1.y + y, radius / 1.70f + randomOne() * 1 * 0.90f,col);
			b1.body.setLinearVelocity(v1.scl(2).add(0,speed));
			
			Bubble b2 = createGoodBubble(v2.x + x, v2.y + y, radius / 1.80f + randomOne() * 1 * 0.90f,col);
			b2.body.setLinearVelocity(v2.scl(2).add(0,speed));
		}
	}//splitBubbleIntoTwos()
	
	
	@Override
	protected void popBubble(Bubble bubble)
	{
		// Each kind gets its own burst effect. Bad bubbles splash; good ones play a pop at the
		// current slow-motion pitch. Every path ends in `removeBubble`, which `popAllBubbles` and
		// reverse loops rely on.
		if (bubble instanceof BadBubble) {
			renderer.addBadBurst(bubble.body.getPosition().x, bubble.body.getPosition().y, bubble.radius);
			
			SoundManager.splash();
		}
		
		if (bubble instanceof GoodBubble) {
			if (bubble instanceof RGKOGoodBubble)
			{
				Colour col = ((RGKOGoodBubble)bubble).getColour();
				
				((RGKORenderer)renderer).addGoodBurst(bubble.body.getPosition().x, bubble.body.getPosition().y, bubble.radius, col);
			}
			else
			{
				renderer.addGoodBurst(bubble.body.getPosition().x, bubble.body.getPosition().y, bubble.radius);
			}
			
			SoundManager.pop(getPitch());
		}

		if (bubble instanceof RGKOPowerUpBubble)
		{
			Colour col = ((RGKOPowerUpBubble)bubble).getColour();
			
			((RGKORenderer)renderer).addGoodBurst(bubble.body.getPosition().x, bubble.body.getPosition().y, bubble.radius, col);
		}
		
		removeBubble(bubble);
	}//popBubble
	
	
	@Override
	protected Bubble createBadBubble(float boxX, float boxY, float size)
	{
		// Each create method both builds the bubble and adds it to `bubbles`; callers must not add
		// it again.
		Bubble bubble = new RGKOBadBubble(boxX, boxY, size);
		bubbles.add(bubble);
		return bubble;
	}//createBadBubble()
	
	
	protected Bubble createGoodBubble(float boxX, float boxY, float size, Colour col)
	{
		Bubble bubble = new RGKOGoodBubble(boxX, boxY, size, col);
		bubbles.add(bubble);
		return bubble;
	}//createGoodBubble()
	
	protected Bubble createPowerUpBubble(float boxX, float boxY, float size, PowerUp powerUp)
	{
		Bubble bubble = new RGKOPowerUpBubble(boxX, boxY, size, powerUp);
		bubbles.add(bubble);
		return bubble;
	}//createPowerUpBubble
	
	
	//--------------------------
	//Clicking Methods
	//--------------------------
	@Override
	protected void click(float boxX, float boxY)
	{
		// Buttons come first and the first one that accepts the click ends handling, so a button
		// over a bubble blocks the bubble.
		for (int i = circulars.size() - 1; i >= 0; i--)
		{
			CircularObject circ = circulars.get(i);
			if (circ instanceof Clickable)
			{
				if (((Clickable)circ).click(boxX, boxY))
				{
					return;
				}
			}
		}
		
		if (state == GameState.GAME_PLAY)
		{
			for (Bubble bubble : bubbles)
			{
				if (bubble instanceof GoodBubble)
				{
					//Small bubbles are allowed a wider range for correct clicking
					float radadd = 0;
					// Good bubbles below CLICK_THRESHOLD get extra click radius equal to the
					// shortfall, capped at 5.5. For example, 3 units under the threshold adds 3.
					if (bubble.radius < Bubble.CLICK_THRESHOLD)
					{
						radadd = Math.min(5.5f, Bubble.CLICK_THRESHOLD - bubble.radius);
					}

					if (Math.hypot(bubble.body.getPosition().x - boxX, bubble.body.getPosition().y - boxY) < (bubble.radius + radadd))
					{
						clickBubble(bubble);
						// Only the first matching bubble in list order is clicked per tap.
						break;
					}
				}
				else
				{
					if (bubble.within(boxX, boxY))
					{
						clickBubble(bubble);
						break;
					}
				}
			}
		}
	}//click()
	
	
	@Override
	protected void clickBubble(Bubble bubble)
	{
		// Clicking a bad bubble ends the run at once.
		if (bubble instanceof BadBubble)
		{
			popBubble(bubble);
			gameOver();
		}
		else if (bubble instanceof RGKOPowerUpBubble)
		{
			popBubble(bubble);
			powerUp(((RGKOPowerUpBubble)bubble).getPowerUp());
		}
		else // GoodBubble
		{
			Colour col = ((Colourable)bubble).getColour();
			// Same colour extends the streak; a new colour restarts it at 1. Red, red, green
			// scores 1 + 2 + 1. `bestCombo` only rises once a streak reaches 2.
			if (col == currCol)
			{
				combo++;
				if (combo > bestCombo)
				{
					bestCombo = combo;
				}
			}
			else
			{
				currCol = col;
				combo = 1;
			}
			
			int add = combo;
			if (doubleTime > 0)
			{
				add *= 2;
			}
			scoreAdd(add);
			
			((RGKORenderer)renderer).addIncrementDisplay(bubble.body.getPosition().x, bubble.body.getPosition().y, Math.min((add + 25) / 35f, 1.3f), Integer.toString(add), col);
			

			popAndSplitBubble(bubble);
		}
	}//clickBubble()
	
	
	private void scoreAdd(int num)
	{
		score       += num;
		// Each score adds 0.3 × (points + 5) / 10 seconds of animation, e.g. 0.18 for 1 point,
		// capped at 1.2.
		scoreAnim    = Math.min(scoreAnim + SCORE_ANIMATION_INCREMENT * (num + 5) / 10f, SCORE_ANIMATION);
	}//scoreAdd()
	
	private void updateScore(float delta)
	{
		if (scoreAnim != 0)
		{
			scoreAnim = Math.max(scoreAnim - delta, 0);
		}
	}//updateScore()
	
	
	@Override
	protected void updateFullness()
	{
		// During game over fullness is pinned to 1, so the play-state check cannot fire again.
		if (state == GameState.GAME_OVER)
		{
			fullness = 1;
		}
		else // Not full yet
		{
			if (!gravityDown)
			{
				// With gravity up, bubbles stack from the top. The smallest y + radius among
				// grounded bubbles marks how far down the stack reaches. With no grounded bubble
				// it stays boxHeight, giving fullness 0.
				float deepest = boxHeight;
				float deep;
				
				for (Bubble bubble : bubbles)
				{
					if (bubble.grounded)
					{
						deep = bubble.body.getPosition().y + bubble.radius;
						
						if (deep < deepest)
						{
							deepest = deep;
						}
					}
				}
				
				// Example: boxHeight 100 and deepest 40 gives fullness 0.6.
				fullness = Math.min((boxHeight - deepest) / boxHeight, 1);
			}
			else
			{	
				super.updateFullness();
			}
		}
	}//updateFullness
	
	
	//--------------------------
	//Game State
	//--------------------------
	
	private void gameOver()
	{
		System.out.println("Difficulty " + diffnum);
		diffnum = 0;
		
		System.out.println("Time: " + GeneralHelper.timerize(time));
		System.out.println((int)time);
		state = GameState.GAME_OVER;
		
		// Ends slow motion so the sweep and transitions run at normal speed.
		freezeTime = 0;
		
		currCol = null;
		boolean newBestHighScore = false;
		// The score is offered to stored preferences only when below (bestCombo + 1) × 1500, e.g.
		// 7500 for a best combo of 4. The in-memory `highScore` below is raised either way.
		if (score < (bestCombo + 1) * 1500)
		{
			newBestHighScore = prefManager.setHighScore(score);
		}
		if (score > highScore)
		{
			highScore = score;
		}
		// Each setter returns whether a new record was stored; those flags choose which badges are
		// queued.
		boolean newBestCombo = prefManager.setBestCombo(bestCombo);
		boolean newBestTime = prefManager.setBestTime(time);
		
		comboDisplay.setText(Integer.toString(bestCombo));
		highScoreDisplay.setText(Integer.toString(highScore));
		timeDisplay.setText(GeneralHelper.timerize(time));
		
		
		//Popping of bubbles
		popSweep  = POP_SWEEP_THRESHOLD;
		
		
		//Transition Manager
		transMan.ready();
		
		removeCircularAndPop(resumeButton);
		
		//Remove the pause button
		transMan.addToBeRemoved(0.950f, pauseButton);
		
		//Adding score, etc
		transMan.addToBeAdded(0.500f, comboDisplay);
		if (newBestCombo)
		{
			transMan.addToBeAdded(0.480f, bestComboDisplay);
		}
		
		transMan.addToBeAdded(0.400f, highScoreDisplay);
		if (newBestHighScore)
		{
			transMan.addToBeAdded(0.380f, newHighScoreDisplay);
		}
		else
		{
			transMan.addToBeAdded(0.380f, bestHighScoreDisplay);
		}
		transMan.addToBeAdded(0.300f, timeDisplay);
		if (newBestTime)
		{
			transMan.addToBeAdded(0.280f, bestTimeDisplay);
		}
		// Runs before the buttons are queued so they enter at their final x positions.
		formatScoreButtons();
		if (polka.shareManager != null)
		{
			polka.shareManager.setPlayServicesListener(shareListener);
			
			//Share, Play Store, and Achievements Buttons
			if (polka.shareManager.isSignedIn())
			{
				// Pushes the stored bests and this run's stats only when signed in. Otherwise only
				// the share button is offered.
				polka.shareManager.updateLeaderboards(prefManager.getHighScore(), prefManager.getBestCombo(), (int)prefManager.getBestTime() * 1000);
				polka.shareManager.updateAchievement(score,bestCombo,(int)time);
				
				transMan.addToBeAdded(0.275f, leaderboardButton);
				
				transMan.addToBeAdded(0.225f, achievementsButton);
				if (polka.shareManager.getConfiguration().signInButtonDisplayed)
				{
					transMan.addToBeAdded(0.250f, signOutButton);
				}
			}
			else
			{
				if (polka.shareManager.getConfiguration().signInButtonDisplayed)
				{
					transMan.addToBeAdded(0.250f, shareButton);
				}
			}
		}
		transMan.addToBeAdded(0.200f, replayButton);
		transMan.addToBeAdded(0.100f, menuButton);
		
		

		// Called after the last add, so it sees the whole queue.
		transMan.normalizeToBeAdded();
		
		transMan.start();
	}//gameOver()
	
	
	
	//Set up some members.
	public void gameInit()
	{
		// First entry into the menu: the three buttons go straight into `circulars` without a
		// transition, the wall is placed for the saved gravity and the run fields are reset.
		state = GameState.GAME_MENU;
		transMan.ready();
		
		circulars.add(playButton);
		circulars.add(scoreButton);
		circulars.add(settingsButton);
		
		playButton.enable();
		scoreButton.enable();
		settingsButton.enable();
		
		changeHorizontalWall(gravityDown);
		gameReset();
	}//gameInit()
	
	
	
	
	public void gameMenu()
	{
		// Leaving for the menu clears all bubbles, each with its burst and sound.
		popAllBubbles();
		
		state = GameState.GAME_MENU;
		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.addToBeAdded(0.4f, playButton);
		transMan.addToBeAdded(0.3f, scoreButton);
		transMan.addToBeAdded(0.2f, settingsButton);
		
		transMan.start();
		changeHorizontalWall(gravityDown);
	}//gameMenu()
	
	
	
	/**
	 * Shows stored bests (not the last run), plus share-related buttons depending on sign-in
	 * state, and a back button.
	 */
	private void gameScore() //SCORE
	{
		formatScoreButtons();
		
		state = GameState.GAME_SCORE;
		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.addToBeAdded(0.500f, comboDisplay);
		transMan.addToBeAdded(0.425f, highScoreDisplay);
		transMan.addToBeAdded(0.350f, timeDisplay);
		
		//Share, Play Store, and Achievements Buttons
		if (polka.shareManager != null)
		{
			polka.shareManager.setPlayServicesListener(shareListener);
			
			if (polka.shareManager.isSignedIn())
			{
				transMan.addToBeAdded(0.275f, leaderboardButton);
				
				transMan.addToBeAdded(0.180f, achievementsButton);
				if (polka.shareManager.getConfiguration().signInButtonDisplayed)
				{
					transMan.addToBeAdded(0.250f, signOutButton);
				}
			}
			else
			{
				//The user is signed out
				if (polka.shareManager.getConfiguration().signInButtonDisplayed)
				{
					transMan.addToBeAdded(0.250f, shareButton);
				}
			}
		}//if shareManager
		
		
		transMan.addToBeAdded(0.020f, backButton);

		

		// Displays take their text from preferences, since this view lists records rather than the
		// last run.
		comboDisplay.setText(Integer.toString(prefManager.getBestCombo()));
		highScoreDisplay.setText(Integer.toString(prefManager.getHighScore()));
		timeDisplay.setText(GeneralHelper.timerize(prefManager.getBestTime()));
		
		transMan.normalizeToBeAdded();
		transMan.normalizeToBeAdded();
		transMan.start();
	}//gameScore()
	
	
	
	
	private void gameSettings()
	{
		state = GameState.GAME_SETTINGS;
		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.addToBeAdded(0.5f, soundToggle);
		transMan.addToBeAdded(0.4f, gravityToggle);
		transMan.addToBeAdded(0.3f, backButton);
		
		transMan.start();
	}//gameSettings()
	
	
	
	
	
	
	private void gamePlay()
	{
		// Positions the pause button for the current gravity before it is queued.
		formatPauseButton();
		
		state = GameState.GAME_PLAY;
		
		// Disabled so a second tap during the outgoing transition cannot start another run.
		playButton.disable();
		
		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.addToBeAdded(0.5f, pauseButton);
		transMan.start();
		
		gameReset();
	}//gamePlay()
	
	/**
	 * Shows the pause view at once: quit and resume go straight into `circulars` and the dim
	 * background is set without waiting for a transition.
	 */
	public void gamePauseWithoutAnimation()
	{
		state = GameState.GAME_PAUSE;
		
		removeCircular(pauseButton);
		pauseBackgroundAlpha = 0.4f;

		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.start(0.100f);
		
		addCircular(quitButton);
		addCircular(resumeButton);
		
		quitButton.enable();
		resumeButton.enable();
	}//gamePauseWithoutAnimation()
	
	/**
	 * The animated pause. Quit and resume enter through the transition manager and a pluck plays
	 * at the current pitch.
	 */
	public void gamePause()
	{
		state = GameState.GAME_PAUSE;

		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.addToBeAdded(0.450f, quitButton);
		transMan.addToBeAdded(0.500f, resumeButton);
		transMan.start(0.570f);
		SoundManager.pluck(getPitch());
	}//gamePause()
	
	private void gameResume()
	{
		state = GameState.GAME_PLAY;
		
		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.addToBeAdded(0.4f, pauseButton);
		transMan.start(0.550f);
	}//gameResume()
	
	/**
	 * Unlike `gamePlay`, a replay first clears bubbles left from the last run and zeroes fullness.
	 * The game-over fullness of 1 would otherwise end the new run on its first frame.
	 */
	private void gameReplay()
	{
		formatPauseButton();
		popAllBubbles();
		
		fullness = 0;
		
		state = GameState.GAME_PLAY;
		
		transMan.ready();
		transMan.addAllToBeRemoved();
		transMan.addToBeAdded(0.5f, pauseButton);
		transMan.start();
		
		gameReset();
	}//gameReplay()
	
	
	
	//Reset the important game things
	private void gameReset()
	{
		// Resets the run's counters and the difficulty table back to its first row. Slow-motion
		// and double time are left as they are.
		currCol = null;
		lastPowerUp = 0;
		
		bestCombo = 0;
		bubblesPopped = 0;
		paintPopped = 0;
		score = 0;
		combo = 0;
		diff.reset();
		time = 0;
	}//gameReset()
	
	
	private void popAllBubbles()
	{
		// Ends only because `popBubble` removes the bubble through `removeBubble`. Without that,
		// the first element would never change.
		while (!bubbles.isEmpty())
		{
			popBubble(bubbles.get(0));
		}
	}//popAllBubbles()
	
	
	
	//-------
	//Circular Object Adders and Removers
	//-------
	//Returns if the Button was able to get added
	private boolean addCircular(CircularObject circ)
	{
		// Compares by identity, so the same object is never listed twice. The return value tells
		// callers whether anything changed.
		for (int i = circulars.size() - 1; i >= 0; i--)
		{
			if (circulars.get(i) == circ)
			{
				return false;
			}
		}
		circulars.add(circ);
		return true;
	}//addCircular()
	
	//Returns if the Button was able to get added
	private boolean addCircularAndPop(CircularObject circ)
	{
		// The burst plays only when the object was actually added, so repeated calls stay silent.
		if (addCircular(circ))
		{
			popCircular(circ);
			return true;
		}
		else
		{
			return false;
		}
	}//addCircularAndPop()
	
	
	//Returns if the Button was able to get removed
	private boolean removeCircular(CircularObject circ)
	{
		// Removes only the last identical entry found, scanning from the end.
		for (int i = circulars.size() - 1; i >= 0; i--)
		{
			if (circulars.get(i) == circ)
			{
				circulars.remove(i);
				return true;
			}
		}
		return false;
	}//removeCircular()
	
	
	//Returns if the Buton was able to get removed
	private boolean removeCircularAndPop(CircularObject circ)
	{
		if (removeCircular(circ))
		{
			popCircular(circ);
			return true;
		}
		else
		{
			return false;
		}
	}//RemoveCircularAndPop()
	
	
	private void popCircular(CircularObject circ)
	{
		// Colourable objects get a coloured burst in addition to the plain burst every object
		// gets.
		if (circ instanceof Colourable)
		{
			Colour col = ((Colourable)circ).getColour();
			((RGKORenderer)renderer).addButtonBurst(circ.x, circ.y, circ.radius, col);
		}//If Circular object is Colourable
		
		renderer.addButtonBurst(circ.x, circ.y, circ.radius);

		SoundManager.pop(getPitch());
	}//popCircular()
	
	//--------
	
	
	
	
	//--------------
	//Universal Button Actions
	//--------------
	//Back
	public void back()
	{
		// Back goes to the menu from settings, score and game over, exits the app from the menu
		// and pauses during play. It does nothing while paused.
		if (state == GameState.GAME_SETTINGS)
		{
			gameMenu();
		}
		else if (state == GameState.GAME_OVER)
		{
			gameMenu();
		}
		else if (state == GameState.GAME_SCORE)
		{
			gameMenu();
		}
		else if (state == GameState.GAME_MENU)
		{
			Gdx.app.exit();
		}
		else if (state == GameState.GAME_PLAY)
		{
			gamePause();
		}
		else if (state == GameState.GAME_PAUSE)
		{
			//Nothing happens while paused
		}
	}//back()
	
	//----------
	//Power-up Actions
	//----------------------
	private void powerUp(PowerUp powerUp)
	{
		switch (powerUp)
		{
		case BOMB:
			powerUpExplode();
			break;
		case PAINT:
			powerUpPaint();
			break;
		case SLOW:
			powerUpSlow();
			break;
		}
	}//powerUp()
	
	
	private void powerUpExplode()
	{
		// Pops every bubble except power-ups, bad ones included, without scoring or ending the
		// run. It walks backwards because popping removes from the list.
		for (int i = bubbles.size() - 1; i >= 0; i--)
		{
			Bubble b = bubbles.get(i);
			
			if (!(b instanceof RGKOPowerUpBubble))
			{
				popBubble(b);
			}
		}//for bubble
	}//powerUpExplode()
	
	
	private void powerUpSlow()
	{
		SoundManager.ding();
		
		// Restarts slow motion at the full 8 seconds even if some remained.
		freezeTime = FREEZE_START_TIME;
	}
	
	
	private void powerUpPaint()
	{
		// Counted even when nothing is repainted; a higher count lowers later power-up chances.
		paintPopped++;
		SoundManager.pip();
		
		// Does nothing until a colour has been clicked this run. Afterwards every good bubble of
		// another colour is repainted to the streak colour, with a burst and sound each.
		if (currCol != null)
		{
			for (int i = bubbles.size() - 1; i >= 0; i--)
			{
				Bubble b = bubbles.get(i);
				
				if (b instanceof RGKOGoodBubble)
				{
					RGKOGoodBubble rgkob = ((RGKOGoodBubble)b);
					
					if (rgkob.getColour() != currCol)
					{
						rgkob.setCol(currCol);
						((RGKORenderer)renderer).addGoodBurst(b.body.getPosition().x, b.body.getPosition().y, b.radius, currCol);
						SoundManager.pip();
					}				
				}
			}//for bubble
		}//there was a previous colour selected
	}//powerUpPaint()
	//----------------------
}
