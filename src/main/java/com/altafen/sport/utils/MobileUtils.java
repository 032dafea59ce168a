/*
 * Accepts exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine digits, for example 13812345678.
 * Null or empty input gives false.
 */
package com.altafen.sport.utils;

import android.text.TextUtils;

public class MobileUtils {
	public static boolean isMobileNO(String mobiles) {
	       String telRegex = "[1][3578]\\d{9}";
	       if (TextUtils.isEmpty(mobiles))
	            return false;
	       else
	            return mobiles.matches(telRegex);
	  }
}
