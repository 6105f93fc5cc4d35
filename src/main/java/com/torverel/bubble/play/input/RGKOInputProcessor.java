/*
 * Gates touch input for the screen: a touch-down counter lets at most two presses through to the
 * base handler until the next release, and the back key calls the screen's back() before normal
 * key handling goes on.
 */
package com.torverel.bubble.play.input;

import com.badlogic.gdx.Input;
import com.torverel.bubble.play.RGKOScreen;

public class RGKOInputProcessor extends BubbleInputProcessor {

    int down = 0;

    public RGKOInputProcessor(RGKOScreen screen) {
        super(screen);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Third and later presses are swallowed by returning true without reaching the base
        // handler.
        if (down < 2) {
            down ++;
            return super.touchDown(screenX, screenY, pointer, button);
        } else return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        down = 0;
        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Input.Keys.BACK) {
            ((RGKOScreen) screen).back();
        }

        return super.keyDown(keycode);
    }
}
