/*
 * Drives buttons, containers, popups, check boxes, jelly buttons and draggable pieces with
 * touches, then checks the quads that a recording batch keeps for each draw. GBKit's touch sets
 * the shared touch point that the no-argument touchDown and touchUp calls read, so each touch must
 * come before the call it feeds. Each draw is given batch.frame(), and the checks after it read
 * only that draw's quads. Elements are centred on their positions, and all sizes are in GUI units.
 */
package com.gartelix.ui;

import static com.gartelix.GBKit.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.GBKit;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Buttons and the parts built of them, pressed with touches in GUI units and drawn into a recording batch. */
public class GBElementTest {
    /**
     * One recording batch serves the whole class, and each test takes a new frame from it before
     * drawing.
     */
    static GBKit.Batch batch;

    @BeforeClass
    public static void setUp() {
        // GBKit's start runs once, before the batch or any element is made.
        start();
        batch = new GBKit.Batch();
    }

    @Test
    public void buttonShowsItsPressedSpriteAndClicksOnlyWhenReleasedInside() {
        // The pressed art is 90x45, nine tenths of the 100x50 up art, which matches the 0.9 given
        // with it below.
        TextureRegion up = region(100, 50), down = region(90, 45);
        GBElement button = new GBElement(up, "play");
        button.setElementInitPosition(400, 240);
        button.setDownSprite(new Sprite(down), 0.9f);

        // The point (420, 250) lies inside the button, which spans 350..450 across and 215..265 up
        // around (400, 240).
        touch(420, 250, true, true);
        assertTrue(button.touchDown());
        button.draw(batch.frame());
        // While the button is held, the down sprite is drawn in place of the up one and stays
        // centred on the button.
        Quad pressed = batch.one(down.getTexture());
        assertEquals(400, pressed.centerX(), 0.01f);
        assertEquals(240, pressed.centerY(), 0.01f);
        touch(420, 250, false, false);
        assertTrue(button.touchUp());
        button.draw(batch.frame());
        // Once released, the up sprite is drawn again at its own width of 100.
        assertEquals(100, batch.one(up.getTexture()).width(), 0.01f);
        // The copy takes the button's art and position. Scaling it by 2 widens it to 200, so its
        // half width of 100 reaches x = 490.
        GBElement copy = new GBElement(button);
        copy.setScale(2);
        copy.draw(batch.frame());
        assertEquals(200, batch.one(up.getTexture()).width(), 0.01f);
        assertTrue(copy.overlapped(490, 240));

        // A press inside followed by a release outside at x = 600 gives no click.
        touch(420, 250, true, true);
        button.touchDown();
        touch(600, 250, false, false);
        assertFalse(button.touchUp());
        // A press outside fails, and a later release inside still gives no click, so both ends of
        // the touch must fall on the button.
        touch(600, 250, true, true);
        assertFalse(button.touchDown());
        touch(420, 250, false, false);
        assertFalse(button.touchUp());
    }

    @Test
    public void buttonPulsesBetweenItsScalesAndSpinsAtItsSpeed() {
        TextureRegion art = region(100, 50);
        GBElement pulse = new GBElement(art, "pulse");
        pulse.setElementPosition(400, 240);
        // The sprite pulses between 0.8 and 1.2 times the art size, and the last argument sets the
        // speed.
        pulse.canScaleSprite(true, 0.8f, 1.2f, 2f);
        float smallest = Float.MAX_VALUE, largest = 0;
        // Twenty frames of 0.05 s make one second. In that time the width must reach both 80 and
        // 120, that is 0.8 and 1.2 of 100, while the centre never moves.
        for (int frame = 0; frame < 20; frame++) {
            pulse.drawDeltaTime(batch.frame(), 0.05f);
            Quad quad = batch.one(art.getTexture());
            smallest = Math.min(smallest, quad.width());
            largest = Math.max(largest, quad.width());
            assertEquals(400, quad.centerX(), 0.01f);
        }
        assertEquals(80, smallest, 0.01f);
        assertEquals(120, largest, 0.01f);

        GBElement spin = new GBElement(art, "spin");
        spin.setElementPosition(400, 240);
        // At 90 degrees per second, two half-second frames give a quarter turn, so the recorded
        // quad is 50 wide and 100 tall.
        spin.canRotateSprite(true, 90);
        spin.drawDeltaTime(batch.frame(), 0.5f);
        spin.drawDeltaTime(batch.frame(), 0.5f);
        Quad turned = batch.one(art.getTexture());
        assertEquals(50, turned.width(), 0.01f);
        assertEquals(100, turned.height(), 0.01f);
    }

