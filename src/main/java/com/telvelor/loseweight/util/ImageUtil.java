package com.telvelor.loseweight.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Names and decodes cached images.
 */
public class ImageUtil {

	/**
	 * The file name an image URL is cached under: the MD5 of the URL, so that URLs with the same
	 * last segment do not share a file.
	 */
	public static String getNameFromUrl(String url) {
		return ToolKit.md5(url);
	}

	/**
	 * Decodes the file scaled to fit w x h, keeping its proportions; null when the file is
	 * missing or no image.
	 */
	public static Bitmap scaleBitmap(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		decode(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = decode(path, opts);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		int sw = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int sh = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, sw, sh, true);
	}

	private static Bitmap decode(String path, BitmapFactory.Options opts) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}
}
