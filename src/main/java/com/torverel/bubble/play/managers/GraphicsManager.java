/*
 * Static holder for the classic-mode art: load() reads two sprite sheets, cuts them into shared
 * texture regions and builds a scaled bitmap font, and must run before any field is read. The
 * regions only point into the two textures, so dispose() frees the textures and font and leaves
 * every region unusable.
 */
package com.torverel.bubble.play.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class GraphicsManager {
    public static Texture bubbleTex;
    public static Texture buttonTex;

    // Buttons
    public static TextureRegion playTexReg, settingsTexReg, scoreTexReg, replayTexReg, menuTexReg, backTexReg;
    public static TextureRegion highScoreTexReg, totalPoppedTexReg, gravityDownTexReg, gravityUpTexReg;
    public static TextureRegion soundOnTexReg, soundOffTexReg, longestStreakTexReg;

    // Bubbles
    public static TextureRegion goodTexReg, badTexReg;

    // Font
    public static BitmapFont font;
    public static float FONT_SCALE = 0.125f;

    public static void load() {
        bubbleTex = new Texture(Gdx.files.internal("data/texture_bubbles.png"));
        buttonTex = new Texture(Gdx.files.internal("data/texture_buttons.png"));

        // The bubble sheet holds two 512-pixel squares side by side.
        goodTexReg = new TextureRegion(bubbleTex, 0, 0, 512, 512);
        badTexReg = new TextureRegion(bubbleTex, 512, 0, 512, 512);

        // Button sprites
        playTexReg = new TextureRegion(buttonTex, 0, 0, 254, 254);
        // Large buttons sit on a 256-pixel grid but take 254 pixels, leaving a two-pixel gap
        // against the neighbouring cell.
        settingsTexReg = new TextureRegion(buttonTex, 256, 0, 254, 254);
        replayTexReg = new TextureRegion(buttonTex, 512, 0, 254, 254);
        menuTexReg = new TextureRegion(buttonTex, 768, 0, 254, 254);
        scoreTexReg = new TextureRegion(buttonTex, 0, 256, 254, 254);
        // Small 192-pixel icons form a row starting at y 514.
        backTexReg = new TextureRegion(buttonTex, 768, 514, 192, 192);
        totalPoppedTexReg = new TextureRegion(buttonTex, 768, 256, 254, 254);
        longestStreakTexReg = new TextureRegion(buttonTex, 512, 256, 254, 254);
        highScoreTexReg = new TextureRegion(buttonTex, 256, 256, 254, 254);
        soundOffTexReg = new TextureRegion(buttonTex, 5, 514, 192, 192);
        soundOnTexReg = new TextureRegion(buttonTex, 196, 514, 192, 192);
        gravityDownTexReg = new TextureRegion(buttonTex, 388, 514, 192, 192);
        gravityUpTexReg = new TextureRegion(buttonTex, 580, 514, 192, 192);

        // Glyphs are rasterised at 128 pixels and drawn at 0.125 scale, about 16 units high;
        // linear filtering keeps the shrunken text smooth.
        FreeTypeFontGenerator gen = new FreeTypeFontGenerator(Gdx.files.internal("font/gravity.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.size = 128;
        font = gen.generateFont(param);
        font.setScale(FONT_SCALE);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The generator is only needed while building the font and is released at once.
        gen.dispose();
    }

    public static void dispose() {
        bubbleTex.dispose();
        buttonTex.dispose();
        font.dispose();
    }
}
