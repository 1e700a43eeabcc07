// Stand-in for Google Mobile Ads' InterstitialAd (the SDK can't be had here): only what the
// project calls. It is loaded once a filled request's answer has arrived on the main thread;
// show() counts the showing in shown and uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    /** How many interstitials have been shown; a test reads and resets it. */
    public static int shown;

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(final AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = request.fills;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only counts; nothing is displayed, unlike the SDK.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            shown++;
        }
    }
}
