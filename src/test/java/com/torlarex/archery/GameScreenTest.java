/*
 * Plays whole rounds through HeadlessPlayer and reads GameScreen's and GameWorld's private fields
 * through reflection. The test shoots by dragging back from the bow and releasing, lets frames
 * run, and then checks score, arrows, target position, screen state, stored best scores and the
 * calls that reach the platform callback. round() must come first in each test, because it boots a
 * fresh backend with cleared preferences and enters the chosen mode. Every later helper reads the
 * screen that is current at the moment it is called.
 */
package com.torlarex.archery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.gartelix.GBHeadless;
import com.torlarex.archery.pre.GamePreferences;
import com.torlarex.archery.screens.GameScreen;
import com.torlarex.archery.screens.HomeScreen;
import com.torlarex.archery.world.GameWorld;
import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A round played with touches and keys: shooting, the target, game over, retry and pause. Points
 * are in the 800x480 GUI layout, origin bottom left.
 */
public class GameScreenTest {
    /** GameScreen's states. */
    private static final int PAUSE = 0, RUNNING = 1, RETRY = 2;
    /** The home screen's mode buttons (their y; all sit at x 200). */
    private static final float CLASSIC = 250, CHALLENGE = 160, EPIC = 70;

    /**
     * A single player serves each test and replaces its game on every start or restart.
     */
    private final HeadlessPlayer player = new HeadlessPlayer();

    /**
     * Runs after each test so that stored best scores and the hand setting do not leak into the
     * next test.
     */
    @After
    public void clearPreferences() {
        HeadlessPlayer.clearPreferences();
    }

    /**
     * The hand is set after start(), since start() clears preferences, and before the mode tap,
     * because the mode number depends on both: a left-hand tap on Classic gives mode 0, and
     * HomeScreenTest shows that a right-hand tap gives mode 1.
     */
    private GameWorld round(int width, int height, boolean right, float modeButton) {
        player.start(width, height);
        GamePreferences.getGamePrefInstance().setRight(right);
        player.tap(200, modeButton).until(GameScreen.class);
        return world();
    }

    /**
     * The cast fails unless a GameScreen is current, so call this only after round() or
     * until(GameScreen.class).
     */
    private GameScreen screen() {
        return (GameScreen) player.main.getScreen();
    }

    private GameWorld world() {
        return HeadlessPlayer.field(screen(), "gameWorld");
    }

    /**
     * Unboxes GameWorld's private Float field targetConditionX or targetConditionY, so an unknown
     * coordinate name throws an AssertionError from field().
     */
    private float target(String coordinate) {
        return HeadlessPlayer.<Float>field(world(), "targetCondition" + coordinate);
    }

    /** Touches beside the bow (at 100, 100 on the left, 700, 100 on the right), pulls back to a point and lets go. */
    private void shoot(float x, float y) {
        // x below 400 picks the left bow and anything else picks the right. The touch lands at y
        // 95, just inside the bow point.
        float bowX = x < 400 ? 95 : 705;
        // The drag passes through the midpoint before reaching the release point. For shoot(44,
        // 84) the drag goes (95, 95), (69.5, 89.5), (44, 84). The 120 frames let the arrow land
        // before the caller checks anything.
        player.touchDown(bowX, 95).touchDragged((bowX + x) / 2, (95 + y) / 2).touchDragged(x, y).touchUp(x, y).frames(120);
    }

    /** A release that hits the starting target of every mode from the left. */
    private void hit() {
        shoot(44, 84);
    }

    /** A flat shot under every place the target of Classic or Epic can go. */
    private void miss() {
        shoot(40, 99);
    }

    /**
     * Returns the text field of the named font object held by GameScreen, which is the string that
     * font will draw.
     */
    private String shown(String font) {
        return HeadlessPlayer.field(HeadlessPlayer.field(screen(), font), "text");
    }

    @Test
    public void pullingBackAndReleasingShootsFromEitherSideOnAnyScreenSize() {
        // A left-hand Classic round on the base layout, which is mode 0.
        GameWorld world = round(800, 480, false, CLASSIC);
        assertEquals(0, GamePreferences.getGamePrefInstance().getCurrentMode());
        shoot(35, 84);
        // Arrows start at 19, as the retry check at 160 shows, so each shot that is not a centre
        // hit costs one arrow.
        assertEquals("an outer ring", 2, world.getScore());
        assertEquals(18, world.getRemArrow());
        miss();
        assertEquals(2, world.getScore());
        assertEquals(17, world.getRemArrow());

        // A phone-sized screen; a centre hit gives the arrow back.
        for (boolean right : new boolean[] {false, true}) {
            // On a 1600x960 screen, GUI points are projected through guiCam, so the same layout
            // coordinates still land on the bow.
            world = round(1600, 960, right, CLASSIC);
            // The target starts at X 17 for the left hand and X 3 for the right; the 0 delta
            // demands an exact match.
            assertEquals(right ? 3 : 17, target("X"), 0);
            // A release at x 750 is 400 or more, so it uses the right bow at 705; a release at x
            // 50 uses the left bow.
            shoot(right ? 750 : 50, 84);
            assertEquals("right " + right, 5, world.getScore());
            // A score of 5 with 19 arrows left means the spent arrow came back after the centre
            // hit.
            assertEquals(19, world.getRemArrow());
        }
    }

