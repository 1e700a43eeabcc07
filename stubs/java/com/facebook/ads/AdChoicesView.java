// Stand-in for Facebook Audience Network's AdChoicesView (the SDK can't be had here): a plain
// view, only what the project calls.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
