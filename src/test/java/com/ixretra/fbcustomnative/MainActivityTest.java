package com.ixretra.fbcustomnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.ads.NativeAd;
import com.ixretra.InHouseAds;
import com.ixretra.moreapp.InterstitialAD;
import com.ixretra.moreapp.InterstitialScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends InHouseAds {

    /**
     * A one-app more-apps answer: the first %s is the package suffix and the second the app name,
     * so String.format(APPS, "first", "First") lists com.example.first named First.
     */
    private static final String APPS = "[{\"pkg_name\":\"com.example.%s\",\"app_name\":\"%s\",\"cta_text\":\"Play\","
            + "\"feature\":{\"url\":\"http://ads.example/f.png\",\"width\":2,\"height\":1},"
            + "\"icon\":{\"url\":\"http://ads.example/i.png\",\"width\":1,\"height\":1}}]";

    @Test
    public void togglesTheIconAdOpensTheLoadedMoreAppsListAndTheFbAd() throws Exception {
        serve("promotion/iconad.php", "{\"pkg_name\":\"com.example.bow\",\"iconurl\":\"http://ads.example/icon.png\"}");
        servePng("icon.png", 90, 90, 0xff0000);
        NativeAd.fillNextRequests("Bow Master", "12k players", "Hit every target", "Install", new NativeAd.Image(1200, 627));
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Setup alone already starts the FB full-screen activity, because the FB ad was filled
        // above.
        assertEquals(FBNativeFullAdActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        final ImageView icon = (ImageView) activity.findViewById(R.id.imageView1);
        // The icon downloads off the main thread, so the test keeps idling the main looper until
        // the ImageView holds a bitmap instead of asserting at once.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        activity.findViewById(R.id.toggleButton1).performClick();
        assertEquals(View.GONE, icon.getVisibility());
        activity.findViewById(R.id.toggleButton1).performClick();
        assertEquals(View.VISIBLE, icon.getVisibility());

        // Show before any Load gives a toast and starts no activity.
        activity.findViewById(R.id.show).performClick();
        assertEquals("MoreApp not loaded", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        serve("promotion/moreapp.php", String.format(APPS, "first", "First"));
        activity.findViewById(R.id.load).performClick();
        // A fresh InterstitialAD reports loaded, so the loaded list lives in the static adInfoList
        // that forgetAds clears, not in one instance.
        waitFor(() -> new InterstitialAD(activity).isAdLoaded());
        // a second Load keeps the list it has
        serve("promotion/moreapp.php", String.format(APPS, "second", "Second"));
        activity.findViewById(R.id.load).performClick();
        // The second Load's background task has to finish before Show; otherwise "First" could
        // show only because the reload had not completed yet.
        finishBackgroundWork();
        activity.findViewById(R.id.show).performClick();
        Intent list = shadow.getNextStartedActivity();
        assertEquals(InterstitialScreen.class.getName(), list.getComponent().getClassName());
        // The list screen is built from the very intent MainActivity started, so it gets the
        // extras Android would pass.
        ActivityController<InterstitialScreen> shown = Robolectric.buildActivity(InterstitialScreen.class, list).setup();
        View item = ((ListView) shown.get().findViewById(R.id.moreapp_list)).getChildAt(0);
        assertNotNull(item);
        assertEquals("First", ((TextView) item.findViewById(R.id.advert_name)).getText().toString());

        // the process is killed behind the list, then Android brings the list back without its ads
        Bundle state = new Bundle();
        // State is saved before destroy, as Android keeps it across a process death; forgetAds
        // then drops the statics that a killed process would lose.
        shown.saveInstanceState(state).pause().stop().destroy();
        forgetAds();
        // setup(state) restores from the saved bundle; the list has zero rows because the ads it
        // showed lived only in statics.
        InterstitialScreen restored = Robolectric.buildActivity(InterstitialScreen.class, list).setup(state).get();
        assertEquals(0, ((ListView) restored.findViewById(R.id.moreapp_list)).getCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void theLandscapeFbAdTurnsItsPagesOnlyWhileOpenAndClosesWhenRestoredWithoutItsAd() throws Exception {
        NativeAd.fillNextRequests("Bow Master", "12k players", "Hit every target", "Install", new NativeAd.Image(1200, 627));
        // MainActivity is built only to capture the intent it starts for the FB ad.
        Intent fbFull = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
        ActivityController<FBNativeFullAdActivity> shown = Robolectric.buildActivity(FBNativeFullAdActivity.class, fbFull).setup();
        ViewFlipper pages = (ViewFlipper) shown.get().findViewById(R.id.flipper);
        int page = pages.getDisplayedChild();
        // Advancing the main looper's clock by one AD_SPIN_INTERVAL flips the pages once; with two
        // pages the shown child goes from page to 1 - page, e.g. 0 to 1.
        ShadowLooper.idleMainLooper(FBNativeFullAdActivity.AD_SPIN_INTERVAL, TimeUnit.MILLISECONDS);
        assertEquals(1 - page, pages.getDisplayedChild());

        // rotated away: the old screen's pages stand still
        Bundle state = new Bundle();
        shown.saveInstanceState(state).pause().stop().destroy();
        // A further interval after destroy leaves the child unchanged, so the flipping callback no
        // longer runs once the activity is gone.
        ShadowLooper.idleMainLooper(FBNativeFullAdActivity.AD_SPIN_INTERVAL, TimeUnit.MILLISECONDS);
        assertEquals(1 - page, pages.getDisplayedChild());

        // the process was killed meanwhile: the restored screen has no ad to show and closes
        forgetAds();
        assertTrue(Robolectric.buildActivity(FBNativeFullAdActivity.class, fbFull).setup(state).get().isFinishing());
    }
}
