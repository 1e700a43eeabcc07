// Stand-in for Google Mobile Ads' AdListener (the SDK can't be had here): only what the project calls.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
