/*
 * First guide step: picks a birth date and sex and stores them. onCreate bounds the year, month
 * and day pickers and ties the day range to the picked month; the sex buttons swap their images
 * and set mSex to "0" or "1". The next button computes age in whole years. Only ages 13 through 59
 * save "Age", "AgeYear" and "Sex" and open GuideTwoActivity; any other age gets a toast. Analytics
 * sessions start and stop with onResume and onPause.
 */
package com.telvelor.loseweight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.util.CToast;
import com.telvelor.loseweight.util.ToolKit;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import net.simonvt.numberpicker.NumberPicker;

public class GuideOneActivity extends Activity implements View.OnClickListener {

	private NumberPicker mYear;
	private NumberPicker mMonth;
	private NumberPicker mDay;
	private ImageView mMan;
	private ImageView mWoman;
	private ImageView mBtn;
	/**
	 * Captured once in onCreate; both the picker defaults and the age check use this instant.
	 */
	private Calendar date;// 获取系统时间
	private String mSex;
	private static Boolean quit = false;
	static Timer timer = new Timer();

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_one);
		date = Calendar.getInstance();
		mYear = (NumberPicker) findViewById(R.id.numberPicker_year);
		mMonth = (NumberPicker) findViewById(R.id.numberPicker_month);
		mDay = (NumberPicker) findViewById(R.id.numberPicker_day);
		mMan = (ImageView) findViewById(R.id.guide_man);
		mWoman = (ImageView) findViewById(R.id.guide_woman);
		mBtn = (ImageView) findViewById(R.id.guide_btn);

		// Birth year ranges from 60 years ago to 2036 and defaults to 1985.
		mYear.setMaxValue(2036);
		mYear.setMinValue(date.get(Calendar.YEAR) - 60);
		mMonth.setMaxValue(12);
		mMonth.setMinValue(1);
		// Stays "0" if neither sex button is tapped.
		mSex = "0";
		// Starts at the length of the current month; the followMonthLength call below resets it
		// for the picked year and month.
		mDay.setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
		mDay.setMinValue(1);
		mYear.setValue(1985);
		// Calendar.MONTH is zero-based, hence the +1; month and day default to today's.
		mMonth.setValue((date.get(Calendar.MONTH) + 1));
		mDay.setValue(date.get(Calendar.DAY_OF_MONTH));
		// The day upper bound is the length of the picked month, for example 28 for February
		// 1985, and follows each change of year or month.
		ToolKit.followMonthLength(mYear, mMonth, mDay).onValueChange(mMonth, 0, mMonth.getValue());

		mYear.setFocusable(true);
		mYear.setFocusableInTouchMode(true);

		mMonth.setFocusable(true);
		mMonth.setFocusableInTouchMode(true);

		mDay.setFocusable(true);
		mDay.setFocusableInTouchMode(true);

		mMan.setOnClickListener(this);
		mWoman.setOnClickListener(this);
		mBtn.setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.guide_one, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.guide_btn:
			StringBuffer sb = new StringBuffer();
			// No zero padding: 1985, 3 and 7 give "1985-3-7", which is saved as "AgeYear".
			String sy = sb.append(mYear.getValue()).append("-")
					.append(mMonth.getValue()).append("-")
					.append(mDay.getValue()).toString();
			Intent intent = new Intent(this, GuideTwoActivity.class);
			int today = date.get(Calendar.YEAR);
			int old = mYear.getValue();
			// 计算年龄
			int age = today - old;
			// 今年生日还没到则减一岁
			if (((date.get(Calendar.MONTH) + 1) < mMonth.getValue())
					|| ((date.get(Calendar.MONTH) + 1) == mMonth.getValue()
							&& date.get(Calendar.DAY_OF_MONTH) < mDay.getValue())) {
				// For example, if today is the 10th of month 6 and the birthday is the 15th of
				// month 6, the year difference drops by one.
				age--;
			}

			// Accepts 13 through 59; otherwise the screen stays open so the user can pick again.
			if (age > 12 && age < 60) {
				ToolKit.saveString(this, "Age", String.valueOf(age));
				ToolKit.saveString(this, "AgeYear", sy);
				ToolKit.saveString(this, "Sex", mSex);
				startActivity(intent);
				finish();
				break;
			} else {
				CToast.makeText(GuideOneActivity.this,
						"亲！年龄必须在12岁到60岁之间哦！", 2000).show();
				break;
			}
		case R.id.guide_man:
			// The selected button shows its "2" image and the other its "1" image; mSex is "0" for
			// the man button and "1" for the woman button.
			mMan.setBackgroundResource(R.drawable.guide_man2);
			mWoman.setBackgroundResource(R.drawable.guide_woman1);
			mSex = "0";
			break;
		case R.id.guide_woman:
			mWoman.setBackgroundResource(R.drawable.guide_woman2);
			mMan.setBackgroundResource(R.drawable.guide_man1);
			mSex = "1";
			break;

		}
	}



	/**
	 * Back must be pressed twice within 2000 ms to exit. quit is static, so it is shared by all
	 * instances of this class, as is its timer. "type" is cleared on every key; keys other than back
	 * go on to the default handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			ToolKit.saveString(this, "type", "");
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (!quit) {
					quit = true;
					
					CToast.makeText(getBaseContext(), "再按一次退出减肥助手", 2000).show();
					TimerTask task = new TimerTask() {

						@Override
						public void run() {
							quit = false;
						}
					};

					timer.schedule(task, 2000);

				} else {
					Intent intent = new Intent(Intent.ACTION_MAIN);

					intent.addCategory(Intent.CATEGORY_HOME);

					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(intent);

					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		
		
		// Back is consumed so the default handler does not finish the activity; other keys pass
		// on.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
