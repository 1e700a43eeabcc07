/*
 * Sets up a demo screen with three ad helpers. An IconAd is drawn into imageView1, and its
 * visibility follows the toggle button. An FBNativeFullAd shows itself as soon as it loads. An
 * InterstitialAD is loaded and shown through the load and show buttons.
 */
package com.ixretra.fbcustomnative;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixretra.icon.IconAd;
import com.ixretra.moreapp.InterstitialAD;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

public class MainActivity extends Activity {

    FBNativeFullAd fbInterstitial;
    IconAd iconad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        iconad=new IconAd(this,"test",(ImageView)findViewById(R.id.imageView1));
        fbInterstitial=new FBNativeFullAd(this,"YOUR_PLACEMENT_ID");
        fbInterstitial.setListener(new FBNativeFullAd.FBNativeFullAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad as soon as it loads, so the full-screen ad opens without any user
                // action.
                fbInterstitial.show();
            }

            @Override
            public void onInterstitialDismissed() {

            }
        });
        // Final so the click listeners below can capture it.
        final InterstitialAD ia=new InterstitialAD(this);
        final ToggleButton tb=(ToggleButton)findViewById(R.id.toggleButton1);
        tb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				iconad.setVisible(tb.isChecked());
			}
		});
        findViewById(R.id.load).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				ia.load();
			}
		});
        findViewById(R.id.show).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Shows the ad only when isAdLoaded reports true; otherwise a long toast appears
				// instead.
				if(ia.isAdLoaded()) {
					ia.show();
				} else{
					Toast.makeText(MainActivity.this, "MoreApp not loaded", Toast.LENGTH_LONG).show();
				}
			}
		});
    }
}
