/*
 * Shows the loaded native ad full-screen. onCreate reads the ad from the static nativeFullAd
 * field, adds an AdChoices view, fills the layout through inflateAd and then registers the banner
 * area, media view and call-to-action button for clicks. In portrait the media view is sized to
 * the cover image's aspect ratio; in landscape a CountDownTimer flips a ViewFlipper every
 * AD_SPIN_INTERVAL. Every call to finish notifies the ad's listener, and onDestroy cancels the
 * timer.
 */
package com.ixretra.fbcustomnative;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.Arrays;

/**
 * Full-screen host for the ad in FBNativeFullAd.nativeFullAd. That field must be set, with its ad
 * loaded, before this activity starts; restored without it (after the process was killed), the
 * activity closes.
 */
public class FBNativeFullAdActivity extends Activity {

    public static final String TAG="GWFBFull";

    public static FBNativeFullAd nativeFullAd;
    private RelativeLayout fbCustomNativeView;
    private Button nativeAdCallToAction;
    private MediaView fbNativeMedia;
    Animation animFlipInForeward;
    Animation animFlipOutForeward;
    Animation animFlipInBackward;
    Animation animFlipOutBackward;
    private boolean isPortrait;
    /**
     * Sets 3.5 s between flips; the field is public and not final, so a new value affects only
     * timers created after it is changed.
     */
    public static long AD_SPIN_INTERVAL = (long) (3.5 * 1000);
    private AdChoicesView adChoicesView;
    private RelativeLayout fbBannerLayout;
    /**
     * Created only in landscape, so it stays null in portrait, and onDestroy checks for that.
     */
    private CountDownTimer ct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (nativeFullAd == null) {
            finish();
            return;
        }
        setContentView(R.layout.fb_natvead_full);
        // isPortrait must be set before inflateAd runs, since it decides between sizing the media
        // view and starting the flipper.
        int display_mode = getResources().getConfiguration().orientation;
        if (display_mode == Configuration.ORIENTATION_PORTRAIT)
            isPortrait = true;
        else
            isPortrait = false;
        fbCustomNativeView= (RelativeLayout) findViewById(R.id.fb_parent);
        log("nativeFullAd "+nativeFullAd);
        log("nativeFullAd nativeAd "+nativeFullAd.nativeAd);
        //detach the ad from any view it was registered with before
        nativeFullAd.nativeAd.unregisterView();
        adChoicesView = new AdChoicesView(this, nativeFullAd.nativeAd, true);
        // Passes a semi-transparent black, alpha 0x88, to FBNativeBannerAd.customView for the
        // AdChoices view.
        FBNativeBannerAd.customView(adChoicesView,
                Color.parseColor("#88000000"));
        fbCustomNativeView.addView(adChoicesView);
        // inflateAd must run before the registration below because it assigns fbBannerLayout,
        // fbNativeMedia and nativeAdCallToAction, the three views made clickable.
        inflateAd(nativeFullAd.nativeAd,fbCustomNativeView,this);

