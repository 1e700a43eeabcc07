package com.torlarex.archery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.ixretra.fbcustomnative.FBNativeFullAdActivity;
import com.ixretra.icon.IconAd;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Shared by the Robolectric tests of the game's Android hosts: the in-house ad requests that the
 * hosts send at start go to a closed port on this machine, and the statics that the hosts, libGDX
 * and the stand-ins keep are reset after each test.
 */
public abstract class AndroidHostTest {

    /** The content a test's FB ad requests fill with. */
    static final String TITLE = "Bow Master", SOCIAL = "12k players", BODY = "Hit every target", CALL = "Install";
    static final NativeAd.Image COVER = new NativeAd.Image(1200, 627);

    @Before
    public void keepAdRequestsLocal() throws IOException {
        // The socket is bound and then closed, so the port is free but nothing listens on it.
        // Proxied ad requests therefore fail without leaving this machine. Backlog 1 and loopback
        // only, since nothing connects.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    }

    @After
    public void resetStatics() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        NativeAd.fillNextRequests(null, null, null, null, null);
        // false leaves later AdMob requests unfilled.
        AdRequest.fillNextRequests(false);
        InterstitialAd.shown = 0;
        GameHelper.letSignInSucceed(false);
        // -1 marks that no result has been received yet.
        GameHelper.lastRequestCode = -1;
        Games.Leaderboards.scores.clear();
        Games.Achievements.unlocked.clear();
        FBNativeFullAdActivity.nativeFullAd = null;
        IconAd.iconadInfo = null;
        resetGame();
    }

    /** The game and libGDX statics that an Android host sets. */
    static void resetGame() {
        GBMain.callback = null;
        // Each host start sets these. They are nulled so a later test never reaches an earlier
        // test's host.
        Gdx.app = null;
        Gdx.graphics = null;
        Gdx.input = null;
        Gdx.files = null;
        Gdx.audio = null;
        Gdx.net = null;
    }

    static void fillFbAds(String title) {
        NativeAd.fillNextRequests(title, SOCIAL, BODY, CALL, COVER);
    }

    static void offline(Activity activity) {
        // With no active network, the hosts treat the device as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
