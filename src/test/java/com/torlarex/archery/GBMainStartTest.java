/*
 * Boots the game headless at 800x480 and checks that it opens on the splash screen, passes through
 * a transition screen and reaches the home screen with its assets loaded.
 */
package com.torlarex.archery;

import com.gartelix.GBHeadless;
import com.gartelix.ui.transition.GBTransitionScreen;
import com.torlarex.archery.screens.HomeScreen;
import com.torlarex.archery.screens.SplashScreen;
import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class GBMainStartTest {

    @Test
    public void startShowsSplashLoadsAssetsAndFadesToHome() {
        GBHeadless.start(800, 480);
        GBMain main = new GBMain();
        main.create();
        assertTrue(main.getScreen() instanceof SplashScreen);

        boolean transition = false;
        // Renders for up to 20 seconds, because assets load on a thread and the home screen only
        // appears once loading ends.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !(main.getScreen() instanceof HomeScreen);) {
            main.render();
            // The flag is accumulated with |= because the transition screen is shown only for some
            // frames, so a single check after the loop would miss it.
            transition |= main.getScreen() instanceof GBTransitionScreen;
        }
        assertTrue(transition);
        assertTrue(main.getScreen() instanceof HomeScreen);
        // The rate popup and the hero's "sleeping" animation exist only after loading has
        // finished.
        assertNotNull(Assets.getAssetInstance().ratePopUp);
        assertNotNull(Assets.getAssetInstance().heroSkeltonData.findAnimation("sleeping"));
    }
}
