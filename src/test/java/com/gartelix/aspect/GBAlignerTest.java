/*
 * Tests the GUI camera, the aligner and the panning camera against a headless screen of 854 by
 * 480. The camera test changes the shared headless screen size and restores it afterwards. The
 * aligner test builds a fresh set of parts for each alignment and checks every part against one
 * expected point, first against the screen and then against a parent element. The panning test
 * drives one camera through a run of frames and checks the values it returns.
 */
package com.gartelix.aspect;

import static com.gartelix.GBKit.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gartelix.GBHeadless;
import com.gartelix.aspect.GBAligner.ALIGN;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.GBFonting;
import com.gartelix.ui.GBSlider;
import com.gartelix.ui.animation.GBProgressAnimation;
import com.gartelix.util.GBCameraPanning;

import org.junit.BeforeClass;
import org.junit.Test;

/** The GUI camera's fit to the screen, the aligner's placements and the panning camera. */
public class GBAlignerTest {

    /**
     * Runs once for the whole class, so every test shares whatever start() sets up.
     */
    @BeforeClass
    public static void setUp() {
        start();
    }

    @Test
    public void cameraFitsTheScreensAspectWithinItsMaximumAndUnprojectsTouches() {
        // Each row is screen width, screen height, expected virtual width and expected virtual
        // height. Height stays 480 and width follows the screen's aspect; for example, 1920 by
        // 1080 gives 480 × 1920 / 1080 = 853.33, and 480 by 800 gives 480 × 480 / 800 = 288.
        float[][] screens = {{1920, 1080, 853.33f, 480}, {800, 480, 800, 480}, {854, 600, 683.2f, 480}, {480, 800, 288, 480}};
        try {
            for (float[] screen : screens) {
                GBHeadless.graphics.width = (int) screen[0];
                GBHeadless.graphics.height = (int) screen[1];
                GBCamera camera = new GBCamera(854, 480);
                assertEquals(screen[2], camera.getVirtualWidth(), 0.01f);
                assertEquals(screen[3], camera.getVirtualHeight(), 0.01f);
                // Screen y grows downward, so the screen's top-left corner unprojects to x 0 and
                // the top of the virtual height.
                Vector3 topLeft = camera.unproject(new Vector3(0, 0, 0));
                assertEquals(0, topLeft.x, 0.01f);
                assertEquals(screen[3], topLeft.y, 0.01f);
                Vector3 middle = camera.unproject(new Vector3(screen[0] / 2, screen[1] / 2, 0));
                assertEquals(screen[2] / 2, middle.x, 0.01f);
                assertEquals(screen[3] / 2, middle.y, 0.01f);
            }
        } finally {
            // Puts back the 854 by 480 screen that the later tests and classes expect, even when
            // an assertion fails.
            GBHeadless.graphics.width = 854;
            GBHeadless.graphics.height = 480;
        }
    }

    /** One of each thing the aligner places, each 15 right and 12 down of its reference point. */
    static class Parts {
        /**
         * The sprite, bar and label are checked by their centres, so a sprite 20 by 10 is compared
         * at getX() + 10 and getY() + 5.
         */
        Sprite sprite = new Sprite(region(20, 10));
        GBElement element = new GBElement(region(40, 40), "element");
        /**
         * The container takes the offset itself, while the element gets it below through
         * setElementInitPosition.
         */
        GBContainer container = new GBContainer(15, -12);
        GBFonting label = new GBFonting(new BitmapFont(), "Best 120");
        GBProgressAnimation bar = new GBProgressAnimation(null, new Sprite(region(100, 20)), true, true);
        GBSlider slider = new GBSlider(region(200, 20), "base", region(20, 40), "knob", 15, -12, 0.5f);

        Parts() {
            element.setElementInitPosition(15, -12);
            container.addElement(new GBElement(region(30, 30), "item"));
            slider.setProgressAnimation(null, new Sprite(region(200, 10)), true, true);
        }

