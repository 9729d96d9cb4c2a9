// Stand-in for the SlidingMenu library's SlidingFragmentActivity, which no package registry
// serves: it inflates the behind layout into a hidden view, and findViewById also looks there.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private View behind;
	private SlidingMenu slidingMenu;

	public void setBehindContentView(int layoutResID) {
		behind = getLayoutInflater().inflate(layoutResID, null);
		slidingMenu = new SlidingMenu(this, behind);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public <T extends View> T findViewById(int id) {
		T view = super.findViewById(id);
		if (view == null && behind != null) {
			view = behind.findViewById(id);
		}
		return view;
	}
}
