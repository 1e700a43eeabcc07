package com.torlarex.archery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.ixretra.InHouseAds;
import com.ixretra.fbcustomnative.FBNativeFullAdActivity;
import com.ixretra.icon.IconAd;
import com.ixretra.moreapp.AdvertView;
import com.ixretra.moreapp.InterstitialScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The in-house icon ad and more-apps list in the game's launcher, on a 360x640 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AndroidLauncherInHouseAdsTest extends InHouseAds {

    /**
     * Two placeholders, the package suffix and the PNG's name at the server root; ("bow", "bow")
     * points at bow.png.
     */
    private static final String ICON_AD = "{\"pkg_name\":\"com.example.%s\",\"iconurl\":\"http://ads.example/%s.png\"}";
    /**
     * Three placeholders: package suffix, app name and call-to-action text; the feature and icon
     * sizes match the PNGs that the list test serves.
     */
    private static final String APP = "{\"pkg_name\":\"com.example.%s\",\"app_name\":\"%s\",\"cta_text\":\"%s\","
            + "\"feature\":{\"url\":\"http://ads.example/feature.png\",\"width\":200,\"height\":100},"
            + "\"icon\":{\"url\":\"http://ads.example/icon.png\",\"width\":50,\"height\":50}}";

    /**
     * InHouseAds does not reset GBMain.callback or the Gdx statics the launcher sets, so they are
     * cleared here.
     */
    @After
    public void resetGame() {
        AndroidHostTest.resetGame();
    }

    /**
     * Gives null for no drawable or a non-bitmap one, so waitFor can poll before the download
     * lands without a cast failing.
     */
    private static Bitmap shown(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void iconAdIsShownASixthOfTheScreenWithItsPulseAndATapOpensItsStorePageAndFetchesANewOne() throws Exception {
        serve("promotion/iconad.php", String.format(ICON_AD, "bow", "bow"));
        servePng("bow.png", 120, 60, 0xff0000);
        final AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // both of the launcher's icons show the one ad they share, neither a blank one
        waitFor(() -> shown(launcher.iconCB) != null && shown(launcher.iconRB) != null);
        // The 120x60 PNG is shown 60x30: 60 is a sixth of the 360dp width from @Config, and the
        // height halves with it to keep the 2:1 shape. The loaded icon stays hidden until the game
        // asks for it.
        assertEquals(60, shown(launcher.iconCB).getWidth());
        assertEquals(30, shown(launcher.iconCB).getHeight());
        assertEquals(View.GONE, launcher.iconCB.getVisibility());

        // Place 0 is the centre icon; the right one stays hidden.
        launcher.showIcon(true, 0);
        assertEquals(View.VISIBLE, launcher.iconCB.getVisibility());
        assertEquals(View.GONE, launcher.iconRB.getVisibility());
        Animation pulse = launcher.iconCB.getAnimation();
        assertTrue(pulse instanceof AlphaAnimation);
        assertEquals(Animation.INFINITE, pulse.getRepeatCount());

        // The next answer is staged before the tap, so the refetch that the tap starts receives
        // arrow.
        serve("promotion/iconad.php", String.format(ICON_AD, "arrow", "arrow"));
        servePng("arrow.png", 30, 30, 0x0000ff);
        launcher.iconCB.performClick();
        // The referrer is URL-encoded: utm_source=iconad, with the launcher's own package as
        // utm_term.
        assertEquals("market://details?id=com.example.bow&referrer=utm_source%3Diconad%26utm_medium%3Dappredirect"
                        + "%26utm_term%3Dcom.torlarex.archery%26utm_content%3Dinhouse%26utm_campaign%3Dmobile",
                shadowOf(launcher).getNextStartedActivity().getData().toString());
        // The arrow PNG is square (30x30), so equal sides mark the swap from the 2:1 bow image;
        // its width is again 60, since icons are scaled to the same width either way.
        waitFor(() -> shown(launcher.iconCB).getWidth() == shown(launcher.iconCB).getHeight());
        assertEquals("com.example.arrow", IconAd.iconadInfo.getPkg_name());
        assertEquals(60, shown(launcher.iconCB).getWidth());

        // a new ad whose icon can't be downloaded keeps the old one, and the next start asks again
        serve("promotion/iconad.php", String.format(ICON_AD, "gone", "gone"));
        launcher.iconCB.performClick();
        // gone.png is never served, so the icon download fails; waiting for the background work
        // keeps the check below from passing early.
        finishBackgroundWork();
        assertEquals("com.example.arrow", IconAd.iconadInfo.getPkg_name());
        serve("promotion/iconad.php", String.format(ICON_AD, "bow", "bow"));
        // A second launcher stands for the next start; the ad it fetches lands in the shared
        // static IconAd.iconadInfo.
        Robolectric.buildActivity(AndroidLauncher.class).setup();
        waitFor(() -> IconAd.iconadInfo.getPkg_name().equals("com.example.bow"));

        launcher.showIcon(false, 0);
        assertEquals(View.GONE, launcher.iconCB.getVisibility());
    }

    @Test
    public void offlineNoIconAdIsAsked() throws Exception {
        serve("promotion/iconad.php", String.format(ICON_AD, "bow", "bow"));
        servePng("bow.png", 120, 60, 0xff0000);
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class);
        // The network is removed on the controller's activity before setup, because the icon ad
        // request goes out during setup.
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AndroidLauncher launcher = controller.setup().get();
        // Waits for any task that setup started, so a late request would still show in the null
        // checks below.
        finishBackgroundWork();
        assertNull(IconAd.iconadInfo);
        assertNull(launcher.iconCB.getDrawable());
    }

    @Test
    public void moreGamesOpensTheFbAdWhileTheListIsMissingThenTheListWhoseItemsOpenTheirStorePages() throws Exception {
        // No moreapp.php answer is served yet, so More Games falls back to the FB full-screen ad.
        NativeAd.fillNextRequests("Bow Master", "12k players", "Hit every target", "Install", new NativeAd.Image(1200, 627));
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        finishBackgroundWork();
        launcher.showMoreGame();
        assertEquals(FBNativeFullAdActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        serve("promotion/moreapp.php", "[" + String.format(APP, "first", "First", "Play") + ","
                + String.format(APP, "second", "Second", "Get") + "]");
        servePng("feature.png", 200, 100, 0x00ff00);
        servePng("icon.png", 50, 50, 0xffff00);
        // A new launcher asks for the list again at start, now getting the two-app answer.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        finishBackgroundWork();
        launcher.showMoreGame();
        Intent list = shadowOf(launcher).getNextStartedActivity();
        assertEquals(InterstitialScreen.class.getName(), list.getComponent().getClassName());

        final InterstitialScreen screen = Robolectric.buildActivity(InterstitialScreen.class, list).setup().get();
        final ListView apps = (ListView) screen.findViewById(com.ixretra.fbcustomnative.R.id.moreapp_list);
        assertEquals(2, apps.getChildCount());
        View second = apps.getChildAt(1);
        assertEquals("Second", ((TextView) second.findViewById(R.id.advert_name)).getText().toString());
        assertEquals("Get", ((TextView) second.findViewById(R.id.advert_cta_text)).getText().toString());
        final AdvertView feature = (AdvertView) second.findViewById(R.id.advert_fg), icon = (AdvertView) second.findViewById(R.id.advert_icon);
        waitFor(() -> shown(feature) != null && shown(icon) != null);
        assertEquals(200, shown(feature).getWidth());
        assertEquals(50, shown(icon).getWidth());
        // The feature view keeps its image's 2:1 shape: 200x100 gives a measured height of half
        // the measured width.
        assertEquals(feature.getMeasuredWidth() / 2, feature.getMeasuredHeight());

        // Position 1 is the second app, so its store page is the one opened.
        apps.performItemClick(second, 1, 0);
        assertEquals("market://details?id=com.example.second&referrer=utm_source%3Dmoreapp%26utm_medium%3Dappredirect"
                        + "%26utm_term%3Dcom.torlarex.archery%26utm_content%3Dinhouse%26utm_campaign%3Dmobile",
                shadowOf(screen).getNextStartedActivity().getData().toString());
        screen.findViewById(R.id.moreapp_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
