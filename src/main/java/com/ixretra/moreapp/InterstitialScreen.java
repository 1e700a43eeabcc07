/*
 * Lists every entry of InterstitialAD.adInfoList with its feature image, icon, name and
 * call-to-action text. Images load through an ImageLoader that shows a placeholder drawable
 * meanwhile. Tapping a row reads the package name stored as a tag on its feature view and opens
 * its market details page. The close button finishes the activity.
 */
package com.ixretra.moreapp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretra.fbcustomnative.R;
import com.ixretra.lazyload.ImageDownloadOptions;
import com.ixretra.lazyload.ImageLoader;
import com.ixretra.util.ServerInteraction;

public class InterstitialScreen extends Activity {

	private ListView moreapplist;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapp_screen);

		moreapplist = (ListView) findViewById(R.id.moreapp_list);

		imageLoader = new ImageLoader(getApplicationContext(),
				new ImageDownloadOptions(), R.drawable.moreapp_load_bg);

		moreapplist.setAdapter(new MoreAppAdapter());

		moreapplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Relies on getView tagging the feature view with the entry's package name.
				String pkg_name = (String) view.findViewById(R.id.advert_fg)
						.getTag();
				openPlayMarket(pkg_name);
			}
		});

		findViewById(R.id.moreapp_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// In landscape, the list's width is set to the display height in pixels, so it is no wider
		// than the screen is tall.
		if (getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {

			int width = Math.min(getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().heightPixels);
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moreapplist
					.getLayoutParams();
			layoutParams.width = width;

		}

	}

	/**
	 * Decided from display size alone: equal sides give square, e.g. 1920x1080 gives landscape.
	 */
	public int getScreenOrientation() {
		Display getOrient = getWindowManager().getDefaultDisplay();

		int orientation = Configuration.ORIENTATION_UNDEFINED;
		if (getOrient.getWidth() == getOrient.getHeight()) {
			orientation = Configuration.ORIENTATION_SQUARE;
		} else if (getOrient.getWidth() < getOrient.getHeight()) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
		} else {
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		}
		return orientation;
	}

	void openPlayMarket(String pkg_name) {

		// Same referrer format as the icon ad, but with utm_source set to moreapp.
		Uri uri = Uri
				.parse("market://details?id="
						+ pkg_name
						+ "&referrer=utm_source%3Dmoreapp%26utm_medium%3Dappredirect%26utm_term%3D"
						+ getPackageName()
						+ "%26utm_content%3Dinhouse%26utm_campaign%3D"
						+ ServerInteraction.connectionmode);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	class MoreAppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list yields zero rows, so the screen stays empty instead of failing.
			return InterstitialAD.adInfoList == null ? 0 : InterstitialAD.adInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder viewHolder;

			// Inflates and looks up child views only for new rows; recycled rows reuse the holder
			// saved in the tag.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.moreapp_item, null);
				viewHolder = new ViewHolder();
				viewHolder.fg = (AdvertView) view.findViewById(R.id.advert_fg);
				viewHolder.icon = (AdvertView) view
						.findViewById(R.id.advert_icon);
				viewHolder.name = (TextView) view
						.findViewById(R.id.advert_name);
				viewHolder.cta = (TextView) view
						.findViewById(R.id.advert_cta_text);

				view.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) view.getTag();

			imageLoader.displayImage(InterstitialAD.adInfoList.get(position).getFeatureInfo().url, viewHolder.fg);
			// Original image size becomes the view's aspect ratio, e.g. 1024x500 in a 720 px wide
			// row measures 500 * 720 / 1024 = 351 px tall.
			viewHolder.fg.setmAspectRatioHeight(InterstitialAD.adInfoList.get(position).getFeatureInfo().height);
			viewHolder.fg.setmAspectRatioWidth(InterstitialAD.adInfoList.get(position).getFeatureInfo().width);
			// The package name set here is what the item click listener reads back.
			viewHolder.fg.setTag(InterstitialAD.adInfoList.get(position).getPkg_name());
			
			imageLoader.displayImage(InterstitialAD.adInfoList.get(position).getIconInfo().url, viewHolder.icon);				
			viewHolder.icon.setmAspectRatioHeight(InterstitialAD.adInfoList.get(position).getIconInfo().height);
			viewHolder.icon.setmAspectRatioWidth(InterstitialAD.adInfoList.get(position).getIconInfo().width);
			Log.d("check", position+" "+InterstitialAD.adInfoList.get(position).getIconInfo().url+ " "+
					InterstitialAD.adInfoList.get(position).getIconInfo().width+" "+InterstitialAD.adInfoList.get(position).getIconInfo().height);
			viewHolder.name.setText(InterstitialAD.adInfoList.get(position).getApp_name());
			
			viewHolder.cta.setText(InterstitialAD.adInfoList.get(position).getCta_text());
					
			Log.d("check", "getView "+position+" name"+viewHolder.cta.getText());
			
			return view;
		}

	}

	/**
	 * Caches the four child views of a row so getView need not search for them again.
	 */
	class ViewHolder {
		AdvertView fg, icon;
		TextView name, cta;
	}
}
