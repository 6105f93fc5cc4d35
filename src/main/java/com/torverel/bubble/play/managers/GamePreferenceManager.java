/*
 * Keeps game settings and records in a libGDX Preferences store, reading them into fields once at
 * construction so getters never touch storage. Every setter updates its field and writes through
 * with an immediate flush. The record setters for score, combo and time only store a strictly
 * larger value and return whether it became a new record, so callers can react to a new best.
 */
package com.torverel.bubble.play.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GamePreferenceManager {

    Preferences prefs;

    int score;
    boolean sound;
    boolean gravityDirection;
    boolean shareSignedIn;
    int bestCombo;
    float timePlayed;

    private static final String PREFERENCE = "com.torverel.bubble.preferences";

    private static final String PREF_HIGHSCORE = "com.torverel.bubble.play.hiscore";
    private static final String PREF_HIGHSCORE_ZEN = "com.torverel.bubble.play.hiscore.zen";
    private static final String PREF_SOUND = "com.torverel.bubble.play.sound";
    private static final String PREF_SHARE_SIGNED_IN = "com.torverel.bubble.play.signedin";
    private static final String PREF_GRAVITY_DIRECTION = "com.torverel.bubble.play.gravity";
    private static final String PREF_BESTCOMBO = "com.torverel.bubble.play.bestcombo";
    private static final String PREF_BESTCOMBO_ZEN = "com.torverel.bubble.play.bestcombo.zen";
    private static final String PREF_TIMEPLAYED = "com.torverel.bubble.play.timeplayed";
    private static final String PREF_TIMEPLAYED_ZEN = "com.torverel.bubble.play.timeplayed.zen";

    /**
     * Defaults apply on first run or when a key is absent: records start at zero, sound and
     * gravity flag at true, signed-in at false.
     */
    public GamePreferenceManager() {
        prefs = Gdx.app.getPreferences(PREFERENCE);
        score = prefs.getInteger(PREF_HIGHSCORE, 0);
        sound = prefs.getBoolean(PREF_SOUND, true);
        shareSignedIn = prefs.getBoolean(PREF_SHARE_SIGNED_IN, false);
        gravityDirection = prefs.getBoolean(PREF_GRAVITY_DIRECTION, true);
        bestCombo = prefs.getInteger(PREF_BESTCOMBO, 0);
        timePlayed = prefs.getFloat(PREF_TIMEPLAYED, 0);
    }

    public int getBestCombo() {
        return bestCombo;
    }

    /**
     * Strict comparison: passing 12 when the best is already 12 returns false and writes nothing.
     */
    public boolean setBestCombo(int combo) {
        if (combo > bestCombo) {
            bestCombo = combo;
            prefs.putInteger(PREF_BESTCOMBO, bestCombo);
            prefs.flush();
            return true;
        } else {
            return false;
        }
    }

    public float getBestTime() {
        return timePlayed;
    }

    /**
     * Keeps the largest time seen under the time-played key, so a shorter run, such as 40.5 after
     * 55.0, is ignored and returns false.
     */
    public boolean setBestTime(float time) {
        if (time > timePlayed) {
            timePlayed = time;
            prefs.putFloat(PREF_TIMEPLAYED, timePlayed);
            prefs.flush();
            return true;
        } else {
            return false;
        }
    }


    public int getHighScore() {
        return score;
    }

    public boolean setHighScore(int newScore) {
        if (newScore > score) {
            score = newScore;
            prefs.putInteger(PREF_HIGHSCORE, score);
            prefs.flush();
            return true;
        } else {
            return false;
        }
    }

    public int getTotalBubbles() {
        return -1;
    }

    public void addTotalBubbles(int bubbles) {
    }

    public boolean getGravityDirection() {
        return gravityDirection;
    }

    /**
     * Unlike the record setters, stores whatever value it is given and always flushes.
     */
    public void setGravityDirection(boolean down) {
        gravityDirection = down;
        prefs.putBoolean(PREF_GRAVITY_DIRECTION, gravityDirection);
        prefs.flush();
    }

    public boolean getSound() {
        return sound;
    }

    public void setSound(boolean newSound) {
        sound = newSound;
        prefs.putBoolean(PREF_SOUND, sound);
        prefs.flush();
    }

    /**
     * Returns the value loaded at startup until setSignedInCurrentSession runs, after which it
     * reflects the value set in this session.
     */
    public boolean isSignedInLastSession() {
        return shareSignedIn;
    }

    public void setSignedInCurrentSession(boolean signedIn) {
        this.shareSignedIn = signedIn;
        prefs.putBoolean(PREF_SHARE_SIGNED_IN, signedIn);
        prefs.flush();
    }

}
