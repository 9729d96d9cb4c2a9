// Stand-in for the SlidingMenu library, which no package registry serves: nothing in the app opens
// the menu, so the content always stays showing and the menu's look settings are not kept.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;

public class SlidingMenu {
	public static final int TOUCHMODE_NONE = 2;

	private final View behind;

	public SlidingMenu(Context context, View behind) {
		this.behind = behind;
		behind.setVisibility(View.GONE);
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setTouchModeAbove(int mode) {
	}

	/** Shows the content above, hiding the menu behind. */
	public void showContent() {
		behind.setVisibility(View.GONE);
	}
}
