package com.telvelor.loseweight.widget;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls take no time, so a ViewPager using it turns pages at once.
 */
public class ZeroSpeedScroller extends Scroller {

	public ZeroSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, 0);
	}
}
