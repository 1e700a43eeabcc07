/*
 * Builds MainActivity under Robolectric and checks that it becomes GBMain's callback, signs in,
 * and serves showFull. showFull(0) uses the native full-screen ad activity. showFull(1) shows a
 * loaded interstitial and, once the interstitial is used up, falls back to the native ad. With
 * nothing loaded it shows a "No Ads" toast. Leaderboard, score and achievement calls reach the
 * games API with their ids. idle() sits between steps so that ad answers posted to the main thread
 * arrive before the next call.
 */
package com.torlarex.archery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.ixretra.fbcustomnative.FBNativeFullAdActivity;
import com.torlarex.archery.pre.GameCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AndroidHostTest {

    @Test
    public void startsSigningInWithBothAdsRequestedShowsThemInItsOrderAndReachesGames() {
        // Ads of both kinds and sign-in are set to succeed before the activity is built.
        fillFbAds(TITLE);
        AdRequest.fillNextRequests(true);
        GameHelper.letSignInSucceed(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GameCallback game = GBMain.callback;
        assertSame(activity, game);
        assertTrue(game.getSignedInGPGS());

        // showFull(0) starts the native ad activity and leaves the interstitial count at 0.
        game.showFull(0);
        Intent fbFull = shadowOf(activity).getNextStartedActivity();
        assertEquals(FBNativeFullAdActivity.class.getName(), fbFull.getComponent().getClassName());
        assertEquals(0, InterstitialAd.shown);
        // Only later interstitial requests go unfilled; the one already loaded is shown by
        // showFull(1), and no activity starts.
        AdRequest.fillNextRequests(false);
        game.showFull(1);
        assertEquals(1, InterstitialAd.shown);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Lets the queued ad answers arrive. With the interstitial used and not refilled,
        // showFull(1) falls back to the native ad.
        idle();
        game.showFull(1);
        assertEquals(FBNativeFullAdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With native fill off, closing the ad activity and idling leaves no ad loaded, so
        // showFull(0) starts nothing and shows a toast.
        fillFbAds(null);
        Robolectric.buildActivity(FBNativeFullAdActivity.class, fbFull).setup().get().findViewById(R.id.close).performClick();
        idle();
        game.showFull(0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No Ads", ShadowToast.getTextOfLatestToast());

        // Leaderboard 1 opens the leaderboard screen with its id. A score for mode 0 is submitted
        // under a different id.
        game.getLeaderboardGPGS(1);
        assertEquals("CgkI0000000000EAIQAg", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        game.submitScoreGPGS(0, 120);
        assertEquals(Long.valueOf(120), Games.Leaderboards.scores.get("CgkI0000000000EAIQAQ"));
        game.unlockAchievementGPGS(2);
        assertEquals("CgkI0000000000EAIQBg", Games.Achievements.unlocked.get(0));
        // The achievements screen starts with request code 100, and its RESULT_OK result reaches
        // GameHelper with that code.
        game.getAchievementsGPGS();
        ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, achievements.requestCode);
        shadowOf(activity).receiveResult(achievements.intent, Activity.RESULT_OK, null);
        assertEquals(100, GameHelper.lastRequestCode);
    }
}
