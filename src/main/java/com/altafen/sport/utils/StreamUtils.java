/*
 * Writes a bitmap to a file as PNG, printing I/O errors instead of throwing them.
 */
package com.altafen.sport.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 流工具类
 */
public class StreamUtils {

	/**
	 * 把图片以PNG格式写入文件
	 */
	public static void saveMyBitmap(Bitmap bitmap, String name, File file) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs after a failure too; fos stays null if the file never opened.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
