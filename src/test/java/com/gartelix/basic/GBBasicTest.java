/*
 * Tests the game shell: screen switching, overlay views, routing of render, back-key and touch
 * events, the FPS counter, stored preferences and the parser for the Play Games id file. Stub
 * screens and views write to one shared log, so each test checks the order in which they were
 * called. The log is cleared before each test, and the static stage game and batch are cleared
 * after it.
 */
package com.gartelix.basic;

import static com.gartelix.GBKit.start;
import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.GBHeadless;
import com.gartelix.GBKit;
import com.gartelix.io.GBTouchController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Screens, overlay views and input, the frame counter, preferences and the Play Games id file. */
public class GBBasicTest {
    /**
     * Shared by every stub and cleared before each test, so a test sees only its own calls.
     */
    static final List<String> log = new ArrayList<String>();

    static class Screen extends GBScreen {
        final String name;
        Screen(String name) { this.name = name; }
        /**
         * Logs the call and always returns false, so a screen never consumes an event.
         */
        @Override public boolean backKeyPressed() { log.add(name + " back"); return false; }
        @Override public void update(float deltaTime) {}
        @Override public void present(float deltaTime) { log.add(name + " present"); }
        @Override public boolean touchDown(int x, int y, int pointer, int button) { log.add(name + " down " + x + "," + y); return false; }
        @Override public boolean touchDragged(int x, int y, int pointer) { return false; }
        @Override public boolean touchUp(int x, int y, int pointer, int button) { return false; }
    }

    static class View extends GBScreenView {
        final String name;
        boolean consumes;
        /**
         * Marks itself active on construction; no test adds a view to the game by hand, yet these
         * views still get called.
         */
        View(String name, boolean consumes) { this.name = name; this.consumes = consumes; active = true; }
        @Override public boolean backKeyPressed() { log.add(name + " back"); return consumes; }
        @Override public void update(float deltaTime) {}
        /**
         * Logs whether the batch is drawing, which shows that views are drawn inside an open
         * batch.
         */
        @Override public void present(float deltaTime) { log.add(name + " present " + batch.isDrawing()); }
        @Override public boolean touchDown(int x, int y, int pointer, int button) { log.add(name + " down " + x + "," + y); return consumes; }
        @Override public boolean touchDragged(int x, int y, int pointer) { return consumes; }
        @Override public boolean touchUp(int x, int y, int pointer, int button) { return consumes; }
    }

    @Before
    public void setUp() {
        start();
        log.clear();
    }

    @After
    public void tearDown() {
        GBStage.game = null;
        GBStage.batch = null;
    }

    @Test
    public void newScreenKeepsOnlyTheTouchControllerAndViewsGetRenderBackKeyAndTouchesTopFirst() {
        GBGame game = new GBGame() {
            @Override public GBScreen getStartScreen() { return new Screen("home"); }
        };
        game.create();
        GBStage.batch = new GBKit.Batch();
        // These extra processors have to be gone after setScreen, leaving only the touch
        // controller.
        for (int i = 0; i < 3; i++) game.addTouchProcessor(new InputAdapter());
        game.setScreen(new Screen("play"));
        assertEquals(1, game.multiplexerSize());
        assertTrue(game.getInputMultiplexer().getProcessors().get(0) instanceof GBTouchController);

        View below = new View("below", true), top = new View("top", false);
        game.render();
        assertEquals(List.of("play present", "below present true", "top present true"), log);
        log.clear();
        GBHeadless.input.key(Input.Keys.BACK);
        // The top view gets the back key first; below consumes it, so the screen never hears it.
        assertEquals(List.of("top back", "below back"), log);
        log.clear();
        GBHeadless.input.touchDown(100, 80);
        // A touch at screen y 80 reaches the handlers as 480 − 80 = 400, because stage y grows
        // upward.
        assertEquals(List.of("top down 100,400", "below down 100,400"), log);
        assertEquals(100, GBStage.touchPoint.x, 0.001f);
        assertEquals(400, GBStage.touchPoint.y, 0.001f);
        log.clear();
        below.consumes = false;
        GBHeadless.input.touchDown(100, 80);
        // Once no view consumes the touch, it falls through to the screen.
        assertEquals(List.of("top down 100,400", "below down 100,400", "play down 100,400"), log);
    }

