/*
 * Builds containers of 80x80 elements and runs them through three views: a scroll view clipped to
 * a rectangle, a cover flow across the screen, and a side pane opened by one of its own elements.
 * Panning, flinging and snapping are checked through element positions after a set number of
 * update calls. Touches are checked through the index each view selects. Touches come from GBKit's
 * touch and the shared GBStage touch point.
 */
package com.gartelix.ui;

import static com.gartelix.GBKit.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Rectangle;
import com.gartelix.GBKit;
import com.gartelix.basic.GBStage;

import org.junit.BeforeClass;
import org.junit.Test;

/** The scroll view, the cover flow and the side pane, moving containers of elements. */
public class GBScrollingTest {
    static GBKit.Batch batch;

    @BeforeClass
    public static void setUp() {
        start();
        batch = new GBKit.Batch();
    }

    /** A container at the origin with a row of 80x80 elements, spaced by the given step from x = firstX. */
    static GBContainer row(int count, float firstX, float step, float y) {
        GBContainer container = new GBContainer(0, 0);
        for (int i = 0; i < count; i++) {
            GBElement item = new GBElement(region(80, 80), "item" + i);
            // Offsets run firstX, firstX + step and so on at height y. Because the container sits
            // at the origin, they are also the elements' screen positions.
            item.setElementInitPosition(firstX + i * step, y);
            container.addElement(item);
        }
        return container;
    }

    static float x(GBContainer container, int index) {
        return container.getElement(index).getElementPositionX();
    }

    @Test
    public void scrollViewPansAndFlingsWithinItsClipAndHitsOnlyInside() {
        // The centres run from 150 to 550 in steps of 100, in a clip that spans x 100..400 and y
        // 100..200.
        GBContainer list = row(5, 150, 100, 150);
        GBScrollView scroll = new GBScrollView(list, new Rectangle(100, 100, 300, 100), true);
        // The last element's right edge is 550 + 40 = 590, which is 190 past the clip's right edge
        // at 400.
        assertEquals(190, scroll.getTotalPannableDistance(), 0.01f);

        scroll.pan(-50, 0);
        assertEquals(100, x(list, 0), 0.01f);
        // Pans that go too far stop at the ends. The last element stops at 550 - 190 = 360 with
        // progress 1, and the first stops back at 150 with progress 0.
        scroll.pan(-500, 0);
        assertEquals(360, x(list, 4), 0.01f);
        assertEquals(1, scroll.scrollerProgress(), 0.001f);
        scroll.pan(1000, 0);
        assertEquals(150, x(list, 0), 0.01f);
        assertEquals(0, scroll.scrollerProgress(), 0.001f);

        // A fling of -10 moves 9 on its first update and then dies down, coming to rest about 90
        // from the start.
        scroll.fling(-10, 0);
        scroll.update();
        assertEquals(141, x(list, 0), 0.01f);
        for (int frame = 0; frame < 60; frame++) scroll.update();
        assertEquals(150 - 90, x(list, 0), 1f);
        // A harder fling is also stopped at the far end.
        scroll.fling(-30, 0);
        for (int frame = 0; frame < 100; frame++) scroll.update();
        assertEquals(1, scroll.scrollerProgress(), 0.001f);

        // The centres are now -40, 60, 160, 260 and 360. A touch at 260 inside the clip therefore
        // selects index 3, while element 0 at -40 lies outside the clip.
        touch(260, 150, true, true);
        assertTrue(scroll.withInClipBound(260, 150) && scroll.touchDown());
        assertEquals(3, list.selectedElementIndex);
        assertEquals(-40, x(list, 0), 0.01f);
        assertFalse(scroll.withInClipBound(x(list, 0), 150));

        // An element added while panned leaves the start and the pannable distance as they were.
        GBElement extra = new GBElement(region(80, 80), "extra");
        extra.setElementInitPosition(500, 150);
        scroll.addNewElement(extra);
        assertEquals(190, scroll.getTotalPannableDistance(), 0.01f);
        scroll.pan(1000, 0);
        assertEquals(150, x(list, 0), 0.01f);

        // With a begin padding content already at the start stays there instead of drifting away.
        GBContainer padded = row(5, 150, 100, 150);
        scroll = new GBScrollView(padded, new Rectangle(100, 100, 300, 100), true);
        scroll.setPadding(20, 0);
        scroll.pan(10, 0);
        scroll.pan(10, 0);
        assertEquals(150, x(padded, 0), 0.01f);
    }

