/*
 * Renders tiled background layers through their containers around an orthographic camera. After
 * each of many camera moves it checks that the recorded quads cover the whole view, or a line
 * across it. Further checks follow the seam of an auto-scrolling layer, the spacing and
 * decorations of a repeating layer, and how far a layer with an X factor of 0.5 moves against the
 * camera. The quads come from a shared recording batch, with a new frame taken for each render.
 */
package com.gartelix.ui.simulation;

import static com.gartelix.GBKit.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.GBKit;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Tiled and repeating background layers drawn around a moving camera. */
public class GBSimulationTest {
    static GBKit.Batch batch;

    @BeforeClass
    public static void setUp() {
        start();
        batch = new GBKit.Batch();
    }

    static OrthographicCamera camera() {
        // An 854x480 view centred on (427, 240) sees x 0..854 and y 0..480.
        OrthographicCamera camera = new OrthographicCamera(854, 480);
        camera.position.set(427, 240, 0);
        return camera;
    }

    static boolean covered(float x, float y) {
        for (Quad quad : batch.quads)
            if (quad.contains(x, y)) return true;
        return false;
    }

    /** Checks that the drawn tiles cover the camera's view, along X at the height y, or along Y at x, or everywhere. */
    static void assertCovers(OrthographicCamera camera, Float x, Float y) {
        // Samples nine points across the view (fx in steps of 0.125) and five up it (fy in steps
        // of 0.25). A given x or y fixes that coordinate instead, and fewer than 40 quads may be
        // drawn.
        for (float fx = 0; fx <= 1; fx += 0.125f)
            for (float fy = 0; fy <= 1; fy += 0.25f) {
                float px = x != null ? x : camera.position.x + 427 * (2 * fx - 1);
                float py = y != null ? y : camera.position.y + 240 * (2 * fy - 1);
                assertTrue("no tile at " + px + ", " + py, covered(px, py));
            }
        assertTrue(batch.quads.size() < 40);
    }

    @Test
    public void screenWideBackgroundFollowsTheCameraAlongXYOrBothAndAutoScrolls() {
        Sprite tile = new Sprite(region(900, 500));
        // There are 300 camera steps, 50 of +7, then 150 of -9, then 100 of +12, with 1/60 s per
        // render.
        float[] moves = new float[300];
        for (int i = 0; i < moves.length; i++) moves[i] = i < 50 ? 7 : i < 200 ? -9 : 12;
        OrthographicCamera camera = camera();
        // This layer renders along X only, and coverage is checked along the line y = 240.
        GBSimulationRegionContainer along = new GBSimulationRegionContainer(
                new GBSimulationRegion(tile, new Vector2(0, -10), new Vector2(), 1));
        for (float move : moves) {
            camera.position.x += move;
            along.renderInX(camera, batch.frame(), 1 / 60f);
            assertCovers(camera, null, 240f);
        }

        camera = camera();
        // This layer renders along Y only, and coverage is checked up the line x = 427.
        GBSimulationRegionContainer up = new GBSimulationRegionContainer(
                new GBSimulationRegion(tile, new Vector2(-20, 0), new Vector2(), 1));
        for (float move : moves) {
            camera.position.y += move;
            up.renderInY(camera, batch.frame(), 1 / 60f);
            assertCovers(camera, 427f, null);
        }

        camera = camera();
        GBSimulationRegionContainer both = new GBSimulationRegionContainer(
                new GBSimulationRegion(tile, new Vector2(0, 0), new Vector2(), new Vector2(0.5f, 0.5f), 1));
        for (float move : moves) {
            // Both axes move, with Y going half as far as X and in the opposite direction, and the
            // whole view must be covered.
            camera.position.add(move, -move / 2, 0);
            both.render(camera, batch.frame(), 1 / 60f);
            assertCovers(camera, null, null);
        }

        // Given a camera point, the layer is drawn around the half viewport in both directions.
        GBSimulationRegionContainer fixed = new GBSimulationRegionContainer(
                new GBSimulationRegion(tile, new Vector2(0, 0), new Vector2(), new Vector2(-0.5f, -0.5f), 1));
        // The point moves as the camera did, while coverage is checked against a camera left at
        // its start.
        Vector2 point = new Vector2(427, 240);
        for (float move : moves) {
            point.add(move, -move / 2);
            fixed.render(point.x, point.y, batch.frame(), 1 / 60f);
            assertCovers(camera(), null, null);
        }

        camera = camera();
        GBSimulationRegionContainer drifting = new GBSimulationRegionContainer(
                new GBSimulationRegion(tile, new Vector2(0, -10), new Vector2(), new Vector2(-600, 0), 1));
        // With auto parallax and an X value of -600, the layer moves 600 * 1/60 = 10 units left
        // per frame while the camera stays still.
        drifting.initCamPosition(0, 0);
        drifting.setAutoParallax(true);
        for (int frame = 1; frame <= 200; frame++) {
            drifting.renderInX(camera, batch.frame(), 1 / 60f);
            assertCovers(camera, null, 240f);
            boolean seamInStep = false;
            for (Quad quad : batch.quads) {
                // Once 10 * frame is added back, some quad edge must land on a multiple of 900,
                // the tile width. The double % keeps negative x inside 0..900, since Java's %
                // takes the sign of the left operand.
                float apart = ((quad.x + 10 * frame) % 900 + 900) % 900;
                seamInStep |= apart < 0.01f || apart > 899.99f;
            }
            assertTrue("frame " + frame, seamInStep);
        }
    }

