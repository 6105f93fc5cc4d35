/*
 * Plays the game through the input processor Polka installs and checks each screen and game rule.
 * A single window serves the whole class. Before each test, toMenu() clears the stored
 * preferences, empties the circulars and rebuilds the menu, so every test starts from a first
 * launch. Tests that change the toggles restore them in a finally block through restoreToggles().
 * Anything that touches game objects runs inside window.call, so it happens on the render thread
 * between frames. transMan.update(5f) runs pending transitions to their end instead of waiting for
 * them.
 */
package com.torverel.bubble.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.torverel.bubble.Polka;
import com.torverel.bubble.helper.GeneralHelper;
import com.torverel.bubble.play.managers.GamePreferenceManager;
import com.torverel.bubble.play.managers.RGKOGraphicsManager;
import com.torverel.bubble.play.managers.RGKOTransitionManager;
import com.torverel.bubble.play.managers.SoundManager;
import com.torverel.bubble.play.object.Bubble;
import com.torverel.bubble.play.object.Colour;
import com.torverel.bubble.play.object.PowerUp;
import com.torverel.bubble.play.object.RGKOGoodBubble;
import com.torverel.bubble.play.ui.CircularObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The game played through Polka in the desktop window; presses go through the input
 * processor Polka installs, on the render thread.
 */
public class GameJobsTest {

	/**
	 * Static because one window lives for the whole class. preferencesOutliveARestart replaces
	 * both fields with a fresh window and screen.
	 */
	static GameWindow window;
	static RGKOScreen screen;

	@BeforeClass
	public static void start() throws Exception {
		GameWindow.assumeX86();
		// A preferences file left by an earlier run would change the first-start values that the
		// tests expect.
		GameWindow.PREFS_FILE.delete();
		window = new GameWindow(new Polka());
		screen = window.screen;
	}

	@AfterClass
	public static void stop() throws Exception {
		if (window != null) window.close();
	}

	/** Each test starts on the menu, with the preferences of a first start. */
	@Before
	public void toMenu() throws Exception {
		window.call(() -> {
			// This name matches the file at GameWindow.PREFS_FILE. Clearing it and then calling
			// initPreferences makes the screen read first-start values again.
			Gdx.app.getPreferences("com.torverel.bubble.preferences").clear();
			screen.initPreferences();
			screen.circulars.clear();
			screen.gameMenu();
			// Five seconds runs every menu transition to its end, so the three buttons are on
			// screen and enabled when the test body begins.
			screen.transMan.update(5f);
			return null;
		});
	}

	static void assertShows(CircularObject... objects) {
		// The objects are compared both as sets and by size, so order does not matter, but an
		// extra or duplicated object on screen fails.
		assertEquals(new HashSet<CircularObject>(Arrays.asList(objects)), new HashSet<CircularObject>(screen.circulars));
		assertEquals(objects.length, screen.circulars.size());
	}

	/** Play, then the falling bubbles are cleared so each test places its own. */
	void startRun() throws Exception {
		window.press(screen.playButton);
		window.call(() -> {
			clearBubbles();
			// Far below zero, so no spawn falls due while a test runs; a timer set to 0 spawns one
			// bubble after 1.5 s, as playStartsARunThatSpawnsAndLevelsUp shows.
			screen.spawntimer = -1000;
			return null;
		});
	}

	void clearBubbles() {
		// Removes each bubble through removeBubble rather than clearing the list, and always takes
		// index 0 because each call shrinks the list.
		while (!screen.bubbles.isEmpty()) {
			screen.removeBubble(screen.bubbles.get(0));
		}
	}

	Bubble good(float x, float y, float radius, Colour col) {
		return screen.createGoodBubble(x, y, radius, col);
	}

	@Test
	public void menuShowsItsThreeButtonsAndNoScore() throws Exception {
		// Lets a few frames pass before the menu state is read.
		Thread.sleep(100);
		assertEquals(GameState.GAME_MENU, screen.state);
		assertShows(screen.playButton, screen.scoreButton, screen.settingsButton);
		assertEquals(Colour.RED, screen.playButton.getColour());
		assertEquals(Colour.ORANGE, screen.scoreButton.getColour());
		assertEquals(Colour.GREEN, screen.settingsButton.getColour());
		assertEquals(-1, screen.score);
	}

