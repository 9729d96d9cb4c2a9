// Stand-in for the SlidingMenu library, which no package registry serves: it holds the settings
// the app makes, and since nothing in the app opens the menu, the content always stays showing.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;

public class SlidingMenu {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final Context context;
	private final View behind;
	private int shadowWidth;
	private int behindOffset;
	private float fadeDegree;
	private int touchModeAbove;

	public SlidingMenu(Context context, View behind) {
		this.context = context;
		this.behind = behind;
		behind.setVisibility(View.GONE);
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = context.getResources().getDimensionPixelSize(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = context.getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** Shows the content above, hiding the menu behind. */
	public void showContent() {
		behind.setVisibility(View.GONE);
	}
}
