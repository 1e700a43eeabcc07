/*
 * Loads one full-screen native ad and hands it to FBNativeFullAdActivity for display. The
 * constructor starts a load at once. SDK callbacks for the current ad update the loaded flag and
 * are passed on to an optional listener. show() publishes this instance through a static field of
 * the activity before starting that activity.
 */
package com.ixretra.fbcustomnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

public class FBNativeFullAd {
    protected NativeAd nativeAd;
    public static final String TAG="GWFBFull";
    private Context context;
    private final String fbFullID;
    /**
     * False from the start of every load until the current ad's onAdLoaded arrives; an error
     * leaves it false.
     */
    private boolean adLoaded;
    private FBNativeFullAdListener listener;

    public FBNativeFullAd(Activity context, String fbFullID){
        this.context=context;
        this.fbFullID=fbFullID;
        // The load begins here, so a listener set afterwards only receives callbacks that arrive
        // after it is set.
        loadNewNativeAd();
    }

    public void loadNewNativeAd() {
        setAdLoaded(false);
        nativeAd = new NativeAd(context, fbFullID);
        log("loadNewNativeAd ");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The identity check drops callbacks from an ad that a later loadNewNativeAd call
                // has replaced.
                if(listener!=null && nativeAd == ad){
                    listener.onError(ad,adError);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                log("onAdLoaded");
                if (nativeAd == null || nativeAd != ad) {
                    return;
                } else{
                    setAdLoaded(true);
                    log("onAdLoaded fwd");
                    if(listener!=null){
                        listener.onAdLoaded(ad);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                log("FB onAdClicked");
            }
        });
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    public void show(){
        //store this native ad instance, so that FBNativeFullAdActivity can access it
        FBNativeFullAdActivity.nativeFullAd=this;
        // Starts the activity only when the SDK reports the ad loaded; otherwise show() does
        // nothing beyond updating the static field.
        if(nativeAd!=null&&nativeAd.isAdLoaded()){
            context.startActivity(new Intent(context,FBNativeFullAdActivity.class));
        }
    }

    private void log(String s){
        if(FBNativeBannerAd.showLogs) {
            Log.e(TAG, s);
        }
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public void setAdLoaded(boolean adLoaded) {
        this.adLoaded = adLoaded;
        log("setAdLoaded "+adLoaded);
    }

    public void setListener(FBNativeFullAdListener listener) {
        this.listener = listener;
    }

    public FBNativeFullAdListener getListener() {
        return listener;
    }

    public interface FBNativeFullAdListener {
        void onError(Ad ad, AdError adError);
        void onAdLoaded(Ad ad);
        void onInterstitialDismissed();
    }
}
