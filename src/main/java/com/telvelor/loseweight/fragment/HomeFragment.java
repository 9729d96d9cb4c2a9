/*
 * Builds the home screen: it sums today's food and sport calories from the database into two text
 * views, then loads the user's profile and from all of these fills three round progress bars, the
 * current and goal weight labels, and a goal-reached banner. UpDateUI writes the weight, sport and
 * food values back as dated records, and initChartData reads weight records back to draw a line
 * chart into the chart layout. The two calorie loads must run before getUserInfo, because UpDateUI
 * parses the text they set. Editing weight or goal in a number-picker dialog saves the profile and
 * reruns the same load sequence, as does each resume after the first.
 */
package com.telvelor.loseweight.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.activity.ChartActivity;
import com.telvelor.loseweight.activity.UserInfoActivity;
import com.telvelor.loseweight.adapter.HomePagerAdapter;
import com.telvelor.loseweight.model.UserData;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.util.CToast;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;
import com.telvelor.loseweight.views.CustomDialog;
import com.telvelor.loseweight.views.LineChartView;
import com.telvelor.loseweight.views.TouchView;
import com.telvelor.loseweight.widget.RoundProgressBar;
import com.telvelor.loseweight.widget.ZeroSpeedScroller;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.StringTokenizer;

@SuppressLint("NewApi")
public class HomeFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

	/**
	 * me and share are looked up in the host activity's view tree, not in this fragment's inflated
	 * layout.
	 */
	private ImageView me,more,share,tip4target;
	private TextView targetText, weightText, todayInput, todayOutPut,
			maxInPut, maxOutPut,leftDayText;
	private RoundProgressBar weightProgress, foodProgress, sportProgress;
	private ImageView mSharebtn, mGobtn,mClosebtn;
	private CustomDialog.Builder builder;
	/**
	 * tipRela1 is the goal-reached banner holding the share, modify and close buttons. content is
	 * non-null once a chart has been placed, which tells initActivity to clear the container
	 * first.
	 */
	private FrameLayout tipRela1,content;
	private ViewPager mPager;
	/**
	 * Holds the single chart built by initChartData. mSelected indexes it and is never changed in
	 * this class, so it stays 0.
	 */
	private TouchView[] mCharts;

	
	private HomePagerAdapter mPagerAdapter;
	private int mSelected = 0;
	private View view = null;
	private String url = "http://download.example/appkk6Qvi.shtml";
	/**
	 * Set true in onCreateView so that the first onResume skips a reload that onCreateView has
	 * just done.
	 */
	private Boolean mflag;
	private UserInfo userInfo;
	/**
	 * Weight from the profile as of the last getUserInfo. saveUserData(UserInfo,int) calls
	 * showMessage before getUserInfo, so this still holds the pre-edit weight: 70.5 before and
	 * 70.0 after gives a loss of 0.5.
	 */
	private float userLastWeight;
	private String mJDWG;
	/**
	 * Set when the banner's share button is pressed. The next UpDateUI consumes it instead of
	 * showing the banner again.
	 */
	private boolean shareClicked;
