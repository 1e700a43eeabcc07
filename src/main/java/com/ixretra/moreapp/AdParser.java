package com.ixretra.moreapp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the moreapp answer: a JSON array of apps, each
 * {"pkg_name", "app_name", "cta_text", "feature": {"url", "width", "height"}, "icon": {...}}.
 */
public class AdParser {

	/**
	 * Returns the apps read before the first malformed one; an answer that isn't a JSON array gives
	 * an empty list.
	 */
	public static ArrayList<AdInfo> parse(String json) {
		ArrayList<AdInfo> list = new ArrayList<AdInfo>();
		try {
			// An answer that isn't an array throws here, leaving the list empty.
			JSONArray apps = new JSONArray(json);
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				AdInfo info = new AdInfo();
				info.setPkg_name(app.getString("pkg_name"));
				info.setApp_name(app.getString("app_name"));
				info.setCta_text(app.getString("cta_text"));
				info.setFeatureInfo(parseImage(app.getJSONObject("feature")));
				info.setIconInfo(parseImage(app.getJSONObject("icon")));
				// Added only once every field has parsed; a missing key or a wrong type throws and
				// ends the loop, keeping the apps read before it.
				list.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private static AdInfo.ImageInfo parseImage(JSONObject json) throws JSONException {
		AdInfo.ImageInfo image = new AdInfo.ImageInfo();
		image.url = json.getString("url");
		// getInt also accepts a number given as a string, such as "320".
		image.width = json.getInt("width");
		image.height = json.getInt("height");
		return image;
	}
}
