/*
 * Backs a ViewPager with a list that addTab appends to and notifies; getItem and getCount read it
 * by index.
 */
package com.telvelor.loseweight.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over the fragments given to addTab, in that order.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public HomePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addTab(Fragment fragment) {
		mFragments.add(fragment);
		// Without the notice the pager keeps its old count and the new page stays out of reach.
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
