/*
 * Compares two yyyy-MM-dd HH:mm times; equal times return false.
 */
package com.altafen.sport.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * 比较两个"yyyy-MM-dd HH:mm"格式的时间，a晚于b时返回true
	 */
	public static boolean bigger(String a, String b) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			return format.parse(a).after(format.parse(b));
		} catch (ParseException e) {
			e.printStackTrace();
			// Either side failing to parse also gives false.
			return false;
		}
	}
}
