package com.gartelix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.gartelix.aspect.GBCamera;
import com.gartelix.basic.GBScreen;
import com.gartelix.basic.GBStage;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the engine's UI parts: an 854x480 screen whose GUI camera shows 854x480 units,
 * placeholder art made in memory, touches given in GUI units, and a batch that records what is drawn.
 */
public class GBKit {

    /** Starts the headless backend on an 854x480 screen and fits the shared GUI camera to it. */
    public static void start() {
        // Screen and GUI camera are the same size, so one GUI unit is one pixel.
        GBHeadless.start(854, 480);
        // guiCam is static and shared by every screen, so each start replaces it.
        GBScreen.guiCam = new GBCamera(854f, 480f);
    }

    /** A solid texture of the given size. */
    public static Texture texture(int width, int height) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    public static TextureRegion region(int width, int height) {
        return new TextureRegion(texture(width, height));
    }

    /** An atlas sprite packed at the right half of a page twice its width, so its u starts at 0.5. */
    public static TextureAtlas.AtlasSprite atlasSprite(int width, int height) {
        // The region starts at x = width on a page twice as wide; for width 40 the page is 80 wide
        // and u runs from 0.5 to 1.
        return new TextureAtlas.AtlasSprite(new TextureAtlas().addRegion("art", texture(2 * width, height), width, 0, width, height));
    }

    /** A touch of pointer 0 at a point in GUI units, as GBTouchController leaves it for the screen. */
    public static Vector3 touch(float x, float y, boolean touched, boolean justTouched) {
        GBHeadless.input.touched = touched;
        GBHeadless.input.justTouched = justTouched;
        // Writes GBStage's shared touch state directly, without any input event.
        GBStage.tPointer = 0;
        // Returns GBStage's shared vector, so the next call overwrites it.
        return GBStage.touchPoint.set(x, y, 0);
    }

    /** An input on which only pointer 0 can be down, as with one finger. */
    public static void oneFinger() {
        Gdx.input = GBHeadless.input = new GBHeadless.Input() {
            // Any other pointer always reads as up.
            @Override public boolean isTouched(int pointer) { return pointer == 0 && touched; }
        };
    }

    /** One drawn quad: its texture, its bounding box and its texture coordinates. */
    public static class Quad {
        public Texture texture;
        public float x, y, x2, y2, u, v, u2, v2;

        public float width() { return x2 - x; }
        public float height() { return y2 - y; }
        public float centerX() { return (x + x2) / 2; }
        public float centerY() { return (y + y2) / 2; }
        /**
         * Edges count as inside.
         */
        public boolean contains(float px, float py) { return x <= px && px <= x2 && y <= py && py <= y2; }
    }

    /** A SpriteBatch that keeps every quad drawn through it. */
    public static class Batch extends SpriteBatch {
        public final List<Quad> quads = new ArrayList<Quad>();

        @Override
        public void draw(Texture texture, float[] vertices, int offset, int count) {
            // 20 floats per quad: 4 vertices of x, y, packed colour, u and v.
            for (int i = offset; i < offset + count; i += 20) {
                Quad quad = new Quad();
                quad.texture = texture;
                // Seeded with extremes so that the first vertex sets every bound.
                quad.x = quad.y = quad.u = quad.v = Float.MAX_VALUE;
                // -MAX_VALUE, not Float.MIN_VALUE, which is the smallest positive float.
                quad.x2 = quad.y2 = quad.u2 = quad.v2 = -Float.MAX_VALUE;
                // Steps of 5 reach each vertex; offsets 0, 1, 3 and 4 hold x, y, u and v, and 2
                // holds the colour.
                for (int j = i; j < i + 20; j += 5) {
                    quad.x = Math.min(quad.x, vertices[j]);
                    quad.x2 = Math.max(quad.x2, vertices[j]);
                    quad.y = Math.min(quad.y, vertices[j + 1]);
                    quad.y2 = Math.max(quad.y2, vertices[j + 1]);
                    quad.u = Math.min(quad.u, vertices[j + 3]);
                    quad.u2 = Math.max(quad.u2, vertices[j + 3]);
                    quad.v = Math.min(quad.v, vertices[j + 4]);
                    quad.v2 = Math.max(quad.v2, vertices[j + 4]);
                }
                quads.add(quad);
            }
            // Still draws for real, so flushing and batch state behave as in the game.
            super.draw(texture, vertices, offset, count);
        }

        @Override
        public void draw(TextureRegion region, float x, float y, float width, float height) {
            Quad quad = new Quad();
            quad.texture = region.getTexture();
            quad.x = x;
            quad.y = y;
            quad.x2 = x + width;
            quad.y2 = y + height;
            quad.u = region.getU();
            quad.v = region.getV();
            quad.u2 = region.getU2();
            quad.v2 = region.getV2();
            quads.add(quad);
            super.draw(region, x, y, width, height);
        }

        /** Clears the record, then begins a frame. */
        public Batch frame() {
            quads.clear();
            // A frame left open is ended first, so begin doesn't throw.
            if (isDrawing()) end();
            begin();
            return this;
        }

        /** The quads drawn with the given texture. */
        public List<Quad> of(Texture texture) {
            List<Quad> found = new ArrayList<Quad>();
            for (Quad quad : quads)
                if (quad.texture == texture) found.add(quad);
            return found;
        }

        /** The only quad drawn with the given texture. */
        public Quad one(Texture texture) {
            List<Quad> found = of(texture);
            // Zero or several matches fail, with the count in the message.
            if (found.size() != 1) throw new AssertionError(found.size() + " quads drawn with the texture, not 1");
            return found.get(0);
        }
    }
}
