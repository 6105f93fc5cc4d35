package com.torverel.bubble.play;

/**
 * The current state the game screen is in.
 */
public enum GameState { 
	GAME_MENU,
	GAME_MODE_SELECTION,
	/**
	 * Only this state lets Polka.pause pause the game.
	 */
	GAME_PLAY, 
	GAME_OVER, 
	GAME_SETTINGS, 
	GAME_SCORE,
	GAME_PAUSE
}
