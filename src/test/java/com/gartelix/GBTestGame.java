package com.gartelix;

import com.gartelix.basic.GBGame;
import com.gartelix.basic.GBScreen;

/**
 * Test support: a GBGame whose start screen is a blank screen that counts the touches reaching it.
 */
public class GBTestGame extends GBGame {

    public static class Screen extends GBScreen {
        public int touches;

        @Override public boolean backKeyPressed() { return false; }
        @Override public void update(float deltaTime) {}
        @Override public void present(float deltaTime) {}
        /**
         * Down and drag are claimed without counting, so touches counts only completed taps, in
         * touchUp.
         */
        @Override public boolean touchDown(int x, int y, int pointer, int button) { return true; }
        @Override public boolean touchDragged(int x, int y, int pointer) { return true; }
        @Override public boolean touchUp(int x, int y, int pointer, int button) { touches++; return true; }
    }

    /**
     * Kept in a field so tests can read its touches.
     */
    public final Screen start = new Screen();

    @Override
    public GBScreen getStartScreen() {
        return start;
    }
}
