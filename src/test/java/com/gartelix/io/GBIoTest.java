/*
 * Tests the level and path readers against the JSON files under gbtest, the write and read-back
 * round trip, and the pointer counter. Elements are compared as strings made by text(), so one
 * list, LEVEL, serves the file reader, the reset from dragable elements and the file written back.
 * Paths are walked point by point across both paths, and touches are checked by their count and by
 * the callback log.
 */
package com.gartelix.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;
import com.gartelix.GBHeadless;
import com.gartelix.ui.GBElementDragable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The element and path files (src/test/resources/gbtest) and the pointer count. level.json holds a
 * "box" at (1, 2), 3 x 4, turned 45, and a "ball" at (5.5, 6), 7 x 8.
 */
public class GBIoTest {

    @Before
    public void setUp() {
        GBHeadless.start(800, 480);
    }

    @After
    public void tearDown() {
        GBHeadless.app.exit();
        Gdx.gl = Gdx.gl20 = null;
    }

    private static String text(float x, float y, float width, float height, float rotation, String type) {
        // Floats print in Java's default form, such as 5.5 and 45.0, so both sides of each
        // comparison are formatted alike.
        return x + " " + y + " " + width + " " + height + " " + rotation + " " + type;
    }

    private static List<String> texts(List<GBFileOperations.ElementDefinition> elements) {
        List<String> texts = new ArrayList<>();
        for (GBFileOperations.ElementDefinition e : elements)
            texts.add(text(e.x, e.y, e.width, e.height, e.roation, e.elementType));
        return texts;
    }

    private static final List<String> LEVEL = Arrays.asList(text(1, 2, 3, 4, 45, "box"), text(5.5f, 6, 7, 8, 0, "ball"));

    /**
     * The pixmap is disposed once the texture is made from it; reset() is expected to take the
     * sizes 3 x 4 and 7 x 8 from these pixmaps.
     */
    private static GBElementDragable dragable(int width, int height, String type, float x, float y) {
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        GBElementDragable element = new GBElementDragable(new TextureRegion(new Texture(pixmap)), type, x, y);
        pixmap.dispose();
        return element;
    }

    @Test
    public void fileOperationsReadResetAndWriteTheSameElements() throws Exception {
        GBFileOperations read = new GBFileOperations();
        read.readFromJson("gbtest/level.json");
        assertEquals(LEVEL, texts(read.elements));

        GBElementDragable box = dragable(3, 4, "box", 1, 2);
        // The box's 45 comes from its rotation, which is set after construction.
        box.setRotation(45);
        GBFileOperations operations = new GBFileOperations();
        operations.reset(new ArrayList<>(Arrays.asList(box, dragable(7, 8, "ball", 5.5f, 6))));
        assertEquals(LEVEL, texts(operations.elements));

        // Written to external storage and read back by absolute path, which readFromJson must
        // accept as well as the gbtest path; the finally deletes the file even when an assertion
        // fails.
        FileHandle written = Gdx.files.external("gbfileoperations-test.json");
        try {
            operations.writeJson("gbfileoperations-test.json");
            GBFileOperations back = new GBFileOperations();
            back.readFromJson(written.file().getAbsolutePath());
            assertEquals(LEVEL, texts(back.elements));
        } finally {
            written.delete();
        }
    }

    @Test
    public void fileReaderGivesTheElementsThenNull() {
        GBFileReader reader = new GBFileReader();
        JsonValue elements = reader.readFromJson("gbtest/level.json");
        ArrayList<GBFileReader.ElementDefinition> all = new ArrayList<>();
        reader.readAtOnce(all, elements);
        List<String> texts = new ArrayList<>();
        for (GBFileReader.ElementDefinition e : all)
            texts.add(text(e.x, e.y, e.width, e.height, e.rotation, e.elementType));
        assertEquals(LEVEL, texts);

        // nextElement picks by index: 1 is the ball, and 2, one past the last element, gives null.
        GBFileReader.ElementDefinition e = reader.nextElement(elements, 1);
        assertEquals(LEVEL.get(1), text(e.x, e.y, e.width, e.height, e.rotation, e.elementType));
        assertNull(reader.nextElement(elements, 2));
    }

    @Test
    public void pathReaderWalksThePathsPointByPoint() {
        GBPathReader reader = new GBPathReader("gbtest/paths.json");
        // The first path has two points; readAtOnce copies them without moving the point cursor,
        // since nextPoint then starts again at (1, 2).
        assertEquals(2, reader.totalPaths());
        assertEquals(2, reader.currentPathPointsSize());
        ArrayList<GBPathReader.PointDefinition> first = new ArrayList<>();
        reader.readAtOnce(first);
        assertEquals(2, first.size());
        assertEquals(3, first.get(1).x, 0);
        assertEquals(4, first.get(1).y, 0);

        List<String> points = new ArrayList<>();
        // Three nextPoint calls run off the first path into the second, whose size of 1 is then
        // current, and a fourth call gives null.
        for (int i = 0; i < 3; i++) {
            GBPathReader.PointDefinition point = reader.nextPoint();
            points.add(point.x + "," + point.y);
        }
        assertEquals(Arrays.asList("1.0,2.0", "3.0,4.0", "5.0,6.0"), points);
        assertEquals(1, reader.currentPathPointsSize());
        assertNull(reader.nextPoint());
    }

    @Test
    public void touchsCountThePointersDownAndTellTheCallback() {
        List<String> told = new ArrayList<>();
        GBTouchs touchs = new GBTouchs();
        touchs.setGBTouchCallback(new GBTouchs.GBTouchCallback() {
            @Override public void justTouched(int pointer) { told.add("down " + pointer); }
            @Override public void justLifted(int pointer) { told.add("up " + pointer); }
        });
        touchs.touchDown(0);
        touchs.touchDown(1);
        assertEquals(2, touchs.getTotalTouchCount());
        // The second touchUp of pointer 0 must change nothing: the count stays 1 and only one up
        // is told.
        touchs.touchUp(0);
        touchs.touchUp(0);
        assertEquals(1, touchs.getTotalTouchCount());
        assertEquals(Arrays.asList("down 0", "down 1", "up 0"), told);
    }
}