	@Test
	public void playStartsARunThatSpawnsAndLevelsUp() throws Exception {
		window.press(screen.playButton);
		assertEquals(GameState.GAME_PLAY, screen.state);
		assertShows(screen.pauseButton);
		// With gravity down, the pause button sits at the top left. After gravity is turned up it
		// moves to the bottom, as settingsMuteAndTurnGravityUp checks.
		assertTrue(screen.pauseButton.x < 10 && screen.pauseButton.y > BubbleScreen.boxHeight - 10);
		window.call(() -> {
			clearBubbles();
			screen.spawntimer = 0;
			// From a spawn timer of 0, a 1.5 s update brings exactly one bubble. It is placed
			// wholly above the top of the box, so it falls in.
			screen.update(1.5f);
			assertEquals(1, screen.bubbles.size());
			Bubble spawned = screen.bubbles.get(0);
			assertTrue(spawned.body.getPosition().y - spawned.radius > BubbleScreen.boxHeight);
			assertEquals(0.05, screen.badSpawnChance, 1e-9);
			// The two 2.9 s steps bring the run time to 1.5 + 2.9 + 2.9 = 7.3 s, which reaches a
			// later difficulty with a 0.110 bad chance and a 0.021 power-up chance. The time check
			// is >= because frames ran between the Play press and this call.
			screen.update(2.9f);
			screen.update(2.9f);
			assertEquals(0.110, screen.badSpawnChance, 1e-9);
			assertEquals(0.021, screen.powerUpSpawnChance, 1e-9);
			assertTrue(screen.time >= 7.3f);
			return null;
		});
	}

	@Test
	public void popAddsTheComboAndSplitsInItsColour() throws Exception {
		startRun();
		window.call(() -> {
			Bubble first = good(40, 80, 12, Colour.RED);
			// The renderer leaves the shared font at the score's scale.
			RGKOGraphicsManager.font.setScale(RGKOGraphicsManager.FONT_SCALE);
			window.tap(40, 80);
			assertFalse(screen.bubbles.contains(first));
			assertEquals(1, screen.score);
			// incrs holds the rising score labels, and the last one belongs to this pop. Its
			// xbound must equal half the width of the text "1" when the font is at 0.08 times the
			// label's own scale.
			List<?> rising = (List<?>) GameWindow.field(screen.renderer, "incrs");
			Object one = rising.get(rising.size() - 1);
			RGKOGraphicsManager.font.setScale(0.08f * (Float) GameWindow.field(one, "scale"));
			assertEquals(RGKOGraphicsManager.font.getBounds("1").width / 2f, (Float) GameWindow.field(one, "xbound"), 1e-4f);
			// A second red pop while red is current raises combo to 2 and adds 2, giving score 3.
			// The radius-16 bubble splits into two halves that stay red.
			good(40, 80, 16, Colour.RED);
			window.tap(40, 80);
			assertEquals(2, screen.combo);
			assertEquals(3, screen.score);
			assertEquals(2, screen.bubbles.size());
			for (Bubble half : screen.bubbles) {
				assertEquals(Colour.RED, ((RGKOGoodBubble) half).getColour());
			}
			clearBubbles();
			good(40, 80, 9, Colour.GREEN);
			// The tap lands 13 units from the centre of a radius-9 bubble and still pops it, with
			// no split. The colour change resets combo to 1 and adds 1, giving score 4, and makes
			// green the current colour.
			window.tap(53, 80);
			assertTrue(screen.bubbles.isEmpty());
			assertEquals(1, screen.combo);
			assertEquals(4, screen.score);
			assertEquals(Colour.GREEN, screen.currCol);
			return null;
		});
	}

	@Test
	public void badBubbleOrAFullStackEndsTheRun() throws Exception {
		startRun();
		window.call(() -> {
			screen.createBadBubble(40, 80, 12);
			// Tapping a bad bubble ends the run at once.
			window.tap(40, 80);
			return null;
		});
		assertEquals(GameState.GAME_OVER, screen.state);

		startRun();
		window.call(() -> {
			// A grounded bubble whose centre is 15 above the top of the box makes the stack count
			// as full. updateFullness and then a single update move the run to game over.
			good(40, BubbleScreen.boxHeight + 15, 12, Colour.RED).grounded = true;
			screen.updateFullness();
			screen.update(0.01f);
			return null;
		});
		assertEquals(GameState.GAME_OVER, screen.state);
	}

