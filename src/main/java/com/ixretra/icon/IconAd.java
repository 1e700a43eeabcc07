/*
 * Shows a pulsing promotional icon in the caller's ImageView. The ad and its scaled bitmap are
 * cached in a static field that every instance shares. The constructor either shows the cached ad
 * at once or starts a RequestIconAd task, which fetches JSON, downloads and scales the image,
 * stores it, then shows it on the UI thread. Tapping the icon opens a market details page and
 * calls loadNewAd. loadNewAd raises the shared request counter, sets the preference flag and
 * fetches again; success clears the flag.
 */
package com.ixretra.icon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ixretra.util.AdPreferences;
import com.ixretra.util.Constants;
import com.ixretra.util.ServerInteraction;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class IconAd {

	private ImageView iconview;
	private Context context;
	private String developerid;
	/**
	 * Static, so one loaded ad serves every IconAd instance; it is written on the background
	 * thread and read on the UI thread.
	 */
	public static IconAdInfo iconadInfo;
	private int iconsize;
	/**
	 * Shared across instances, starts at 1 and rises only in loadNewAd; it is sent as the
	 * requestcount query value.
	 */
	private static int requestCount = 1;
	Animation mAnimation;

	public IconAd(Context context, String developerid, ImageView iconview) {
		this.context = context;
		this.developerid = developerid;

		//calculate iconsize
		Display d = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		// Icon edge is a sixth of the shorter screen side, e.g. 1080x1920 gives 1080 / 6 = 180 px;
		// the context must be an Activity or the cast fails.
		iconsize = Math.min(d.getWidth(), d.getHeight()) / 6;

		if (ServerInteraction.checkInternetConnection(context)) {
			// The view is kept only when online; otherwise it stays null, and setIconAd and
			// setVisible then do nothing.
			this.iconview = iconview;
			if (iconadInfo == null) {
				Log.d("advert", "icon ad not available ...new to load");
				// load a new one and set it once it arrives
				new RequestIconAd().execute(getIconRequestUrl());
			} else {
				// icon ad is already loaded ..needed to set only
				Log.d("advert", "icon ad is already loaded ...need to set only");
				setIconAd();
				// Shows the cached ad first, then fetches a replacement if the flag set by
				// loadNewAd was never cleared by a successful load.
				if (AdPreferences.needIconAd(context)) {
					// preferences ask for a fresh ad
					new RequestIconAd().execute(getIconRequestUrl());
				}
			}
		}
	}

	/**
	 * Connection mode is "wifi" or "mobile"; the version value is fixed and developerid is
	 * appended as given.
	 */
	String getIconRequestUrl() {
		String connection = "mobile";
		if (ServerInteraction.isConnectedToWIFI(context))
			connection = "wifi";
		String url = "http://ads.example/promotion/iconad.php";
		return url + "?pkg_name=" + context.getPackageName() + "&requestcount="
				+ requestCount + "&connectionmode=" + connection
				+ "&version=5.0&developerid=" + developerid;
	}

	void setIconAd() {
		if (iconview != null && iconadInfo != null) {
			Log.d("advert","icon width "+iconview.getWidth()+" height "+iconview.getHeight());
			// Clears the placeholder background so only the ad bitmap shows.
			iconview.setBackgroundResource(0);
			iconview.setImageBitmap(iconadInfo.getIcon());
			// Alpha moves from 1 to 0.75 in 200 ms and reverses forever, which makes the icon
			// pulse.
			mAnimation = new AlphaAnimation(1, (float) 0.75);
			mAnimation.setDuration(200);
			mAnimation.setInterpolator(new LinearInterpolator());
			mAnimation.setRepeatCount(Animation.INFINITE);
			mAnimation.setRepeatMode(Animation.REVERSE);
			iconview.startAnimation(mAnimation);

			iconview.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View v) {
					v.clearAnimation();
					// The referrer value is percent-encoded so its inner = and & stay inside one
					// query parameter; the campaign comes from ServerInteraction.connectionmode.
					Uri uri = Uri
							.parse("market://details?id="
									+ iconadInfo.getPkg_name()
									+ "&referrer=utm_source%3Diconad%26utm_medium%3Dappredirect%26utm_term%3D"
									+ context.getPackageName()
									+ "%26utm_content%3Dinhouse%26utm_campaign%3D"
									+ ServerInteraction.connectionmode);
					context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
					// request for new one
					loadNewAd();
				}
			});
		}

	}

	/**
	 * Showing reattaches the pulse only if setIconAd has created it; hiding stops the pulse before
	 * removing the view from layout.
	 */
	public void setVisible(boolean flag) {
		if (iconview != null) {
			if (flag) {
				iconview.setVisibility(View.VISIBLE);
				if (mAnimation != null)
					iconview.setAnimation(mAnimation);
			} else {
				iconview.clearAnimation();
				iconview.setVisibility(View.GONE);
			}
		}

	}

	void loadNewAd() {
		Log.d("advert", "loadingNewAd");
		requestCount = requestCount + 1;
		// The flag stays set until a fetch succeeds, so a failed or interrupted request leads the
		// next constructor to request again.
		AdPreferences.loadNewIconAd(context, true);
		new RequestIconAd().execute(getIconRequestUrl());
	}

	private class RequestIconAd extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String[] sUrl) {

			String iconadjson = ServerInteraction.requestServer(context,
					sUrl[0]);
			Boolean b = false;
			Log.d("advert", "iconad json " + iconadjson);
			// A null response returns false and leaves any earlier iconadInfo in place.
			if (iconadjson == null)
				return b;

			try {

				JSONObject json = new JSONObject(iconadjson);

				URL url = null;
				String imagelink = json.getString("iconurl");

				// An empty iconurl means no ad, so nothing is downloaded.
				if (imagelink.equals(""))
					return b;

				url = new URL(imagelink);

				IconAdInfo info = new IconAdInfo(json.getString("pkg_name"));

				InputStream in = url.openConnection().getInputStream();
				Bitmap image = BitmapFactory.decodeStream(in);
				in.close();
				// Scales the longer side to iconsize: a 512x256 image with iconsize 180 gives 180
				// / 512 = 0.3515625, so the result is 180x90.
				float scalefactor = (iconsize * 1f)
						/ (Math.max(image.getWidth(), image.getHeight()) * 1f);

				Log.d("advert", "icon scalefactor " + scalefactor);
				info.setIcon(Bitmap.createScaledBitmap(image,
						(int) (image.getWidth() * scalefactor),
						(int) (image.getHeight() * scalefactor), true));
				// Assigned only after the bitmap is scaled, so any failure above keeps the
				// previous ad.
				iconadInfo = info;
			} catch (Exception e) {
				e.printStackTrace();
				return b;
			}
			b = true;
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				// Runs before the result check, so even after a failed fetch any cached ad is
				// shown.
				setIconAd();
				if (!result)
					return;
				AdPreferences.loadNewIconAd(context, false);
				// If the advertised app is already installed on the device, another ad is
				// requested at once.
				if (Constants.appInstalledOrNot(context,
						iconadInfo.getPkg_name())) {

					loadNewAd();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