final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home, null);
		mPager = (ViewPager) view.findViewById(R.id.pager);
		mPagerAdapter = new HomePagerAdapter(getChildFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(this);
		me = (ImageView) getActivity().findViewById(R.id.me);
		share = (ImageView) getActivity().findViewById(R.id.share);
		more = (ImageView) view
				.findViewById(R.id.more_tongji);
		tip4target = (ImageView) view
				.findViewById(R.id.tip4target);
		targetText = (TextView) view
				.findViewById(R.id.w_bg);
		leftDayText= (TextView) view
				.findViewById(R.id.d_bg);
		weightText = (TextView) view
				.findViewById(R.id.currenWeight);
		todayInput = (TextView) view.findViewById(R.id.cInPut);
		todayOutPut = (TextView) view
				.findViewById(R.id.cOutPut);
		maxInPut = (TextView) view.findViewById(R.id.maxInPut);
		maxOutPut = (TextView) view.findViewById(R.id.maxOutPut);
		weightProgress = (RoundProgressBar) view
				.findViewById(R.id.weightProgressBar);
		foodProgress = (RoundProgressBar) view
				.findViewById(R.id.foodProgressBar);
		sportProgress = (RoundProgressBar) view
				.findViewById(R.id.sportProgressBar);
		mSharebtn = (ImageView) view.findViewById(R.id.img_fx_btn);
		mGobtn = (ImageView) view.findViewById(R.id.img_xg_btn);
		mClosebtn = (ImageView) view.findViewById(R.id.img_close_btn);
		tipRela1 = (FrameLayout) view.findViewById(R.id.layout);
		// setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
		// be switched back on afterwards.
		targetText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		targetText.getPaint().setAntiAlias(true);
		weightText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		weightText.getPaint().setAntiAlias(true);
		
		me.setOnClickListener(this);
		share.setOnClickListener(this);
		more.setOnClickListener(this);
		targetText.setOnClickListener(this);
		weightProgress.setOnClickListener(this);
		mSharebtn.setOnClickListener(this);
		mGobtn.setOnClickListener(this);
		mClosebtn.setOnClickListener(this);
		
		// Order matters: UpDateUI, reached through getUserInfo, parses todayOutPut and todayInput,
		// and initChartData reads userInfo.
		getTotalSportsCalData();
		getTotalFoodsCalData();
		getUserInfo();	
		initChartData(1,1);
		mflag=true;
		return view;
	}

	private void getUserInfo() {
		userInfo = ToolKit.getUserInfo(this.getActivity());
		userLastWeight = Float.valueOf(userInfo.getUserNewWeight());
     	UpDateUI(userInfo);
	}

	private void getTotalSportsCalData() {		
		try {
			DbAdapter mDB = new DbAdapter(getActivity());
			mDB.open();
			// The query yields one aggregate value. If it is null, or there is no row, the text
			// keeps whatever it held before.
			Cursor mCursor = mDB.QueryUserSportsTotalCal();
			if(mCursor.moveToFirst())
			{	
				Log.e("今天运动热量总和=======","今天运动热量总和======="+mCursor.getString(0));
			if(mCursor.getString(0)!=null){
				//今日运动已获得热量
				todayOutPut.setText(""+Float.valueOf(mCursor.getString(0)));
		
				}
			}
			mCursor.close();
			mDB.close();
			
		} catch (Exception e) {
			// Any failure, including opening the database, is only printed, and the sport text is
			// left unchanged.
			e.printStackTrace();
		}
	}
	private void getTotalFoodsCalData() {		
		try {
			DbAdapter mDB = new DbAdapter(getActivity());
			mDB.open();
			Cursor mCursor = mDB.QueryUserFoodsTotalCal();
			if(mCursor.moveToFirst())
			{	
				Log.e("今天食物热量总和=======","今天食物热量总和======="+mCursor.getString(0));
				if(mCursor.getString(0)!=null){
				//今日食物已获得量
				todayInput.setText(""+Float.valueOf(mCursor.getString(0)));
				}
		
			}
			mCursor.close();
			mDB.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void UpDateUI(UserInfo userInfo) {
		// Progress is goal as a percentage of current weight: goal 60 and current 75 give 80.
		float bodyProgress = (Float.valueOf(userInfo.getUserGoal())*100/Float.valueOf(userInfo.getUserNewWeight()));
		weightProgress.setProgress((int)bodyProgress);
		// Rounds to one decimal: 70.46 becomes 704.6, rounds to 705, and then 70.5.
		float userNewWeight = Math.round(Float.valueOf(userInfo.getUserNewWeight()) * 10) / 10f;
		float userNewGoal= Math.round(Float.valueOf(userInfo.getUserGoal()) * 10) / 10f;
		weightText.setText("" + userNewWeight);
		targetText.setText("" + userNewGoal);
		leftDayText.setText(userInfo.getTypeDate());
		
		// The banner needs the rounded weight at or below the goal and a non-empty "tip"
		// preference. The current weight is also stored under "NewWeight".
		if(userNewWeight <= Float.valueOf(userInfo.getUserGoal()) && !(ToolKit.getString(this.getActivity(), "tip").equals(""))){
			ToolKit.saveString(this.getActivity(), "NewWeight", userInfo.getUserNewWeight());
			if(shareClicked) {
				shareClicked = false;
			} else {
				tipRela1.setVisibility(View.VISIBLE);
			}
		}else{
			tipRela1.setVisibility(View.GONE);
		}
		// Unlike the banner test, this compares the unrounded weight against the goal.
		if(Float.valueOf(userInfo.getUserNewWeight()) <= Float.valueOf(userInfo.getUserGoal())) tip4target.setVisibility(View.VISIBLE); else tip4target.setVisibility(View.GONE);
		float targetInput = 0f;
		float targetOutPut =0f;
		// An empty daily target leaves 0, which skips that bar below and so avoids dividing by
		// zero.
		if(!(userInfo.getUserDayInPut().equals(""))){
			targetInput = Float.valueOf(userInfo.getUserDayInPut());
		}
		if(!(userInfo.getUserDayOutPut().equals(""))){
			targetOutPut = Float.valueOf(userInfo.getUserDayOutPut());
		}
		if(targetInput != 0){
			maxInPut.setText("目标" + userInfo.getUserDayInPut());
			// Food progress is eaten calories over the target, e.g. 1500 of 2000 gives 75.
			float fp = Float.valueOf(todayInput.getText().toString())*100/targetInput;
			foodProgress.setProgress((int)fp);
		}
		if(targetOutPut != 0){
			maxOutPut.setText("目标" + userInfo.getUserDayOutPut());
			float sp = Float.valueOf(todayOutPut.getText().toString())*100/targetOutPut;
			sportProgress.setProgress((int)sp);
		}
		// Every refresh writes the current three values as records.
		saveUserData();
	}

	public void saveUserData(){
		DbAdapter mDbAdapter = new DbAdapter(getActivity());
		try {
			mDbAdapter.open();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Writes three records, with types 1 for weight, 2 for sport and 3 for food. Each is
		// stamped with ToolKit.getDateTimeEN and passed to UpDateUserData with the same type
		// number.
		for(int i=0;i<3;i++){
			UserData userdata = new UserData();
			if(i==0){
				//体重
				userdata.setUserData(Float.valueOf(userInfo.getUserNewWeight()));
			}else if(1 == i){
				//运动；
				userdata.setUserData(Float.valueOf((todayOutPut.getText().toString())));
			}else if(2 == i){
				//食物；
				userdata.setUserData(Float.valueOf(todayInput.getText().toString()));
			}
			userdata.setUserDataType(i+1);
			userdata.setSystemDate(ToolKit.getDateTimeEN());
			Boolean f = mDbAdapter.UpDateUserData(userdata, i+1);
			if(f){
				System.out.println("用户记录数据写入成功");
			}else{
				System.out.println("用户记录数据写入失败");
			}
			}
			mDbAdapter.close();
		}
		
	
	
	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Type 1 opens the picker for the current weight; type 2, from the goal label or the
		// banner's modify button, opens it for the goal.
		case R.id.weightProgressBar:
			showDialog(1);
			break;
		case R.id.w_bg:
			showDialog(2);
			break;
		case R.id.more_tongji:
			Intent intent =new Intent();
			intent.setClass(getActivity(), ChartActivity.class);
			startActivity(intent);
			break;
		case R.id.img_xg_btn:
			 tipRela1.setVisibility(View.GONE);
			 showDialog(2);
			break;
		case R.id.img_fx_btn:
			// Set before sharing so that returning to this screen does not pop the banner straight
			// back up.
			shareClicked = true;
			tipRela1.setVisibility(View.GONE);
    	     ToolKit.initialUMShare(mController, 
					getActivity(), 
					url, 
					"厉害哦~恭喜您瘦身成功！");
    	     mController.openShare(getActivity(), false);
     		break;
		case R.id.img_close_btn:
			tipRela1.setVisibility(View.GONE);
     		break;
     	case R.id.me:
	        Intent intent2 = new Intent();
	        intent2.setClass(getActivity() , UserInfoActivity.class);
			startActivity(intent2);
            break;
     	case R.id.share:
    		// The kilogram loss since the starting weight is doubled for the jin figure in the
    		// message. Old 80.0 and shown 75.3 give 4.7 × 2 = 9.4.
    		float s1 = Float.valueOf(String.valueOf(weightText.getText()));
            float s2 = Float.valueOf(userInfo.getUserOldWeight());
            float s3 = (s2 - s1)*2;
            mJDWG = String.valueOf(Math.round(s3 * 10) / 10f);
     	     ToolKit.initialUMShare(mController, 
    					getActivity(), 
    					url, 
    					"厉害哦~恭喜您成功甩肉"+mJDWG+"斤，继续加油哦！");
        	mController.openShare(getActivity(), false);
            break;
		default:
			break;
		}

	}
	
	/**
	 * Copies both labels into the profile, with a new TypeDate taken from
	 * ToolKit.getUserData(userInfo)[2], and writes it. Only on success does it show the toast,
	 * store the "Weight" and "Goal" preferences and reload the whole screen. On failure the labels
	 * keep the picked value, but nothing else is refreshed.
	 */
	private void saveUserData(UserInfo userInfo, final int type) {
		//设置当前体重修改的时间
		userInfo.setTypeDate(String.valueOf(ToolKit
				.getUserData(userInfo)[2]));
		//更改当前体重
		userInfo.setUserNewWeight(weightText.getText().toString());
		//更改目标体重
		userInfo.setUserGoal(targetText.getText().toString());
		DbAdapter mDbAdapter = new DbAdapter(getActivity());
		try {
			mDbAdapter.open();
			Boolean ff = mDbAdapter.UpDateUserInfo(userInfo);
			if (ff) {
				//修改成功提示
				showMessage(type);
				System.out.println("数据修改成功");
				ToolKit.saveString(getActivity(), "Weight", userInfo.getUserNewWeight());
				ToolKit.saveString(getActivity(), "Goal", userInfo.getUserGoal());
				getTotalSportsCalData();
				getTotalFoodsCalData();
				getUserInfo();	
				initChartData(1,1);
			} else {
			
				System.out.println("数据修改失败");

			}
			mDbAdapter.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}


	private void showDialog(final int type) {
	   // Kept in a field so that the positive-button listener can read the pickers when it is
	   // clicked.
	   builder = new CustomDialog.Builder(getActivity());		
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog,
							int which) {
						// The label is built as whole part, dot, tenth: pickers at 72 and 5 give
						// "72.5".
						if (type == 1) {
							//当前体重（公斤）
							weightText.setText((""
									+ builder.getNumberPickerY().getValue())
									+ "."
									+ (""
											+ builder.getNumberPickerM().getValue()));
							userInfo.setUserNewWeight(weightText.getText().toString());
						} else if(type ==2){
							//目标体重
							targetText.setText(("" + builder.getNumberPickerY().getValue())
									+ "."
									+ ("" + builder.getNumberPickerM().getValue()));
									userInfo.setUserGoal(targetText.getText().toString());
						}
						saveUserData(userInfo, type);
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});

		
		CustomDialog dialog = builder.create();
		
		if (type == 1) {
			builder.setTitle("当前体重");	
		} else if (type == 2) {
			builder.setTitle("目标体重");
		}		
		// These ranges limit any picked weight to 40.0 through 200.9.
		builder.getNumberPickerY().setMinValue(40);
		builder.getNumberPickerY().setMaxValue(200);
		builder.getNumberPickerM().setMinValue(0);
		builder.getNumberPickerM().setMaxValue(9);
		String weight = weightText.getText().toString();
		if (type == 2) {
			weight = targetText.getText().toString();
		}

		// Splits the shown weight, e.g. "72.5", into 72 for the whole picker and 5 for the tenth
		// picker. Any later tokens also go to the tenth picker.
		StringTokenizer st = new StringTokenizer(weight, ".");
		int i = 0;

		while (st.hasMoreElements()) {
			if (i == 0) {
				builder.getNumberPickerY().setValue(
						Integer.valueOf(st.nextToken()));
			} else {
				builder.getNumberPickerM().setValue(
						Integer.valueOf(st.nextToken()));
			}
			i++;
		}
		// Reuses the date-style dialog: the first separator becomes a dot, the middle label and
		// day picker are hidden, and the last label shows the unit.
		builder.getYView().setText("·");
		builder.getMView().setVisibility(View.GONE);
		builder.getNumberPickerD().setVisibility(View.GONE);
		builder.getDView().setText("公斤");
		dialog.show();

	}

	private void displayPager() {
		mPager.setCurrentItem(1);
	}

	public ViewPager getViewPager() {
		return this.mPager;
	}

	/**
	 * Swaps ViewPager's private mScroller field by reflection for a ZeroSpeedScroller. Any failure
	 * is only printed, and the pager keeps its own scroller.
	 */
	private void setPagerScrollSpeed(ViewPager pager) {
		Field mScroller;
		try {
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ZeroSpeedScroller scroller = new ZeroSpeedScroller(
					pager.getContext());
			mScroller.set(pager, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
	/**
	 * 画图
	 * 
	 * @param type
	 * @param timeType
	 */
	private void initChartData(int type,int timeType) {
		// A new chart view is built on every call, then placed by initActivity in place of the old
		// one.
		LineChartView lineView = new LineChartView(getActivity());
		LinkedList<Double> dataSeries = new LinkedList<Double>();
		// 轴的颜色
		lineView.dataColor[0] = 75;
		lineView.dataColor[1] = 166;
		lineView.dataColor[2] = 51;

		// 折线颜色
		lineView.avgColor[0] = 255;
		lineView.avgColor[1] = 80;
		lineView.avgColor[2] = 102;
		//Y轴的初始化
		lineView.chartDataSet[0] = (int) (Float.valueOf(userInfo.getUserNewWeight()) + 2f);
		lineView.chartDataSet[1] = 1;
		lineView.chartDataSet[2] = (int) (Float.valueOf(userInfo.getUserNewWeight()) - 4f); // Min
		// Reads type-1 records, the weight values that saveUserData writes first.
		ArrayList<UserData>  mList = getData(1,1);		
		for (UserData userdata : mList) {
			// The first five characters of the stored date are dropped to make the axis label.
			String time = userdata.getSystemDate().substring(5,userdata.getSystemDate().length());
			lineView.chartLabelData.add(time);
			// A zero value still gets a label but adds no data point and does not widen the range.
			if(userdata.getUserData()!=0){
				dataSeries.add(Double.valueOf(userdata.getUserData()));
			  if(type >0){
					// The maximum grows to value + 2 when a value reaches it. The minimum drops to
					// the truncated value: a minimum of 66 with a record of 64.8 becomes 64.
					lineView.chartDataSet[0] = ((lineView.chartDataSet[0] > (int) userdata.getUserData()) ? lineView.chartDataSet[0]
							: (int) userdata.getUserData()+2); // Max
					lineView.chartDataSet[2] = ((lineView.chartDataSet[2] < (int) userdata.getUserData()) ? lineView.chartDataSet[2]
							: (int) userdata.getUserData()); // Min
				}
			}
		}
		// For spans over 5 the step is span / 5 in integer division: 80 - 60 gives 4, and 72 - 64
		// gives 1.
		if((lineView.chartDataSet[0]-lineView.chartDataSet[2])>5){
			lineView.chartDataSet[1] = (lineView.chartDataSet[0]-lineView.chartDataSet[2])/5;
		}	
		lineView.dataSeries = dataSeries;
		lineView.initView();
		mCharts = new TouchView[] { lineView };
		lineView.chartRender(lineView.chartDataSet);
		initActivity();
	}

	private void initActivity() {
		RelativeLayout chartContainer = (RelativeLayout) view
				.findViewById(R.id.chartLayout);
		// Clears the previously added chart so that repeated refreshes do not stack charts in the
		// container.
		if (null != content) {
			chartContainer.removeAllViews();
		}
		content = new FrameLayout(getActivity());

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int scrWidth = dm.widthPixels;
		// The chart is laid out at full screen width and 1.5 times the screen height.
		int scrHeight = (int) (dm.heightPixels * 1.5);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				scrWidth, scrHeight);
		LinearLayout lineLayout = new LinearLayout(getActivity());
		lineLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lineLayoutParams.gravity = Gravity.CENTER;
		RelativeLayout chartLayout = new RelativeLayout(getActivity());
		chartLayout.addView(mCharts[mSelected], layoutParams);
		lineLayout.addView(chartLayout, lineLayoutParams);
		content.addView(lineLayout);
		chartContainer.addView(content);
	}

	/**
	 * Each record takes its value from column 0 and its date from column 1. Any exception returns
	 * the rows collected so far.
	 */
	private ArrayList<UserData> getData(int datatype,int timetype) {
		ArrayList<UserData>  mList= new ArrayList<UserData>();
		try {
			DbAdapter mDbAdapter = new DbAdapter(getActivity());
			mDbAdapter.open();	
			Cursor mCursor = mDbAdapter.QueryUserDataByTimeType(datatype,timetype);	
			if(mCursor.getCount()>0){
				while (mCursor.moveToNext()) { 
					for (int i = 0; i < mCursor.getCount(); i++) {
						mCursor.moveToPosition(i);
						UserData ud = new UserData();
						ud.setUserData(Float.valueOf(mCursor.getString(0)));
						ud.setSystemDate(mCursor.getString(1));
						mList.add(ud);
					
					}
				
				}
			}
			mCursor.close();
			mDbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	 private void showMessage(int type){
    	 
		 // tipTime counts consecutive weigh-ins showing a loss. A stored 2 followed by another
		 // loss becomes 3 and adds the warning about losing too fast. No change or a gain resets
		 // it to 0.
		 int tipTime = Integer.valueOf(ToolKit.getString(getActivity(), "tipTime"));
		 float loseWeight = userLastWeight - Float.valueOf(userInfo.getUserNewWeight());
		 // Rounding happens before the zero test, so a change under 0.05 counts as unchanged.
		 loseWeight = Math.round(loseWeight * 10) / 10f;
		 String message = "";
		if(loseWeight > 0){
			tipTime = tipTime + 1;
			message = "您相比上次体重，减肥"+loseWeight+"公斤!";
			if(tipTime >= 3){
				message = "您相比上次体重，减肥"+loseWeight+"公斤!"+"您的减肥强度过大，请注意合理安排减肥计划";
			}
		}else if(loseWeight == 0){
			tipTime = 0;
			message ="您的体重相比上次没发生变化，请合理安排您的饮食和运动计划";
		}else{
			tipTime = 0;
			message = "您相比上次体重增加"+(-loseWeight)+"公斤！请合理安排您的饮食和运动计划";
		}
		// A goal edit replaces the message, but tipTime is still updated and saved using the
		// current weight.
		if(type == 2){
			message ="瘦身目标修改成功!";
		}
		
		CToast mCToast = CToast.makeText(getActivity(), message, (type==2?2000:3000));
		mCToast.show();
		ToolKit.saveString(getActivity(), "tipTime", String.valueOf(tipTime));	 
}
	@Override
	public void onResume() {
		super.onResume();
		// The first resume after the view is created is skipped. Later ones, such as returning
		// from ChartActivity or UserInfoActivity started here, reload everything.
		if (mflag) {
			mflag = false;
		} else {
			getTotalSportsCalData();
			getTotalFoodsCalData();
			getUserInfo();	
			initChartData(1,1);
		}
		// Page timing for "MainScreen" starts here and is closed by onPageEnd in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

}