	@Test
	public void powerUpsBombPaintAndSlow() throws Exception {
		startRun();
		window.call(() -> {
			good(20, 40, 12, Colour.RED);
			screen.createBadBubble(60, 40, 12);
			// Tapping the bomb removes the good bubble, the bad bubble and the bomb itself without
			// adding to the score or ending the run.
			screen.createPowerUpBubble(40, 80, 8, PowerUp.BOMB);
			window.tap(40, 80);
			assertTrue(screen.bubbles.isEmpty());
			assertEquals(0, screen.score);

			// Popping orange first makes orange the current colour. PAINT then turns both
			// remaining bubbles, red and green, orange.
			good(20, 120, 12, Colour.ORANGE);
			window.tap(20, 120);
			good(20, 40, 12, Colour.RED);
			good(60, 40, 12, Colour.GREEN);
			screen.createPowerUpBubble(40, 80, 8, PowerUp.PAINT);
			window.tap(40, 80);
			assertEquals(2, screen.bubbles.size());
			for (Bubble b : screen.bubbles) {
				assertEquals(Colour.ORANGE, ((RGKOGoodBubble) b).getColour());
			}

			screen.createPowerUpBubble(40, 80, 8, PowerUp.SLOW);
			window.tap(40, 80);
			assertEquals(8f, screen.freezeTime, 0.001f);
			assertEquals(0.45f, screen.getFreezeRate(), 0.001f);
			assertTrue(screen.getPitch() < 1);
			return null;
		});
		// Outside window.call, 200 ms of real frames must have counted freezeTime down from 8.
		Thread.sleep(200);
		assertTrue(screen.freezeTime < 8f);
	}

	@Test
	public void pauseStopsPhysicsUntilResumeAndQuitEndsTheRun() throws Exception {
		startRun();
		// window.call hands the created bubble back to the test thread.
		Bubble bubble = window.call(() -> good(40, 100, 12, Colour.RED));
		window.press(screen.pauseButton);
		assertEquals(GameState.GAME_PAUSE, screen.state);
		assertShows(screen.quitButton, screen.resumeButton);
		// cpy() takes a snapshot of the position, so later comparisons are against this moment and
		// not a vector the physics may update.
		Vector2 at = window.call(() -> bubble.body.getPosition().cpy());
		Thread.sleep(300);
		// 300 ms of frames while paused must leave the bubble exactly where it was. After resume,
		// the same wait must move it.
		assertEquals(at, window.call(() -> bubble.body.getPosition().cpy()));

		window.press(screen.resumeButton);
		assertEquals(GameState.GAME_PLAY, screen.state);
		assertShows(screen.pauseButton);
		Thread.sleep(300);
		assertNotEquals(at, window.call(() -> bubble.body.getPosition().cpy()));

		window.call(() -> {
			// Polka.pause(), as the application lifecycle calls it, pauses a running game the same
			// way the pause button does.
			window.polka.pause();
			return null;
		});
		assertEquals(GameState.GAME_PAUSE, screen.state);
		assertTrue(screen.circulars.containsAll(Arrays.asList(screen.quitButton, screen.resumeButton)));
		window.press(screen.quitButton);
		assertEquals(GameState.GAME_OVER, screen.state);
	}

	@Test
	public void gameOverShowsAndSavesTheBests() throws Exception {
		startRun();
		window.call(() -> {
			// Four red pops in a row make combos 1 to 4, so the score is 1 + 2 + 3 + 4 = 10 and
			// the best combo is 4.
			for (int i = 0; i < 4; i++) {
				good(40, 80, 12, Colour.RED);
				window.tap(40, 80);
			}
			screen.createBadBubble(40, 80, 12);
			window.tap(40, 80);
			// Ends the game-over transitions so that every display is on screen before the checks.
			screen.transMan.update(5f);
			return null;
		});
		assertEquals(GameState.GAME_OVER, screen.state);
		assertEquals(10, screen.score);
		assertEquals(10, screen.prefManager.getHighScore());
		assertEquals(4, screen.prefManager.getBestCombo());
		assertTrue(screen.prefManager.getBestTime() >= screen.time);
		assertEquals("10", GameWindow.field(screen.highScoreDisplay, "text"));
		assertEquals("4", GameWindow.field(screen.comboDisplay, "text"));
		assertEquals(GeneralHelper.timerize(screen.time), GameWindow.field(screen.timeDisplay, "text"));
		// On first-start preferences, 10 is a new high score, so the new-high-score label is shown
		// and the plain best label is not.
		assertTrue(screen.circulars.containsAll(Arrays.asList(screen.comboDisplay, screen.bestComboDisplay,
				screen.highScoreDisplay, screen.newHighScoreDisplay, screen.timeDisplay, screen.replayButton, screen.menuButton)));
		assertFalse(screen.circulars.contains(screen.bestHighScoreDisplay));
		// After a second on the game-over screen, the bubbles still falling have been cleared
		// away.
		Thread.sleep(1000);
		assertTrue(screen.bubbles.isEmpty());
	}

