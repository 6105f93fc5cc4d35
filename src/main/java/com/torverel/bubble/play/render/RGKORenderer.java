package com.torverel.bubble.play.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.torverel.bubble.helper.GeneralHelper;
import com.torverel.bubble.play.GameState;
import com.torverel.bubble.play.RGKOScreen;
import com.torverel.bubble.play.managers.RGKOGraphicsManager;
import com.torverel.bubble.play.object.Colour;
import com.torverel.bubble.play.ui.CircularObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the RGKO screen each frame and owns its per-frame fade states, score colour, particle
 * templates and rising score texts.
 */
public class RGKORenderer extends BubbleRenderer
{
    
    //----- SCORE -----
    
    // Remark:
    // These constants could be moved to a graphics manager for RGKO besides just knowing about the font type.
    private static final float COMBO_TEXT_SCALE = RGKOGraphicsManager.FONT_SCALE * .65f;
    private static final float SCORE_TEXT_SCALE = RGKOGraphicsManager.FONT_SCALE;
    
    /**
     * These are static and are set by the constructor, so they stay 0 until a renderer exists, and
     * every instance shares the last values written.
     */
    private static float SCREEN_MIDDLE_X;
    private static float SCREEN_MIDDLE_Y;
    
    int currCombo = 0;
    boolean isCombo = false;
    
    Sprite title;
    Sprite credit;
    
    Color bgempty = GeneralHelper.colorize(244, 243, 233, 255);
    Color bgfull = GeneralHelper.colorize(246, 238, 135, 255);
    float titleTransition = 1f;
    float creditTransition = 0f;
    
    Color scoredef = GeneralHelper.colorize(54, 44, 47, 255);
    Color red = GeneralHelper.colorize(216, 32, 47, 255);
    Color green = GeneralHelper.colorize(71, 180, 164, 255);
    Color orange = GeneralHelper.colorize(250, 169, 50, 255);
    Color score = GeneralHelper.colorize(54, 44, 47, 255);
    
    Color pauseColor = GeneralHelper.colorize(255, 159, 53, 255);
    
    //----- PARTICLE EMITTER -----
    
    ParticleEmitter redBurst;
    ParticleEmitter redOrangeBurst;
    ParticleEmitter orangeBurst;
    ParticleEmitter greenBurst;
    ParticleEmitter blueBurst;
    
    //----- UTILITIES -----
    
    ShapeRenderer shape = new ShapeRenderer();
    
    //----- BOX ARTIFACTS -----
    
    List<ScoreIncrementArtifact> incrs;
    
    /**
     * Initializes the title and credit sprites, the score increment font and
     * the screen middle coordinates.
     */
    public RGKORenderer(RGKOScreen screen)
    {
        super(screen);
        
        this.title = new Sprite(RGKOGraphicsManager.titleTexReg);
        this.credit = new Sprite(RGKOGraphicsManager.creditTexReg);
        
        RGKOScoreIncrementArtifact.setFont(RGKOGraphicsManager.font);
        incrs = new ArrayList<ScoreIncrementArtifact>();
        
        SCREEN_MIDDLE_X = RGKOScreen.boxWidth / 2.f;
        SCREEN_MIDDLE_Y = RGKOScreen.boxHeight / 2.f;
        // The sprite scales about its centre, so centring with the unscaled width still centres
        // the scaled title. Its centre sits 30 units above the middle.
        this.title.setScale(0.1f);
        this.title.setPosition(SCREEN_MIDDLE_X - this.title.getWidth() / 2.f, SCREEN_MIDDLE_Y - this.title.getHeight()
                / 2.f + 30);
        this.credit.setScale(0.1f);
        this.credit.setPosition(SCREEN_MIDDLE_X - this.credit.getWidth() / 2.f, RGKOScreen.boxHeight * 0.75f);
    }
    
    @Override
    public void dispose()
    {
        super.dispose();
        shape.dispose();
    }
    
