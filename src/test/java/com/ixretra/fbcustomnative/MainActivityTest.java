package com.ixretra.fbcustomnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.ixretra.InHouseAds;
import com.ixretra.moreapp.InterstitialAD;
import com.ixretra.moreapp.InterstitialScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends InHouseAds {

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
        assertEquals(FBNativeFullAdActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        final ImageView icon = (ImageView) activity.findViewById(R.id.imageView1);
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        activity.findViewById(R.id.toggleButton1).performClick();
        assertEquals(View.GONE, icon.getVisibility());
        activity.findViewById(R.id.toggleButton1).performClick();
        assertEquals(View.VISIBLE, icon.getVisibility());

        activity.findViewById(R.id.show).performClick();
        assertEquals("MoreApp not loaded", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        serve("promotion/moreapp.php", String.format(APPS, "first", "First"));
        activity.findViewById(R.id.load).performClick();
        waitFor(() -> new InterstitialAD(activity).isAdLoaded());
        // a second Load keeps the list it has
        serve("promotion/moreapp.php", String.format(APPS, "second", "Second"));
        activity.findViewById(R.id.load).performClick();
        finishBackgroundWork();
        activity.findViewById(R.id.show).performClick();
        Intent list = shadow.getNextStartedActivity();
        assertEquals(InterstitialScreen.class.getName(), list.getComponent().getClassName());
        InterstitialScreen screen = Robolectric.buildActivity(InterstitialScreen.class, list).setup().get();
        View item = ((ListView) screen.findViewById(R.id.moreapp_list)).getChildAt(0);
        assertNotNull(item);
        assertEquals("First", ((TextView) item.findViewById(R.id.advert_name)).getText().toString());
    }
}