	@Test
	public void replayStartsAfreshAndMenuClearsTheBubbles() throws Exception {
		startRun();
		window.call(() -> {
			good(40, 80, 12, Colour.RED);
			window.tap(40, 80);
			// A bubble is left at 20,40 when the run ends, to show that replay and menu deal with
			// leftovers.
			good(20, 40, 12, Colour.RED);
			screen.createBadBubble(40, 80, 12);
			window.tap(40, 80);
			screen.transMan.update(5f);
			return null;
		});
		window.press(screen.replayButton);
		assertEquals(GameState.GAME_PLAY, screen.state);
		// Replay resets score and combo to 0, where the menu shows -1.
		assertEquals(0, screen.score);
		assertEquals(0, screen.combo);
		assertShows(screen.pauseButton);

		window.call(() -> {
			screen.createBadBubble(40, 80, 12);
			window.tap(40, 80);
			screen.transMan.update(5f);
			// Another leftover bubble, which opening the menu must clear.
			good(20, 40, 12, Colour.RED);
			return null;
		});
		window.press(screen.menuButton);
		assertEquals(GameState.GAME_MENU, screen.state);
		assertTrue(screen.bubbles.isEmpty());
		assertShows(screen.playButton, screen.scoreButton, screen.settingsButton);
	}

	@Test
	public void scoreScreenShowsTheSavedBestsAndGoesBack() throws Exception {
		window.press(screen.scoreButton);
		assertEquals(GameState.GAME_SCORE, screen.state);
		GamePreferenceManager prefs = screen.prefManager;
		// The score screen shows the stored bests, which here are the first-start values that
		// toMenu restored.
		assertEquals(Integer.toString(prefs.getBestCombo()), GameWindow.field(screen.comboDisplay, "text"));
		assertEquals(Integer.toString(prefs.getHighScore()), GameWindow.field(screen.highScoreDisplay, "text"));
		assertEquals(GeneralHelper.timerize(prefs.getBestTime()), GameWindow.field(screen.timeDisplay, "text"));
		assertShows(screen.comboDisplay, screen.highScoreDisplay, screen.timeDisplay, screen.backButton);
		window.press(screen.backButton);
		assertEquals(GameState.GAME_MENU, screen.state);
	}

	@Test
	public void settingsMuteAndTurnGravityUp() throws Exception {
		window.press(screen.settingsButton);
		assertEquals(GameState.GAME_SETTINGS, screen.state);
		assertShows(screen.soundToggle, screen.gravityToggle, screen.backButton);
		// The finally block restores the toggles even when an assertion fails, because the window
		// and its preferences carry over to the next test.
		try {
			window.press(screen.soundToggle);
			assertFalse(screen.prefManager.getSound());
			// A newly built SoundManager already has sound off, so the mute is kept where managers
			// created later read it.
			assertEquals(false, GameWindow.field(new SoundManager(), "sound"));
			window.press(screen.gravityToggle);
			assertFalse(screen.prefManager.getGravityDirection());
			// With gravity up, the horizontal wall moves to the top edge, so its first vertex sits
			// at boxHeight.
			EdgeShape wall = (EdgeShape) screen.horizontalWall.getFixtureList().get(0).getShape();
			Vector2 end = new Vector2();
			wall.getVertex1(end);
			assertEquals(BubbleScreen.boxHeight, end.y, 0.001f);

			window.press(screen.backButton);
			assertEquals(GameState.GAME_MENU, screen.state);
			window.press(screen.playButton);
			assertTrue(screen.pauseButton.y < 10);
			window.call(() -> {
				assertTrue(screen.world.getGravity().y > 0);
				clearBubbles();
				screen.spawntimer = 0;
				screen.update(1.5f);
				Bubble spawned = screen.bubbles.get(0);
				// With gravity up, spawned bubbles start wholly below the bottom of the box and
				// rise in.
				assertTrue(spawned.body.getPosition().y + spawned.radius < 0);
				return null;
			});
		} finally {
			restoreToggles();
		}
	}