        /**
         * Checks that each part sits at the given point plus 15 right and 12 down. The label's
         * position is compared as its top-left corner, so half the text width is added and half
         * the text height is taken away. The 200-wide slider bar starts 100 left of the base's
         * centre, and a value of 0.5 puts the knob at that centre.
         */
        void assertAt(float x, float y) {
            String at = " at " + x + ", " + y;
            assertEquals("sprite" + at, new Vector2(x, y).add(15, -12), new Vector2(sprite.getX() + 10, sprite.getY() + 5));
            assertEquals("element" + at, new Vector2(x, y).add(15, -12), element.getElementPosition());
            assertEquals("container" + at, new Vector2(x, y).add(15, -12), container.getElement(0).getElementPosition());
            assertEquals("label" + at, x + 15, label.getPosition().x + label.getFontWidth() / 2, 0.01f);
            assertEquals("label" + at, y - 12, label.getPosition().y - label.getFontHeight() / 2, 0.01f);
            assertEquals("bar" + at, new Vector2(x, y).add(15, -12), new Vector2(bar.getPositionX() + 50, bar.getPositionY() + 10));
            assertEquals("slider" + at, new Vector2(x, y).add(15, -12), slider.baseElement.getElementPosition());
            assertEquals("slider knob" + at, x + 15, slider.knobElement.getElementPositionX(), 0.01f);
            assertEquals("slider bar" + at, x + 15 - 100, slider.progressAnimation.getPositionX(), 0.01f);
        }
    }

    @Test
    public void eachAlignPlacesEveryKindOfPartOnTheScreenAndBesideAParent() {
        GBAligner aligner = new GBAligner();
        // Each pair is an x align and a y align. The last pair puts TOP in the x slot and LEFT in
        // the y slot, and its expected points show they act as right and bottom there.
        ALIGN[][] alignments = {{ALIGN.LEFT, ALIGN.BOTTOM}, {ALIGN.CENTER, ALIGN.CENTER}, {ALIGN.RIGHT, ALIGN.TOP}, {ALIGN.TOP, ALIGN.LEFT}};
        // Expected reference points on the 854 by 480 screen; for example, CENTER, CENTER gives
        // 427, 240.
        float[][] screenPoints = {{0, 0}, {427, 240}, {854, 480}, {854, 0}};
        GBElement parent = new GBElement(region(100, 60), "parent");
        parent.setElementPosition(300, 200);
        // The parent is 100 by 60 and centred at 300, 200, so LEFT, BOTTOM reaches 300 − 50, 200 −
        // 30 = 250, 170.
        float[][] parentPoints = {{250, 170}, {300, 200}, {350, 230}, {350, 170}};
        for (int i = 0; i < alignments.length; i++) {
            ALIGN x = alignments[i][0], y = alignments[i][1];
            // New parts on each pass, so a placement from an earlier alignment cannot carry over.
            Parts parts = new Parts();
            aligner.sprite(parts.sprite, x, y, 427, 240, 15, -12);
            aligner.element(parts.element, x, y, 427, 240);
            aligner.container(parts.container, x, y, 427, 240);
            aligner.font(parts.label, x, y, 427, 240, 15, -12);
            aligner.pAnim(parts.bar, x, y, 427, 240, 15, -12);
            aligner.slider(parts.slider, x, y, 427, 240);
            parts.assertAt(screenPoints[i][0], screenPoints[i][1]);

            parts = new Parts();
            aligner.spriteWRTElement(parts.sprite, x, y, parent, 15, -12);
            aligner.elementWRTElement(parts.element, x, y, parent);
            aligner.containerWRTElement(parts.container, x, y, parent);
            aligner.fontWRTElement(parts.label, x, y, parent, 15, -12);
            aligner.pAnimWRTElement(parts.bar, x, y, parent, 15, -12);
            aligner.sliderWRTElement(parts.slider, x, y, parent);
            parts.assertAt(parentPoints[i][0], parentPoints[i][1]);
        }
    }

    @Test
    public void panningCameraEasesTowardItsLookAheadAndBackAndKeepsItsClamp() {
        GBCameraPanning panning = new GBCameraPanning(10);
        // With a look-ahead of 10 and the first flag set, the first frame puts the camera 10 past
        // the target of 100.
        float first = panning.setCameraPosition(true, false, 0, 100);
        assertEquals(110, first, 0.001f);
        float previous = first;
        // For 600 frames the value never rises and settles at 105.
        for (int frame = 0; frame < 600; frame++) {
            float now = panning.setCameraPosition(true, false, 0, 100);
            assertTrue(now <= previous);
            previous = now;
        }
        assertEquals(105, previous, 0.001f);
        float halfway = 0;
        for (int frame = 0; frame < 600; frame++) {
            previous = panning.setCameraPosition(false, false, 0, 100);
            // Frame 100 is sampled to show that the return to 110 is gradual and not a jump.
            if (frame == 100) halfway = previous;
        }
        assertTrue(halfway > 105 && halfway < 110);
        assertEquals(110, previous, 0.001f);
        // With the second flag set, 200 comes back unchanged, while 50 gives 110.
        assertEquals(200, panning.setCameraPosition(false, true, 200, 100), 0.001f);
        assertEquals(110, panning.setCameraPosition(false, true, 50, 100), 0.001f);
    }
}
