// Stand-in for Google Mobile Ads' AdSize (the SDK can't be had here): only what the project calls.
package com.google.android.gms.ads;

/**
 * Carries no width or height, unlike the SDK's AdSize.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();
}
