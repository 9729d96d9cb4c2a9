/*
 * Base activity for screens with a sliding side menu: onCreate sets R.layout.behind as the menu
 * content and takes the shadow width and behind offset from dimension resources. It sets a 0.35
 * fade, and TOUCHMODE_NONE keeps swipes on the main content from opening the menu.
 */
package com.telvelor.loseweight.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseSlidingFragmentActivity extends SlidingFragmentActivity {
	private TextView userGoBtn;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.behind);
		
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.layx15);
		sm.setBehindOffsetRes(R.dimen.layx60);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		
	}

}