        //register the ad components to receive clicks
        nativeFullAd.nativeAd.registerViewForInteraction(fbCustomNativeView, Arrays.asList(new View[]{fbBannerLayout,fbNativeMedia,nativeAdCallToAction}));

    }

    public void inflateAd(NativeAd nativeAd, final View adView,
                                 final Context context) {

        // The call-to-action button marks a usable layout; without it nothing is filled, no close
        // handler is attached and the three clickable fields are not assigned.
        if (adView.findViewById(R.id.native_ad_call_to_action) == null) {
            log("custom native view not found");
            return;
        }

        log("inflateAd");
        fbBannerLayout= (RelativeLayout) adView.findViewById(R.id.fb_parent_banner);
        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdShort= (TextView) adView.findViewById(R.id.native_ad_short);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);

        fbNativeMedia = (MediaView) adView
                .findViewById(R.id.native_ad_media);
        fbNativeMedia.setAutoplay(true);
        // Setting the Text.
        nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdShort.setText(nativeAd.getAdSocialContext());
        TextView nativeAdSubtitle = (TextView) adView
                .findViewById(R.id.native_ad_subtitle);
        // The subtitle and icon views may be absent from the layout and are skipped in that case.
        if (nativeAdSubtitle != null) {
            nativeAdSubtitle.setText(nativeAd.getAdSubtitle());
        }
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.
        if (nativeAdIcon != null) {
            NativeAd.Image adIcon = nativeAd.getAdIcon();
            NativeAd.downloadAndDisplayImage(adIcon,nativeAdIcon);
        }

        // Size the media view to the cover image's aspect ratio.
        if (isPortrait) {
            DisplayMetrics displayMetrics = context
                    .getResources().getDisplayMetrics();
            NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
            int bannerWidth = adCoverImage.getWidth();
            int bannerHeight = adCoverImage.getHeight();
            int mediaWidth;
            // Before layout the view's width is still 0, so the screen width is used instead.
            if (adView.getWidth() > 0) {
                mediaWidth = adView.getWidth();
            } else {
                mediaWidth = displayMetrics.widthPixels;
            }
            log("bannerWidth " + bannerWidth + " bannerHeight " + bannerHeight);
            log("adView w " + adView.getWidth() + " h " + adView.getHeight());
            log("mediaWidth " + mediaWidth);
            //take at max 1/3rd of screen
            int mediaHeight = Math.min((int) ((double) mediaWidth / bannerWidth * bannerHeight),
                    displayMetrics.heightPixels/3);
            // For example, mediaWidth 1080 and a 1200x627 cover give 1080/1200*627 = 564.3,
            // truncated to 564; on a 1920-pixel-high screen the cap is 640, so 564 is used, while
            // a 1200x900 cover would give 810 and be capped at 640.
            log("mediaHeight " + mediaHeight);
            fbNativeMedia.setLayoutParams(new RelativeLayout.LayoutParams(mediaWidth, mediaHeight));
        } else {
            //start the flipping at an interval
            final ViewFlipper vf = (ViewFlipper) findViewById(R.id.flipper);

            // The flipper is looked up on the activity, not on adView, and keeps flipping until
            // onDestroy cancels the timer or its 20 minutes end.
            loadAndSetAnimation(this, vf);
        }
        fbNativeMedia.setNativeAd(nativeAd);
        log("setNativeAd");
        // Adding the OnClickListener
        Button close = (Button) adView.findViewById(R.id.close);
        // Closing goes through the overridden finish, so the listener's onInterstitialDismissed
        // fires.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                log("close");
                finish();
            }
        });
    }

    void loadAndSetAnimation(final Context context, final ViewFlipper vf) {
        animFlipInForeward = AnimationUtils.loadAnimation(context, R.anim.flipin);
        animFlipOutForeward = AnimationUtils.loadAnimation(context, R.anim.flipout);
        animFlipInBackward = AnimationUtils.loadAnimation(context, R.anim.flipin_reverse);
        animFlipOutBackward = AnimationUtils.loadAnimation(context, R.anim.flipout_reverse);
        //count down timer for adspin interval
        //20 mins. send really long time as delay
        ct = new CountDownTimer(20 * 60 * 1000, AD_SPIN_INTERVAL) {
            public void onTick(long millisUntilFinished) {
                swipeLeft(vf);
            }

            public void onFinish() {
            }
        };
        // 20 minutes at 3.5 s per tick gives about 342 flips; onFinish does nothing, so flipping
        // simply stops afterwards.
        ct.start();
    }

    private void swipeLeft(ViewFlipper vf) {
        vf.setInAnimation(animFlipInForeward);
        vf.setOutAnimation(animFlipOutForeward);
        // showNext wraps from the last child back to the first, so the flipper cycles through its
        // children.
        vf.showNext();
    }

    @Override
    protected void onDestroy() {
        if (ct != null)
            ct.cancel();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Runs for the close button and for any other path that calls finish, such as the default
        // back-key handling; the early finish in onCreate has no ad, so nothing is sent there.
        if(nativeFullAd!=null && nativeFullAd.getListener()!=null) {
            nativeFullAd.getListener().onInterstitialDismissed();
        }
        log("finish");
        super.finish();
    }

    private void log(String message){
        // Logs at error level, and only when FBNativeBannerAd.showLogs is set.
        if(FBNativeBannerAd.showLogs) {
            Log.e(TAG, message);
        }
    }
}
