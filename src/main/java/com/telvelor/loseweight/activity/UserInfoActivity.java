/*
 * Shows and edits the user's profile: current and target weight, sex, birthday and height.
 * onCreate binds the views and fills them from the UserInfo returned by ToolKit.getUserInfo.
 * showAlertDialog builds a picker dialog for the view it is given, seeds the pickers from that
 * field's current text, and on confirm writes the picked values back as text. Save copies the
 * texts into the UserInfo, writes it through DbAdapter and on success stores weight and goal with
 * ToolKit.saveString. The builder field is shared between the dialog and save: it stays null until
 * a dialog has been opened.
 */
package com.telvelor.loseweight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.util.CToast;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;
import com.telvelor.loseweight.views.CustomDialog;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.StringTokenizer;

import net.simonvt.numberpicker.NumberPicker;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class UserInfoActivity extends Activity implements View.OnClickListener {

	private ImageView mBack, mSave;
	// Indexed by iSex and shown by the sex picker, so index 0 and 1 must match the stored "0" and
	// "1".
	private String[] displayedSexValues = { "男", "女" };

	private TextView mOrgWeight, mTargetWeight, mSex, mBirthday, mHeight,
			mCurrentWeight;
	private ImageView avatarImage;

	private Calendar date; 

	private int iSex;
	// Null until a dialog is opened; save treats null as nothing edited and skips the database
	// write.
	private CustomDialog.Builder builder;
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);

		initData();
	}

	public void initData() {
		date = Calendar.getInstance();
		mBack = (ImageView) findViewById(R.id.guide_back);
		mSave = (ImageView) findViewById(R.id.save);
		avatarImage = (ImageView) findViewById(R.id.avatar_default);
		mOrgWeight = (TextView) findViewById(R.id.orgWeight);
		mTargetWeight = (TextView) findViewById(R.id.targetWeight);
		mSex = (TextView) findViewById(R.id.sex);
		mBirthday = (TextView) findViewById(R.id.birthday);
		mHeight = (TextView) findViewById(R.id.height);
		mCurrentWeight = (TextView) findViewById(R.id.currentWeight);

		mBack.setOnClickListener(this);
		mSave.setOnClickListener(this);

		getUserData();
	}

	// Reads the userInfo field, which getUserData assigns just before the call. The sex string
	// must parse to 0 or 1; other values fail at the array index.
	private void UpDateUI(UserInfo userIf) {
		mOrgWeight.setText(userInfo.getUserOldWeight());
		mTargetWeight.setText(userInfo.getUserGoal());

		iSex = Integer.valueOf(userInfo.getUserSex());
		mSex.setText(displayedSexValues[iSex]);
		mBirthday.setText(userInfo.getUserAge());
		mHeight.setText(userInfo.getUserHeight());
		// Rounds to one decimal: "65.37" gives 653.7, rounded to 654, then 65.4.
		float w = (float) Math.round(Float.valueOf(userInfo.getUserNewWeight()) * 10) / 10 ;
		mCurrentWeight.setText("" + w);
		if(iSex == 0){
			avatarImage.setImageResource(R.drawable.boy);
		}else{
			avatarImage.setImageResource(R.drawable.girl);
		}
	}

	private void getUserData() {
		
		userInfo = ToolKit.getUserInfo(this);
		
		UpDateUI(userInfo);
	}

	@SuppressLint("NewApi")
	public void showAlertDialog(final View view) {
		builder = new CustomDialog.Builder(this);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (view.getId()) {
				case R.id.cweightbg:
					// Joins the whole part and the tenth with a dot: pickers at 65 and 4 give
					// "65.4", the form the tokenizer below parses back.
					mCurrentWeight.setText(builder.getNumberPickerY().getValue() + "."
									+ builder.getNumberPickerM().getValue());
					break;
				case R.id.weightbg:
					mTargetWeight.setText(builder.getNumberPickerY().getValue() + "."
									+ builder.getNumberPickerM().getValue());
					break;
				case R.id.sexbg:
					iSex = builder.getNumberPickerY().getValue();
					mSex.setText("" + displayedSexValues[iSex]);
					break;
				case R.id.birthdaybg:
					// Accepts a birth year from 12 to 60 years before the current year: 30 years
					// back passes, while 10 back shows the toast.
					if(date.get(Calendar.YEAR) - builder.getNumberPickerY().getValue() >= 12 &&
					     date.get(Calendar.YEAR) - builder.getNumberPickerY().getValue() <= 60){
						StringBuffer sb = new StringBuffer();
						String birthday = sb.append(builder.getNumberPickerY().getValue())
								.append("-")
								.append(builder.getNumberPickerM().getValue())
								.append("-")
								.append(builder.getNumberPickerD().getValue())
								.toString();
						mBirthday.setText(birthday);
					}else{
						CToast.makeText(UserInfoActivity.this,
								"年龄必须在12岁到60岁之间哦！", 2000).show();
						// Returning before dismiss keeps the dialog open, so the user can pick
						// again.
						return ;
					}
					break;
				case R.id.heightbg:
					mHeight.setText(builder.getNumberPickerY().getValue() + "."
									+ builder.getNumberPickerM().getValue());
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create();

		switch (view.getId()) {
		case R.id.cweightbg: {
			builder.setTitle("当前体重");

			// The whole part spans 40 to 200 and the tenth 0 to 9, so weights run from 40.0 to
			// 200.9.
			builder.getNumberPickerY().setMinValue(40);
			builder.getNumberPickerY().setMaxValue(200);
			builder.getNumberPickerM().setMinValue(0);
			builder.getNumberPickerM().setMaxValue(9);

			// Splits the shown text on the dot: "65.4" sets Y to 65 and M to 4; any extra tokens
			// also go to M, and a non-numeric token throws.
			StringTokenizer st = new StringTokenizer(mCurrentWeight.getText().toString(), ".");
			int i = 0;
			while(st.hasMoreElements()){
				if(i == 0){
					builder.getNumberPickerY().setValue(Integer.valueOf(st.nextToken()));
				}else{
					builder.getNumberPickerM().setValue(Integer.valueOf(st.nextToken()));
				}
				i++;
			}

			// The Y label shows the decimal point between the two pickers and the D label shows
			// the unit, while the M label and day picker are hidden.
			builder.getYView().setText("·");
			builder.getMView().setVisibility(View.GONE);
			builder.getNumberPickerD().setVisibility(View.GONE);

			builder.getDView().setText("公斤");

			break;
		}
		case R.id.weightbg: {
			builder.setTitle("目标体重");

			builder.getNumberPickerY().setMinValue(40);
			builder.getNumberPickerY().setMaxValue(200);
			builder.getNumberPickerM().setMinValue(0);
			builder.getNumberPickerM().setMaxValue(9);

			StringTokenizer st = new StringTokenizer(mTargetWeight.getText().toString(), ".");
			int i = 0;
			while(st.hasMoreElements()){
				if(i == 0){
					builder.getNumberPickerY().setValue(Integer.valueOf(st.nextToken()));
				}else{
					builder.getNumberPickerM().setValue(Integer.valueOf(st.nextToken()));
				}
				i++;
			}
			
			builder.getYView().setText("·");
			builder.getMView().setVisibility(View.GONE);
			builder.getNumberPickerD().setVisibility(View.GONE);

			builder.getDView().setText("公斤");

			break;
		}
		case R.id.sexbg: {
			builder.setTitle("性别");

			// The picker shows the two labels for the values 0 and 1, so its value maps straight
			// onto iSex.
			builder.getNumberPickerY().setDisplayedValues(displayedSexValues);
			builder.getNumberPickerY().setMaxValue(1);
			builder.getNumberPickerY().setMinValue(0);
			builder.getNumberPickerY().setValue(iSex);

			builder.getNumberPickerM().setVisibility(View.GONE);
			builder.getNumberPickerD().setVisibility(View.GONE);

			builder.getYView().setVisibility(View.GONE);
			builder.getMView().setVisibility(View.GONE);
			builder.getDView().setVisibility(View.GONE);
			break;
		}
		case R.id.birthdaybg: {
			builder.setTitle("生日");

			// The year reaches back 60 years, the oldest age that the check on confirm takes.
			builder.getNumberPickerY().setMaxValue(2036);
			builder.getNumberPickerY().setMinValue(date.get(Calendar.YEAR) - 60);
			builder.getNumberPickerM().setMaxValue(12);
			builder.getNumberPickerM().setMinValue(1);
			// Starts as the length of the current month, until dayRange sets it from the month
			// that is read back.
			builder.getNumberPickerD().setMaxValue(
					date.getActualMaximum(Calendar.DATE));
			builder.getNumberPickerD().setMinValue(1);
			// The day range follows the length of the picked month: set once year and month are
			// read back below, and again on each change of either.
			NumberPicker.OnValueChangeListener dayRange = ToolKit.followMonthLength(
					builder.getNumberPickerY(), builder.getNumberPickerM(), builder.getNumberPickerD());

			// Parses "1990-5-20" as year, month, day. The day range is reset after the month and
			// before the day is set, so the day fits the month's length.
			StringTokenizer st = new StringTokenizer(mBirthday.getText().toString(), "-");
			int i = 0;
			while(st.hasMoreElements()){
				if(i == 0){
					builder.getNumberPickerY().setValue(Integer.valueOf(st.nextToken()));
				}else if(1 == i){
					builder.getNumberPickerM().setValue(Integer.valueOf(st.nextToken()));
					dayRange.onValueChange(builder.getNumberPickerM(), 0, 0);
				}else{
					builder.getNumberPickerD().setValue(Integer.valueOf(st.nextToken()));
				}
				i++;
			}

			break;
		}
		case R.id.heightbg: {
			builder.setTitle("身高");

			// Heights run from 120.0 to 300.9, with the tenth in the second picker.
			builder.getNumberPickerY().setMinValue(120);
			builder.getNumberPickerY().setMaxValue(300);
			builder.getNumberPickerM().setMinValue(0);
			builder.getNumberPickerM().setMaxValue(9);

			StringTokenizer st = new StringTokenizer(mHeight.getText().toString(), ".");
			int i = 0;
			while(st.hasMoreElements()){
				if(i == 0){
					builder.getNumberPickerY().setValue(Integer.valueOf(st.nextToken()));
				}else{
					builder.getNumberPickerM().setValue(Integer.valueOf(st.nextToken()));
				}
				i++;
			}
			
			builder.getNumberPickerD().setVisibility(View.GONE);

			builder.getYView().setText("·");
			builder.getMView().setVisibility(View.GONE);

			builder.getDView().setText("厘米");

			break;
		}
		}

		dialog.show();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_back:
			finish();
			break;

		case R.id.save:
			DbAdapter mDbAdapter;
			// With no dialog ever opened nothing changed, so only the success toast is shown and
			// the screen closes.
			if (builder == null) {
				CToast.makeText(this, "信息保存成功！", 2000).show();
				finish();
			} else {
				/**
				 * 将新的信息保存到数据库中
				 */
				int day = ToolKit.getUserData(userInfo)[2];
				userInfo.setSystemDate(ToolKit.getDateTimeEN());
				userInfo.setTypeDate(String.valueOf(day));
				userInfo.setUserAge(mBirthday.getText().toString());
				userInfo.setUserGoal(mTargetWeight.getText().toString());
				userInfo.setUserHeight(mHeight.getText().toString());
				userInfo.setUserNewWeight(mCurrentWeight.getText().toString());
				userInfo.setUserOldWeight(userInfo.getUserOldWeight());
				userInfo.setUserSex(String.valueOf(iSex));
				userInfo.setUserType(String.valueOf(0));
				userInfo.setUserDayInPut(userInfo.getUserDayInPut());
				userInfo.setUserDayOutPut(userInfo.getUserDayOutPut());

				mDbAdapter = new DbAdapter(this);
				try {
					mDbAdapter.open();
					// The boolean result decides the toast; only on success are weight and goal
					// also stored with ToolKit.saveString.
					boolean ff = mDbAdapter.UpDateUserInfo(userInfo);
					if (ff) {
						CToast.makeText(this, "信息保存成功!", 2000).show();
						ToolKit.saveString(this, "Weight", userInfo.getUserNewWeight());
						ToolKit.saveString(this, "Goal", userInfo.getUserGoal());
						System.out.println("数据修改成功");
					} else {
						CToast.makeText(this, "信息修改失败！", 2000).show();
						System.out.println("数据修改失败");
					}
					// Reached only when no exception is thrown; the catch prints the SQLException
					// and skips this close.
					mDbAdapter.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}

				// Runs whether the update succeeded, failed or threw, so the screen always closes
				// after a save.
				finish();
			}

			break;
		default:
			break;
		}

	}
}