    @Test
    public void challengeAndEpicTargetsMoveUpAndDownClassicAndEpicTargetsMoveAfterAHit() {
        for (float mode : new float[] {CLASSIC, CHALLENGE, EPIC}) {
            GameWorld world = round(800, 480, false, mode);
            // Only Challenge and Epic change target Y within 5 frames. Only Classic and Epic move
            // the target off X 17 after a hit, while Challenge keeps it there.
            float y = target("Y");
            player.frames(5);
            assertEquals("moves up and down", mode != CLASSIC, target("Y") != y);
            hit();
            assertTrue(world.getScore() > 0);
            assertEquals("moves after a hit", mode != CHALLENGE, target("X") != 17);
        }
    }

    @Test
    public void theLastArrowShowsTheRetryBoardWithTheBestOfTheModeGroupKeptAcrossRestarts() {
        // A right-hand Epic round is mode 5. The stored key and the submitted mode both use 2, the
        // same group as left-hand Epic (mode 4) later on.
        GameWorld world = round(800, 480, true, EPIC);
        shoot(756, 84);
        int score = world.getScore();
        assertTrue(score > 0);
        // Each flat shot from the right costs one arrow and takes 120 frames; the loop ends when
        // no arrows remain.
        while (world.getRemArrow() > 0)
            shoot(760, 99);
        // One more frame lets the screen switch to its retry state after the last arrow.
        player.frames(1);
        assertEquals(RETRY, screen().getState());
        assertEquals("" + score, shown("scoreFonting"));
        // Preferences were cleared, so this round's score is also the best score.
        assertEquals("" + score, shown("bestScoreFonting"));
        assertEquals(score, Gdx.app.getPreferences("Archery").getInteger("HIGH_SCORE_2"));
        // The submission is the last call made, with mode group 2 and the score.
        assertEquals("submitScoreGPGS 2 " + score, player.calls.get(player.calls.size() - 1));

        // Retry resets the same GameWorld object, to score 0 and 19 arrows, rather than making a
        // new one, so world stays valid.
        player.tap(400, 210);
        assertEquals(RUNNING, screen().getState());
        assertEquals(0, world.getScore());
        assertEquals(19, world.getRemArrow());

        // A worse round in the other hand's epic mode keeps and submits the best after a restart.
        player.restart();
        GamePreferences.getGamePrefInstance().setRight(false);
        player.tap(200, EPIC).until(GameScreen.class);
        world = world();
        // An all-miss round scores 0, yet the best text and the submission still carry the earlier
        // score, which is read from the group's stored best.
        while (world.getRemArrow() > 0)
            miss();
        player.frames(1);
        assertEquals("" + score, shown("bestScoreFonting"));
        assertEquals("submitScoreGPGS 2 " + score, player.calls.get(player.calls.size() - 1));

        // Home from the retry board brings the menu music back and stops the game's wind.
        player.tap(600, 120).until(HomeScreen.class);
        assertTrue(((GBHeadless.Music) Assets.getAssetInstance().music.music).playing);
        assertFalse(((GBHeadless.Music) Assets.getAssetInstance().wind.music).playing);
    }

    @Test
    public void thePauseButtonAndTheBackKeyPauseTheRoundPlayResumesHomeAndBackLeave() {
        // The pause button sits at 770, 450.
        round(800, 480, false, CLASSIC);
        player.tap(770, 450);
        assertEquals(PAUSE, screen().getState());
        // Pausing asks for the banner and shows icon 1.
        assertTrue(player.banner);
        assertEquals(1, player.icon);
        // Play resumes the round. The icon reads 0, not -1, so resuming shows icon 0 rather than
        // hiding the icon.
        player.tap(350, 240);
        assertEquals(RUNNING, screen().getState());
        assertFalse("the pause banner goes", player.banner);
        assertEquals(0, player.icon);
        // The Back key pauses the round just as the button does.
        player.key(Input.Keys.BACK);
        assertEquals(PAUSE, screen().getState());
        // Home from the pause board.
        player.tap(450, 240).until(HomeScreen.class);

        // Back during play pauses the round, and a second Back while paused returns to the menu.
        player.tap(200, CLASSIC).until(GameScreen.class).key(Input.Keys.BACK);
        assertEquals(PAUSE, screen().getState());
        player.key(Input.Keys.BACK).until(HomeScreen.class);
    }

    @Test
    public void theRetryBoardsShareLeaderboardAndMoreGamesReachTheCallback() {
        // Every arrow misses, so the retry board shows score 0.
        GameWorld world = round(800, 480, false, CLASSIC);
        while (world.getRemArrow() > 0)
            miss();
        player.frames(1);
        // Clears the score submission so only the button calls remain.
        player.calls.clear();
        // At y 120 on the retry board: share at 500, leaderboard at 200, more games at 300.
        player.tap(500, 120).tap(200, 120).tap(300, 120);
        // The share subject is the score, 0 here. Each tap sends a touch down and a touch up, so a
        // leaderboard that also opened on touch down would appear twice.
        assertEquals("the leaderboard opens once, on release", Arrays.asList("share 0", "getLeaderboardGPGS -1", "showMoreGames"), player.calls);
    }
}