    @Test
    public void containerCarriesItsElementsAndHitsTheOneUnderAPoint() {
        // Element positions below are offsets from the container's (400, 240), so left starts at
        // (350, 240) and right at (450, 260).
        GBContainer panel = new GBContainer(400, 240);
        GBElement left = new GBElement(region(40, 40), "left"), right = new GBElement(region(40, 40), "right");
        left.setElementInitPosition(-50, 0);
        right.setElementInitPosition(50, 20);
        panel.addElement(left);
        panel.addElement(right);
        assertEquals(new Vector2(350, 240), left.getElementPosition());

        // The point (455, 265) falls in right's 40x40 square, 430..470 by 240..280, and not in
        // left's, so index 1 is selected.
        touch(455, 265, true, true);
        assertTrue(panel.touchDown());
        assertEquals(1, panel.selectedElementIndex);
        // The container centre lies between the two elements, so overlapped finds nothing and
        // resets the selection to -1.
        assertFalse(panel.overlapped(400, 240));
        assertEquals(-1, panel.selectedElementIndex);

        // The steps below each move right, whose offset is (50, 20). updatePosition shifts it by
        // (10, -20), to (460, 240).
        panel.updatePosition(10, -20);
        assertEquals(new Vector2(460, 240), right.getElementPosition());
        // With true, the pan acts on X only: x goes from 460 to 450, and the 99 given for Y
        // changes nothing.
        panel.pan(true, 10, 99);
        assertEquals(new Vector2(450, 240), right.getElementPosition());
        // resetContainer puts the offsets back onto the new origin, giving (100 + 50, 100 + 20).
        panel.resetContainer(100, 100);
        assertEquals(new Vector2(150, 120), right.getElementPosition());
        // A new parent position works the same way, giving (200 + 50, 100 + 20).
        panel.updateParentPosition(new Vector2(200, 100));
        assertEquals(new Vector2(250, 120), right.getElementPosition());
        // Scaling by 2 doubles the offset, so (200 + 2 * 50, 100 + 2 * 20) = (300, 140), and
        // doubles the width from 40 to 80.
        panel.scale(2);
        assertEquals(new Vector2(300, 140), right.getElementPosition());
        assertEquals(80, right.getWidth(), 0.01f);
        // Rotation updates add up, so 30 and then 15 leave each element at 45.
        panel.updateRotation(30);
        panel.updateRotation(15);
        assertEquals(45, right.getRotation(), 0.01f);
    }

    @Test
    public void popupOpensFocusedScalingToItsMaxThenClosesAndHides() {
        TextureRegion art = region(100, 100);
        GBContainer dialog = new GBContainer(400, 240);
        GBElement back = new GBElement(art, "back");
        back.setElementInitPosition(0, 0);
        dialog.addElement(back);
        GBPopup popup = new GBPopup(dialog);
        popup.setScaleSpeed(2);
        // The scale runs between 0 and 1, and at speed 2 each 0.1 s update moves it by 0.2.
        popup.setMinScale(0, 1);
        final int[] heard = {0};
        popup.setGBPopupListener(new GBPopup.GBPopupListener() {
            @Override public void scalingCompleted() { heard[0]++; }
        });

        // Opening sets focus at once, before any update.
        popup.startScaling();
        assertTrue(popup.isFocused);
        // After one update the scale is 0.2, so the 100-wide art is drawn 20 wide.
        popup.update(0.1f);
        popup.draw(batch.frame());
        assertEquals(20, batch.one(art.getTexture()).width(), 0.01f);
        // Ten more updates pass the end at 1. Scaling stops there, and the listener is told once.
        for (int frame = 0; frame < 10; frame++) popup.update(0.1f);
        assertFalse(popup.scalingInProgress());
        assertEquals(1, heard[0]);
        popup.draw(batch.frame());
        assertEquals(100, batch.one(art.getTexture()).width(), 0.01f);

        // A second start runs the other way, down from 1, so one update gives 0.8.
        popup.startScaling();
        popup.update(0.1f);
        assertEquals(0.8f, popup.getCurrentScale(), 0.001f);
        // Reaching 0 drops the focus, tells the listener a second time and leaves nothing to draw.
        for (int frame = 0; frame < 10; frame++) popup.update(0.1f);
        assertFalse(popup.isFocused);
        assertEquals(2, heard[0]);
        popup.draw(batch.frame());
        assertTrue(batch.quads.isEmpty());
    }

