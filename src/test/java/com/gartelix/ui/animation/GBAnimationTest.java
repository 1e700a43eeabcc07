/*
 * Checks four things: frame lookup by time in looping and non-looping modes, progress bars drawn
 * to a share of their mask art, a strip that scrolls its art round endlessly, and the 0-to-1 value
 * of a time transition. The bar and strip checks read sizes and texture coordinates from the quads
 * a shared recording batch keeps for each draw. The checks expect horizontal sprites from
 * atlasSprite to span u 0.5..1 of their texture, and vertical ones to span v 0..1.
 */
package com.gartelix.ui.animation;

import static com.gartelix.GBKit.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.gartelix.GBKit;
import com.gartelix.ui.transition.GBTimeTransition;

import org.junit.BeforeClass;
import org.junit.Test;

/** Frame animations, progress bars, the scrolling strip and the transition timer. */
public class GBAnimationTest {
    static GBKit.Batch batch;

    @BeforeClass
    public static void setUp() {
        start();
        batch = new GBKit.Batch();
    }

    @Test
    public void framesFollowTimeInEachPlayMode() {
        // Three frames of 0.25 s make a cycle of 0.75 s.
        GBGenericAnimation<String> walk = new GBGenericAnimation<String>(0.25f, "a", "b", "c");
        // At 0.6 s the lookup gives frame 2, since 0.6 / 0.25 = 2.4. At 0.8 s it gives frame 3,
        // which wraps round to frame 0 when looping.
        assertEquals("c", walk.getKeyFrame(0.6f, GBGenericAnimation.ANIMATION_LOOPING));
        assertEquals("a", walk.getKeyFrame(0.8f, GBGenericAnimation.ANIMATION_LOOPING));
        // At 0.8 s the animation reads as unfinished after the looping lookup. It reads as
        // finished after the non-looping lookup, which holds on the last frame.
        assertFalse(walk.isAnimationCompleted(0.8f));
        assertEquals("c", walk.getKeyFrame(0.8f, GBGenericAnimation.ANIMATION_NONLOOPING));
        assertTrue(walk.isAnimationCompleted(0.8f));

        StringBuilder shown = new StringBuilder();
        // The overload with a delta returns the frame for the time built up before it adds the
        // delta. The times 0, 0.25, 0.5, 0.75 and 1.0 give frames 0, 1, 2, 0 and 1.
        for (int frame = 0; frame < 5; frame++) shown.append(walk.getKeyFrame(GBGenericAnimation.ANIMATION_LOOPING, 0.25f));
        assertEquals("abcab", shown.toString());
        // After a reset, and with frames of 0.5 s, the same times give frames 0, 0, 1, 1 and 2,
        // and the last frame holds because the mode does not loop.
        walk.resetAnimation();
        walk.setFrameDuration(0.5f);
        shown.setLength(0);
        for (int frame = 0; frame < 5; frame++) shown.append(walk.getKeyFrame(GBGenericAnimation.ANIMATION_NONLOOPING, 0.25f));
        assertEquals("aabbc", shown.toString());
    }

    @Test
    public void barIsDrawnToItsProgressInEveryModeWithoutStretchingItsArt() {
        // horizontal, fill, reverse, then the drawn share of the bar and where the shown art starts in it
        Object[][] modes = {{true, true, false, 0.3f, 0f}, {true, false, false, 0.7f, 0.3f},
                {true, true, true, 0.7f, 0f}, {true, false, true, 0.3f, 0.7f},
                {false, true, false, 0.3f, 0.7f}, {false, false, false, 0.7f, 0.3f},
                {false, true, true, 0.7f, 0.3f}, {false, false, true, 0.3f, 0.7f}};
        // Progress is 0.3 each time. In fill mode the drawn share is the progress itself,
        // otherwise it is the remaining 0.7, and reverse swaps the two.
        for (Object[] mode : modes) {
            boolean horizontal = (Boolean) mode[0];
            // Horizontal masks are 100x20 and vertical ones 20x100, so the drawn length is 100
            // times the share.
            Sprite mask = horizontal ? atlasSprite(100, 20) : atlasSprite(20, 100);
            GBProgressAnimation bar = new GBProgressAnimation(null, mask, horizontal, (Boolean) mode[1]);
            bar.isReverse = (Boolean) mode[2];
            bar.setPosition(300, 200);
            bar.drawProgressLoad(batch.frame(), 0.3f);
            Quad drawn = batch.one(mask.getTexture());
            float share = (Float) mode[3], start = (Float) mode[4];
            String name = java.util.Arrays.toString(mode);
            // In every mode the quad starts at the bar's position, so the art is cut rather than
            // moved.
            assertEquals(name, 300, drawn.x, 0.01f);
            assertEquals(name, 200, drawn.y, 0.01f);
            // Horizontal art spans u 0.5..1, so the shown part starts at 0.5 + 0.5 * start and
            // covers 0.5 * share. For example, a vertical fill at 0.3 covers v 0.7..1.0 and is 30
            // tall.
            if (horizontal) {
                assertEquals(name, 100 * share, drawn.width(), 0.01f);
                assertEquals(name, 0.5f + 0.5f * start, drawn.u, 0.001f);
                assertEquals(name, 0.5f * share, drawn.u2 - drawn.u, 0.001f);
            } else {
                assertEquals(name, 100 * share, drawn.height(), 0.01f);
                assertEquals(name, start, drawn.v, 0.001f);
                assertEquals(name, share, drawn.v2 - drawn.v, 0.001f);
            }
        }
    }

