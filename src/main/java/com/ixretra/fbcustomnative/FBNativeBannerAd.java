/*
 * Puts one native banner on screen and keeps it filled. The constructor inflates the chosen
 * layout, adds it to the given RelativeLayout and starts the first load. Each loadNewNativeAd call
 * makes a fresh NativeAd with its own listener. When that instance reports it has loaded,
 * inflateAd copies its title, body, call to action and icon into the banner and registers the
 * views for taps, and only then does isAdLoaded turn true. Errors and clicks are only logged.
 */
package com.ixretra.fbcustomnative;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.Arrays;

/**
 * A native banner placed in a RelativeLayout with the given width and two layout rules: the large
 * or the plain banner layout, filled from its NativeAd once that loads. Each load replaces the
 * previous NativeAd instance, as in FBNativeFullAd. Visibility is left to the caller.
 */
public class FBNativeBannerAd {
    public static final String TAG = "GWFBBanner";
    /**
     * Shared by every instance; while it is false, log discards its messages.
     */
    public static boolean showLogs = false;

    private final Activity context;
    private final String fbBannerID;
    private final View bannerView;
    private NativeAd nativeAd;
    /**
     * False from the start of each load until that load's ad has filled the views; a failed load
     * leaves it false.
     */
    private boolean adLoaded;

    public FBNativeBannerAd(Activity context, String fbBannerID, RelativeLayout layout, int width, boolean large, int verb1, int verb2) {
        this.context = context;
        this.fbBannerID = fbBannerID;
        // Passing the parent with attachToRoot false lets the inflater size the root's layout
        // params for a RelativeLayout without attaching it; the view is added below with params of
        // its own.
        bannerView = context.getLayoutInflater().inflate(large ? R.layout.fb_natvead_banner_large : R.layout.fb_natvead_banner, layout, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // verb1 and verb2 are RelativeLayout rule verbs, each set without an anchor view, for
        // example ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL.
        params.addRule(verb1);
        params.addRule(verb2);
        layout.addView(bannerView, params);
        loadNewNativeAd();
    }

    public void loadNewNativeAd() {
        adLoaded = false;
        nativeAd = new NativeAd(context, fbBannerID);
        log("loadNewNativeAd");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The banner keeps whatever an earlier load put in it.
                log("onError " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Only the current instance fills the banner.
                if (nativeAd != ad) {
                    return;
                }
                // The views are filled before adLoaded is set, so isAdLoaded turns true only once
                // the views hold this ad.
                inflateAd(nativeAd);
                adLoaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                log("FB onAdClicked");
            }
        });
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    private void inflateAd(NativeAd nativeAd) {
        ((TextView) bannerView.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdTitle());
        TextView body = (TextView) bannerView.findViewById(R.id.native_ad_body);
        // A layout may lack the body view; the title, button and icon views are looked up without
        // a check.
        if (body != null) {
            body.setText(nativeAd.getAdBody());
        }
        Button callToAction = (Button) bannerView.findViewById(R.id.native_ad_call_to_action);
        callToAction.setText(nativeAd.getAdCallToAction());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), (ImageView) bannerView.findViewById(R.id.native_ad_icon));
        // Both the whole banner and its button become tap targets for the ad.
        nativeAd.registerViewForInteraction(bannerView, Arrays.asList(new View[]{bannerView, callToAction}));
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void setVisibility(int visibility) {
        bannerView.setVisibility(visibility);
    }

    /**
     * Gives the AdChoices view the background colour.
     */
    public static void customView(AdChoicesView adChoicesView, int colour) {
        adChoicesView.setBackgroundColor(colour);
    }

    private void log(String s) {
        if (showLogs) {
            Log.e(TAG, s);
        }
    }
}
