// Stand-in for Facebook Audience Network's NativeAd (the SDK can't be had here): only what the
// project calls. A request gets no fill (onError) unless a test has called fillNextRequests; then
// it loads with the content that test gave. Answers arrive later on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    public static class Image {
        private final int width, height;

        public Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private static String[] fillTexts;
    private static Image fillImage;

    /**
     * A test's call: the next requests fill with this content (the image serves as icon and
     * cover); a null title makes them get no fill again.
     */
    public static void fillNextRequests(String title, String socialContext, String body, String callToAction, Image image) {
        fillTexts = title == null ? null : new String[]{title, socialContext, body, callToAction};
        fillImage = image;
    }

    private AdListener listener;
    private String[] texts;
    private Image image;

    /**
     * The placement ID is ignored in this stub; the SDK requests ads for that placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        final String[] content = fillTexts;
        final Image contentImage = fillImage;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (content == null) {
                    if (listener != null)
                        listener.onError(NativeAd.this, new AdError("No fill"));
                } else {
                    texts = content;
                    image = contentImage;
                    if (listener != null)
                        listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return texts != null;
    }

    public String getAdTitle() {
        return texts[0];
    }

    public String getAdSocialContext() {
        return texts[1];
    }

    public String getAdSubtitle() {
        return texts[1];
    }

    public String getAdBody() {
        return texts[2];
    }

    public String getAdCallToAction() {
        return texts[3];
    }

    public Image getAdIcon() {
        return image;
    }

    public Image getAdCoverImage() {
        return image;
    }

    /** Nothing is downloaded here: the view keeps the picture it has. */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /** A click on one of the views counts as a click on the ad. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            if (clickable != null)
                clickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onAdClicked(NativeAd.this);
                    }
                });
        }
    }

    /**
     * Does nothing in this stub, so click listeners stay set; the SDK's unregisterView removes
     * them.
     */
    public void unregisterView() {
    }
}
