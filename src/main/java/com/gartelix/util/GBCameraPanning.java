/*
 * Eases a camera offset toward a target and adds it to a fixed base distance on each call of
 * setCameraPosition. The target is defaultCamOffset while panningCondn holds and 0 otherwise, and
 * each change of that flag restarts the easing.
 */
package com.gartelix.util;

import com.badlogic.gdx.math.Vector2;

public class GBCameraPanning {
    private float camOffset, delta;
    private Vector2 dest = new Vector2(), temp = new Vector2();
    /**
     * Latches, so that each target is set only once per change of panningCondn.
     */
    private boolean onceForPanningCondn, onceForReset;
    private float defaultCamOffset = -5f;
    private final float DEFAULT;

    public GBCameraPanning(float DEFAULT_DISTANCE) {
        DEFAULT = DEFAULT_DISTANCE;
    }

    public float setCameraPosition(boolean panningCondn, boolean initCondn, float panningValue, float correspondingValue) {
        if (panningCondn) {
            if (!onceForPanningCondn) {
                resettingCam(defaultCamOffset);
                onceForPanningCondn = true;
            }
            onceForReset = false;
        }
        else {
            if (!onceForReset) {
                resettingCam(0);
                onceForReset = true;
            }
            onceForPanningCondn = false;
        }
        lerp(0.02f);
        // With initCondn the result can only rise. For example, DEFAULT 10, correspondingValue 3
        // and dest.x -2 give 11, so an input of 12 is returned unchanged.
        if (initCondn) {
            if (DEFAULT + correspondingValue + dest.x > panningValue)
                panningValue = DEFAULT + correspondingValue + dest.x;
        }
        else
            panningValue = DEFAULT + correspondingValue + dest.x;
        return panningValue;
    }

    private void lerp(float deltaTime) {
        if (delta <= 1) {
            temp.set(camOffset, 0);
            dest.lerp(temp, delta);
            // delta grows by 0.002 per call, so the easing stops after about 500 calls.
            delta += deltaTime / 10f;
        }
    }

    public void setDefaultCamOffset(float camOffset) {
        this.defaultCamOffset = camOffset;
    }

    private void resettingCam(float camOffset) {
        this.camOffset = camOffset;
        delta = 0;
    }
}
