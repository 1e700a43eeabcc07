/*
 * Game entry point that stores the platform callback in a static field, starts on the splash
 * screen and creates the shared SpriteBatch.
 */
package com.torlarex.archery;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.gartelix.basic.GBGame;
import com.gartelix.basic.GBScreen;
import com.gartelix.basic.GBScreenView;
import com.torlarex.archery.pre.GBCallbackDesktop;
import com.torlarex.archery.pre.GameCallback;
import com.torlarex.archery.screens.SplashScreen;

public class GBMain extends GBGame {
    public static GameCallback callback;

    public GBMain() {
        this(new GBCallbackDesktop());
    }

    public GBMain(GameCallback callBackResolver) {
        super();
        callback = callBackResolver;
    }

    // starting screen
    public GBScreen getStartScreen() {
        return new SplashScreen();
    }

    public void create() {
        // Assigned before super.create(), so the shared batch already exists during base-class
        // startup.
        GBScreenView.batch = new SpriteBatch();
        super.create();
    }
}
