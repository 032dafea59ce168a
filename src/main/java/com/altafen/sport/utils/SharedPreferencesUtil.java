/*
 * Reads and writes string values in the private "userinfo" preferences file. A missing key reads
 * as an empty string, and write commits synchronously.
 */
package com.altafen.sport.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	public static String read(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	public static void write(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// commit blocks until the value is stored; its boolean result is ignored.
		sp.edit().putString(key, value).commit();
	}
}
