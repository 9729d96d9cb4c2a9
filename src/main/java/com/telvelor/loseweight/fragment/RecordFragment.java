/*
 * Shows two swipeable pages, sport history first and food history second, under two tab labels
 * that stay in step with the pager. A tab click moves the pager through displayPager. Page scroll
 * callbacks move the tab highlight back through displayTab, so both paths end in the same selected
 * and enabled state. On resume the fragment reports an analytics page start and runs onResume
 * again on the child pages that are already resumed.
 */
package com.telvelor.loseweight.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.adapter.HomePagerAdapter;
import com.telvelor.loseweight.model.UserSports;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.widget.ZeroSpeedScroller;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class RecordFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private View view;
	private TextView mTab1, mTab2;
	private ViewPager mPager;
	private HomePagerAdapter mPagerAdapter;
	/**
	 * Tab ids in page order, so a pager position indexes its own tab id; the two entries match the
	 * two pages added in onCreateView.
	 */
	private int[] mTabIds = new int[] {
		R.id.home_gonglue_tab1, R.id.home_gonglue_tab2
	};
	private ListView mListView;
	private DbAdapter mDbAdapter;//db数据库
	private Cursor mCursor;//数据库返回集合
	private ImageView mBack;// 返回
	private Boolean mflag;
	private ArrayList<UserSports> mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_record, null);
		mTab1 = (TextView) view.findViewById(R.id.home_gonglue_tab1);
		mTab2 = (TextView) view.findViewById(R.id.home_gonglue_tab2);
		mPager = (ViewPager) view.findViewById(R.id.pager);
		// The child fragment manager is used because the pages live inside this fragment.
		mPagerAdapter = new HomePagerAdapter(getChildFragmentManager());
		mPagerAdapter.addTab(new SportHistoryFragment());
		mPagerAdapter.addTab(new FoodHistoryFrament());
		mPager.setAdapter(mPagerAdapter);

		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);
		mPager.setOnPageChangeListener(this);
		// Tab 1 starts highlighted to match the pager's first page, index 0.
		displayTab(R.id.home_gonglue_tab1);
		return view;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_gonglue_tab1:
			displayTab(v.getId());
			displayPager(v.getId());
			break;
		case R.id.home_gonglue_tab2:
			// Tab 2 does not call displayTab here; its highlight comes from onPageScrolled once
			// the pager reaches page 1.
			displayPager(v.getId());
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the chosen tab selected and disabled and the other one unselected and enabled; a
	 * disabled view gets no clicks, so tapping the current tab does nothing.
	 */
	private void displayTab(int id) {
		mTab1.setSelected(id == R.id.home_gonglue_tab1);
		mTab1.setEnabled(id != R.id.home_gonglue_tab1);
		mTab2.setSelected(id == R.id.home_gonglue_tab2);
		mTab2.setEnabled(id != R.id.home_gonglue_tab2);
	}

	private void displayPager(int id) {
		switch (id) {
		case R.id.home_gonglue_tab1:
			mPager.setCurrentItem(0);
			break;
		case R.id.home_gonglue_tab2:
			mPager.setCurrentItem(1);
			break;
		}
	}

	public ViewPager getViewPager() {
		return mPager;
	}

	public static Fragment newInstance() {
		return null;
	}

	

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		// arg0 is the index of the leftmost visible page, here 0 or 1. While swiping from page 0
		// toward page 1, arg0 stays 0 until page 1 fills the screen, and only then does tab 2
		// become highlighted.
		displayTab(mTabIds[arg0]);
		
	}


	@Override
	public void onPageSelected(int arg0) {
		
	}

	/**
	 * 通过反射控制ViewPager的滑动速度。
	 */
	private void setPagerScrollSpeed(ViewPager pager) {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ZeroSpeedScroller scroller = new ZeroSpeedScroller(pager.getContext());
			mScroller.set(pager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		// MainActivity calls this directly when the tab comes back; the pages, still resumed then,
		// reload too (on a real resume they get their own onResume after this).
		for (int i = 0; i < mPagerAdapter.getCount(); i++) {
			if (mPagerAdapter.getItem(i).isResumed()) mPagerAdapter.getItem(i).onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume.
		MobclickAgent.onPageEnd("MainScreen");
	}
	
}
