/*
 * Network helpers: they test the active connection, record in connectionmode whether it is Wi-Fi,
 * and fetch a url's body as UTF-8 text.
 */
package com.ixretra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServerInteraction {

	/**
	 * "wifi" or "mobile", as isConnectedToWIFI last found it; the store links carry it.
	 */
	public static String connectionmode = "mobile";

	public static boolean checkInternetConnection(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the lookup gives null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public static boolean isConnectedToWIFI(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean wifi = info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
		// Every call rewrites the shared connectionmode, so it reflects the latest check.
		connectionmode = wifi ? "wifi" : "mobile";
		return wifi;
	}

	/**
	 * Returns the response body, or null when the server can't be reached or doesn't answer 200.
	 */
	public static String requestServer(Context context, String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds each to connect and to read.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at the end of the body.
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
