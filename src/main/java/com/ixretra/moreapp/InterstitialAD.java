/*
 * Fetches the more-apps ad list into a static list that InterstitialScreen reads directly, and
 * show opens that screen. load only sends a request when a connection exists and the list is null
 * or empty. A loaded list is therefore never replaced by later load calls. Until the background
 * task has stored a list, isAdLoaded is false and show does nothing.
 */
package com.ixretra.moreapp;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.ixretra.util.ServerInteraction;

import java.util.ArrayList;

public class InterstitialAD {

	/**
	 * Static and shared with InterstitialScreen's adapter; set on the background thread by the
	 * request task.
	 */
	static ArrayList<AdInfo> adInfoList;
	private  Context context;

	public InterstitialAD(Context context) {
		this.context = context;
	}

	public void load() {
		if (ServerInteraction.checkInternetConnection(context)) {
			if (adInfoList == null || adInfoList.size()==0) {
					Log.d("advert", "moreapp ad not available ...loading");
				new RequestMoreAppAd().execute(getMoreAppRequestUrl());
			}
			else{
				Log.d("advert", "moreapp ad available ...not loading");
			}
		}
	}
	
	/**
	 * Unlike the icon request, requestcount is always 1 and developerid is fixed.
	 */
	String getMoreAppRequestUrl() {
		String connection = "mobile";
		if (ServerInteraction.isConnectedToWIFI(context))
			connection = "wifi";
		String url = "http://ads.example/promotion/moreapp.php";
		return url + "?pkg_name=" + context.getPackageName() + "&requestcount="
				+ 1 + "&connectionmode=" + connection
				+ "&version=5.0&developerid=inhousepref";
	}

	public boolean isAdLoaded() {
		return adInfoList != null && adInfoList.size()>0;
	}

	public void show() {
		if (adInfoList != null && adInfoList.size()>0) {
			context.startActivity(new Intent(context, InterstitialScreen.class));
		}

	}

	private class RequestMoreAppAd extends
			AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String[] sUrl) {

			String moreappjson = ServerInteraction.requestServer(context,
					sUrl[0]);
			Boolean b = false;
			Log.d("advert", "iconad json " + moreappjson);
			if (moreappjson == null)
				return b;

			
				// Whatever the parser returns replaces the list, and the task reports success once
				// a non-null response arrived.
				adInfoList = AdParser.parse(moreappjson);
				b = true;
			
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			try {
				
				Log.d("check", "adInfoList "+adInfoList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
