/*
 * Drives the slider, the d-pad and the steering wheel with GBKit's test input, and checks knob
 * progress, listener reports and where quads are drawn. Each step sets a touch with touch(...),
 * passes the position to update, and reads progress back. batch.frame() is drawn into, and
 * batch.one(texture) is read for the quad drawn with that texture. Class setup installs the
 * one-finger input; tearDown puts a plain GBHeadless.Input back for other classes.
 */
package com.gartelix.ui;

import static com.gartelix.GBKit.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.gartelix.GBHeadless;
import com.gartelix.GBKit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/** The slider, the d-pad and the steering wheel, driven by one finger in GUI units. */
public class GBControlsTest {
    static GBKit.Batch batch;

    @BeforeClass
    public static void setUp() {
        start();
        oneFinger();
        batch = new GBKit.Batch();
    }

    @AfterClass
    public static void tearDown() {
        Gdx.input = GBHeadless.input = new GBHeadless.Input();
    }

    @Test
    public void draggingTheSliderKnobSetsProgressAndItsFillBar() {
        TextureRegion base = region(200, 20), knob = region(20, 40), fill = region(200, 10);
        GBSlider volume = new GBSlider(base, "base", knob, "knob", 400, 240, 0.5f);
        volume.setProgressAnimation(null, new Sprite(fill), true, true);
        volume.setExtraProgressForPA(0);
        final List<Float> heard = new ArrayList<Float>();
        volume.setKnobListener(new GBSlider.KnobListener() {
            @Override public void sliderProgressUpdated(float progress) { heard.add(progress); }
        });

        // The base is 200 wide and centred on x 400, so it spans 300 to 500, and x 350 gives (350
        // - 300) / 200 = 0.25; the fill bar starts at 300 and is 0.25 × 200 = 50 wide.
        volume.update(touch(350, 250, true, true));
        volume.draw(batch.frame());
        assertEquals(0.25f, volume.getKnobProgress(), 0.001f);
        assertEquals(350, batch.one(knob.getTexture()).centerX(), 0.01f);
        Quad bar = batch.one(fill.getTexture());
        assertEquals(300, bar.x, 0.01f);
        assertEquals(50, bar.width(), 0.01f);
        volume.update(touch(500, 230, true, false));
        assertEquals(1f, volume.getKnobProgress(), 0.001f);
        // x 299, one left of the base, leaves progress at 1 and reports nothing, while x 300 sets
        // 0, so the listener hears 0.25, 1 and 0.
        volume.update(touch(299, 230, true, false));
        assertEquals(1f, volume.getKnobProgress(), 0.001f);
        volume.update(touch(300, 230, true, false));
        volume.draw(batch.frame());
        assertEquals(300, batch.one(knob.getTexture()).centerX(), 0.01f);
        assertEquals(List.of(0.25f, 1f, 0f), heard);
    }

