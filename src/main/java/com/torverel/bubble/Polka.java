package com.torverel.bubble;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.torverel.bubble.play.GameState;
import com.torverel.bubble.play.RGKOScreen;
import com.torverel.bubble.play.input.RGKOInputProcessor;
import com.torverel.bubble.play.score.ShareManager;

/**
 * Root game object; creates the single RGKOScreen and routes all input to it through
 * RGKOInputProcessor.
 */
public class Polka extends Game {
	
	RGKOInputProcessor input;
	RGKOScreen screen;
	public ShareManager shareManager = null;
	 
	public void setShareManager(ShareManager shareManager) {
		this.shareManager = shareManager;
	}
	
	@Override
	public void pause() {
		// screen is null until create() has run, e.g. when the activity pauses during startup;
		// only a game in play is paused.
		if(screen != null && screen.state == GameState.GAME_PLAY){
			screen.gamePauseWithoutAnimation(); 
		}
	}
	@Override
	public void create() {		
		System.out.println("Polka.create()");
		float width = Gdx.graphics.getWidth();
		float height = Gdx.graphics.getHeight();
		screen = new RGKOScreen(this, width, height);
		
		// Set before the input processor is installed, so the back key reaches it instead of
		// closing the app.
		Gdx.input.setCatchBackKey(true);
		input = new RGKOInputProcessor( screen );
		
		setScreen(screen);
		
		Gdx.input.setInputProcessor(input);
	}
}
