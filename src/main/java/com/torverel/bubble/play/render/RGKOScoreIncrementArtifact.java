/*
 * Picks the rising score text's colour from the game Colour: green, red and orange map to fixed
 * colours, and any other value, null included, keeps the base white.
 */
package com.torverel.bubble.play.render;

import com.badlogic.gdx.graphics.Color;
import com.torverel.bubble.helper.GeneralHelper;
import com.torverel.bubble.play.object.Colour;

/**
 * Represents the rising text that shows the increment or decrement in score.
 */
public class RGKOScoreIncrementArtifact extends ScoreIncrementArtifact
{
    
    /**
     * Only r, g and b are read when drawing, since the artifact applies its own fading alpha.
     */
    private static final Color RED_COLOR = GeneralHelper.colorize(218, 30, 57, 1);
    private static final Color GREEN_COLOR = GeneralHelper.colorize(71, 180, 164, 1);
    private static final Color ORANGE_COLOR = GeneralHelper.colorize(249, 163, 26, 1);
    
    public RGKOScoreIncrementArtifact(float x, float y, float scale, String text, Colour col)
    {
        super(x, y, scale, text);
        if (col == Colour.GREEN)
            this.col = GREEN_COLOR;
        if (col == Colour.RED)
            this.col = RED_COLOR;
        if (col == Colour.ORANGE)
            this.col = ORANGE_COLOR;
    }
    
}
