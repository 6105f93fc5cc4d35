/*
 * Static holder for the RGKO screens' art, loaded once through load() and released through
 * dispose(). Two mipmapped sprite sheets supply the title strips, seven bubble kinds and the
 * button icons, a third plain texture supplies the pause backdrop, and a FreeType font is
 * generated at large size and scaled down. All regions share those three textures, so nothing here
 * is usable before load() or after dispose().
 */
package com.torverel.bubble.play.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class RGKOGraphicsManager {
    public static Texture bubbleTex;
    public static Texture buttonTex;
    public static Texture pauseBackgroundTex;

    // Menu
    public static TextureRegion titleTexReg;
    public static TextureRegion creditTexReg;

    // Buttons
    public static TextureRegion playTexReg, settingsTexReg, scoreTexReg, replayTexReg, menuTexReg, backTexReg;
    public static TextureRegion highScoreTexReg, timeTexReg, comboTexReg, gravityDownTexReg, gravityUpTexReg;
    public static TextureRegion soundOnTexReg, soundOffTexReg, newTexReg, bestTexReg, shareTexReg, pauseTexReg;
    public static TextureRegion leaderboardTexReg, achievementsTexReg, signOutTexReg, facebookTexReg, moreTexReg;
    public static TextureRegion pauseBackgroundTexReg, resumeTexReg, quitTexReg;

    // Bubbles
    public static TextureRegion orangeTexReg, greenTexReg, redTexReg, paintTexReg, bombTexReg, slowTexReg, badTexReg;

    // Font
    public static BitmapFont font;
    public static float FONT_SCALE = 0.125f;

    /**
     * Grid step and cell size of the button sheet: a column at x 768 is the fourth cell, and
     * BUTTON_SIZE * 5 gives y 1280, the sixth row.
     */
    private static int BUTTON_SIZE = 256;

    public static void load() {
        // The true flag builds mipmaps, which the MipMapLinearLinear filter set below needs when
        // bubbles are drawn far smaller than their source size.
        bubbleTex = new Texture(Gdx.files.internal("data/rgko_bubbles.png"), true);
        buttonTex = new Texture(Gdx.files.internal("data/rgko_buttons.png"), true);
        // The pause backdrop has no mipmaps and keeps the default filter; its region below covers
        // the whole texture.
        pauseBackgroundTex = new Texture(Gdx.files.internal("data/rgko_pause.png"));

        bubbleTex.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        buttonTex.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);

        // The title and credit strips lie below the icon grid, near the bottom of the button
        // sheet, at y 1827 and 1977.
        titleTexReg = new TextureRegion(buttonTex, 0, 1827, 580, 145);
        creditTexReg = new TextureRegion(buttonTex, 0, 1977, 580, 65);

        // Bubbles use 508-pixel cells on a 512-pixel grid, most inset by two pixels from each
        // cell's corner.
        redTexReg = new TextureRegion(bubbleTex, 2, 2, 508, 508);
        greenTexReg = new TextureRegion(bubbleTex, 514, 2, 508, 508);
        orangeTexReg = new TextureRegion(bubbleTex, 0, 516, 508, 508);
        badTexReg = new TextureRegion(bubbleTex, 514, 514, 508, 508);
        bombTexReg = new TextureRegion(bubbleTex, 2, 1026, 508, 508);
        slowTexReg = new TextureRegion(bubbleTex, 514, 1026, 508, 508);
        paintTexReg = new TextureRegion(bubbleTex, 2, 1538, 508, 508);

        // Button sprites
        playTexReg = new TextureRegion(buttonTex, 0, 0, BUTTON_SIZE, BUTTON_SIZE);
        // Row 0 holds play, settings, replay and menu; rows below are addressed by multiples of
        // 256.
        settingsTexReg = new TextureRegion(buttonTex, 256, 0, BUTTON_SIZE, BUTTON_SIZE);
        replayTexReg = new TextureRegion(buttonTex, 512, 0, BUTTON_SIZE, BUTTON_SIZE);
        scoreTexReg = new TextureRegion(buttonTex, 0, 256, BUTTON_SIZE, BUTTON_SIZE);
        shareTexReg = new TextureRegion(buttonTex, 512, 1024, BUTTON_SIZE, BUTTON_SIZE);
        leaderboardTexReg = new TextureRegion(buttonTex, 256, 256, BUTTON_SIZE, BUTTON_SIZE);
        achievementsTexReg = new TextureRegion(buttonTex, 768, 512, BUTTON_SIZE, BUTTON_SIZE);
        signOutTexReg = new TextureRegion(buttonTex, 768, 1024, BUTTON_SIZE, BUTTON_SIZE);
        facebookTexReg = new TextureRegion(buttonTex, 0, BUTTON_SIZE * 5, BUTTON_SIZE, BUTTON_SIZE);
        moreTexReg = new TextureRegion(buttonTex, 512, 256, BUTTON_SIZE, BUTTON_SIZE);

        menuTexReg = new TextureRegion(buttonTex, 768, 0, BUTTON_SIZE, BUTTON_SIZE);
        backTexReg = new TextureRegion(buttonTex, 768, 256, BUTTON_SIZE, BUTTON_SIZE);

        // The pause-screen buttons share the sixth row with facebookTexReg at x 0.
        pauseTexReg = new TextureRegion(buttonTex, 256, BUTTON_SIZE * 5, BUTTON_SIZE, BUTTON_SIZE);
        quitTexReg = new TextureRegion(buttonTex, 512, BUTTON_SIZE * 5, BUTTON_SIZE, BUTTON_SIZE);
        resumeTexReg = new TextureRegion(buttonTex, 768, BUTTON_SIZE * 5, BUTTON_SIZE, BUTTON_SIZE);
        pauseBackgroundTexReg = new TextureRegion(pauseBackgroundTex);

        highScoreTexReg = new TextureRegion(buttonTex, 0, 512, BUTTON_SIZE, BUTTON_SIZE);
        timeTexReg = new TextureRegion(buttonTex, 256, 512, BUTTON_SIZE, BUTTON_SIZE);
        comboTexReg = new TextureRegion(buttonTex, 512, 512, BUTTON_SIZE, BUTTON_SIZE);
        newTexReg = new TextureRegion(buttonTex, 0, 1024, BUTTON_SIZE, BUTTON_SIZE);
        bestTexReg = new TextureRegion(buttonTex, 256, 1024, BUTTON_SIZE, BUTTON_SIZE);
        // The two sound icons are cut at 255 pixels rather than the full cell size.
        soundOffTexReg = new TextureRegion(buttonTex, 0, 768, 255, 255);
        soundOnTexReg = new TextureRegion(buttonTex, 256, 768, 255, 255);
        gravityDownTexReg = new TextureRegion(buttonTex, 512, 768, BUTTON_SIZE, BUTTON_SIZE);
        gravityUpTexReg = new TextureRegion(buttonTex, 768, 768, BUTTON_SIZE, BUTTON_SIZE);

        FreeTypeFontGenerator gen = new FreeTypeFontGenerator(Gdx.files.internal("font/gravity.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Font mipmaps let the font texture use the same minifying filter as the sheets, as glyphs
        // rasterised at 128 pixels are drawn at 0.125 scale.
        param.genMipMaps = true;
        param.size = 128;
        font = gen.generateFont(param);
        font.setScale(FONT_SCALE);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
        gen.dispose();
    }

    /**
     * Each texture is disposed once here; the regions need no disposal of their own.
     */
    public static void dispose() {
        bubbleTex.dispose();
        buttonTex.dispose();
        pauseBackgroundTex.dispose();
        font.dispose();
    }
}
