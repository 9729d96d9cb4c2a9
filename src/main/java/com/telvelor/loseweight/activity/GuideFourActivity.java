/*
 * Final guide step: sets a target weight and stores the weight-loss plan. onCreate reads height,
 * weight, age, sex, birth date and the basal value "sJc" from ToolKit's string store. It fills two
 * pickers, one for whole kilograms and one for tenths, and shows the estimated day count from
 * getJFDay, refreshing it whenever a picker stops scrolling. On confirm, onClick checks the target
 * against the stored weight and saves "Goal" and "mPlan". It then either updates the stored
 * weights when "isFinish" is "true", or builds and writes a full user row through
 * InsertOrUpDateUserDate, and opens MainActivity. The public isMain flag chooses insert or update
 * and changes what the back button and back key do.
 */
package com.telvelor.loseweight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.util.CToast;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.simonvt.numberpicker.NumberPicker;

public class GuideFourActivity extends Activity implements View.OnClickListener {

	private TextView mDay;// 计划天数
	/**
	 * Nothing in this class sets it; when true, writes update the existing row instead of
	 * inserting, and back only closes this screen.
	 */
	public boolean isMain = false;
	private NumberPicker mZs;// 整数
	private NumberPicker mXs;// 小数
	private ImageView mBtn;
	private ImageView mBack;
	private TextView mTZTitle;//标准体重
	private String Sex;
	private String AgeYear;
	private String mJc;// 基础代谢
	/**
	 * Static, so every instance of this class shares the exit flag; the first back press sets it
	 * and a task on the shared timer clears it.
	 */
	private static Boolean quit = false;
	static Timer timer = new Timer();
	private String Weight;
	private String Height;
	private String Age;
	private ImageView mOne;
	private ImageView mTwo;
	private ImageView mThree;
	/**
	 * Read once in onCreate; the value "true" sends confirm down the weight-only update path.
	 */
	private String mIsfinish;
	private DbAdapter mDbAdapter;// 数据库操作
	private UserInfo userinfo;
	private String datetime;// 系统时间
	/**
	 * Passed as the plan type to InsertOrUpDateUserDate and saved under "mPlan"; onCreate sets it
	 * to "0" and nothing here changes it.
	 */
	private String mPlan;// 规划

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_four);
		mZs = (NumberPicker) findViewById(R.id.numberPicker_zs);
		mXs = (NumberPicker) findViewById(R.id.numberPicker_xs);
		mBtn = (ImageView) findViewById(R.id.guide_btn);
		mBack = (ImageView) findViewById(R.id.guide_back);
		mTZTitle = (TextView) this.findViewById(R.id.guide_bztz);
		mDay = (TextView) this.findViewById(R.id.date_til);
		mIsfinish = ToolKit.getString(this, "isFinish");


		mDbAdapter = new DbAdapter(this);
		userinfo = new UserInfo();
		Height = ToolKit.getString(this, "Height");
		Weight = ToolKit.getString(this, "Weight");
		// The default target is the whole part of the height minus 105, so Height "170" or
		// "170.5" (as the profile saves it) gives 65.
		int z1 = (int) Double.parseDouble(Height) - 105;
		mTZTitle.setText(String.valueOf(z1));
		AgeYear = ToolKit.getString(this, "AgeYear");
		Sex = ToolKit.getString(this, "Sex");
		Age = ToolKit.getString(this, "Age");
		mJc = ToolKit.getString(this, "sJc");
		// Today's date as year-month-day text with two-digit month and day, stored as the row's
		// system date on insert.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		datetime = formatter.format(curDate);

		// Whole part is 40 to 200 and tenths 0 to 9, so wheels at 65 and 3 mean a target of 65.3
		// in getJFDay and onClick.
		mZs.setMaxValue(200);
		mZs.setMinValue(40);
		mXs.setMaxValue(9);
		mXs.setMinValue(0);
		mZs.setValue(z1);
		mXs.setValue(0);
		mPlan = "0";
		mZs.setFocusable(true);
		mZs.setFocusableInTouchMode(true);

		mXs.setFocusable(true);
		mXs.setFocusableInTouchMode(true);
		mBtn.setOnClickListener(this);
		mBack.setOnClickListener(this);

		// Day count for the default target, before any picker moves.
		int day1 = getJFDay(0);
		mDay.setText(String.valueOf(day1));
		mZs.setOnScrollListener(new NumberPicker.OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState) {
				// Scroll state 0 is the idle state, so the day count is recomputed once the wheel
				// stops rather than on every step.
				switch (scrollState) {
				case 0:
					// Only whole parts are compared: with weight "70.8" t2 is 70, so any target
					// from 70.0 upward shows 0 days instead of calling getJFDay.
					int t1 = mZs.getValue();
					int t2 = (int) Float.parseFloat(Weight);
					if ((t1) >= t2) {
						mDay.setText("0");
						break;
					} else {
						int day1 = getJFDay(0);
						mDay.setText(String.valueOf(day1));
						break;
					}
				default:

					break;
				}
			}
		});
		mXs.setOnScrollListener(new NumberPicker.OnScrollListener() {
			@Override
			public void onScrollStateChange(NumberPicker view, int scrollState) {
				switch (scrollState) {
				case 0:
					// The same check as the whole-part picker; the tenths wheel does not enter the
					// comparison, only the day count computed in getJFDay.
					int t1 = mZs.getValue();
					int t2 = (int) Float.parseFloat(Weight);
					if ((t1) >= t2) {
						mDay.setText("0");
						break;
					} else {
						int day1 = getJFDay(0);
						mDay.setText(String.valueOf(day1));
						break;
					}
				default:

					break;
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.guide_one, menu);
		return true;
	}

	/**
	 * 计算达到目标体重所需的天数
	 */
	private int getJFDay(int i) {
		// Intake uses type 0 and the current weight; i is the type passed to SportsCalorie, and
		// every call in this class passes 0.
		double inputCalorie = ToolKit.AssimilateCalorie(0, Integer.valueOf(Sex),

		Double.valueOf(Weight), Integer.valueOf(Age));
		// jc is added to the basal value and the pair is subtracted from intake; the absolute
		// value of that difference is the daily figure passed to GetDays with the current weight
		// and the target.
		double jc = ToolKit.SportsCalorie(i, Integer.valueOf(Sex), Double
				.valueOf(Weight), Integer.valueOf(Age));
		// 每日热量消耗
		double dxh = Math.abs(inputCalorie - Double.valueOf(mJc) - jc);
		// Picker values are read at call time, so the result always matches the wheels as they
		// stand.
		double t1 = Double.valueOf(mXs.getValue()) / 10;
		double tz1 = Double.valueOf(mZs.getValue()) + t1;
		int day = ToolKit.GetDays(Double.valueOf(Weight), tz1, dxh);
		return day;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_back:
			// From the main screen back only closes this screen; in the guide flow it reopens the
			// previous step first.
			if(!isMain){
				Intent intentback = new Intent(this, GuideThreeActivity.class);
				startActivity(intentback);
			}
			finish();
			break;

		case R.id.guide_btn:
			Intent intent1 = new Intent(this, MainActivity.class);
			double t2 = Double.valueOf(mXs.getValue()) / 10;
			double tz2 = Double.valueOf(mZs.getValue()) + t2;

			// The weight is read again from the store, not from the field. Whole parts are
			// compared and equality passes: weight 70.5 gives 70, so targets 70.0 to 70.9 are
			// accepted, while 71 shows the toast and the screen stays open.
			int ss = (int) Float.parseFloat(ToolKit.getString(this, "Weight"));
			if ((ss - mZs.getValue()) < 0) {
				CToast.makeText(GuideFourActivity.this, "亲！目标体重必须小于当前体重哦！",2000).show();
				break;

			} else {
				// Saved as Java's double text, so wheels at 65 and 0 store "65.0".
				ToolKit.saveString(this, "Goal",String.valueOf(tz2));
				ToolKit.saveString(this, "mPlan",mPlan);
				// Passes the current weight twice and the goal to UpDateUserInfoWeight; on success
				// "isFinish" goes back to "false". The adapter is closed on success, on failure
				// and on SQLException.
				if(mIsfinish.equals("true")){
					try {
						mDbAdapter.open();
						boolean u = mDbAdapter.UpDateUserInfoWeight(Weight, Weight, String.valueOf(tz2));
						if (u) {
							ToolKit.saveString(this, "isFinish", "false");
							mDbAdapter.close();
						}else{
							mDbAdapter.close();
						}
					} catch (SQLException e) {
						mDbAdapter.close();
						e.printStackTrace();
					}
					
					
				}else{
					//填写用户信息 写入数据库
					InsertOrUpDateUserDate(datetime, "0", AgeYear, String.valueOf(tz2), Height, Weight, Weight, Sex,mPlan);
				}
				// MainActivity opens whatever the database result was, since failures here are
				// only logged.
				startActivity(intent1);
				finish();
				break;
			}

		}
	}

	/**
	 * 数据插入或更新用户表
	 * 
	 * @param systemDate
	 *            系统时间
	 * @param typeDate
	 *            计划天数
	 * @param userAge
	 *            生日
	 * @param userGoal
	 *            用户目标
	 * @param userHeight
	 *            用户身高
	 * @param userNewWeight
	 *            用户当前体重
	 * @param userWeight
	 *            用户原始体重
	 * @param userSex
	 *            用户性别
	 */
	private void InsertOrUpDateUserDate(String systemDate, String typeDate,
			String userAge, String userGoal, String userHeight,
			String userNewWeight, String userWeight, String userSex,String userType) {
		// Computes the calorie figures from the original weight and the plan type, saves planDay,
		// DayConsume and DayInPut to the string store, then writes the row. The two calorie values
		// are floored, so 512.7 is saved as "512". userType, userSex and Age must parse as
		// integers; only SQLException is caught here.
		double inputCalorie;
		boolean f;
		boolean ff;
		try {
			
			inputCalorie = ToolKit.AssimilateCalorie(Integer.valueOf(userType), Integer.valueOf(userSex), Double.valueOf(userWeight), Integer.valueOf(Age));
			double jc = ToolKit.SportsCalorie(Integer.valueOf(userType), Integer.valueOf(userSex), Double.valueOf(userWeight),Integer.valueOf(Age));
			// 每日热量消耗
			double dxh = Math.abs(inputCalorie - Double.valueOf(mJc)- jc);
			int day = ToolKit.GetDays(Double.valueOf(userWeight),Double.valueOf(userGoal), dxh);
			ToolKit.saveString(this, "planDay", String.valueOf(day));
			int sumValue = (int) Math.floor(dxh);
			int xsValue = (int) Math.floor(inputCalorie);
			ToolKit.saveString(this, "DayConsume", String.valueOf(sumValue));
			ToolKit.saveString(this, "DayInPut", String.valueOf(xsValue));
			userinfo.setSystemDate(systemDate);
			// TypeDate is filled with the computed day count.
			userinfo.setTypeDate(String.valueOf(day));
			userinfo.setUserAge(userAge);
			userinfo.setUserGoal(userGoal);
			userinfo.setUserHeight(userHeight);
			userinfo.setUserNewWeight(userNewWeight);
			userinfo.setUserOldWeight(userWeight);
			userinfo.setUserSex(userSex);
			userinfo.setUserType(userType);
			userinfo.setUserDayInPut(String.valueOf(xsValue));
			userinfo.setUserDayOutPut(String.valueOf(sumValue));

			// On success the adapter stays open after this method and onStop or onDestroy closes
			// it; the SQLException path closes it at once.
			mDbAdapter.open();
			if (!isMain) {

				// A successful insert sets "userflag" to "true" and "isFinish" to "false".
				f = mDbAdapter.InsertTableUser(userinfo);
				if (f) {
					ToolKit.saveString(this, "userflag", "true");
					ToolKit.saveString(this, "isFinish", "false");
					System.out.println("数据写入成功");
				} else {
					System.out.println("数据写入失败");
				}
			} else {
				// The update path shows a toast either way, so the user sees whether the edit was
				// stored.
				ff = mDbAdapter.UpDateUserInfo(userinfo);
				if (ff) {
					CToast.makeText(GuideFourActivity.this, "信息修改成功！",
							2000).show();
					System.out.println("数据修改成功");
				} else {
					CToast.makeText(GuideFourActivity.this, "信息修改失败！",
							2000).show();
					System.out.println("数据修改失败");
				}
			}
			// Reads every row of the user table back; column 0 is parsed as an integer id and
			// column 6 is read as the goal.
			String sqljion = "select* from tb_userInfo";
			Cursor cursor = mDbAdapter.getDB().rawQuery(sqljion, null);
			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						UserInfo st = new UserInfo();
						st.setId(Integer.parseInt(cursor.getString(0)));
						st.setUserGoal(cursor.getString(6));// 目标体重
					}

				}

			}
			cursor.close();

		} catch (SQLException e) {
			e.printStackTrace();
			mDbAdapter.close();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes any connection InsertOrUpDateUserDate left open once the screen is no longer
		// visible.
		if (mDbAdapter != null)
			mDbAdapter.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDbAdapter != null)
			mDbAdapter.close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In the guide flow, back must be pressed twice within 2000 ms to exit. The first press
		// sets the static quit flag and a timer clears it; the second goes home and kills the
		// process. "type" is cleared on every key; keys other than back go on to the default
		// handler.
		if(isMain && keyCode == KeyEvent.KEYCODE_BACK){
			// Edit mode: back closes this screen only, without clearing "type" or touching the
			// exit flag.
			finish();
		}else{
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
		}
		// Back is always reported as handled, so the framework's default back handling does not
		// run on top of the code above.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
