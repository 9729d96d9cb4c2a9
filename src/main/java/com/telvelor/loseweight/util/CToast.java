package com.telvelor.loseweight.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A Toast shown for about the given number of milliseconds: a short toast for up to 2 seconds,
 * a long one (3.5 s) beyond, cancelled once the time is up.
 */
public class CToast {

	private Toast mToast;
	private int mDuration;

	private CToast(Context context, String text, int duration) {
		mDuration = duration;
		mToast = Toast.makeText(context, text,
				duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public static CToast makeText(Context context, String text, int duration) {
		return new CToast(context, text, duration);
	}

	public void show() {
		mToast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				mToast.cancel();
			}
		}, mDuration);
	}
}
