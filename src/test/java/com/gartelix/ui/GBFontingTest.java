/*
 * Checks that GBFonting keeps a block of text centred on the point given to setPosition while its
 * text changes, and that an attached icon sits just after the text. The glyph and icon quads are
 * read from a shared recording batch, with a new frame taken for each draw.
 */
package com.gartelix.ui;

import static com.gartelix.GBKit.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.gartelix.GBKit;

import org.junit.BeforeClass;
import org.junit.Test;

/** Text placed by its centre, with and without an icon after it. */
public class GBFontingTest {
    static GBKit.Batch batch;

    @BeforeClass
    public static void setUp() {
        start();
        batch = new GBKit.Batch();
    }

    /**
     * The stored position is the text's top-left corner, so the centre lies half the width to the
     * right of it and half the height below it.
     */
    static void assertCentredOn(GBFonting text, float x, float y) {
        assertEquals(x, text.getPosition().x + text.getFontWidth() / 2, 0.01f);
        assertEquals(y, text.getPosition().y - text.getFontHeight() / 2, 0.01f);
    }

    @Test
    public void textStaysCentredOnItsPositionAcrossResetTextWithItsIconAfterIt() {
        BitmapFont font = new BitmapFont();
        GBFonting score = new GBFonting(font, "Score");
        score.setPosition(400, 240);
        assertCentredOn(score, 400, 240);
        // Two lines of longer text change both the width and the height, yet the block stays
        // centred on (400, 240).
        score.resetText("Score 1250\nBest 9000");
        assertCentredOn(score, 400, 240);
        score.draw(batch.frame());
        // The outer edges of all the glyph quads must centre on x = 400, to within 2 units.
        float left = Float.MAX_VALUE, right = -Float.MAX_VALUE;
        for (Quad glyph : batch.quads) {
            left = Math.min(left, glyph.x);
            right = Math.max(right, glyph.x2);
        }
        assertEquals(400, (left + right) / 2, 2f);

        TextureRegion coin = region(20, 20);
        GBFonting coins = new GBFonting(font, "Coins 7");
        // The icon is attached before the text changes, and the text alone still stays centred.
        coins.attachSprite(new Sprite(coin));
        coins.setPosition(400, 240);
        coins.resetText("Coins 1250");
        assertCentredOn(coins, 400, 240);
        coins.draw(batch.frame());
        Quad icon = batch.one(coin.getTexture());
        // The icon starts 10 units past the right edge of the text, and its top lines up with the
        // top of the text.
        assertEquals(coins.getPosition().x + coins.getFontWidth() + 10, icon.x, 0.01f);
        assertEquals(coins.getPosition().y, icon.y2, 0.01f);
    }
}
