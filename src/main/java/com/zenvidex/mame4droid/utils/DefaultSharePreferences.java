/*
 * Wraps the app-private preferences file named "default", reading values of any stored type
 * through one generic getter and writing them according to their runtime type. Reads go through
 * getAll. Writes are applied asynchronously, but a get right after a put on the same file already
 * sees the new value in memory.
 */
package com.zenvidex.mame4droid.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class DefaultSharePreferences {

	private String PREFS_NAME_DEFAULT = "default";

	public static String KEY_CONFIG_DATA = "KEY_CONFIG_DATA";
	public static String KEY_LOCATION = "KEY_LOCATION";
	public static String KEY_RATE_US = "KEY_RATE_US";

	private SharedPreferences prefs;

	public DefaultSharePreferences(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME_DEFAULT, Context.MODE_PRIVATE);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String key, T defValue) {
		T returnValue = null;
		try {
			// The cast is unchecked and erased, so a wrong type is not caught here: a stored
			// Integer read with a String default throws ClassCastException where the caller
			// assigns it.
			returnValue = (T) prefs.getAll().get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing key yields null, so the default is returned.
		if (returnValue == null) {
			return defValue;
		}

		return returnValue;

	}

	public void put(String key, Object object) {
		SharedPreferences.Editor editor = prefs.edit();
		// Picks the typed editor call from the runtime class, and a null object matches no branch
		// while the empty edit is still applied.
		if (object instanceof String) {
			editor.putString(key, (String)object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer)object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean)object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float)object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long)object);
		} else if (object instanceof Set) {

		}

		// apply updates memory at once and writes to disk in the background, without reporting a
		// failure.
		editor.apply();
	}

	public void remove(String key) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(key).apply();
	}
}
