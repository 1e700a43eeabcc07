// Stand-in for Google Mobile Ads' AdRequest (the SDK can't be had here): only what the project
// calls. Requests get no fill unless a test has called fillNextRequests(true).
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * Public as ERROR_CODE_NO_FILL in the SDK.
     */
    static final int NO_FILL = 3;

    private static boolean fill;

    /** A test's call: the next requests fill (true) or get no fill (false, the default). */
    public static void fillNextRequests(boolean fill) {
        AdRequest.fill = fill;
    }

    final boolean fills = fill;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
