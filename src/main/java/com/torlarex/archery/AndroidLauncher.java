/*
 * Runs the libGDX game GBMain in a fullscreen activity and layers ads over it in a RelativeLayout.
 * There are two bottom banner slots, centre and right, each showing an FBNativeBannerAd when one
 * has loaded and an AdMob AdView otherwise, plus two IconAd image views and full-screen ads.
 * Full-screen requests go to the FB native full ad first and to the AdMob interstitial second.
 * GameCallbackAndroid is built with this activity and passed to GBMain, and it receives log
 * messages, sign-in lifecycle calls and activity results. Setting the static exitGame flag turns
 * the next FB full-ad dismissal or error into an app exit.
 */
package com.torlarex.archery;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixretra.fbcustomnative.FBNativeBannerAd;
import com.ixretra.fbcustomnative.FBNativeFullAd;
import com.ixretra.fbcustomnative.FBNativeFullAdActivity;
import com.ixretra.icon.IconAd;
import com.ixretra.moreapp.InterstitialAD;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.example.games.basegameutils.GameHelper;

import java.util.Map;

public class AndroidLauncher extends AndroidApplication implements GameHelper.GameHelperListener {
    private AdView adViewCB, adViewRB;
    private RelativeLayout.LayoutParams adParamsCB, adParamsRB;
    private GameCallbackAndroid callbackAndroid;
    private FBNativeFullAd fbNativeFullAd;
    private FBNativeBannerAd fbNativeAd, fbNativeAdR;
    private int fbCountCB, fbCountRB;
    /**
     * Static, so it outlives this activity instance within the process; onCreate resets it to
     * false.
     */
    private static boolean exitGame;
    private boolean cbCaching;
    private InterstitialAD moreappAd;
    private InterstitialAd interstitial;
    ImageView iconRB, iconCB;
    IconAd iconadRB, iconadCB;

    private final String INHOUSE = "wow";
    private final String bannerID = "YOUR_ADMOB_AD_UNIT_ID";
    private final String bannerImageID = "YOUR_ADMOB_AD_UNIT_ID";
    private final String interstitialID = "YOUR_ADMOB_AD_UNIT_ID";
    private final String cbAppId = "YOUR_CHARTBOOST_APP_ID";
    private final String cbAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
    private final String fApiKey = "YOUR_FLURRY_API_KEY";
    private final String fbInterstitialID = "YOUR_FB_PLACEMENT_ID";
    private final String fbBannerID = "YOUR_FB_PLACEMENT_ID";
    private final String fbBannerCID = "YOUR_FB_PLACEMENT_ID";
    private final String unityId="YOUR_UNITY_GAME_ID";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useWakelock = true;
        callbackAndroid = new GameCallbackAndroid(this);
        // The game view is added to the layout first, so the ads and icons added after it are
        // drawn on top of it.
        View gameView = initializeForView(new GBMain(callbackAndroid), config);
        layout.addView(gameView);
        exitGame = false;

        // Must run before closeBanner below, which calls setVisibility on the two FBNativeBannerAd
        // objects built here.
        createFbNatives(layout);
        moreappAd = new InterstitialAD(this);
        moreappAd.load();
        adViewCB = createBanner(true, bannerID);
        // The listener reads the adViewCB and adParamsCB fields at the moment a load fails, not
        // their values here, and adParamsCB is only assigned further down.
        adViewCB.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load builds a new AdView, which takes the failed one's place and
                // visibility in the layout. The new view gets no listener, so it is only retried
                // once per slot.
                AdView failed = adViewCB;
                adViewCB = createBanner(true, bannerID);
                adViewCB.setVisibility(failed.getVisibility());
                layout.removeView(failed);
                failed.destroy();
                layout.addView(adViewCB, adParamsCB);
                super.onAdFailedToLoad(errorCode);
            }
        });
        adViewRB = createBanner(false, bannerID);
        adViewRB.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Same replacement as for the centre slot, but using adParamsRB.
                AdView failed = adViewRB;
                adViewRB = createBanner(false, bannerID);
                adViewRB.setVisibility(failed.getVisibility());
                layout.removeView(failed);
                failed.destroy();
                layout.addView(adViewRB, adParamsRB);
                super.onAdFailedToLoad(errorCode);
            }
        });

        adParamsCB = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParamsCB.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParamsCB.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A 3 dp bottom margin converted to pixels: a density of 2.0 gives 6 px, with any fraction
        // dropped by the int cast.
        adParamsCB.setMargins(0, 0, 0, (int) (getResources().getDisplayMetrics().density * 3));
        layout.addView(adViewCB, adParamsCB);

        adParamsRB = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParamsRB.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adParamsRB.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(adViewRB, adParamsRB);

        createAdmobFullScreen();
        // Every banner starts hidden until showBanner picks one.
        closeBanner();

