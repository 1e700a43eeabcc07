// Stand-in for the Play Games sample's GameHelper (Play Games can't be had here): only what the
// project calls. Sign-in fails unless a test has called letSignInSucceed(true).
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private static boolean signInSucceeds;

    /** A test's call: the next sign-ins succeed (true) or fail (false, the default). */
    public static void letSignInSucceed(boolean succeed) {
        signInSucceeds = succeed;
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener;
    private boolean signedIn;
    /** The request code of the last activity result a helper was handed, -1 before any; a test resets it. */
    public static int lastRequestCode = -1;

    public GameHelper(Activity activity, int clientsRequested) {
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
    }

    public void onStop() {
    }

    /**
     * Records only; resolves no sign-in.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        lastRequestCode = requestCode;
    }

    public void beginUserInitiatedSignIn() {
        // Decided at once, without UI, and reported synchronously, unlike the real helper.
        signedIn = signInSucceeds;
        if (listener == null)
            return;
        if (signedIn)
            listener.onSignInSucceeded();
        else
            listener.onSignInFailed();
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }
}
