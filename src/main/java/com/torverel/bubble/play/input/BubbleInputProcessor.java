package com.torverel.bubble.play.input;

import com.badlogic.gdx.InputAdapter;
import com.torverel.bubble.play.BubbleScreen;

/**
 * Hands every press to the screen, in screen coordinates, and reports it handled.
 */
public class BubbleInputProcessor extends InputAdapter {

    protected BubbleScreen screen;

    public BubbleInputProcessor(BubbleScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        screen.clickWorld(screenX, screenY);
        return true;
    }
}
