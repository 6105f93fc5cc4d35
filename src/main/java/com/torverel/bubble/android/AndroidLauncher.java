/*
 * Android activity that hosts the libGDX game. It builds the application config, creates the Polka
 * game, gives it an AndroidShareManager, and then hands the game to initialize(). Lifecycle calls
 * and activity results are forwarded to the share manager, and onPause also pauses the game. The
 * manager is created and filled with achievements before initialize() runs. Each achievement's
 * update tests one score, combo or time threshold, then unlocks the achievement or adds one step
 * to it.
 */
package com.torverel.bubble.android;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.torverel.bubble.Polka;
import com.torverel.bubble.R;
import com.torverel.bubble.play.score.Achievement;
import com.torverel.bubble.play.score.AndroidShareManager;
import com.torverel.bubble.play.score.ShareManager;

public class AndroidLauncher extends AndroidApplication {

	/**
	 * Created in initGPSManager during onCreate, so onStart, onStop and onActivityResult depend on
	 * onCreate having run first.
	 */
	AndroidShareManager googlePlayServicesMan;
	Polka polka;
	/**
	 * Begin the app.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Configure the AndroidApplication
	    AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
	    // Two samples per pixel for multisample anti-aliasing.
	    config.numSamples = 2;
	    
	    polka = new Polka();
	    
	    // The share manager is built and attached before initialize() hands the game to libGDX, so
	    // the game already holds it when libGDX starts it.
	    initGPSManager();
	    polka.setShareManager(googlePlayServicesMan);
	    
	    initialize(polka, config);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		googlePlayServicesMan.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		googlePlayServicesMan.stop();
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		// Polka.pause() acts only when its screen exists and is in GAME_PLAY, so pausing during
		// startup or in a menu does nothing.
		polka.pause();
	}
	
	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);
		// Each result is passed on to the share manager after the platform's own handling.
		googlePlayServicesMan.onActivityResult(request, response, data);
	}
	
	public void initGPSManager() {
		googlePlayServicesMan = new AndroidShareManager(this);
	    // Achievements are added only after the manager's create() call.
	    googlePlayServicesMan.create();
	    
	    initAchievements();
	}
	
	public void initAchievements() {
		// Each achievement takes its id from a string resource. Its update receives the share
		// manager and the game's score, combo and time, and calls unlockAchievement with getId()
		// once its threshold is met.
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_king_of_pop)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				if(score >= 40000) {					
					manager.unlockAchievement(getId());
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_queen_of_pop)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				if(score >= 25000) {					
					manager.unlockAchievement(getId());
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_power_level)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				// The test is strictly greater than, so a score of exactly 9000 does not unlock
				// and 9001 does.
				if(score > 9000) {					
					manager.unlockAchievement(getId());
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_a_polka_odyssey)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				if(score >= 2001) {					
					manager.unlockAchievement(getId());
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_i_didnt_know_this_was_possible)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				// Time must exceed 600 (10 * 60); the same strict rule gives 300 and 120 for the
				// next two achievements.
				if(time > 10 * 60) {					
					manager.unlockAchievement(getId());
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_300)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				if(time > 5 * 60) {					
					manager.unlockAchievement(getId());
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_cherry_popper)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				if(time > 2 * 60) {					
					manager.unlockAchievement(getId());
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_youre_pretty_good_at_this_game)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				// Combo thresholds are 200, 100, 50 and 35; a combo of 120 passes the 100, 50 and
				// 35 tests but not the 200 test.
				if(combo >= 200) {					
					manager.unlockAchievement(getId());
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_centurion)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				if(combo >= 100) {					
					manager.unlockAchievement(getId());
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_passing_grade)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				if(combo >= 50) {					
					manager.unlockAchievement(getId());
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_i_cant_think_of_a_name_for_this_achievement)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				if(combo >= 35) {					
					manager.unlockAchievement(getId());
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_im_serious)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				if(score >= 5000) {		
					// This one is incremental: each update with a score of 5000 or more adds one
					// step instead of unlocking directly.
					manager.incrementAchievement(getId(), 1);
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_thanks_you_for_playing)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				// Shares the 1000 threshold with the next achievement, so any score of 1000 or
				// more passes both tests.
				if(score >= 1000) {		
					manager.incrementAchievement(getId(), 1);
				}
			}
		});
		
		googlePlayServicesMan.addAchievement(new Achievement(getString(R.string.achievement_v)) {						
			@Override
			public void update(ShareManager manager, int score, int combo, float time) {
				if(score >= 1000) {		
					manager.incrementAchievement(getId(), 1);
				}
			}
		});
	}
}
