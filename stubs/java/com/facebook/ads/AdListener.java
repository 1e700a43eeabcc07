// Stand-in for Facebook Audience Network's AdListener (the SDK can't be had here): only what the project calls.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
