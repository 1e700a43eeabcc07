package com.torlarex.archery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.gartelix.GBHeadless;
import com.gartelix.basic.GBScreen;
import com.torlarex.archery.pre.GBCallbackDesktop;
import com.torlarex.archery.pre.GamePreferences;
import com.torlarex.archery.screens.HomeScreen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: boots the game headless with itself as the game's callback, which records the
 * calls that reach the platform, and plays it through GBGame's input at points of the GUI layout.
 */
public class HeadlessPlayer extends GBCallbackDesktop {
    /**
     * Calls in the order they reached the callback. Banner and icon requests set the fields below
     * instead of being listed.
     */
    public final List<String> calls = new ArrayList<>();
    /** What the platform reports to the game at start, as the Android callback does. */
    public boolean online;
    public GBMain main;
    /** Whether the game last asked for a banner, and the icon it last showed (-1 for none). */
    public boolean banner;
    public int icon = -1;

    /**
     * This runs when the game starts, so online must be set before start().
     */
    @Override public void initCallback() { GamePreferences.getGamePrefInstance().setInternetConnected(online); }
    @Override public void showMoreGames() { calls.add("showMoreGames"); }
    @Override public void share(String subj, String body) { calls.add("share " + subj); }
    @Override public void getLeaderboardGPGS(int lbid) { calls.add("getLeaderboardGPGS " + lbid); }
    @Override public void submitScoreGPGS(int levelMode, long score) { calls.add("submitScoreGPGS " + levelMode + " " + score); }
    @Override public void exitGame() { calls.add("exitGame"); }
    @Override public boolean openRateApp() { calls.add("openRateApp"); return true; }
    @Override public void showToast(String msg) { calls.add("showToast " + msg); }
    @Override public void showBanner(boolean show) { banner = show; }
    @Override public void showBanner(boolean show, String place) { banner = show; }
    /**
     * Hiding forgets the id, so icon goes back to -1.
     */
    @Override public void showIcon(boolean show, int id) { icon = show ? id : -1; }

    /**
     * Starts a width x height screen with no stored preferences and runs the game to its home
     * screen.
     */
    public HeadlessPlayer start(int width, int height) {
        GBHeadless.start(width, height);
        // Gdx.app is the backend just started, so preferences can only be cleared after it is up.
        clearPreferences();
        return boot();
    }

    /** Starts the game again on a new backend of the same size, keeping the stored preferences. */
    public HeadlessPlayer restart() {
        // The old backend's size is read before it is replaced.
        GBHeadless.start(GBHeadless.graphics.width, GBHeadless.graphics.height);
        return boot();
    }

    private HeadlessPlayer boot() {
        // Passes itself as the callback, so every platform call lands in this recorder.
        main = new GBMain(this);
        main.create();
        return until(HomeScreen.class);
    }

    public static void clearPreferences() {
        // flush writes the cleared preferences to storage. Without it, a later backend could still
        // read the old values.
        Gdx.app.getPreferences("Archery").clear();
        Gdx.app.getPreferences("Archery").flush();
    }

    /** Renders frames until the game shows a screen of the given class (assets load on a thread). */
    public HeadlessPlayer until(Class<? extends GBScreen> screen) {
        // The limit is 20 seconds of real time rather than a frame count, because loading runs on
        // another thread.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !screen.isInstance(main.getScreen());)
            main.render();
        // The failure names the screen that is showing instead.
        if (!screen.isInstance(main.getScreen()))
            throw new AssertionError("no " + screen.getSimpleName() + " but " + main.getScreen());
        return this;
    }

    public HeadlessPlayer frames(int count) {
        for (int i = 0; i < count; i++)
            main.render();
        return this;
    }

    /** A tap at a point of the GUI camera (origin bottom left), at its pixel on the screen. */
    public HeadlessPlayer tap(float x, float y) {
        // No frame is rendered between the down and the up.
        touchDown(x, y);
        return touchUp(x, y);
    }

    public HeadlessPlayer touchDown(float x, float y) {
        Vector3 pixel = pixel(x, y);
        // Rounded to whole pixels, so a touch can land up to half a pixel off the point.
        GBHeadless.input.touchDown(Math.round(pixel.x), Math.round(pixel.y));
        return this;
    }

    public HeadlessPlayer touchDragged(float x, float y) {
        Vector3 pixel = pixel(x, y);
        GBHeadless.input.touchDragged(Math.round(pixel.x), Math.round(pixel.y));
        return this;
    }

    public HeadlessPlayer touchUp(float x, float y) {
        Vector3 pixel = pixel(x, y);
        GBHeadless.input.touchUp(Math.round(pixel.x), Math.round(pixel.y));
        return this;
    }

    public HeadlessPlayer key(int keycode) {
        GBHeadless.input.key(keycode);
        return this;
    }

    private static Vector3 pixel(float x, float y) {
        // project gives y up from the bottom, while input wants y down from the top. If the camera
        // fills a 1600x960 screen, 44, 84 projects to 88, 168 and becomes 88, 792.
        Vector3 pixel = GBScreen.guiCam.project(new Vector3(x, y, 0));
        pixel.y = GBHeadless.graphics.height - pixel.y;
        return pixel;
    }

    /** Reads a field the game keeps to itself, such as GameScreen's world or GameWorld's target. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the owner's own class, not its superclasses.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
