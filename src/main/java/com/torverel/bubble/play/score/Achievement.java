/*
 * Base type for an achievement that, given the manager, reacts to a score, combo and time.
 */
package com.torverel.bubble.play.score;

public abstract class Achievement {
	
	private String id;
	
	public Achievement(String id) {
		this.id = id;
	}
	
	public abstract void update(ShareManager manager, int score, int combo, float time);
	
	public String getId() {
		return id;
	}
	
}