    @Test
    public void timedBarFillsToItsEndAndDrainsBack() {
        // A 100x20 mask sits on a 110x30 base, timed over 2 s.
        Sprite mask = new Sprite(region(100, 20));
        GBProgressAnimation loading = new GBProgressAnimation(new Sprite(region(110, 30)), mask, 2f, true, true);
        loading.setPosition(300, 200);
        // Each call draws the time built up before it adds its delta. After four calls of 0.5 s
        // the bar shows 1.5 of 2 s, which is 75 of 100, with the mask 5 in from the base's left
        // edge, (110 - 100) / 2.
        for (int frame = 0; frame < 4; frame++) loading.drawProgress(batch.frame(), 0.5f);
        assertEquals(75, batch.one(mask.getTexture()).width(), 0.01f);
        assertEquals(305, batch.one(mask.getTexture()).x, 0.01f);
        assertFalse(loading.isAnimationCompleted(0));
        // The fifth call shows the full 2 s, and the time is held at 2 s. The first -1.5 call
        // therefore still shows 100, and the second shows 0.5 s, which is 25.
        loading.drawProgress(batch.frame(), 0.5f);
        loading.drawProgress(batch.frame(), 0.5f);
        assertTrue(loading.isAnimationCompleted(0));
        assertEquals(100, batch.one(mask.getTexture()).width(), 0.01f);
        loading.drawProgress(batch.frame(), -1.5f);
        loading.drawProgress(batch.frame(), -1.5f);
        assertEquals(25, batch.one(mask.getTexture()).width(), 0.01f);

        // Without a base the bar is the mask alone.
        GBProgressAnimation bare = new GBProgressAnimation(null, mask, 2f, true, true);
        bare.setPosition(300, 200);
        // Two calls of 1 s show 1 of 2 s, 50 wide. The mask is drawn at the bar's own x, since no
        // base surrounds it.
        bare.drawProgress(batch.frame(), 1f);
        bare.drawProgress(batch.frame(), 1f);
        assertEquals(50, batch.one(mask.getTexture()).width(), 0.01f);
        assertEquals(300, batch.one(mask.getTexture()).x, 0.01f);
    }

    @Test
    public void stripScrollsEndlesslyAtItsSpeed() {
        Sprite art = atlasSprite(100, 20);
        GBProgressAnimationCircular strip = new GBProgressAnimationCircular(art);
        strip.setPosition(300, 200);
        float progress = 0;
        for (int frame = 0; frame < 5; frame++) {
            // Progress adds 0.3 per call and wraps at 1, giving 0.3, 0.6, 0.9, 0.2 and 0.5.
            strip.drawFancyProgress(batch.frame(), 0.3f);
            progress = (progress + 0.3f) % 1;
            float width = 0;
            Quad seam = null;
            // The art is split into pieces that together stay 100 wide. The piece starting at u
            // 0.5, the art's left edge, sits 100 * progress along from x = 300.
            for (Quad quad : batch.of(art.getTexture())) {
                width += quad.width();
                if (Math.abs(quad.u - 0.5f) < 0.001f) seam = quad;
            }
            assertEquals(100, width, 0.01f);
            assertEquals(300 + 100 * progress, seam.x, 0.01f);
        }

        GBProgressAnimationCircular window = new GBProgressAnimationCircular(art);
        window.setPosition(300, 200);
        for (int frame = 1; frame <= 2; frame++) {
            // Each call shows a 50-wide window, which is half the art and 0.25 in u. Its start
            // moves 0.125 in u per call, giving 0.625 and then 0.75.
            window.drawFancyProgressNew(batch.frame(), 0.25f, 50);
            Quad shown = batch.one(art.getTexture());
            assertEquals(50, shown.width(), 0.01f);
            assertEquals(0.5f + 0.125f * frame, shown.u, 0.001f);
            assertEquals(0.25f, shown.u2 - shown.u, 0.001f);
        }

        GBProgressAnimationCircular pieces = new GBProgressAnimationCircular(art);
        pieces.setPosition(300, 200);
        // With a width of 48, the first piece drawn is 48 wide.
        pieces.drawFancyProgressNewMulti(batch.frame(), 0.25f, 48);
        assertEquals(48, batch.of(art.getTexture()).get(0).width(), 0.01f);
    }

    @Test
    public void transitionRunsFromZeroToOneOverItsDuration() {
        // Over a duration of 0.5 s, an update of 0.25 s gives 0.5. A further 0.3 s passes the end,
        // and the value stops at 1 with the transition finished.
        GBTimeTransition fade = new GBTimeTransition();
        fade.start(0.5f);
        assertFalse(fade.isFinished());
        fade.update(0.25f);
        assertEquals(0.5f, fade.get(), 0.001f);
        fade.update(0.3f);
        assertEquals(1f, fade.get(), 0.001f);
        assertTrue(fade.isFinished());
    }
}
