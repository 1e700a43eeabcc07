package com.ixretra.util;

import android.content.Context;

/**
 * Whether a new icon ad is wanted, kept in the app's preferences (Constants.PREF_INHOUSE).
 */
public class AdPreferences {

	public static boolean needIconAd(Context context) {
		return context.getSharedPreferences(Constants.PREF_INHOUSE, Context.MODE_PRIVATE)
				.getBoolean(Constants.PREF_ICON, false);
	}

	public static void loadNewIconAd(Context context, boolean load) {
		// apply writes to disk in the background, but needIconAd sees the new value at once.
		context.getSharedPreferences(Constants.PREF_INHOUSE, Context.MODE_PRIVATE).edit()
				.putBoolean(Constants.PREF_ICON, load).apply();
	}
}
