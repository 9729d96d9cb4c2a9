package com.telvelor.loseweight.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads list images off the main thread into their cache file, then shows them, scaled, in
 * their view on the main thread. A failed download leaves the view's placeholder.
 */
public class ImageFetcher {

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private Handler mHandler;

	public ImageFetcher(Context context) {
		mHandler = new Handler(context.getMainLooper());
	}

	/**
	 * Fetches the URL under the key "image" of params into file and shows it in view, scaled to
	 * fit w x h.
	 */
	public void addTask(Map<String, Object> params, final File file, final ImageView view,
			final int w, final int h) {
		final Object url = params.get("image");
		if (url == null) {
			return;
		}
		EXECUTOR.execute(new Runnable() {
			public void run() {
				if (!download(url.toString(), file)) {
					return;
				}
				final Bitmap bitmap = ImageUtil.scaleBitmap(file.getAbsolutePath(), w, h);
				if (bitmap == null) {
					return;
				}
				mHandler.post(new Runnable() {
					public void run() {
						view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	// Writes to a temporary file first, so a broken download never leaves a partial image.
	private static boolean download(String url, File file) {
		File tmp = new File(file.getAbsolutePath() + ".tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			out.close();
			out = null;
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
			}
			tmp.delete();
		}
	}
}
