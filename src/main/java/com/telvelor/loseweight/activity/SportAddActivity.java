/*
 * Records one workout of the sport type passed in the launching intent. The user picks a date and
 * a start time, both checked against the current moment, then a duration in a custom dialog, which
 * fixes the end time and the kilocalories. On add, the record is inserted through DbAdapter and
 * the stored current weight is lowered by the loss ToolKit derives. The click handler and the
 * picker callbacks share the start and end fields, the date string and several flags. Those flags
 * decide whether a pick is accepted and whether a record may be saved.
 */
package com.telvelor.loseweight.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.model.SportsType;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.model.UserSports;
import com.telvelor.loseweight.util.CToast;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;
import com.telvelor.loseweight.views.CustomDialogTime;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SportAddActivity extends FragmentActivity implements
		View.OnClickListener, DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener {
	/**
	 * Tags under which the picker fragments are shown by the support fragment manager.
	 */
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";

	private ImageView mBack, mAddBtn, mDateBtn, mTimeBtn, mSportTimeBtn;
	private TextView mDate, mTime, mSportTime, mName, mRL, mCaption, mSportKcal;
	private DbAdapter mDbAdapter;
	private SportsType st;
	private Cursor mCursor;

	private Calendar calendar;
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	/**
	 * The mNow fields hold a snapshot of the current moment, with the month 1-based. The start
	 * fields hold the chosen start time, and the end fields hold start plus duration, where the
	 * hour may exceed 23.
	 */
	private int mNowYear, mNowMonth, mNowDay, mNowHour, mNowMin, startHour,
			startMin, endHour, endMin;
	/**
	 * Date part of saved timestamps as "yyyy-MM-dd". It is replaced only by a date the date
	 * callback accepts.
	 */
	private String sportDateTiem;
	/**
	 * timeFlag and sportTimeFlag arm the time and duration callbacks. isXzFlag allows saving once
	 * a non-zero duration is confirmed. dateTiemFlag marks a future date, and dateDayFlag marks
	 * that today is selected.
	 */
	private boolean timeFlag = false, sportTimeFlag = false,
			isXzFlag = false, dateTiemFlag = false, dateDayFlag = true;
	/**
	 * Kilocalories for the chosen duration, rounded down and stored as the record's consumption.
	 */
	private int sumValue;
	private CustomDialogTime.Builder builder;

	// 初始化界面方法
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_add);

		mBack = (ImageView) findViewById(R.id.guide_back);
		mAddBtn = (ImageView) findViewById(R.id.add_btn);
		mDateBtn = (ImageView) findViewById(R.id.sport_date_btn);
		mTimeBtn = (ImageView) findViewById(R.id.sport_time_btn);
		mSportTimeBtn = (ImageView) findViewById(R.id.sport_timemax_btn);
		mName = (TextView) findViewById(R.id.title_two);
		mRL = (TextView) findViewById(R.id.title_four);
		mDate = (TextView) findViewById(R.id.jilu_date);
		mTime = (TextView) findViewById(R.id.jilu_time);
		mSportTime = (TextView) findViewById(R.id.sport_timemax);
		mCaption = (TextView) findViewById(R.id.sport_caption);
		mSportKcal = (TextView) findViewById(R.id.sport_rel);

		mDbAdapter = new DbAdapter(SportAddActivity.this);

		Intent intent = getIntent();
		// The sport type must be present: its name, rate and description are read straight away
		// below.
		st = (SportsType) intent.getSerializableExtra("sportsType");

		// Each of the four labels gets an underline plus anti-aliasing.
		mDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mDate.getPaint().setAntiAlias(true);// 去除锯齿 (抗锯齿)
		mTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mTime.getPaint().setAntiAlias(true);// 去除锯齿 (抗锯齿)
		mSportTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mSportTime.getPaint().setAntiAlias(true);// 去除锯齿 (抗锯齿)
		mSportKcal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mSportKcal.getPaint().setAntiAlias(true);// 去除锯齿 (抗锯齿)

		mName.setText(st.getName());
		mRL.setText(st.getCalory() + "大卡" + "/" + "每小时");
		// Html.fromHtml strips markup from the description. Literal backslash-n and backslash-r
		// sequences become real line breaks, and five spaces indent the first line.
		String xq = ("     " + Html.fromHtml(st.getDesc()).toString()).replace(
				"\\n", "\n").replace("\\r", "\r");
		mCaption.setText(xq);
		// Labels start at the current date and time, matching the defaults set in
		// initDateTimeControls.
		mDate.setText(ToolKit.getDateTimeZG());
		mTime.setText(ToolKit.getTimeZG());

		// 调用时间方法
		initDateTimeControls();
		mBack.setOnClickListener(this);
		mAddBtn.setOnClickListener(this);
		mDateBtn.setOnClickListener(this);
		mTimeBtn.setOnClickListener(this);
		mSportTimeBtn.setOnClickListener(this);
	}

	/**
	 * 初始化当前时间方法
	 */
	public void initDateTimeControls() {

		// 下面代码用于：初始化当前时间
		calendar = Calendar.getInstance();
		// The start time defaults to now, so a record can be saved with only a duration chosen.
		sportDateTiem = ToolKit.getDateTimeEN();
		startHour = calendar.get(Calendar.HOUR_OF_DAY);
		startMin = calendar.get(Calendar.MINUTE);
		mNowYear = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, so one is added here to compare with the picker month after
		// onDateSet has also added one.
		mNowMonth = calendar.get(Calendar.MONTH) + 1;
		mNowDay = calendar.get(Calendar.DAY_OF_MONTH);
		mNowHour = calendar.get(Calendar.HOUR_OF_DAY);
		mNowMin = calendar.get(Calendar.MINUTE);
		// Both pickers open at the current date and time. The time picker uses the 24-hour mode
		// flag.
		datePickerDialog = DatePickerDialog.newInstance(this,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), false);
		timePickerDialog = TimePickerDialog.newInstance(this,
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), true, false);
		datePickerDialog.setVibrate(true);
		// The date picker's selectable years are limited to 1985 through 2028.
		datePickerDialog.setYearRange(1985, 2028);
		datePickerDialog.setCloseOnSingleTapDay(false);
		timePickerDialog.setVibrate(false);
		timePickerDialog.setCloseOnSingleTapMinute(false);

	}

	// 获取用户信息
	private UserInfo getUserWeight() {
		// Builds a UserInfo from the first row of the user table, with every column read as a
		// string and _id parsed to an integer. With no rows, a blank UserInfo is returned. The
		// cursor is closed either way.
		mCursor = mDbAdapter.QueryUserInfo();
		UserInfo id = new UserInfo();
		if (mCursor.getCount() > 0) {
			if (mCursor.moveToFirst()) {
				id.setId(Integer.valueOf(mCursor.getString(mCursor
						.getColumnIndexOrThrow("_id"))));
				id.setSystemDate(mCursor.getString(mCursor
						.getColumnIndexOrThrow("systemDate")));
				id.setTypeDate(mCursor.getString(mCursor
						.getColumnIndexOrThrow("typeDate")));
				id.setUserAge(mCursor.getString(mCursor
						.getColumnIndexOrThrow("userAge")));
				id.setUserGoal(mCursor.getString(mCursor
						.getColumnIndexOrThrow("userGoal")));
				id.setUserHeight(mCursor.getString(mCursor
						.getColumnIndexOrThrow("userHeight")));
				id.setUserNewWeight(mCursor.getString(mCursor
						.getColumnIndexOrThrow("userNewWeight")));
				id.setUserOldWeight(mCursor.getString(mCursor
						.getColumnIndexOrThrow("userOldWeight")));
				id.setUserSex(mCursor.getString(mCursor
						.getColumnIndexOrThrow("userSex")));
				id.setUserType(mCursor.getString(mCursor
						.getColumnIndexOrThrow("userType")));
			}
		}
		mCursor.close();
		return id;
	}

	// 绑定点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_back:
			finish();
			break;
		case R.id.add_btn:
			addSportMethod();
			break;
		case R.id.sport_date_btn:
			datePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
			break;
		case R.id.sport_time_btn:
			// Arms onTimeSet, which ignores callbacks while timeFlag is false.
			timeFlag = true;
			timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
			break;
		case R.id.sport_timemax_btn:
			// Arms the duration dialog's confirm handler.
			sportTimeFlag = true;
			showAlertDialog(mSportTimeBtn);
			break;
		default:
			break;
		}
	}

	// 增加运动记录处理方法
	private void addSportMethod() {
		// Without a confirmed non-zero duration, only the prompt toast is shown.
		if (isXzFlag) {
			UserSports us = new UserSports();
			String st, ht, et, et2, ct;
			// Each field is zero-padded to two digits, so 9:05 becomes "09:05" and timestamps stay
			// "yyyy-MM-dd HH:mm".
			if (startHour < 10) {
				st = "0" + String.valueOf(startHour);
			} else {
				st = String.valueOf(startHour);
			}
			if (startMin < 10) {
				ht = "0" + String.valueOf(startMin);
			} else {
				ht = String.valueOf(startMin);
			}

			if (endHour < 10) {
				et = "0" + String.valueOf(endHour);
			} else {
				et = String.valueOf(endHour);
			}
			if (endMin < 10) {
				et2 = "0" + String.valueOf(endMin);
			} else {
				et2 = String.valueOf(endMin);
			}
			ct = String.valueOf(sumValue);
			// The end uses the same date as the start. Past midnight the hour would read 24 or
			// more, so the branch below rebuilds it.
			String sst = sportDateTiem + " " + st + ":" + ht;
			String set = sportDateTiem + " " + et + ":" + et2;
			if (endHour > 23) {
				// An end past midnight falls on the next day: 22:30 plus 3:00 ends at 01:30 there.
				String[] day = sportDateTiem.split("-");
				Calendar end = Calendar.getInstance();
				end.set(Integer.valueOf(day[0]), Integer.valueOf(day[1]) - 1,
						Integer.valueOf(day[2]), endHour, endMin);
				set = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(end.getTime());
			}
			us.setSportsId(String.valueOf(this.st.getId()));
			// The record is always stored under user id "1".
			us.setUserId("1");
			us.setImageUrl(this.st.getImg());
			us.setSportsName(this.st.getName());
			us.setSportsStartTime(sst);
			us.setSportsStartEnd(set);
			us.setSportsConsume(ct);
			us.setSystemDate(ToolKit.getDateTimeENS());
			try {
				mDbAdapter.open();
				// The result of the insert decides between updating the weight and finishing, or
				// showing the failure toast and staying on screen.
				boolean f = mDbAdapter.InsertTableUserSport(us);
				// 查询当前体重并且更新
				float xha = 0;
				// The loss derived from the consumed kilocalories is subtracted from the stored
				// current weight, and the updated user row is written back once the record is.
				xha = ToolKit.getUserLoseWeight(xha, Float.valueOf(ct));
				UserInfo ui = ToolKit.getUserInfo(SportAddActivity.this);
				float dqw = Float.valueOf(ui.getUserNewWeight());
				float xwg = dqw - xha;
				// The user's type date is replaced with the third value from ToolKit.getUserData
				// before the row is written back.
				ui.setTypeDate(String.valueOf(ToolKit.getUserData(ui)[2]));
				ui.setUserNewWeight(String.valueOf(xwg));
				if (f) {
					mDbAdapter.UpDateUserInfo(ui);
					System.out.println("数据写入成功");
					CToast.makeText(SportAddActivity.this, "记录添加成功", 3500)
							.show();
					finish();
				} else {
					System.out.println("数据写入失败");
					CToast.makeText(SportAddActivity.this, "记录添加失败", 3500)
							.show();
				}
			} catch (SQLException e) {
				// On a database error, the adapter is closed here. Otherwise it stays open until
				// onStop or onDestroy.
				e.printStackTrace();
				mDbAdapter.close();
			}
		} else {
			CToast.makeText(SportAddActivity.this, "请填写运动时间！", 3500).show();
		}
	}

	// 日期选择器触发方法
	@Override
	public void onDateSet(DatePickerDialog datePickerDialog, int year,
			int month, int day) {
		// The picker month is 0-based, so picking March arrives as 2 and becomes 3 here.
		month += 1;
		String monthstr, daystr;
		if (month < 10) {
			monthstr = "0" + String.valueOf(month);
		} else {
			monthstr = String.valueOf(month);
		}
		if (day < 10) {
			daystr = "0" + String.valueOf(day);
		} else {
			daystr = String.valueOf(day);
		}
		StringBuffer sb = new StringBuffer();
		String mb = sb.append(year).append("年").append(monthstr).append("月")
				.append(daystr).append("日").toString();
		// The label shows the picked date even when it is rejected below, but the saved date
		// string is not changed.
		mDate.setText(mb);

		// 判断选择的时间是否超出当前时间
		StringBuffer st = new StringBuffer();
		// The date is compared with the snapshot from init or from the last time pick. For
		// example, if today is the 10th and the 12th of the same month is picked, the second
		// branch flags it as future.
		if (mNowYear < year || (mNowYear == year && mNowMonth < month)) {
			dateTiemFlag = true;
			CToast.makeText(SportAddActivity.this, "选择日期超过当前日期，请填写有效日期！",
					3500).show();
		} else if (mNowYear == year && mNowMonth == month && mNowDay < day) {
			dateTiemFlag = true;
			CToast.makeText(SportAddActivity.this, "选择日期超过当前日期，请填写有效日期！",
					3500).show();
		} else {
			// For today, the time label resets to the current time, since an earlier pick may now
			// lie in the future. On any other past day, onTimeSet accepts every time.
			if (mNowYear == year && mNowMonth == month && mNowDay == day) {
				dateDayFlag = true;
				StringBuffer sbs = new StringBuffer();
				String minstr1;
				if (mNowMin < 10) {
					minstr1 = "0" + mNowMin;
				} else {
					minstr1 = String.valueOf(mNowMin);
				}
				String hourstr1;
				if (mNowHour < 10) {
					hourstr1 = "0" + mNowHour;
				} else {
					hourstr1 = String.valueOf(mNowHour);
				}
				String mbs = sbs.append(hourstr1).append("：").append(minstr1)
						.toString();
				mTime.setText(mbs);
			} else {
				dateDayFlag = false;
			}
			dateTiemFlag = false;
			sportDateTiem = st.append(year).append("-").append(monthstr)
					.append("-").append(daystr).toString();
		}
	}

	// 时间选择器触发方法
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		// 下面代码用于：初始化当前时间
		calendar = Calendar.getInstance();
		// Reading now also resets the start to the current time. A rejected pick therefore leaves
		// the start at this moment.
		startHour = calendar.get(Calendar.HOUR_OF_DAY);
		startMin = calendar.get(Calendar.MINUTE);
		mNowYear = calendar.get(Calendar.YEAR);
		mNowMonth = calendar.get(Calendar.MONTH) + 1;
		mNowDay = calendar.get(Calendar.DAY_OF_MONTH);
		mNowHour = calendar.get(Calendar.HOUR_OF_DAY);
		mNowMin = calendar.get(Calendar.MINUTE);

		StringBuffer sb = new StringBuffer();
		String hourstr, minstr;
		if (minute < 10) {
			minstr = "0" + minute;
		} else {
			minstr = String.valueOf(minute);
		}
		if (hourOfDay < 10) {
			hourstr = "0" + hourOfDay;
		} else {
			hourstr = String.valueOf(hourOfDay);
		}
		String mb = sb.append(hourstr).append("：").append(minstr).toString();
		if (timeFlag) {
			// While a future date is selected, every time pick is refused.
			if (dateTiemFlag) {
				CToast.makeText(SportAddActivity.this, "选择日期超过当前日期，请填写有效日期！",
						3500).show();
			} else {
				if (dateDayFlag) {
					// For today, a later time is refused. At 14:20, picking 14:35 fails here,
					// 15:00 fails in the next branch, and 13:50 is accepted.
					if (mNowHour == hourOfDay && mNowMin < minute) {
						StringBuffer sb1 = new StringBuffer();
						String hourstr1, minstr1;
						if (mNowMin < 10) {
							minstr1 = "0" + mNowMin;
						} else {
							minstr1 = String.valueOf(mNowMin);
						}
						if (mNowHour < 10) {
							hourstr1 = "0" + mNowHour;
						} else {
							hourstr1 = String.valueOf(mNowHour);
						}
						String mb1 = sb1.append(hourstr1).append("：")
								.append(minstr1).toString();
						mTime.setText(mb1);
						CToast.makeText(SportAddActivity.this, "选择日期超过当前时间，请填写有效时间！",
								3500).show();
					} else if (mNowHour < hourOfDay) {
						StringBuffer sb2 = new StringBuffer();
						String hourstr2, minstr2;

						if (mNowMin < 10) {
							minstr2 = "0" + mNowMin;
						} else {
							minstr2 = String.valueOf(mNowMin);
						}
						if (mNowHour < 10) {
							hourstr2 = "0" + mNowHour;
						} else {
							hourstr2 = String.valueOf(mNowHour);
						}
						String mb2 = sb2.append(hourstr2).append("：")
								.append(minstr2).toString();
						mTime.setText(mb2);
						CToast.makeText(SportAddActivity.this, "选择日期超过当前时间，请填写有效时间！",
								3500).show();
					} else {
						// Only an accepted pick disarms timeFlag, so a refused one leaves it armed
						// for the next pick.
						startHour = hourOfDay;
						startMin = minute;
						mTime.setText(mb);
						timeFlag = false;
					}
				} else {
					startHour = hourOfDay;
					startMin = minute;
					mTime.setText(mb);
					timeFlag = false;
				}
			}
		}
	}

	// 弹出时间选择器方法
	@SuppressLint("NewApi")
	public void showAlertDialog(View view) {
		// Opening the dialog clears the save permission. Cancelling, or confirming zero, leaves
		// saving blocked until a non-zero duration is confirmed.
		isXzFlag = false;
		builder = new CustomDialogTime.Builder(SportAddActivity.this);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int hourOfDay = builder.getNumberPickerY().getValue();
						int minute = builder.getNumberPickerM().getValue();
						if (sportTimeFlag) {
							StringBuffer sb = new StringBuffer();
							String hourstr, minstr;
							if (minute < 10) {
								minstr = "0" + minute;
							} else {
								minstr = String.valueOf(minute);
							}
							if (hourOfDay < 10) {
								hourstr = "0" + hourOfDay;
							} else {
								hourstr = String.valueOf(hourOfDay);
							}
							String mb = sb.append(hourstr).append("：")
									.append(minstr).toString();
							// The end is fixed from the start time held at confirmation, with
							// minutes carried into hours. From 22:30, a duration of 3:45 gives
							// 25:75, which becomes 26:15.
							endHour = startHour + hourOfDay;
							endMin = startMin + minute;
							if (endMin >= 60) {
								endHour = endHour + 1;
								endMin = endMin - 60;
							}
							// A duration of 0:00 is shown but does not allow saving.
							if (hourOfDay > 0 || minute > 0) {
								isXzFlag = true;
							}
							mSportTime.setText(mb);
							sportTimeFlag = false;
							// The hourly rate is split per minute. At 300 per hour, 1:30 gives 300
							// plus 5 × 30 = 450 kilocalories, and floor drops any fraction.
							float va = Float.valueOf(st.getCalory());
							float vb = va / 60;
							float vc = vb * minute;
							float vd = va * hourOfDay;
							sumValue = (int) (Math.floor(vc + vd));
							mSportKcal.setText(String.valueOf(sumValue)
									+ "千卡");
						}
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		final CustomDialogTime dialog = builder.create();
		// Hours range from 0 to 24 and minutes from 0 to 59. The hour picker opens at 1, so a
		// plain confirm means one hour.
		builder.getNumberPickerY().setMinValue(0);
		builder.getNumberPickerY().setMaxValue(24);
		builder.getNumberPickerM().setMaxValue(59);
		builder.getNumberPickerM().setMinValue(0);
		builder.getNumberPickerY().setValue(1);
		dialog.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking is paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The adapter is closed on stop and again on destroy, covering whichever lifecycle step is
		// reached.
		mDbAdapter.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbAdapter.close();
	}
}
