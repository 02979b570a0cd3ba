/*
 * Reads and writes ints and booleans in the private preference file bbmodule, the same file
 * MainTest reads for the pause flag and saved keys.
 */
package com.jalnoren.bbmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地偏好设置读写
 */
public class SharedPreUtil {

	private static final String PREFS_NAME = "bbmodule";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getValueInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static int getValueInt(Context context, String key) {
		// A missing key reads as 0.
		return getValueInt(context, key, 0);
	}

	public static void setValue(Context context, String key, int value) {
		// apply updates memory at once and disk later, so a read straight after sees the new
		// value.
		prefs(context).edit().putInt(key, value).apply();
	}

	public static void setValue(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}
}
