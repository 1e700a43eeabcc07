/*
 * Static wrappers read and write typed values in one shared libGDX Preferences store, and flush
 * after every get, put or clear. The static field starts on a store named "defaultPref".
 * Constructing an instance replaces that store for all callers, so later static calls use the
 * newly named one.
 */
package com.gartelix.basic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GBPrefrenceToolKit {

	/**
	 * Set when the class is first loaded, so Gdx.app must already exist by then.
	 */
	public static Preferences pref = Gdx.app.getPreferences("defaultPref");

	/**
	 * Rebinds the shared static store, so every caller afterwards sees only the last name passed.
	 */
	public GBPrefrenceToolKit(String prefName) {
		pref = Gdx.app.getPreferences(prefName);
	}

	/**
	 * A missing key returns defaultValue without storing it.
	 */
	public static int getIntegerPreferences(String key, int defaultValue) {
		int value = pref.getInteger(key, defaultValue);
		pref.flush();
		return value;
	}

	public static void setIntegerPreferences(String key, int value) {
		pref.putInteger(key, value);
		pref.flush();
	}

	public static long getLongPreferences(String key, long defaultValue) {
		long value = pref.getLong(key, defaultValue);
		pref.flush();
		return value;
	}

	public static void setLongPreferences(String key, long value) {
		pref.putLong(key, value);
		pref.flush();
	}

	public static String getStringPreferences(String key, String defaultValue) {
		String value = pref.getString(key, defaultValue);
		pref.flush();
		return value;
	}

	public static void setStringPreferences(String key, String value) {
		pref.putString(key, value);
		pref.flush();
	}

	public static float getFloatPreferences(String key, float defaultValue) {
		float value = pref.getFloat(key, defaultValue);
		pref.flush();
		return value;
	}

	public static void setFloatPreferences(String key, float value) {
		pref.putFloat(key, value);
		pref.flush();
	}

	public static boolean getBooleanPreferences(String key, boolean defaultValue) {
		boolean value = pref.getBoolean(key, defaultValue);
		pref.flush();
		return value;
	}

	public static void setBooleanPreferences(String key, boolean value) {
		pref.putBoolean(key, value);
		pref.flush();
	}

	/**
	 * Clears only the store currently bound, then persists the empty state.
	 */
	public static void clearPrefrence() {
		pref.clear();
		pref.flush();
	}
}