	void restoreToggles() throws Exception {
		toMenu();
		window.press(screen.settingsButton);
		// Presses a toggle only when it reads false, so sound and gravity come back on whatever
		// state the test left them in.
		if (!(Boolean) GameWindow.field(screen.soundToggle, "toggle")) window.press(screen.soundToggle);
		if (!(Boolean) GameWindow.field(screen.gravityToggle, "toggle")) window.press(screen.gravityToggle);
	}

	@Test
	public void backKeyGoesToTheMenuOrPauses() throws Exception {
		// Back from the settings screen and from the score screen both lead to the menu.
		for (CircularObject screenButton : Arrays.asList(screen.settingsButton, screen.scoreButton)) {
			window.press(screenButton);
			assertNotEquals(GameState.GAME_MENU, screen.state);
			back();
			assertEquals(GameState.GAME_MENU, screen.state);
		}
		startRun();
		back();
		assertEquals(GameState.GAME_PAUSE, screen.state);
		// A second back while paused leaves the game paused; only Quit ends the run.
		back();
		assertEquals(GameState.GAME_PAUSE, screen.state);
		window.press(screen.quitButton);
		assertEquals(GameState.GAME_OVER, screen.state);
		back();
		// Back from game over goes to the menu.
		assertEquals(GameState.GAME_MENU, screen.state);
	}

	@Test
	public void preferencesOutliveARestart() throws Exception {
		startRun();
		window.call(() -> {
			// One red pop gives score 1, and the bad bubble then ends the run so the bests are
			// stored.
			good(40, 80, 12, Colour.RED);
			window.tap(40, 80);
			screen.createBadBubble(60, 80, 12);
			window.tap(60, 80);
			window.finishTransitions();
			return null;
		});
		window.press(screen.menuButton);
		window.press(screen.settingsButton);
		window.press(screen.soundToggle);
		window.press(screen.gravityToggle);
		window.press(screen.backButton);
		GamePreferenceManager before = screen.prefManager;
		try {
			// Back on the menu ends the application. The main loop thread must stop within 10 s,
			// and only then is the window closed and a new Polka started to read the preferences
			// again.
			back();
			Thread loop = (Thread) GameWindow.field(window.app, "mainLoopThread");
			loop.join(10000);
			assertFalse(loop.isAlive());
			window.close();
			window = new GameWindow(new Polka());
			screen = window.screen;
			GamePreferenceManager after = screen.prefManager;
			// The high score of 1 from the pop above survived, as did the sound and gravity
			// choices made before the restart.
			assertEquals(1, after.getHighScore());
			assertEquals(before.getBestCombo(), after.getBestCombo());
			assertEquals(before.getBestTime(), after.getBestTime(), 0f);
			assertFalse(screen.sound);
			assertFalse(screen.gravityDown);
		} finally {
			restoreToggles();
		}
	}

	void back() throws Exception {
		window.call(() -> {
			// The key goes straight to the processor Polka installed, and the transition update
			// lets the state change complete.
			window.input.keyDown(Input.Keys.BACK);
			screen.transMan.update(5f);
			return null;
		});
	}

	@Test
	public void onlyTwoPressesCountUntilARelease() throws Exception {
		startRun();
		window.call(() -> {
			good(20, 80, 9, Colour.RED);
			good(45, 80, 9, Colour.RED);
			good(70, 80, 9, Colour.RED);
			for (float x : new float[] { 20, 45, 70 }) {
				// Box units become screen pixels by scaling with boxToGame, and y is flipped
				// against boxHeight because screen y grows downward. For example, box y 80 becomes
				// (boxHeight - 80) * boxToGame.
				window.input.touchDown(Math.round(x * BubbleScreen.boxToGame), Math.round((BubbleScreen.boxHeight - 80) * BubbleScreen.boxToGame), 0, 0);
			}
			// Three presses with no release pop only the first two bubbles, so the bubble at 70
			// remains until touchUp frees a press again.
			assertEquals(1, screen.bubbles.size());
			window.input.touchUp(0, 0, 0, 0);
			window.tap(70, 80);
			assertTrue(screen.bubbles.isEmpty());
			return null;
		});
	}

	@Test
	public void bigBubblesSplitInThreeOrTwoAndSmallOnesPop() throws Exception {
		startRun();
		window.call(() -> {
			// A radius of 18.5 splits into three bubbles, 18 into two, and 14.5 pops with no
			// split, which brackets the two size thresholds.
			float[] radii = { 18.5f, 18f, 14.5f };
			int[] left = { 3, 2, 0 };
			for (int i = 0; i < radii.length; i++) {
				clearBubbles();
				good(50, 80, radii[i], Colour.GREEN);
				window.tap(50, 80);
				assertEquals(left[i], screen.bubbles.size());
			}
			return null;
		});
	}