    /**
     * This must be called before functions for creating particle emitters!
     */
    @Override
    void initParticles()
    {
        goodEffect = new ParticleEffect();
        goodEffect.load(Gdx.files.internal("effect/bubble_effect"), Gdx.files.internal("effect"));
        emitters = goodEffect.getEmitters();
        goodBurst = emitters.get(0);
        goodBurst.getScale().setHighMax(1f);
        
        badEffect = new ParticleEffect();
        badEffect.load(Gdx.files.internal("effect/bad_bubble_effect"), Gdx.files.internal("effect"));
        badBurst = badEffect.getEmitters().get(0);
        
        // This one effect is reloaded for each colour. Each load replaces its emitter list, so
        // get(0) returns the newly loaded emitter, while the earlier references keep their own
        // emitters.
        ParticleEffect effect = new ParticleEffect();
        effect.load(Gdx.files.internal("effect/orange_bubble_effect"), Gdx.files.internal("effect"));
        orangeBurst = effect.getEmitters().get(0);
        
        effect.load(Gdx.files.internal("effect/redorange_bubble_effect"), Gdx.files.internal("effect"));
        redOrangeBurst = effect.getEmitters().get(0);
        
        effect.load(Gdx.files.internal("effect/red_bubble_effect"), Gdx.files.internal("effect"));
        redBurst = effect.getEmitters().get(0);
        
        effect.load(Gdx.files.internal("effect/green_bubble_effect"), Gdx.files.internal("effect"));
        greenBurst = effect.getEmitters().get(0);
        
        effect.load(Gdx.files.internal("effect/blue_bubble_effect"), Gdx.files.internal("effect"));
        blueBurst = effect.getEmitters().get(0);
    }
    
    /**
     * The screen will handle the main logic. For the renderer, we have access
     * to the variables in it, so we can render any updated state here.
     */
    @Override
    protected void draw(float delta)
    {
        // Background is first drawn.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Draw order is back to front. drawBackground clears the colour buffer, so it must stay
        // first or it would wipe anything drawn before it.
        Gdx.gl.glBlendFunc(GL20.GL_DST_COLOR, GL20.GL_ZERO);
        batch.begin();
        drawBackground(delta);
        drawTitle(delta);
        drawCredit(delta);
        drawScore(delta);
        drawIncrementDisplay(delta);
        drawBubbles();
        drawParticles(delta);
        batch.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
        
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Standard alpha blending lets the pause overlay, at most 0.4 alpha, tint the scene
        // instead of replacing it.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // The shape renderer is used only while the batch is closed.
        drawPause(delta);
        Gdx.gl.glDisable(GL20.GL_BLEND);
        
        // Buttons are drawn last, on top of everything else.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_DST_COLOR, GL20.GL_ZERO);

        batch.begin();
        drawButtons();
        batch.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }
    
