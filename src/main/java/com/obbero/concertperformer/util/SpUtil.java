/*
 * Wraps one named preferences file: init opens it with the given mode, getters fall back to false
 * or "" when a key is missing, and each put commits at once on the calling thread.
 */
package com.obbero.concertperformer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 的简单封装。
 *
 */
public class SpUtil {
	private SharedPreferences sp;

	private SpUtil(SharedPreferences sp) {
		this.sp = sp;
	}

	public static SpUtil init(Context context, String fileName, int mode) {
		return new SpUtil(context.getSharedPreferences(fileName, mode));
	}

	public boolean contains(String key) {
		return sp.contains(key);
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void put(String key, String value) {
		// commit writes before returning, so a later SpUtil on the same file reads the new value.
		sp.edit().putString(key, value).commit();
	}

	public void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
