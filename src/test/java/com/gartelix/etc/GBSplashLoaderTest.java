/*
 * Registers GBSplashLoader with an AssetManager and checks that a splash asset loads and can be
 * fetched.
 */
package com.gartelix.etc;

import com.badlogic.gdx.assets.AssetManager;
import com.gartelix.GBHeadless;
import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class GBSplashLoaderTest {

    @Test
    public void assetManagerFinishesLoadingASplash() throws InterruptedException {
        GBHeadless.start(100, 100);
        AssetManager manager = new AssetManager();
        manager.setLoader(GBSplash.class, new GBSplashLoader(manager.getFileHandleResolver()));
        manager.load("splash", GBSplash.class);
        // AssetManager.update() returns true once everything queued is loaded; the loop gives up
        // after 100 polls of 10 ms, and the assertion then reports it.
        for (int i = 0; i < 100 && !manager.update(); i++)
            Thread.sleep(10);
        assertTrue(manager.isLoaded("splash"));
        assertNotNull(manager.get("splash", GBSplash.class));
        manager.dispose();
    }
}