    @Test
    public void startScreenIsInitialisedAndATransitionDisposesTheOldScreenOnlyAfterItsFadeOut() {
        final GBScreen home = new Screen("home") {
            @Override public void init() { log.add("home init"); super.init(); }
            @Override public void dispose() { log.add("home dispose"); }
        };
        GBGame game = new GBGame() {
            @Override public GBScreen getStartScreen() { return home; }
        };
        game.create();
        assertEquals(List.of("home init"), log);
        game.setTransitionScreen(new Screen("next"), 0.2f);
        // At 0.2 seconds, 30 frames are enough to finish both the fade-out and the new screen's
        // present.
        for (int frame = 0; frame < 30; frame++) game.render();
        assertTrue(log.contains("next present"));
        // Proves the old screen is disposed only after its last frame has been drawn.
        assertTrue(log.indexOf("home dispose") > log.lastIndexOf("home present"));
    }

    @Test
    public void frameCounterRefreshesOnceASecond() throws InterruptedException {
        final int[] rate = {60};
        GBHeadless.Graphics screen = GBHeadless.graphics;
        // Replaces the shared graphics with one that reports a rate the test controls; the finally
        // block puts the original back.
        Gdx.graphics = GBHeadless.graphics = new GBHeadless.Graphics() {
            @Override public int getFramesPerSecond() { return rate[0]; }
        };
        try {
            GBKit.Batch batch = new GBKit.Batch();
            GBFPS fps = new GBFPS(new Vector2(100, 400));
            fps.drawFPS(batch.frame());
            // The shown rate stays 0 until a second has passed.
            assertEquals(0, fps.getFPS());
            int glyphs = batch.quads.size();
            Thread.sleep(1100);
            fps.drawFPS(batch.frame());
            assertEquals(60, fps.getFPS());
            // Showing "60" instead of "0" adds one glyph quad.
            assertEquals(glyphs + 1, batch.quads.size());
            rate[0] = 30;
            fps.drawFPS(batch.frame());
            // A change within the same second is not picked up.
            assertEquals(60, fps.getFPS());
        } finally {
            Gdx.graphics = GBHeadless.graphics = screen;
        }
    }

    @Test
    public void valuesOfEachTypeSurviveANewStoreAndClearingEmptiesIt() {
        String name = "GBPrefrenceToolKitTest";
        Preferences shared = GBPrefrenceToolKit.pref;
        try {
            new GBPrefrenceToolKit(name);
            GBPrefrenceToolKit.setIntegerPreferences("level", 7);
            GBPrefrenceToolKit.setLongPreferences("played", 1234567890123L);
            GBPrefrenceToolKit.setStringPreferences("player", "Ann");
            GBPrefrenceToolKit.setFloatPreferences("volume", 0.25f);
            GBPrefrenceToolKit.setBooleanPreferences("sound", true);
            // Calling start() between writing and reading makes the values come back through a
            // fresh store, not from the same object.
            start();
            new GBPrefrenceToolKit(name);
            assertEquals(7, GBPrefrenceToolKit.getIntegerPreferences("level", 0));
            assertEquals(1234567890123L, GBPrefrenceToolKit.getLongPreferences("played", 0));
            assertEquals("Ann", GBPrefrenceToolKit.getStringPreferences("player", ""));
            assertEquals(0.25f, GBPrefrenceToolKit.getFloatPreferences("volume", 0), 0);
            assertTrue(GBPrefrenceToolKit.getBooleanPreferences("sound", false));
            GBPrefrenceToolKit.clearPrefrence();
            start();
            new GBPrefrenceToolKit(name);
            assertTrue(GBPrefrenceToolKit.pref.get().isEmpty());
        } finally {
            // Deletes the store's file under .prefs in external storage and restores the shared
            // store, so later tests are not affected.
            Gdx.files.external(".prefs/" + name).delete();
            GBPrefrenceToolKit.pref = shared;
        }
    }

    @Test
    public void idFileGivesAchievementAndLeaderboardIdsAndNamesInOrder() {
        String file = "target/GBGPGSParserTest.txt";
        // Mixes \n and \r\n line endings and interleaves the two kinds of entry, so the parser has
        // to split the entries by kind and strip either line ending.
        Gdx.files.local(file).writeString("\"achievement_first_hit\",\"CgkIa1\"\n\"leaderboard_best\",\"CgkIl1\"\r\n"
                + "\"achievement_ten_hits\",\"CgkIa2\"\n\"leaderboard_longest\",\"CgkIl2\"\n", false);
        try {
            GBGPGSParser parser = new GBGPGSParser(file, true, false);
            // Ids and names keep the order of the file within each kind.
            assertEquals(List.of("CgkIa1", "CgkIa2"), parser.achievementIds);
            assertEquals(List.of("achievement_first_hit", "achievement_ten_hits"), parser.achievementDes);
            assertEquals(List.of("CgkIl1", "CgkIl2"), parser.leaderboardIds);
            assertEquals(List.of("leaderboard_best", "leaderboard_longest"), parser.leaderboardDes);
        } finally {
            Gdx.files.local(file).delete();
        }
    }
}