	@Test
	public void aScoreAtTheComboCapIsShownButNotSaved() throws Exception {
		// 4500 = 3 * 1500 sits on the boundary. Both scores are shown as the high score, but only
		// 4499 is stored and gets the new-high-score label; at 4500 the stored score stays 0 and
		// the best-score label shows instead.
		for (int score : new int[] { 4500, 4499 }) {
			toMenu();
			startRun();
			window.call(() -> {
				screen.bestCombo = 2;
				screen.score = score;
				screen.createBadBubble(40, 80, 12);
				window.tap(40, 80);
				window.finishTransitions();
				return null;
			});
			assertEquals(score, screen.highScore);
			assertEquals(Integer.toString(score), GameWindow.field(screen.highScoreDisplay, "text"));
			boolean saved = score < 3 * 1500;
			assertEquals(saved ? score : 0, screen.prefManager.getHighScore());
			assertEquals(saved, screen.circulars.contains(screen.newHighScoreDisplay));
			assertEquals(!saved, screen.circulars.contains(screen.bestHighScoreDisplay));
		}
	}

	@Test
	public void preferencesKeepOnlyStrictlyBetterBests() throws Exception {
		window.call(() -> {
			GamePreferenceManager prefs = screen.prefManager;
			// A setter returns true only for a strictly greater value. Equal or lower values are
			// refused and leave the stored best unchanged.
			assertTrue(prefs.setHighScore(5));
			assertFalse(prefs.setHighScore(5));
			assertFalse(prefs.setHighScore(4));
			assertTrue(prefs.setBestCombo(3));
			assertFalse(prefs.setBestCombo(3));
			assertTrue(prefs.setBestTime(2.5f));
			assertFalse(prefs.setBestTime(2.5f));
			// A fresh manager rereads what was stored, so the accepted values have reached the
			// preferences.
			GamePreferenceManager reread = new GamePreferenceManager();
			assertEquals(5, reread.getHighScore());
			assertEquals(3, reread.getBestCombo());
			assertEquals(2.5f, reread.getBestTime(), 0f);
			return null;
		});
	}

	@Test
	public void transitionsFireByTheirTimesAndReadyAppliesRemovalsAtOnce() throws Exception {
		window.call(() -> {
			RGKOTransitionManager transitions = screen.transMan;
			// ready() is called first, so nothing queued earlier in the test setup affects the
			// timings below.
			transitions.ready();
			transitions.addToBeAdded(0.5f, screen.replayButton);
			transitions.addToBeAdded(0.2f, screen.menuButton);
			transitions.addToBeAdded(0.3f, screen.playButton);
			assertEquals(2, transitions.toBeAdded.size());
			transitions.addToBeRemoved(0.9f, screen.scoreButton);
			// Queuing a removal disables the button at once, before start() is called.
			assertFalse(screen.scoreButton.isEnabled());
			transitions.start();
			// Time runs cumulatively here. scoreButton is still shown at 0.05 s and gone by 0.15
			// s. replayButton, queued at 0.5, appears enabled between 0.45 and 0.55 s. menuButton
			// is absent at 0.55 s and present by 1.55 s.
			transitions.update(0.05f);
			assertTrue(screen.circulars.contains(screen.scoreButton));
			transitions.update(0.1f);
			assertFalse(screen.circulars.contains(screen.scoreButton));
			transitions.update(0.3f);
			assertFalse(screen.circulars.contains(screen.replayButton));
			transitions.update(0.1f);
			assertTrue(screen.circulars.contains(screen.replayButton) && screen.replayButton.isEnabled());
			assertFalse(screen.circulars.contains(screen.menuButton));
			transitions.update(1f);
			assertTrue(screen.circulars.contains(screen.menuButton));

			transitions.addToBeAdded(0.1f, screen.backButton);
			transitions.addToBeRemoved(0.1f, screen.menuButton);
			// ready() drops the queued addition and carries out the queued removal immediately, so
			// menuButton leaves at once and backButton never arrives.
			transitions.ready();
			assertTrue(transitions.toBeAdded.isEmpty());
			assertFalse(screen.circulars.contains(screen.menuButton));
			return null;
		});
	}
}
