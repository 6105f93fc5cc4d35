/*
 * Keeps an ordered list of difficulty levels and advances through them by elapsed time. As each
 * level becomes current, a listener is told its spawn, gravity and chance values; reset() returns
 * to the first level.
 */
package com.torverel.bubble.play;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for setting up difficulty levels. 
 */
public class DifficultyLevel {
	
	/**
	 * Parallel lists: entry i of each list belongs to level i, and addDifficulty appends to all
	 * five together.
	 */
	List<Float> durations = new ArrayList<Float>();
	List<Float> spawns = new ArrayList<Float>();
	List<Vector2> gravities = new ArrayList<Vector2>();
	List<Double> badSpawnChances = new ArrayList<Double>();
	List<Double> powerUpSpawnChances = new ArrayList<Double>();

	NewDifficultyListener listener;
	
	int index;
	float time;
	
	public DifficultyLevel() {
		reset();
	}
	
	public void addDifficulty(float duration, float spawn, Vector2 gravity, double badSpawnChance, double powerUpSpawnChance) {
		durations.add(duration);
		spawns.add(spawn);
		gravities.add(gravity);
		badSpawnChances.add(badSpawnChance);
		powerUpSpawnChances.add(powerUpSpawnChance);
	}
	
	public void addDifficulty(float duration, float spawn, float gravity, double badSpawnChance, double powerUpSpawnChance) {
		addDifficulty(duration, spawn, new Vector2(0, gravity), badSpawnChance, powerUpSpawnChance);
	}
	
	public void update(float delta) {
		// The last level never ends: once index reaches it, time stops counting. With durations
		// [30, 60], the switch happens when time passes 30, and level 1 then stays.
		if(index < durations.size() - 1){
			time += delta;
		
			if(time > durations.get(index)) { 
				index += 1;
				if(listener != null) {
					listener.onNewDifficulty(spawns.get(index), gravities.get(index), badSpawnChances.get(index), powerUpSpawnChances.get(index));
				}
				// Time past the threshold is dropped rather than carried into the next level.
				time = 0;
			}
		}
	}
	
	public void setNewDifficultyListener(NewDifficultyListener listener) {
		this.listener = listener;
	}
	
	public void reset() {
		index = 0;
		time = 0;
		if(durations.size() > 0 && spawns.size() > 0 && gravities.size() > 0) {
			listener.onNewDifficulty(spawns.get(index), gravities.get(index), badSpawnChances.get(index), powerUpSpawnChances.get(index));
		}
	}
}
