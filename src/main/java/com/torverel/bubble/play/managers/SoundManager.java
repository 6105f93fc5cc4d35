/*
 * Static bank of game sound effects: load() must run before any play method and dispose() releases
 * them all. Every play method checks one shared switch set by setAudible, so muting is global; pop
 * and pluck take a pitch multiplier, while pip and pop pick a sample at random.
 */
package com.torverel.bubble.play.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {
    public static Sound pop1, pop2, pop3, pop4;
    public static Sound pip1, pip2;
    public static Sound splash;
    public static Sound ding;
    public static Sound pluck;

    /**
     * On until setAudible changes it; nothing here reads the stored preference.
     */
    static boolean sound = true;

    public static void setAudible(boolean newSound) {
        sound = newSound;
    }

    public static void load() {
        pop1 = Gdx.audio.newSound(Gdx.files.internal("sound/pop1.wav"));
        pop2 = Gdx.audio.newSound(Gdx.files.internal("sound/pop2.wav"));
        pop3 = Gdx.audio.newSound(Gdx.files.internal("sound/pop3.wav"));
        pop4 = Gdx.audio.newSound(Gdx.files.internal("sound/pop4.wav"));
        splash = Gdx.audio.newSound(Gdx.files.internal("sound/splash.wav"));
        pip1 = Gdx.audio.newSound(Gdx.files.internal("sound/pip1.wav"));
        pip2 = Gdx.audio.newSound(Gdx.files.internal("sound/pip2.wav"));
        ding = Gdx.audio.newSound(Gdx.files.internal("sound/ding.wav"));
        pluck = Gdx.audio.newSound(Gdx.files.internal("sound/pluck.wav"));
    }

    public static void dispose() {
        pop1.dispose();
        pop2.dispose();
        pop3.dispose();
        pop4.dispose();
        splash.dispose();
        pip1.dispose();
        pip2.dispose();
        ding.dispose();
        pluck.dispose();
    }

    public static void splash() {
        if (sound) {
            splash.play();
        }
    }

    public static void ding() {
        if (sound) {
            ding.play();
        }
    }

    public static void pluck(float pitch) {
        if (sound) {
            // Full volume, the given pitch, centred pan.
            pluck.play(1f, pitch, 0f);
        }
    }

    public static void pip() {
        if (sound) {
            // Either pip sample with equal chance.
            if (Math.random() < 0.5) {
                pip1.play();
            } else {
                pip2.play();
            }
        }
    }

    public static void pop(float pitch) {
        double rand = 0;
        if (sound) {
            // The random value is split into quarters, so each of the four pops plays about a
            // quarter of the time, all at the caller's pitch.
            if ((rand = Math.random()) < 0.25) {
                pop1.play(1f, pitch, 0f);
            } else if (rand < 0.5) {
                pop2.play(1f, pitch, 0f);
            } else if (rand < 0.75) {
                pop3.play(1f, pitch, 0f);
            } else {
                pop4.play(1f, pitch, 0f);
            }
        }
    }
}