    /**
     * Collects the left edges of the recorded quads for one texture, in draw order.
     */
    static List<Float> lefts(Texture texture) {
        List<Float> lefts = new ArrayList<Float>();
        for (Quad quad : batch.of(texture)) lefts.add(quad.x);
        return lefts;
    }

    @Test
    public void parallaxLayerRepeatsWithDecorationsEveryNTiles() {
        Sprite tile = new Sprite(region(100, 50)), still = new Sprite(region(30, 30)), strip = new Sprite(region(30, 30));
        Sprite[] frames = {new Sprite(region(30, 30)), new Sprite(region(30, 30))};
        GBSimulationSprite[] layers = new GBSimulationSprite[3];
        GBSimulationCustom[] decorations = {new GBSimulationCustom(still, new Vector2(0, 60), 1),
                new GBSimulationCustom(0.5f, frames, new Vector2(0, 60), 1),
                new GBSimulationCustom(0.1f, 15, strip, new Vector2(0, 60), 1)};
        for (int i = 0; i < 3; i++) {
            // Each layer spaces its 100-wide tiles by 20, a step of 120, and puts its decoration
            // on tile 1 and on every third tile after it.
            layers[i] = new GBSimulationSprite(tile, new Vector2(0, 0), new Vector2(20, 0), 1);
            layers[i].setGBSimulationCustom(decorations[i], 1, 3);
        }
        GBSimulationSpriteContainer scenery = new GBSimulationSpriteContainer(layers);
        OrthographicCamera camera = camera();
        List<Float> decorated = List.of(0f, 360f, 720f), scrolled = new ArrayList<Float>();
        for (int render = 0; render < 2; render++) {
            // Each render draws three layers of nine tiles, starting at -120. The decorations sit
            // on tiles 1, 4 and 7, whose left edges are 0, 360 and 720.
            scenery.render(camera, batch.frame(), 0.25f);
            List<Float> tiles = lefts(tile.getTexture());
            assertEquals(27, tiles.size());
            for (int n = 0; n < 9; n++) assertEquals(-120 + 120 * n, tiles.get(n), 0.01f);
            assertEquals(decorated, lefts(still.getTexture()));
            for (Quad quad : batch.of(still.getTexture())) assertEquals(260, quad.y, 0.01f);
            assertEquals(decorated, lefts(strip.getTexture()));
            for (Quad quad : batch.of(strip.getTexture())) scrolled.add(quad.u);
            // The two-frame decoration is drawn three times per render, split between its two
            // frames.
            assertEquals(3, batch.of(frames[0].getTexture()).size() + batch.of(frames[1].getTexture()).size());
        }
        assertEquals(2, batch.of(frames[0].getTexture()).size());
        // Six strip draws over two renders give u values from 0.1 to 0.6, so each draw moves the
        // strip on by 0.1, however many draws fall in one render.
        for (int call = 0; call < 6; call++) assertEquals(0.1f * (call + 1), scrolled.get(call), 0.001f);

        // With an X factor of 0.5, a camera move of 90 should shift the tiles by 45.
        GBSimulationSprite slower = new GBSimulationSprite(tile, new Vector2(0, 0), new Vector2(20, 0), new Vector2(0.5f, 1), 1);
        slower.render(camera, batch.frame(), 0.25f);
        float before = lefts(tile.getTexture()).get(0);
        camera.position.x += 90;
        slower.render(camera, batch.frame(), 0.25f);
        float after = lefts(tile.getTexture()).get(0);
        // The shift of the first tile is taken modulo the 120 step, since a different tile may
        // lead after the move. The tiles must still reach from the view's left edge to past its
        // right edge.
        assertEquals(45, ((after - before) % 120 + 120) % 120, 0.01f);
        assertTrue(after <= camera.position.x - 427 && lefts(tile.getTexture()).get(lefts(tile.getTexture()).size() - 1) + 100 >= camera.position.x + 427);
    }
}