    @Test
    public void checkBoxTapTogglesTheTick() {
        TextureRegion box = region(40, 40), tick = region(30, 30);
        GBCheckBox sound = new GBCheckBox(box, "box", tick, "tick", 100, 100);
        // The box spans 80..120 each way around (100, 100), so (110, 90) is inside it, and the
        // tick is then drawn centred on the box.
        sound.update(touch(110, 90, true, true));
        sound.draw(batch.frame());
        assertEquals(100, batch.one(tick.getTexture()).centerX(), 0.01f);
        // The same point with a false last flag leaves the tick shown.
        sound.update(touch(110, 90, true, false));
        assertTrue(sound.isTopActive());
        // A touch outside the box also leaves the tick shown.
        sound.update(touch(300, 90, true, true));
        assertTrue(sound.isTopActive());
        // A second tap inside clears the tick, so only the box is drawn, once.
        sound.update(touch(90, 110, true, true));
        sound.draw(batch.frame());
        assertTrue(batch.of(tick.getTexture()).isEmpty());
        assertEquals(1, batch.of(box.getTexture()).size());
    }

    @Test
    public void jellyButtonShrinksWhilePressedAndReportsItsClick() {
        TextureRegion art = region(100, 50);
        GBJellyElement jelly = new GBJellyElement(art, "jelly");
        jelly.setElementPosition(400, 240);
        jelly.setTime(0);
        final List<String> heard = new ArrayList<String>();
        jelly.setJellyCallback(new GBJellyElement.JellyCallback() {
            @Override public void jellyDown(GBJellyElement element) { heard.add("down"); }
            @Override public void jellyUp(GBJellyElement element) { heard.add("up"); }
        });

        // With no touch at all, two draws already stretch the art past 100 wide.
        jelly.draw(batch.frame());
        jelly.draw(batch.frame());
        float wobbled = batch.one(art.getTexture()).width();
        assertTrue(wobbled > 100);

        // While the button is held, the scale eases towards 0.8. After 30 frames it is within 0.02
        // of that, and the art is about 80 wide.
        touch(400, 240, true, true);
        assertTrue(jelly.touchDown());
        for (int frame = 0; frame < 30; frame++) jelly.draw(batch.frame());
        assertEquals(0.8f, jelly.getScaleXY(), 0.02f);
        assertEquals(80, batch.one(art.getTexture()).width(), 3f);

        // After release the scale eases back to 1 within 40 frames, and the callback has heard
        // down and then up, in that order.
        touch(400, 240, false, false);
        assertTrue(jelly.touchUp());
        for (int frame = 0; frame < 40; frame++) jelly.draw(batch.frame());
        assertEquals(1f, jelly.getScaleXY(), 0.02f);
        assertEquals(List.of("down", "up"), heard);
    }

    @Test
    public void dragTellsHowFarTheElementMovedForRegionAndAtlasSprites() {
        // The same checks run for a piece cut from a plain region and for one from an atlas
        // sprite, both centred on (100, 100).
        GBElementDragable[] pieces = {new GBElementDragable(region(40, 40), "piece", 100, 100),
                new GBElementDragable(atlasSprite(40, 40), "piece", 100, 100)};
        for (GBElementDragable piece : pieces) {
            // The point (110, 95) is inside the square 80..120, so the drag starts.
            piece.update(touch(110, 95, true, true), 0);
            assertTrue(piece.dragActive());
            // Moving to (130, 90) and then by (5, 5) puts the piece at (135, 95). The dragged
            // amount is that position minus the start (100, 100), which gives (35, -5).
            piece.setElementPosition(130, 90);
            piece.updateElementPosition(5, 5);
            assertEquals(new Vector2(35, -5), piece.getDraggedAmount());
            assertTrue(piece.overlapped(135, 95));
            piece.update(touch(135, 95, false, false), 0);
            assertFalse(piece.dragActive());
        }
        // A press at (300, 300), outside the piece, starts no drag.
        pieces[1].update(touch(300, 300, true, true), 0);
        assertFalse(pieces[1].dragActive());
    }
}
