/*
 * Loads a URL into an ImageView with Glide, clipping it to a circle when shape is 0 and to rounded
 * corners for any other value. The inner transformation paints the source through a clamped bitmap
 * shader into a new ARGB bitmap, and its id keeps each shape apart in Glide's cache.
 */
package com.altafen.sport.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide加载图片：shape 0 圆形，1 圆角
 */
public class GlideImgManager {

	public static void glideLoader(Context context, String url, int placeholderRes, int errorRes, ImageView iv,
			int shape) {
		// A null or empty URL only shows the placeholder and makes no request.
		if (TextUtils.isEmpty(url)) {
			iv.setImageResource(placeholderRes);
			return;
		}
		Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes)
				.transform(new ShapeTransform(context, shape)).into(iv);
	}

	/**
	 * 把图片裁成圆形或圆角
	 */
	private static class ShapeTransform extends BitmapTransformation {
		private final int shape;

		ShapeTransform(Context context, int shape) {
			super(context);
			this.shape = shape;
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
			int width = toTransform.getWidth();
			int height = toTransform.getHeight();
			if (shape == 0) {
				// A circle uses the shorter side, drawn from the top-left: 200×150 keeps the left
				// 150×150 with radius 75.
				width = height = Math.min(width, height);
			}
			Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
			RectF rect = new RectF(0, 0, width, height);
			// Rounded corners are one eighth of the shorter side: 200×150 gives 18.75.
			float radius = shape == 0 ? width / 2f : Math.min(width, height) / 8f;
			new Canvas(result).drawRoundRect(rect, radius, radius, paint);
			return result;
		}

		@Override
		public String getId() {
			return "shape" + shape;
		}
	}
}
