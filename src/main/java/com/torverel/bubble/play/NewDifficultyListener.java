/*
 * Callback that receives each difficulty level's settings as that level becomes current.
 */
package com.torverel.bubble.play;

import com.badlogic.gdx.math.Vector2;

public interface NewDifficultyListener {
	void onNewDifficulty(float spawn, Vector2 gravity, double badSpawnChance, double powerUpSpawnChance);
}
