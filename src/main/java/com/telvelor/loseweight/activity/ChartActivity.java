/*
 * Draws one line chart of weight, calories burned or calories taken in, over a day, week or month
 * range, and redraws it whenever a selector button is tapped. initData reads the saved weights and
 * draws the default weekly weight chart. onClick updates type (weight 0, output 1, input 2) and
 * timeType (day 0, week 1, month 2), restyles the buttons and legend labels, then calls
 * initChartData. initChartData sets the axis range from saved preferences and rows from getData,
 * then initActivity swaps the new view into the chartLayout container. The fields type, timeType,
 * avgWeight and currentWeight carry state between these calls.
 */
package com.telvelor.loseweight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.model.UserData;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;
import com.telvelor.loseweight.views.LineChartView;
import com.telvelor.loseweight.views.TouchView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;

@SuppressLint("ResourceAsColor")
public class ChartActivity extends Activity implements View.OnClickListener{
	private ImageView mBack;
	private ImageView mWeight;
	private ImageView mInput;
	private ImageView mOutPut;
	private ImageView mDay;
	private ImageView mWeek;
	private ImageView mMonth;
	/**
	 * Index into mCharts that initActivity reads; no shown code changes it from 0, and mCharts
	 * only ever holds one chart.
	 */
	private int mSelected = 0;
	private TouchView[] mCharts;
	private FrameLayout content;
	/**
	 * Goal weight parsed from "Goal"; it is drawn as the reference line on the weight chart and
	 * can lower that chart's minimum.
	 */
	private float avgWeight;
	/**
	 * Weight parsed from "Weight"; the weight chart's range runs from 8 below to 8 above it.
	 */
	private float currentWeight;
	private float avgInPutKcal;
	private float avgOutPutKcal = 0;
	private int type;
	private int timeType = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart);
		initData();
	}
	public void initData(){
		mBack = (ImageView) findViewById(R.id.guide_back);
		mWeight = (ImageView) findViewById(R.id.weight);
		mInput = (ImageView) findViewById(R.id.input);
		mOutPut = (ImageView) findViewById(R.id.output);
		mDay = (ImageView) findViewById(R.id.day);
		mWeek = (ImageView) findViewById(R.id.week);
		mMonth = (ImageView) findViewById(R.id.month);
		targetWeight = (TextView) findViewById(R.id.targetWeight);
		orginWeight = (TextView) findViewById(R.id.orginWeight);
		targetWeightColor = (TextView) findViewById(R.id.targetWeightColor);
		orginWeightColor = (TextView) findViewById(R.id.orginWeightColor);
		tipDW = (TextView) findViewById(R.id.tipDW);
		
		mBack.setOnClickListener(this);
		mWeight.setOnClickListener(this);
		mInput.setOnClickListener(this);
		mOutPut.setOnClickListener(this);
		mDay.setOnClickListener(this);
		mWeek.setOnClickListener(this);
		mMonth.setOnClickListener(this);
		
		// Raw-pixel margin tweak for 480-pixel-wide screens; ToolKit.displayWidth is filled by
		// CoverActivity.getWidthAndHeight at launch.
		if(ToolKit.displayWidth == 480) {
			RelativeLayout.LayoutParams currentLP = (RelativeLayout.LayoutParams) mWeight.getLayoutParams();
			currentLP.topMargin = 22;
			mWeight.setLayoutParams(currentLP);
		}
		
		// Each stored string is read only once it is saved; it must then parse as a float.
		if(!ToolKit.getString(this, "Goal").equals("")) {
			// Both float fields keep 0 when nothing is saved, so the weight axis would then run
			// from -8 to 8.
			avgWeight = Float.valueOf(ToolKit.getString(this, "Goal"));
			orginWeight.setText("目标体重("+ToolKit.getString(this, "Goal")+"公斤)");
		}
		if(!ToolKit.getString(this, "Weight").equals("")) {
			currentWeight = Float.valueOf(ToolKit.getString(this, "Weight"));
			targetWeight.setText("当前体重("+ToolKit.getString(this, "Weight")+"公斤)");
		}
		// The starting state matches the weight button in onClick: weight data, weekly range, day
		// button hidden.
		type = 0;
		timeType = 1;
		mDay.setVisibility(View.GONE);
		mWeek.setBackgroundResource(R.drawable.week_selected);
		mDay.setBackgroundResource(R.drawable.day_normal);
		mMonth.setBackgroundResource(R.drawable.month_normal);
		initChartData(type,timeType);
	}
	
	private TextView targetWeight;
	private TextView orginWeight;
	private TextView targetWeightColor;
	private TextView orginWeightColor;
	private TextView tipDW;
	
    
    /** 获取要显示的数据 **/
    private ArrayList<UserData> getData(int datatype, int timetype) {
    	ArrayList<UserData> mList = new ArrayList<UserData>();
    	try {
    		DbAdapter mDbAdapter = new DbAdapter(this);
    		mDbAdapter.open();
    		Cursor mCursor = mDbAdapter.QueryUserDataByTimeType(datatype, timetype);
    		if (mCursor.getCount() > 0) {
    			// The first moveToNext goes to row 0 and the inner loop reads every row, leaving
    			// the cursor on the last row. The next moveToNext then fails, so each row is added
    			// exactly once.
    			while (mCursor.moveToNext()) {
    				for (int i = 0 ; i < mCursor.getCount() ; ++i) {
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
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    	return mList;
    }
    
    /**
     * chartDataSet holds [top, step, bottom] of the y axis, and the color arrays hold RGB
     * triplets. For weight with currentWeight 70.5, top is (int)78.5 = 78 and bottom is 62. A goal
     * of 60 lowers bottom to 60, and the step at the end becomes (78 - 60) / 10 = 1 by integer
     * division.
     */
    private void initChartData(int type,int timeType) {
    	LineChartView lineView = new LineChartView(this);
		LinkedList<Double> dataSeries = new LinkedList<Double>();
		lineView.dataColor[0] = 75;
		lineView.dataColor[1] = 166;
		lineView.dataColor[2] = 51;
		// 1900 is only kept if type is outside 0 to 2; each branch below replaces it.
		lineView.avg = 1900;
		lineView.avgColor[0] = 255;
		lineView.avgColor[1] = 80;
		lineView.avgColor[2] = 102;
		// Multiplies daily figures into weekly (7) or monthly (30) totals; it stays 1 for the day
		// range and for the weight chart.
		int delta = 1;
		if(type == 0){
			lineView.chartDataSet[0] = (int)(currentWeight + 8);
			lineView.chartDataSet[1] = 4;
			lineView.chartDataSet[2] = (int)(currentWeight - 8);
			lineView.avg = avgWeight;
			if((avgWeight<=lineView.chartDataSet[2])){
				lineView.chartDataSet[2] = (int)avgWeight;
			}
		}else if(type == 1){
			double mD1 = 0;
			double mD2 = 0;
			if(ToolKit.getString(this, "ToDayConsume") != null && !ToolKit.getString(this, "ToDayConsume").equals("")){
				mD1 = Double.valueOf(ToolKit.getString(this, "ToDayConsume"));
			}
			if(ToolKit.getString(this, "DayConsume") != null && !ToolKit.getString(this, "DayConsume").equals("")){
				mD2 = Double.valueOf(ToolKit.getString(this, "DayConsume"));
			}
			// Example for output over a week with ToDayConsume 300 and DayConsume 500: mMax is
			// 500, top is (1200 + 500) * 7 = 11900, and the reference line is 7 * 500 = 3500.
			double mMax = Math.max(mD1, mD2);
			if(timeType == 1){
				delta = 7;
			}else if(timeType == 2){
				delta = 30;
			}
			
			lineView.chartDataSet[0] = (int)((1200+mMax)*delta);
			lineView.chartDataSet[1] = 400*delta;
			lineView.chartDataSet[2] = 0;
			lineView.dataColor[0] = 255;
			lineView.dataColor[1] = 80;
			lineView.dataColor[2] = 102;
			lineView.avgColor[0] = 255;
			lineView.avgColor[1] = 80;
			lineView.avgColor[2] = 102;
			lineView.avg = delta*mD2;
		}else if(type == 2){
			double mD1 = 0;
			double mD2 = 0;
			if(ToolKit.getString(this, "ToDayInPut") != null && !ToolKit.getString(this, "ToDayInPut").equals("")){
				mD1 = Double.valueOf(ToolKit.getString(this, "ToDayInPut"));
			}
			if(ToolKit.getString(this, "DayInPut") != null && !ToolKit.getString(this, "DayInPut").equals("")){
				mD2 = Double.valueOf(ToolKit.getString(this, "DayInPut"));
			}
			double mMax = Math.max(mD1, mD2);
			if(timeType == 1){
				delta = 7;
			}else if(timeType == 2){
				delta = 30;
			}
			lineView.chartDataSet[0] = (int)((1200+mMax)*delta);
			lineView.chartDataSet[1] = 400*delta;
			lineView.chartDataSet[2] = 0;
			
			lineView.avgColor[0] = 75;
			lineView.avgColor[1] = 166;
			lineView.avgColor[2] = 51;
			lineView.avg = delta*mD2;
		}
		// The database codes are one higher than the screen's, so the weekly weight chart queries
		// QueryUserDataByTimeType(1, 2).
		ArrayList<UserData> mList = getData(type+1, timeType+1);
		for(UserData userdata : mList) {
			String time = userdata.getSystemDate();
			// Day-range labels drop the first five characters of the stored date string.
			if((timeType)==0){
				time = userdata.getSystemDate().substring(5, userdata.getSystemDate().length());
			}
			lineView.chartLabelData.add(time);
			// A zero value still adds a label but no point, so chartLabelData can be longer than
			// dataSeries.
			if(userdata.getUserData() != 0) {
				dataSeries.add((double)userdata.getUserData());
				// Only the calorie charts widen to fit their data. A value at or above top sets
				// top to value + 400, so 12000 against 11900 gives 12400. A value below bottom
				// becomes the new bottom. The weight chart keeps its ±8 range even if points fall
				// outside it.
				if(type > 0) {
					lineView.chartDataSet[0] = lineView.chartDataSet[0]>(int)userdata.getUserData()?
							lineView.chartDataSet[0]:(int)userdata.getUserData()+400;
					
					lineView.chartDataSet[2] = lineView.chartDataSet[2]<(int)userdata.getUserData()?
							lineView.chartDataSet[2]:(int)userdata.getUserData();
				}
			}
		}
		// This replaces the step set earlier, giving ten integer-divided steps; with top 12400 and
		// bottom 0 the step is 1240.
		lineView.chartDataSet[1] = (lineView.chartDataSet[0] - lineView.chartDataSet[2])/10;
		
		
		lineView.dataSeries = dataSeries;
		lineView.initView();
		// mCharts must be set before initActivity, which adds mCharts[mSelected] to the layout.
		mCharts = new TouchView[] {lineView};
		lineView.chartRender(lineView.chartDataSet);
		initActivity();
    }
    
    /**
     * Places the chart at full display size in pixels, inside a RelativeLayout, inside a vertical
     * LinearLayout, inside a new FrameLayout, all added to chartLayout.
     */
    private void initActivity(){
    	RelativeLayout chartContainer = (RelativeLayout) findViewById(R.id.chartLayout);
		// content is null only on the first build, so the views the layout already holds stay
		// then. Later builds clear the container so only the newest chart shows.
		if (content != null) {
			chartContainer.removeAllViews();
		} 
		content = new FrameLayout(this);
			FrameLayout.LayoutParams 
			flp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			flp.gravity = Gravity.BOTTOM | Gravity.RIGHT; 
			DisplayMetrics dm = getResources().getDisplayMetrics(); 
			int scrWidth = dm.widthPixels; 
			int scrHeight = dm.heightPixels; 
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scrWidth, scrHeight);
			LinearLayout lineLayout = new LinearLayout(this);
			lineLayout.setOrientation(LinearLayout.VERTICAL); 
			LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearParams.gravity =Gravity.CENTER;
			RelativeLayout chartLayout = new RelativeLayout(this);
			chartLayout.addView(mCharts[mSelected], layoutParams); 
			lineLayout.addView(chartLayout, linearParams);
			content.addView(lineLayout); 
		chartContainer.addView(content); 
    }

	/**
	 * Each case ends by falling out of the switch into initChartData, which rebuilds the chart
	 * from the updated type and timeType. Unlisted ids also rebuild, with unchanged state.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_back:
			finish();
			break;
		// Weight forces the week range and hides the day button. It shows both legend entries
		// again: current weight in green and goal in red, matching the chart colors set in
		// initChartData.
		case R.id.weight:
			type = 0;
			timeType = 1;
			tipDW.setText("公斤");
			if(!ToolKit.getString(this, "Goal").equals("")) {
				orginWeight.setText("目标体重("+ToolKit.getString(this, "Goal")+"公斤)");
			}
			if(!ToolKit.getString(this, "Weight").equals("")) {
				targetWeight.setText("当前体重("+ToolKit.getString(this, "Weight")+"公斤)");
			}
			targetWeightColor.setBackgroundColor(Color.rgb(75, 166, 51));
			orginWeightColor.setBackgroundColor(Color.rgb(255, 80, 102));
			orginWeight.setVisibility(View.VISIBLE);
			orginWeightColor.setVisibility(View.VISIBLE);
			
			mDay.setVisibility(View.GONE);
			mWeek.setBackgroundResource(R.drawable.week_selected);
			mMonth.setBackgroundResource(R.drawable.month_normal);
			mWeight.setBackgroundResource(R.drawable.weight_selected);	
			mInput.setBackgroundResource(R.drawable.input_normal);
			mOutPut.setBackgroundResource(R.drawable.output_normal);
			break;
		// timeType is set to 0 before showCurrentData so the target label is computed for the day
		// range. The goal legend is hidden because calorie charts show a single target.
		case R.id.output:
			type = 1;
			tipDW.setText("千卡");
			mDay.setVisibility(View.VISIBLE);
			timeType = 0;
			showCurrentData();
			targetWeightColor.setBackgroundColor(Color.rgb(255, 80, 102));
			orginWeightColor.setVisibility(View.GONE);
			orginWeight.setVisibility(View.GONE);
			
			mDay.setVisibility(View.VISIBLE);
			mDay.setBackgroundResource(R.drawable.day_selected);
			mWeek.setBackgroundResource(R.drawable.week_normal);
			mMonth.setBackgroundResource(R.drawable.month_normal);
			mOutPut.setBackgroundResource(R.drawable.output_selected);
			mWeight.setBackgroundResource(R.drawable.weight_normal);	
			mInput.setBackgroundResource(R.drawable.input_normal);
			break;
		// Same flow as output, but the legend swatch is green, the same green initChartData uses
		// for the intake reference line.
		case R.id.input:
			type = 2;
			tipDW.setText("千卡");
			mDay.setVisibility(View.VISIBLE);
			timeType = 0;
			showCurrentData();
			targetWeightColor.setBackgroundColor(Color.rgb(75, 166, 51));
			orginWeightColor.setVisibility(View.GONE);
			orginWeight.setVisibility(View.GONE);
			
			mDay.setVisibility(View.VISIBLE);
			mDay.setBackgroundResource(R.drawable.day_selected);
			mWeek.setBackgroundResource(R.drawable.week_normal);
			mMonth.setBackgroundResource(R.drawable.month_normal);
			mInput.setBackgroundResource(R.drawable.input_selected);
			mWeight.setBackgroundResource(R.drawable.weight_normal);	
			mOutPut.setBackgroundResource(R.drawable.output_normal);
			break;
		// Changes only the range and keeps type; for the weight chart showCurrentData changes
		// nothing.
		case R.id.month:
			timeType = 2;
			showCurrentData();
			mMonth.setBackgroundResource(R.drawable.month_selected);
			mDay.setBackgroundResource(R.drawable.day_normal);
			mWeek.setBackgroundResource(R.drawable.week_normal);
			break;
		case R.id.week:
			timeType = 1;
			showCurrentData();
			mWeek.setBackgroundResource(R.drawable.week_selected);
			mDay.setBackgroundResource(R.drawable.day_normal);
			mMonth.setBackgroundResource(R.drawable.month_normal);
			break;
		case R.id.day:
			timeType = 0;
			showCurrentData();
			mDay.setBackgroundResource(R.drawable.day_selected);
			mWeek.setBackgroundResource(R.drawable.week_normal);
			mMonth.setBackgroundResource(R.drawable.month_normal);
			break;
		}
		initChartData(type,timeType);
	}
	
	/**
	 * Rewrites the targetWeight label with the day, week or month calorie target. For example,
	 * DayInPut "1800" on the week range shows 12600. The stored value must parse as an int, and
	 * nothing changes for the weight chart or when the value is empty.
	 */
	private void showCurrentData(){
		if(type == 2){
			if(ToolKit.getString(this, "DayInPut") != null && !ToolKit.getString(this, "DayInPut").equals("")){
				int cal = Integer.valueOf(ToolKit.getString(this, "DayInPut"));
				if(timeType == 1){
					cal = Integer.valueOf(ToolKit.getString(this, "DayInPut"))*7;
				}else if(timeType == 2){
					cal = Integer.valueOf(ToolKit.getString(this, "DayInPut"))*30;
				}
				targetWeight.setText("需要摄入("+cal+"千卡)");
			}
		}else if(type == 1){
			if(ToolKit.getString(this, "DayConsume") != null && !ToolKit.getString(this, "DayConsume").equals("")){
				int cal = Integer.valueOf(ToolKit.getString(this, "DayConsume"));
				if(timeType == 1){
					cal = Integer.valueOf(ToolKit.getString(this, "DayConsume"))*7;
				}else if(timeType == 2){
					cal = Integer.valueOf(ToolKit.getString(this, "DayConsume"))*30;
				}
				targetWeight.setText("需要消耗("+cal+"千卡)");
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 友盟
		MobclickAgent.onResume(this);
	}

	@Override
    public void onPause() {
    	super.onPause();
    	// 友盟
    	MobclickAgent.onPause(this);
    }
}
