/*
 * Checks rules that run without a window or native libraries: how difficulty levels step, the
 * minutes-and-seconds format, and which presses circular buttons and toggles accept. Each test
 * builds its objects directly and records the callbacks in a local list or counter.
 */
package com.torverel.bubble.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.torverel.bubble.helper.GeneralHelper;
import com.torverel.bubble.play.ui.CircularButton;
import com.torverel.bubble.play.ui.CircularToggle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules that need no libGDX natives; these run on every machine. */
public class RulesTest {

	@Test
	public void difficultyStepsAfterEachDurationStaysOnTheLastAndResets() {
		DifficultyLevel diff = new DifficultyLevel();
		List<Float> spawns = new ArrayList<Float>();
		diff.setNewDifficultyListener((spawn, gravity, bad, powerUp) -> spawns.add(spawn));
		// The three levels last 2, 3 and 1 s and report spawn intervals of 1, 0.5 and 0.25. The
		// second level is given its gravity as a Vector2.
		diff.addDifficulty(2f, 1f, -10f, 0.1, 0.01);
		diff.addDifficulty(3f, 0.5f, new Vector2(0, -20), 0.2, 0.02);
		diff.addDifficulty(1f, 0.25f, -30f, 0.3, 0.03);
		diff.reset();
		// reset() already reported level one, so reaching exactly 2 s adds nothing. A level steps
		// only once its duration is passed, which the next 0.1 s does.
		diff.update(2f);
		assertEquals(Arrays.asList(1f), spawns);
		diff.update(0.1f);
		diff.update(3.5f);
		// 100 s on the last level reports nothing new: the last level holds.
		diff.update(100f);
		assertEquals(Arrays.asList(1f, 0.5f, 0.25f), spawns);
		diff.reset();
		// Each reset reports level one again.
		assertEquals(Arrays.asList(1f, 0.5f, 0.25f, 1f), spawns);
	}

	@Test
	public void timerizeGivesMinutesAndTwoDigitSeconds() {
		assertEquals("0:00", GeneralHelper.timerize(0f));
		// 125.9 s is 2 minutes and 5 whole seconds; the fraction is dropped and the seconds get
		// two digits.
		assertEquals("2:05", GeneralHelper.timerize(125.9f));
		assertEquals("10:00", GeneralHelper.timerize(600f));
	}

	@Test
	public void buttonsTakeOnlyEnabledPressesInside() {
		int[] clicks = { 0 };
		CircularButton button = new CircularButton(10, 10, 5, null);
		button.setOnClickListener(() -> clicks[0]++);
		// A new button starts disabled, so even a press at its centre is refused.
		assertFalse(button.click(10, 10));
		button.enable();
		// (15,10) lies exactly 5 from the centre, on the rim, and is refused. (13,13) lies about
		// 4.24 away and is accepted.
		assertFalse(button.click(15, 10));
		assertTrue(button.click(13, 13));
		assertEquals(1, clicks[0]);
	}

	@Test
	public void togglesFlipTheirStateAndFace() throws Exception {
		TextureRegion on = new TextureRegion(), off = new TextureRegion();
		List<Boolean> states = new ArrayList<Boolean>();
		CircularToggle toggle = new CircularToggle(10, 10, 5, on, off, false);
		toggle.setOnToggleListener(states::add);
		assertSame(off, GameWindow.field(toggle, "texReg"));
		// The toggle starts disabled and refuses presses. Once enabled, each accepted press flips
		// its face and reports the new state.
		assertFalse(toggle.click(10, 10));
		toggle.enable();
		assertTrue(toggle.click(10, 10));
		assertSame(on, GameWindow.field(toggle, "texReg"));
		assertTrue(toggle.click(10, 10));
		assertSame(off, GameWindow.field(toggle, "texReg"));
		assertEquals(Arrays.asList(true, false), states);
	}
}
