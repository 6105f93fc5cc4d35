/*
 * Moves a short text upward as it fades, to show a score change on the board. setFont must set the
 * shared static font before any instance is made, because the constructor measures the text with
 * it. Each frame the renderer calls update, drops the artifact once isOver is true, and otherwise
 * calls draw.
 */
package com.torverel.bubble.play.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * Represents the rising text that shows the increment or decrement in score.
 */
public class ScoreIncrementArtifact
{

    private static final float SPEED = 35;
    private static final float LIFE_TIME = 1.0f;

    static BitmapFont font;
    
    Color col = new Color(1, 1, 1, 1);
    Vector2 position;
    final String text;
    float life;
    float alpha;
    float scale;
    float xbound, ybound;
    
    public ScoreIncrementArtifact(float x, float y, float scale, String text)
    {
        this.position = new Vector2(x, y);
        this.text = text;
        this.life  = 0;
        this.alpha = 0.85f;
        this.scale = scale;
        // Bounds are measured at the scale draw uses, since the renderer changes the shared font's.
        font.setScale(0.08f*scale);
        BitmapFont.TextBounds bound = font.getBounds(text);
        // Half extents let draw centre the text on position, because font.draw places text by its
        // top-left corner.
        this.xbound = bound.width/2f;
        this.ybound = bound.height/2f;
    }
    
    public static void setFont(BitmapFont font)
    {
        ScoreIncrementArtifact.font = font;
    }
    
    public void update(float delta)
    {
        this.position.y += SPEED * delta;
        this.alpha = Math.max(0,alpha-delta);
        // Life grows by 0.85 per second, so with LIFE_TIME at 1 the text lasts about 1.18 seconds,
        // while alpha falls from 0.85 to zero after 0.85 seconds.
        this.life += 0.85f*delta;
    }
    
    public boolean isOver()
    {
        return life>LIFE_TIME;
    }
    
    public void draw(SpriteBatch batch)
    {
        font.setScale(0.08f*scale);
        font.setColor(col.r, col.g, col.b, this.alpha);
        font.draw(batch, this.text, this.position.x-xbound, this.position.y+ybound);
    }
    
}
