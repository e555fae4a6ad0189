/*
 * Reads and writes single string values in named private SharedPreferences files, ignoring calls
 * that lack a context, file name or key.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPrefsUtils {
	public static void putSharedPreference(Context context, String fileName, String key, String value) {
		if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
			return;
		}

		// apply() commits to memory at once and writes to disk asynchronously; a null value
		// removes the key.
		SharedPreferences p = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString(key, value);
		e.apply();
	}

	public static String getSharedPreference(Context context, String fileName, String key, String defaultValue) {
		String value = defaultValue;
		if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
			return value;
		}
		SharedPreferences p = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A missing key (or missing inputs) returns defaultValue; a key stored with a non-String
		// type makes getString throw ClassCastException.
		String r = p.getString(key, null);
		if (r != null) {
			value = r;
		}

		return value;
	}
}