//icons
        RelativeLayout.LayoutParams adParamsCT = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParamsCT.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconRB = new ImageView(this);
        iconCB = new ImageView(this);
        layout.addView(iconRB, adParamsCT);

        // This local shadows the adParamsCB field, so the icon gets its own params while the
        // banner failure listener keeps using the field's.
        RelativeLayout.LayoutParams adParamsCB = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParamsCB.addRule(RelativeLayout.CENTER_HORIZONTAL);

        adParamsCB.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(iconCB, adParamsCB);

        iconadRB = new IconAd(AndroidLauncher.this, INHOUSE, iconRB);
        iconadCB = new IconAd(AndroidLauncher.this, INHOUSE, iconCB);
        // Both icons start hidden, and showIcon shows at most one of them.
        iconadCB.setVisible(false);
        iconadRB.setVisible(false);
    }


    /**
     * Builds the FB full-screen native ad and the two FB banners. When exitGame is set, the full
     * ad's dismissal or error exits the app; otherwise a dismissal reloads it. The centre banner
     * is wrap-content wide and the right banner half the screen width, and both sit at the bottom.
     */
    public void createFbNatives(final RelativeLayout layout) {
        //Full screen ADS
        fbNativeFullAd = new FBNativeFullAd(this, fbInterstitialID);
        fbNativeFullAd.setListener(new FBNativeFullAd.FBNativeFullAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                callbackAndroid.log("onError fbNativeFullAd " + error.getErrorMessage() + " exitGame " + exitGame);
                // During exit, an FB load error ends the app, since no full ad will follow.
                if (exitGame)
                    Gdx.app.exit();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                callbackAndroid.log("fbNativeFullAd ");
            }

            @Override
            public void onInterstitialDismissed() {
                callbackAndroid.log("onInterstitialDismissed exitGame " + exitGame);
                if (exitGame)
                    Gdx.app.exit();
                else {
                    // Outside exit, each dismissal loads the next FB native ad for later shows.
                    fbNativeFullAd.loadNewNativeAd();
                }

            }

        });
        //BANNER ADs
        fbCountCB = 0;
        fbNativeAd = new FBNativeBannerAd(this, fbBannerID, layout, RelativeLayout.LayoutParams.WRAP_CONTENT, true, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.CENTER_HORIZONTAL);
        fbCountRB = 0;
        // screenWidth returns pixels, so on a 1080 px wide display this banner asks for 540.
        fbNativeAdR = new FBNativeBannerAd(this, fbBannerCID, layout, screenWidth(getResources()) / 2, false, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    private int screenWidth(Resources resources) {
        DisplayMetrics metricsB = resources.getDisplayMetrics();
        return metricsB.widthPixels;
    }


    /**
     * large picks LARGE_BANNER, used for the centre slot, and false picks BANNER, used for the
     * right slot. Each call starts a fresh load, so the returned view may still be empty.
     */
    private AdView createBanner(boolean large, String bannerID) {
        AdView adView = new AdView(this);
        if (large)
            adView.setAdSize(AdSize.LARGE_BANNER);
        else
            adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerID);
        AdRequest adRequest = loadNewAdRequest();
        adView.loadAd(adRequest);
        return adView;
    }

    private AdRequest loadNewAdRequest() {
        return new AdRequest.Builder().build();
    }


    /**
     * Hides every banner first, so at most one slot is visible after the call.
     */
    public void showBanner(String s) {
        closeBanner();
        manageVisibility(s);
    }

    public void closeBanner() {
        closeBanner(adViewCB);
        closeBanner(adViewRB);
        fbNativeAd.setVisibility(View.GONE);
        fbNativeAdR.setVisibility(View.GONE);
    }

    /**
     * An empty place selects the centre slot and any other string the right slot. The FB banner is
     * shown when it has loaded, and the AdMob AdView otherwise. Each FB show is counted, and the
     * ad is reloaded on the 4th centre or 6th right show: a centre count of 3 becomes 4, resets to
     * 0 and triggers loadNewNativeAd.
     */
    public void manageVisibility(String place) {
        callbackAndroid.log("manageVisibility place " + place + " ");
        if (place.equals("")) {
            if (!fbNativeAd.isAdLoaded()) {
                callbackAndroid.log("manageVisibility adViewCB");
                adViewCB.setVisibility(View.VISIBLE);
            } else {
                fbCountCB++;
                fbNativeAd.setVisibility(View.VISIBLE);
                if (fbCountCB >= 4) {
                    fbCountCB = 0;
                    fbNativeAd.loadNewNativeAd();
                }
            }
        } else {
            if (!fbNativeAdR.isAdLoaded()) {
                callbackAndroid.log("banner adViewBigCB");
                adViewRB.setVisibility(View.VISIBLE);
            } else {
                fbNativeAdR.setVisibility(View.VISIBLE);
                fbCountRB++;
                if (fbCountRB >= 6) {
                    fbCountRB = 0;
                    fbNativeAdR.loadNewNativeAd();
                }
            }
        }
        callbackAndroid.log("fbCountCB" + fbCountCB + " fbCountRB " + fbCountRB);
    }

    public void closeBanner(AdView adView) {
        adView.setVisibility(View.GONE);
    }

    /**
     * Prefers the FB native full ad, which is handed to FBNativeFullAdActivity through its static
     * nativeFullAd field before the activity starts. Otherwise it falls back to the AdMob
     * interstitial.
     */
    public void showFbFull() {
        callbackAndroid.log("showFbFull exitGame " + exitGame);
        callbackAndroid.log("cehck fbNativeFullAd " + fbNativeFullAd);
        if (fbNativeFullAd != null && fbNativeFullAd.isAdLoaded()) {
            callbackAndroid.log("cehck adFullLoaded " + fbNativeFullAd.isAdLoaded());
            FBNativeFullAdActivity.nativeFullAd = fbNativeFullAd;
            Intent i = new Intent(AndroidLauncher.this, FBNativeFullAdActivity.class);
            startActivity(i);
        } else {
            callbackAndroid.log("is FB Ad Not Loaded ");
            // When exiting with no FB ad loaded, nothing is shown and the app exits at once.
            if (!exitGame)
                showAdmobFullScreen();
            else
                Gdx.app.exit();
        }
    }



    /**
     * Tries the InterstitialAD first and falls through to the full-screen chain in showFbFull when
     * it has not loaded.
     */
    public void showMoreGame() {
        if (moreappAd.isAdLoaded()) {
            moreappAd.show();
        } else {
            showFbFull();
        }
    }


    /**
     * Hides both icons, then shows the one for pos 0 (centre) or pos 1 (right). Any other pos, or
     * show false, leaves both hidden.
     */
    public void showIcon(boolean show, int pos) {
        iconadRB.setVisible(false);
        iconadCB.setVisible(false);
        switch (pos) {
            case 0:
                iconadCB.setVisible(show);
                break;
            case 1:
                iconadRB.setVisible(show);
                break;
            default:
                break;
        }
    }


    /**
     * The flag must be set before showFbFull, so that the FB full ad's dismiss and error listeners
     * end the app instead of reloading it.
     */
    public void exitGame() {
        exitGame = true;
        callbackAndroid.log("showCBInterstitial exitGame");
        showFbFull();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String id = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // Forwards the lifecycle to the current AdViews, which may be replacements built by the
        // failure listeners.
        if (adViewCB != null) {
            adViewCB.resume();
        }
        if (adViewRB != null) {
            adViewRB.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adViewCB != null) {
            adViewCB.pause();
        }
        if (adViewRB != null) {
            adViewRB.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!cbCaching) {
            cbCaching = true;
        }
        callbackAndroid.log("onStart");
        // Sign-in start and stop are tied to onStart and onStop through the callback.
        callbackAndroid.onGPGSStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        callbackAndroid.log("onStop");
        callbackAndroid.onGPGSStop();
    }

    @Override
    protected void onDestroy() {
        // Destroys the current AdViews before the superclass teardown.
        if (adViewCB != null) {
            adViewCB.destroy();
        }
        if (adViewRB != null) {
            adViewRB.destroy();
        }
        super.onDestroy();
    }



    public void logEvent(String s) {
    }

    public void logEvent(String s, Map<String, String> m) {
    }

    public void createAdmobFullScreen() {
        callbackAndroid.log("createAdmobFullScreen ");
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(interstitialID);
        // The interstitial starts loading right away, so it can be ready by the first
        // showAdmobFullScreen call.
        interstitial.loadAd(loadNewAdRequest());
    }

    /**
     * Shows the AdMob interstitial if it has loaded, else the FB full ad if that has loaded, else
     * nothing. A new AdMob request is issued in every case, so the next call has a fresh ad.
     */
    public void showAdmobFullScreen() {
        callbackAndroid.log("canShowNow ");
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            if (fbNativeFullAd != null && fbNativeFullAd.isAdLoaded()) {
                FBNativeFullAdActivity.nativeFullAd = fbNativeFullAd;
                Intent i = new Intent(AndroidLauncher.this, FBNativeFullAdActivity.class);
                startActivity(i);
            }
        }
        interstitial.loadAd(loadNewAdRequest());
    }


    @Override
    public void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Activity results are passed on to the callback after the superclass handles them.
        callbackAndroid.onActivityResult(request, response, data);
    }

    @Override
    public void onSignInFailed() {
        callbackAndroid.log("onSignInFailed ");
    }

    @Override
    public void onSignInSucceeded() {
        callbackAndroid.log("onSignInSucceeded ");
    }


    @Override
    public void finish() {
        callbackAndroid.log("finish");
        super.finish();
        // System.exit ends the whole process after finishing, so static state such as exitGame
        // does not carry into a later launch.
        System.exit(0);
    }

}
