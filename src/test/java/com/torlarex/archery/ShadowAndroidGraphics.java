package com.torlarex.archery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * There is no GL device under Robolectric: libGDX's GL20 check passes, and destroy() doesn't wait
 * for a GL thread that never runs.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        // Doesn't run the real check, which would need a GL device.
        return true;
    }

    @Implementation
    protected void destroy() {
    }
}