    @Override
    void drawBackground(float delta)
    {
        this.updateFullness(delta);
        
        // The background stays the empty colour until fullness passes 0.3. For example, fullness
        // 0.8 gives alpha 0.5, an even mix of the two colours.
        float alpha = Math.max(fullness - 0.3f, 0f);
        // Copies are scaled, so the bgempty and bgfull fields stay unchanged.
        Color bg = new Color(bgempty).mul(1f - alpha).add(new Color(bgfull).mul(alpha));
        Gdx.gl.glClearColor(bg.r, bg.g, bg.b, bg.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }
    
    void drawTitle(float delta)
    {
        // The title fades in over one second of accumulated delta while on the menu, and fades out
        // at the same rate otherwise.
        if (((RGKOScreen) screen).state == GameState.GAME_MENU)
        {
            if (titleTransition < 1.f)
            {
                titleTransition = Math.min(titleTransition + delta, 1f);
            }
        }
        else
        {
            if (titleTransition > 0.f)
            {
                titleTransition = Math.max(titleTransition - delta, 0f);
            }
            else
            {
                // Once the title is fully transparent, drawing is skipped altogether.
                return;
            }
        }
        Color c = title.getColor();
        // Only alpha changes; the sprite's tint is kept.
        title.setColor(c.r, c.g, c.b, titleTransition);
        title.draw(batch);
    }
    
    void drawCredit(float delta)
    {
        if (((RGKOScreen) screen).state == GameState.GAME_SETTINGS)
        {
            if (creditTransition < 1.f)
            {
                creditTransition = Math.min(creditTransition + delta, 1f);
            }
        }
        else
        {
            if (creditTransition > 0.f)
            {
                creditTransition = Math.max(creditTransition - delta, 0f);
            }
            else
            {
                return;
            }
        }
        Color c = credit.getColor();
        credit.setColor(c.r, c.g, c.b, creditTransition);
        credit.draw(batch);
    }
    
    /**
     * Loop through every latest increment to draw it on the box.
     * 
     * @param delta
     *            is the delta time
     */
    protected void drawIncrementDisplay(float delta)
    {
        // Iterating backwards keeps remove(i) from skipping the element after a removed one.
        for (int i = incrs.size() - 1; i >= 0; i--)
        {
            ScoreIncrementArtifact sia = incrs.get(i);
            sia.update(delta);
            if (sia.isOver())
                incrs.remove(i);
            else
                sia.draw(batch);
        }
    }

    /**
     * Loop through every circular button of the screen and draw it on the box.
     */
    protected void drawButtons()
    {
        List<CircularObject> circulars = ((RGKOScreen) screen).circulars;
        for (int i = 0; i < circulars.size(); i++)
        {
            circulars.get(i).draw(batch);
        }
    }
    
    /**
     * Draw the score in the middle of the box, blending its colour towards the
     * current colour of the screen.
     */
    protected void drawScore(float delta)
    {
        RGKOScreen screen = ((RGKOScreen) this.screen);
        // A negative score is not drawn.
        if (screen.score >= 0)
        {
            String scoretxt = Integer.toString(screen.score);
            BitmapFont font = RGKOGraphicsManager.font;
            // scoreAnim 1.2 gives frac 1, alpha 3/3.5 ≈ 0.86 and scale 1.25. scoreAnim 0 gives
            // alpha ≈ 0.57 and scale 1. Squaring makes a negative scoreAnim enlarge the text too.
            float scorefrac = screen.scoreAnim / RGKOScreen.SCORE_ANIMATION;
            float scorealpha = (scorefrac + 2) / 3.5f;
            float scorescale = (4 + scorefrac * scorefrac) / 4;
            // Each frame moves the colour a fraction d toward the target, and the colour carries
            // over between frames. At 60 fps d ≈ 0.05. A delta of 1/3 s or more jumps straight to
            // the target.
            float d = Math.min(3f * delta, 1f);
            float dminus = 1f - d;
            score.mul(dminus);
            // A null colour blends toward the default score colour.
            if (screen.currCol != null)
            {
                switch (screen.currCol)
                {
                    case RED:
                    {
                        score.add(red.r * d, red.g * d, red.b * d, 1.f);
                        break;
                    }
                    case GREEN:
                    {
                        score.add(green.r * d, green.g * d, green.b * d, 1.f);
                        break;
                    }
                    case ORANGE:
                    {
                        score.add(orange.r * d, orange.g * d, orange.b * d, 1.f);
                        break;
                    }
                    default:
                    {
                        score.add(scoredef.r * d, scoredef.g * d, scoredef.b * d, 1.f);
                        break;
                    }
                }
            }
            else
            {
                score.add(scoredef.r * d, scoredef.g * d, scoredef.b * d, 1.f);
            }
            font.setColor(score.r, score.g, score.b, scorealpha);
            // The font is shared with the increment texts, so its scale must be set here, before
            // getBounds measures the text.
            font.setScale(SCORE_TEXT_SCALE * scorescale);
            BitmapFont.TextBounds bound = font.getBounds(scoretxt);
            // font.draw places text by its top edge, so adding half the height centres it
            // vertically.
            font.draw(batch, scoretxt, SCREEN_MIDDLE_X - bound.width / 2.f, SCREEN_MIDDLE_Y + bound.height / 2.f);
        }
    }
    
    void drawPause(float delta)
    {
        RGKOScreen rgkoScreen = (RGKOScreen) this.screen;
        if (rgkoScreen.state == GameState.GAME_PAUSE)
        {
            // The overlay fades in at 1.5/s up to 0.4 (about 0.27 s) and fades out at 0.8/s (0.5
            // s).
            rgkoScreen.pauseBackgroundAlpha = Math.min(0.4f, rgkoScreen.pauseBackgroundAlpha + 1.5f * delta);
        }
        else
        {
            rgkoScreen.pauseBackgroundAlpha = Math.max(0.f, rgkoScreen.pauseBackgroundAlpha - 0.8f * delta);
        }
        // Math.max clamps the fade-out to exactly 0, so the shape renderer is skipped once the
        // overlay is gone.
        if (rgkoScreen.pauseBackgroundAlpha != 0f)
        {
            pauseColor.a = rgkoScreen.pauseBackgroundAlpha;
            
            shape.begin(ShapeRenderer.ShapeType.Filled);

            shape.setColor(pauseColor);
            shape.rect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            
            shape.end();
        }
    }

    /**
     * Creates an emitter that represents the bursting of a good square.
     * However, the shape is not square, but circular as well.
     */
    public void addGoodBurst(float boxX, float boxY, float radius, Colour col)
    {
        /*
         * Use the given colour to determine which particle effect will be used.
         */
        if (col == Colour.RED)
            goodBurst = redBurst;
        else if (col == Colour.GREEN)
            goodBurst = greenBurst;
        else if (col == Colour.ORANGE)
            goodBurst = orangeBurst;
        else if (col == Colour.BLUE)
            goodBurst = blueBurst;
        
        addGoodBurst(boxX, boxY, radius);
    }
    
    /**
     * Creates an emitter that represents the bursting of a button square.
     * However, the shape is not square, but circular as well.
     */
    public void addButtonBurst(float boxX, float boxY, float radius, Colour col)
    {
        /*
         * Use the given colour to determine which particle effect will be used.
         */
        if (col == Colour.RED)
            goodBurst = redBurst;
        else if (col == Colour.GREEN)
            goodBurst = greenBurst;
        else if (col == Colour.ORANGE)
            goodBurst = orangeBurst;
        else if (col == Colour.BLUE)
            goodBurst = blueBurst;
        else if (col == Colour.REDORANGE)
            goodBurst = redOrangeBurst;
        
        addButtonBurst(boxX, boxY, radius);
    }
    
    /**
     * This method adds a burst of good quality, but the maximum height and
     * width are bound by given parameters.
     * 
     * @param boxX
     *            : box center X coordinate where bubble is bursted.
     * @param boxY
     *            : box center Y coordinate where bubble is bursted.
     * @param width
     *            : maximum spread by X axis.
     * @param height
     *            : maximum spread by Y axis.
     */
    public void addComboBurst(float boxX, float boxY, float width, float height)
    {
        updateEmitters();
        
        // The copy is configured, so the shared template emitter keeps its settings.
        ParticleEmitter pop = new ParticleEmitter(goodBurst);
        pop.setPosition(boxX, boxY);
        emitters.add(pop);
        pop.getScale().setHighMax(5.5f);
        pop.getScale().setHighMin(3f);
        // Caps the combo burst at 14 particles.
        pop.setMaxParticleCount(14);
        pop.getVelocity().setHighMax(7f);
        pop.getSpawnShape().setShape(ParticleEmitter.SpawnShape.square);
        pop.getSpawnHeight().setHigh(height);
        pop.getSpawnWidth().setHigh(width);
        pop.start();
    }
    
    public void addIncrementDisplay(float x, float y, float scale, String text, Colour col)
    {
        // Each call adds one text, and drawIncrementDisplay removes it once it is over.
        incrs.add(new RGKOScoreIncrementArtifact(x, y, scale, text, col));
    }
    
    /**
     * Does nothing in this renderer.
     */
    public void addMessage(String message, float inflation)
    {
    }
    
    /**
     * Does nothing in this renderer.
     */
    public void changeMessage(String message)
    {
    }
    
}