    @Test
    public void dpadKnobFollowsAlongItsAxisInTheWorkingAreaAndEasesBack() {
        TextureRegion base = region(200, 20), knob = region(20, 20);
        GBDpad pad = new GBDpad(base, "base", knob, "knob", 400, 100, 0.5f, false);
        pad.setWorkingArea(0, 550);

        touch(350, 100, true, true);
        pad.update(0, 0, 350, 100);
        assertEquals(0.25f, pad.getKnobProgress(), 0.001f);
        // Off the base vertically, the knob still follows x only: 450 gives 0.75, and it is drawn
        // at (450, 100) on the axis.
        touch(450, 200, true, false);
        pad.update(0, 0, 450, 200);
        pad.draw(batch.frame());
        assertEquals(0.75f, pad.getKnobProgress(), 0.001f);
        Quad moved = batch.one(knob.getTexture());
        assertEquals(450, moved.centerX(), 0.01f);
        assertEquals(100, moved.centerY(), 0.01f);

        // x 600 lies past the 550 given to setWorkingArea; one update moves the knob only partway
        // back toward the default 0.5.
        touch(600, 200, true, false);
        pad.update(0, 0, 600, 200);
        assertTrue(pad.getKnobProgress() < 0.75f && pad.getKnobProgress() > 0.5f);
        touch(600, 200, false, false);
        // After release, 60 updates are enough to ease the knob fully back to 0.5.
        for (int frame = 0; frame < 60; frame++) pad.update(0, 0, 450, 200);
        assertEquals(0.5f, pad.getKnobProgress(), 0.001f);

        // Two fingers on the base, then the second lifts: the first still drags beyond the base.
        final boolean[] down = {true, true};
        Gdx.input = GBHeadless.input = new GBHeadless.Input() {
            @Override public boolean isTouched(int pointer) { return down[pointer]; }
        };
        pad.update(360, 100, 350, 100);
        down[1] = false;
        pad.update(0, 0, 450, 200);
        assertEquals(0.75f, pad.getKnobProgress(), 0.001f);
        oneFinger();

        // Released with the default outside the restriction, it rests at the restriction's edge and takes touches.
        pad.setProgressRestriction(0.6f, 1);
        // The default 0.5 is below the restriction's 0.6, so the released knob settles at 0.6, and
        // a new touch at 450 still sets 0.75.
        touch(450, 200, false, false);
        for (int frame = 0; frame < 60; frame++) pad.update(0, 0, 450, 200);
        assertEquals(0.6f, pad.getKnobProgress(), 0.001f);
        touch(450, 100, true, true);
        pad.update(0, 0, 450, 100);
        assertEquals(0.75f, pad.getKnobProgress(), 0.001f);

        // A vertical pad 200 tall centred on y 240 spans 140 to 340, so y 280 gives (280 - 140) /
        // 200 = 0.7, up from a default of 0.
        GBDpad lift = new GBDpad(region(20, 200), "base", knob, "knob", 100, 240, 0f, true);
        touch(100, 280, true, true);
        lift.update(0, 0, 100, 280);
        assertEquals(0.7f, lift.getKnobProgress(), 0.001f);
    }

    @Test
    public void circularDragTurnsTheWheelToItsLimitAndReleaseSpringsItBack() {
        TextureRegion wheel = region(120, 80);
        GBSteering steering = new GBSteering(wheel, "wheel", 400, 240, 0);
        steering.setProgressRestriction(-80, 80);
        final List<Float> heard = new ArrayList<Float>();
        steering.setGBSteeringListener(new GBSteering.GBSteeringListener() {
            @Override public void steeringProgress(float angle) { heard.add(angle); }
        }, false);

        touch(400, 270, true, true);
        // The first touch, straight above the centre, makes update return false.
        assertFalse(steering.update(0, 0, 400, 270));
        float[][] clockwise = {{420, 270}, {440, 250}, {440, 210}, {430, 205}};
        for (float[] point : clockwise) {
            touch(point[0], point[1], true, false);
            steering.update(0, 0, point[0], point[1]);
        }
        // The LinkedHashSet drops repeated reports but keeps their order; the angle goes negative
        // as the drag turns clockwise and stops at the -80 limit.
        assertEquals(List.of(0f, -20f, -40f, -80f), new ArrayList<Float>(new LinkedHashSet<Float>(heard)));
        steering.draw(batch.frame());
        // A 120 x 80 quad turned 80 degrees has a bounding width of 120 cos 80 + 80 sin 80, about
        // 20.8 + 78.8 = 99.6.
        assertEquals(120 * MathUtils.cosDeg(80) + 80 * MathUtils.sinDeg(80), batch.one(wheel.getTexture()).width(), 0.01f);

        touch(430, 205, false, false);
        // On release update returns true, and the first eased step moves the angle 4 degrees, from
        // -80 to -76; 200 more updates bring it to 0.
        assertTrue(steering.update(0, 0, 430, 205));
        assertEquals(-76f, steering.getKnobProgress(), 0.01f);
        for (int frame = 0; frame < 200; frame++) steering.update(0, 0, 430, 205);
        assertEquals(0, steering.getKnobProgress(), 0.01f);
    }
}
