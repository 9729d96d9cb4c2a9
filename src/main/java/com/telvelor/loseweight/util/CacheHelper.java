package com.telvelor.loseweight.util;

import android.content.Context;

import java.io.File;

/**
 * Folders in the app's cache.
 */
public class CacheHelper {

	/**
	 * The folder where list images are kept, made when missing.
	 */
	public static File getImageDir(Context context) {
		File dir = new File(context.getCacheDir(), "images");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
