/*
 * Stand-in for xUtils 2's PreferencesCookieStore: cookies kept in SharedPreferences, name to value.
 */
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferencesCookieStore {

	private final SharedPreferences preferences;

	public PreferencesCookieStore(Context context) {
		preferences = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
	}

	public void addCookie(String setCookieHeader) {
		// Keeps only name and value; xUtils stores the whole cookie, expiry and domain too.
		String pair = setCookieHeader.split(";", 2)[0];
		int eq = pair.indexOf('=');
		if (eq > 0) {
			preferences.edit().putString(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()).commit();
		}
	}

	public String getCookieHeader() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
