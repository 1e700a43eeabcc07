package com.torlarex.archery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.gartelix.basic.GBCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.ixretra.fbcustomnative.FBNativeFullAdActivity;
import com.torlarex.archery.pre.GameCallback;
import com.torlarex.archery.pre.GamePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest extends AndroidHostTest {

    /**
     * Replaced on every start(), together with game.
     */
    private AndroidLauncher launcher;
    private GameCallback game;

    /** Starts the launcher as Android does, then the game's first screen's calls (SplashScreen). */
    private void start() {
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // The callback is read right after setup, so the launcher must have set GBMain.callback
        // while it was being created.
        game = GBMain.callback;
        GamePreferences.loadPrefrences();
        game.initCallback();
    }

    private RelativeLayout layout() {
        // The first child of android.R.id.content is the layout the launcher set as its content
        // view.
        return (RelativeLayout) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The layout's AdMob banners, centre then right. */
    private List<View> adMobBanners() {
        List<View> banners = new ArrayList<View>();
        for (int i = 0; i < layout().getChildCount(); i++)
            if (layout().getChildAt(i) instanceof AdView)
                banners.add(layout().getChildAt(i));
        return banners;
    }

    /** The layout's FB native banners, centre then right. */
    private List<View> fbBanners() {
        List<View> banners = new ArrayList<View>();
        for (int i = 0; i < layout().getChildCount(); i++)
            if (layout().getChildAt(i).getId() == R.id.fb_parent_banner)
                banners.add(layout().getChildAt(i));
        return banners;
    }

    private static String title(View view) {
        return ((TextView) view.findViewById(R.id.native_ad_title)).getText().toString();
    }

    private Intent nextStarted() {
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** Opens the FB full-screen ad the launcher started, as Android would. */
    private Activity openFbFull(Intent started) {
        // Checks the class first, so a wrong start fails here instead of inside buildActivity.
        assertEquals(FBNativeFullAdActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(FBNativeFullAdActivity.class, started).setup().get();
    }

    @Test
    public void startsWithGameViewHiddenAdsRequestedAndConnectionStored() {
        fillFbAds(TITLE);
        start();

        // The libGDX view sits at index 0, under the banners and icons added after it.
        assertSame(((AndroidGraphics) Gdx.graphics).getView(), layout().getChildAt(0));
        assertEquals(2, adMobBanners().size());
        for (View banner : adMobBanners())
            assertEquals(View.GONE, banner.getVisibility());
        for (View banner : fbBanners()) {
            assertEquals(View.GONE, banner.getVisibility());
            // The FB banners already hold the filled ad's title while hidden, so they load at
            // start.
            assertEquals(TITLE, title(banner));
        }
        assertEquals(View.GONE, launcher.iconCB.getVisibility());
        assertEquals(View.GONE, launcher.iconRB.getVisibility());
        // Robolectric's default active network makes the launcher store a connected state at
        // start.
        assertTrue(GamePreferences.getGamePrefInstance().isInternetConnected());
    }

    @Test
    public void bannersShowTheSlotAskedForAndFbWhileLoadedReloadingAfterItsShowings() {
        start();
        // An empty slot name shows the centre banner and "x" the right one; showing one hides the
        // other.
        game.showBanner(true, "");
        assertEquals(View.VISIBLE, adMobBanners().get(0).getVisibility());
        game.showBanner(true, "x");
        assertEquals(View.GONE, adMobBanners().get(0).getVisibility());
        assertEquals(View.VISIBLE, adMobBanners().get(1).getVisibility());
        game.showBanner(false);
        assertEquals(View.GONE, adMobBanners().get(1).getVisibility());

        // Filling before a second start makes the new launcher's FB banners loaded, and the next
        // fill marks what a reload brings.
        fillFbAds(TITLE);
        start();
        fillFbAds("Second ad");
        // The centre FB banner keeps its first ad for four showings and shows the second only
        // after the fourth; idle runs the reload the launcher posts. It is shown in place of the
        // AdMob banner each time.
        for (int showing = 1; showing <= 4; showing++) {
            assertEquals(TITLE, title(fbBanners().get(0)));
            game.showBanner(true, "");
            assertEquals(View.VISIBLE, fbBanners().get(0).getVisibility());
            assertEquals(View.GONE, adMobBanners().get(0).getVisibility());
            idle();
        }
        assertEquals("Second ad", title(fbBanners().get(0)));
        // The right banner keeps its ad for six showings before the reload, and showing it hides
        // the centre one.
        for (int showing = 1; showing <= 6; showing++) {
            assertEquals(TITLE, title(fbBanners().get(1)));
            game.showBanner(true, "x");
            assertEquals(View.VISIBLE, fbBanners().get(1).getVisibility());
            assertEquals(View.GONE, fbBanners().get(0).getVisibility());
            idle();
        }
        assertEquals("Second ad", title(fbBanners().get(1)));
        game.showBanner(false);
        assertEquals(View.GONE, fbBanners().get(1).getVisibility());
    }

    @Test
    public void iconsShowTheCentreOrRightOneAndOtherPlacesHideBoth() {
        start();
        game.showIcon(true, 0);
        assertEquals(View.VISIBLE, launcher.iconCB.getVisibility());
        assertEquals(View.GONE, launcher.iconRB.getVisibility());
        game.showIcon(true, 1);
        assertEquals(View.GONE, launcher.iconCB.getVisibility());
        assertEquals(View.VISIBLE, launcher.iconRB.getVisibility());
        game.showIcon(true, 2);
        assertEquals(View.GONE, launcher.iconCB.getVisibility());
        assertEquals(View.GONE, launcher.iconRB.getVisibility());
    }

    @Test
    public void fullScreenAdsFollowTheScheduleAndTheFbAdOpensClosesAndReloads() {
        fillFbAds(TITLE);
        // Lets the AdMob interstitial load, so showFull(1) below is counted in
        // InterstitialAd.shown.
        AdRequest.fillNextRequests(true);
        start();
        game.showFull(1);
        assertEquals(1, InterstitialAd.shown);
        assertNull(nextStarted());
        // showFull(3) shows nothing, while showFull(5) opens the FB ad, per the launcher's
        // schedule for these values.
        game.showFull(3);
        assertNull(nextStarted());
        game.showFull(5);
        Activity fbFull = openFbFull(nextStarted());
        assertEquals(TITLE, ((TextView) fbFull.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(BODY, ((TextView) fbFull.findViewById(R.id.native_ad_body)).getText().toString());
        assertEquals(CALL, ((TextView) fbFull.findViewById(R.id.native_ad_call_to_action)).getText().toString());

        // Filled before the close, so the reload after closing picks up the second ad.
        fillFbAds("Second ad");
        fbFull.findViewById(R.id.close).performClick();
        assertTrue(fbFull.isFinishing());
        // Lets the reload that the close posts run before the next full-screen request.
        idle();
        // showFull(-1) opens the reloaded FB ad, and the AdMob count stays 1, so no interstitial
        // was used.
        game.showFull(-1);
        fbFull = openFbFull(nextStarted());
        assertEquals("Second ad", ((TextView) fbFull.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(1, InterstitialAd.shown);
    }

    /** Counts Gdx.app.exit() calls: the launcher's own exit ends the JVM (finish() calls System.exit). */
    private static int[] countExits() {
        // Keeps the real app, so every call except exit is forwarded to it.
        final Application app = Gdx.app;
        // A one-element array lets the anonymous handler raise a count that the test reads
        // afterwards.
        final int[] exits = {0};
        // A dynamic proxy stands in for Gdx.app: exit only counts and returns null, so the JVM
        // keeps running.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (!method.getName().equals("exit"))
                    return method.invoke(app, args);
                exits[0]++;
                return null;
            }
        });
        return exits;
    }

    @Test
    public void exitShowsTheFbAdAndExitsOnItsDismissalAndExitsAtOnceWithoutOne() {
        fillFbAds(TITLE);
        start();
        int[] exits = countExits();
        game.exitGame();
        // exitGame opens the FB ad and does not exit yet; the close below makes the one exit.
        Activity fbFull = openFbFull(nextStarted());
        assertEquals(0, exits[0]);
        fbFull.findViewById(R.id.close).performClick();
        assertEquals(1, exits[0]);

        // A null title fill leaves the second launcher without a shown FB ad, so exitGame starts
        // nothing and exits at once.
        fillFbAds(null);
        start();
        exits = countExits();
        game.exitGame();
        assertNull(nextStarted());
        assertEquals(1, exits[0]);

        // Offline, exitGame also exits at once; the count goes to 2 because exits still refers to
        // the same counter.
        offline(launcher);
        game.exitGame();
        assertEquals(2, exits[0]);
    }

    @Test
    public void sharingAndLinksStartTheirIntentsOnlineAndNothingOffline() {
        start();
        game.share("42", "Archery");
        // share wraps its send intent in a chooser; the send intent sits in EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey! I scored 42.\n #Archery by"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("android.resource://com.torlarex.archery/drawable/fg", image.toString());
        // Checks that the image URI's name fg resolves to the real R.drawable.fg.
        assertEquals(R.drawable.fg, launcher.getResources().getIdentifier("fg", "drawable", launcher.getPackageName()));

        game.share(GBCallback.EnumSocial.TWITTER, "42", "Archery");
        // With the com.twitter.android package not installed, the Twitter share starts nothing.
        assertNull(nextStarted());
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        twitter.applicationInfo = new ApplicationInfo();
        twitter.applicationInfo.packageName = twitter.packageName;
        // Installing a package with that name makes the next Twitter share target it directly.
        shadowOf(launcher.getPackageManager()).installPackage(twitter);
        game.share(GBCallback.EnumSocial.TWITTER, "42", "Archery");
        send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey! I scored 42."));

        assertTrue(game.openRateApp());
        assertEquals("market://details?id=com.torlarex.archery", nextStarted().getDataString());
        assertTrue(game.openUri("com.other.game"));
        assertEquals("market://details?id=com.other.game", nextStarted().getDataString());
        assertTrue(game.openUri("com.other.game", "home"));
        // The two-argument openUri adds a referrer to the store link.
        assertTrue(nextStarted().getDataString().startsWith("market://details?id=com.other.game&referrer="));
        assertTrue(game.openWebLink("http://www.example.com/page"));
        assertEquals("http://www.example.com/page", nextStarted().getDataString());
        assertTrue(game.likeFBPage());
        Intent page = nextStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://www.fb.com/sample.studio", page.getDataString());
        game.showToast("Well done");
        assertEquals("Well done", ShadowToast.getTextOfLatestToast());

        // Offline, the links return false, start nothing and toast instead.
        offline(launcher);
        assertFalse(game.openRateApp());
        assertFalse(game.openWebLink("http://www.example.com/page"));
        assertNull(nextStarted());
        assertEquals("No Internet Access", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playGamesSetsUpThenSignsInThenReachesGamesWithTheParsedIds() {
        start();
        GamePreferences.getGamePrefInstance().setLogInGPGS();
        // Play Games is set up but sign-in fails, so the leaderboard request starts nothing.
        game.getLeaderboardGPGS(-1);
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
        assertFalse(game.getSignedInGPGS());

        GameHelper.letSignInSucceed(true);
        // The first submit only signs in; the score is not recorded, as the empty map shows.
        game.submitScoreGPGS(0, 120);
        assertTrue(game.getSignedInGPGS());
        assertTrue(Games.Leaderboards.scores.isEmpty());

        game.getLeaderboardGPGS(-1);
        ShadowActivity.IntentForResult all = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Games.Leaderboards.getAllLeaderboardsIntent(null).getAction(), all.intent.getAction());
        // -1 opens all leaderboards, with request code 100.
        assertEquals(100, all.requestCode);
        game.getLeaderboardGPGS(1);
        assertEquals("CgkI0000000000EAIQAg", shadowOf(launcher).getNextStartedActivityForResult().intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        game.submitScoreGPGS(0, 120);
        // The next submit records 120 under the id parsed for leaderboard 0.
        assertEquals(Long.valueOf(120), Games.Leaderboards.scores.get("CgkI0000000000EAIQAQ"));
        game.unlockAchievementGPGS(2);
        assertEquals("CgkI0000000000EAIQBg", Games.Achievements.unlocked.get(0));
        game.getAchievementsGPGS();
        ShadowActivity.IntentForResult achievements = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Games.Achievements.getAchievementsIntent(null).getAction(), achievements.intent.getAction());

        // The achievements result goes back through the launcher to GameHelper, which records
        // request code 100.
        shadowOf(launcher).receiveResult(achievements.intent, Activity.RESULT_OK, null);
        assertEquals(100, GameHelper.lastRequestCode);
    }
}