    @Test
    public void coverFlowPansSnapsTheNearestToTheCentreAndCentresATappedItem() {
        // The covers sit at 0, 200 and so on up to 800. The flow moves them so the first is at the
        // centre of the 800-wide view, x = 400, which puts the others at 600..1200.
        GBContainer covers = row(5, 0, 200, 240);
        GBCoverFlow flow = new GBCoverFlow(covers, new Rectangle(0, 0, 800, 480), 0, true);
        assertEquals(400, x(covers, 0), 0.01f);

        // A positive pan moves the covers left: cover 1 goes from 600 to 350. A further pan of
        // 2000 leaves it there.
        flow.pan(250, 0);
        assertEquals(350, x(covers, 1), 0.01f);
        flow.pan(2000, 0);
        assertEquals(350, x(covers, 1), 0.01f);
        // autoAdjust snaps the cover nearest the centre. Cover 1 at 350 is 50 away and cover 0 at
        // 150 is 250 away, so cover 1 ends at 400 and becomes the central one.
        flow.autoAdjust();
        for (int frame = 0; frame < 60; frame++) flow.update();
        assertEquals(400, x(covers, 1), 0.01f);
        assertEquals(1, flow.getCentralElementIndex());

        // The covers are now at 200..1000, so a tap at x = 800 lands on cover 3. A press and
        // release together select it, and it slides to the centre.
        touch(800, 240, true, true);
        assertTrue(flow.touchDown());
        touch(800, 240, false, false);
        assertTrue(flow.touchUp());
        for (int frame = 0; frame < 60; frame++) flow.update();
        assertEquals(3, flow.getSelectedIndex());
        assertEquals(400, x(covers, 3), 0.01f);

        // With scaling on, a pan of -50 moves the covers right by 50. Cover 3 at 450 is 50 from
        // the centre and cover 2 at 250 is 150 away. Their scales, 0.9375 and 0.8125, both equal 1
        // - distance / 800.
        flow.setScaling(true);
        flow.pan(-50, 0);
        assertEquals(0.9375f, covers.getElement(3).getScaleXY(), 0.001f);
        assertEquals(0.8125f, covers.getElement(2).getScaleXY(), 0.001f);
        flow.draw(batch.frame(), batch.getProjectionMatrix());
        // The drawn width is 80 * 0.9375 = 75.
        assertEquals(75, batch.one(covers.getElement(3).getSprite().getTexture()).width(), 0.01f);
    }

    @Test
    public void sidePaneButtonSlidesThePaneOpenAndShut() {
        // The pane's parent point is at x = -100. The 200-wide panel sits on that point, and the
        // button is 120 to its right, at x = 20.
        GBContainer pane = new GBContainer(-100, 240);
        GBElement panel = new GBElement(region(200, 300), "panel"), button = new GBElement(region(40, 40), "button");
        button.setElementInitPosition(120, 0);
        pane.addElement(panel);
        pane.addElement(button);
        GBSidePane side = new GBSidePane(null, pane, true);
        // The pane rests at either x = -100 or x = 100, and a tap must hit the element passed to
        // setOcElement to move it.
        side.setPaneSlideAmount(-100, 100);
        side.setOcElement(button);

        // A press on the button at (20, 240) starts the slide. After the release, 60 updates bring
        // the parent to 100 and the button to 100 + 120 = 220.
        side.update(touch(20, 240, true, true));
        assertTrue(side.isSidePanePositionChanging());
        touch(20, 240, false, false);
        for (int frame = 0; frame < 60; frame++) side.update(GBStage.touchPoint);
        assertFalse(side.isSidePanePositionChanging());
        assertEquals(100, pane.getParentPosition().x, 0.01f);
        assertEquals(220, button.getElementPositionX(), 0.01f);

        // Tapping the button in its new place slides the pane back to -100, with the panel back on
        // the parent point.
        side.update(touch(220, 240, true, true));
        touch(220, 240, false, false);
        for (int frame = 0; frame < 60; frame++) side.update(GBStage.touchPoint);
        assertEquals(-100, pane.getParentPosition().x, 0.01f);
        assertEquals(-100, panel.getElementPositionX(), 0.01f);
    }
}
