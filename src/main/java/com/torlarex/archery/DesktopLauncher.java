package com.torlarex.archery;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The desktop start: the game with the desktop callback in an 800x480 window.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        // An 800x480 window, a 5:3 landscape frame.
        config.setWindowedMode(800, 480);
        new Lwjgl3Application(new GBMain(), config);
    }
}
