/*
 * Launch screen. It records the display size in ToolKit, loads the sport and food tables into the
 * database until a load succeeds, and recomputes daily intake and burn targets when the saved
 * "tipDate" differs from today's date string. After a 2-second delay it opens MainActivity if
 * "userflag" is saved, or GuideOneActivity otherwise. The static context, coverActivity and
 * userflag fields let the handler reach the activity when the delayed message arrives.
 */
package com.telvelor.loseweight.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;

public class CoverActivity extends Activity {
	private static String userflag;
	private static String DBflag;
	private static boolean foodsInitialized;
	private static boolean sportsInitialized;
	private DbAdapter mDbAdapter;
    static Context context;
    static CoverActivity coverActivity;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cover);
		// Runs first so ToolKit.displayWidth and displayHeight are set before later screens such
		// as ChartActivity read them.
		getWidthAndHeight();
		context = getApplicationContext();
		coverActivity=this;
		
		// DBflag is saved as "true" once both tables are loaded, so later launches skip the load;
		// after a failed load the next launch tries again.
		DBflag=ToolKit.getString(this, "DBflag");
		
		ToolKit.saveString(this,"HostoryFlag", "");
		userflag = ToolKit.getString(this, "userflag");
		if(DBflag.equals("")||DBflag==null){
			initDataTable();
			if (sportsInitialized && foodsInitialized) {
				ToolKit.saveString(this,"DBflag", "true");
			}
		}
		// The message is queued after the synchronous database work above, so the 2 seconds count
		// from that point.
		coverHandler.sendEmptyMessageDelayed(0, 2000);
		
		ToolKit.saveString(this, "isFinish", "");
		if(!ToolKit.getString(this,"tipDate").equals(ToolKit.getDateTimeEN())){
			// 日期变化后重新计算每日摄入和消耗
			UserInfo userInfo = ToolKit.getUserInfo(this); 
			if(userInfo != null) {
			    // day[0] becomes the daily intake target and day[1] the daily burn target. They
			    // are saved as "DayInPut" and "DayConsume", which ChartActivity reads, and written
			    // to the user record.
			    int[] day = ToolKit.getUserData(userInfo);
				userInfo.setUserDayInPut(String.valueOf(day[0]));
				userInfo.setUserDayOutPut(String.valueOf(day[1]));
				ToolKit.saveString(this,"DayConsume",String.valueOf(day[1]));
				ToolKit.saveString(this,"DayInPut",String.valueOf(day[0]));
				DbAdapter mDbAdapter = new DbAdapter(this);
				try {
			    	mDbAdapter.open();
						// A failed update is only logged; the preference values saved above stay.
						boolean ff = mDbAdapter.UpDateUserInfo(userInfo);
						if(ff){
							System.out.println("数据修改成功");
						}else{
							System.out.println("数据修改失败");
						}
					mDbAdapter.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
		    }
		}
	}
	
	/**
	 * Reads the statics set in onCreate, then starts the next screen and finishes this one so it
	 * leaves the back stack.
	 */
	public Handler coverHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(!userflag.equals("")&&userflag!=null){
				Intent intent2 = new Intent(context, MainActivity.class);
				coverActivity.startActivity(intent2);
				coverActivity.finish();
			}else{
				Intent intent1 = new Intent(context, GuideOneActivity.class);
				coverActivity.startActivity(intent1);
				coverActivity.finish();
			}
		}
	};
	/**
	 * Sports load before foods. An exception leaves the flags as they were, and they start false,
	 * so DBflag is not saved; the adapter is still closed.
	 */
	private void initDataTable() {
		mDbAdapter = new DbAdapter(this);
		try {
			mDbAdapter.open();
			//初始化运动数据
			sportsInitialized = mDbAdapter.initSportsData();
			//初始化食物数据
			foodsInitialized = mDbAdapter.initFoodsData();
			
			System.out.println("daor------------>"+foodsInitialized);
			mDbAdapter.close();
		} catch (Exception e) {
			e.printStackTrace();
			mDbAdapter.close();
		}

	}
	
	/**
	 * Stores the pixel size in static ToolKit fields that other screens read.
	 */
	public void getWidthAndHeight(){
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		//存储宽度和高度
		final int screenWidth = displayMetrics.widthPixels;
		final int screenHeight = displayMetrics.heightPixels;
		ToolKit.displayWidth = screenWidth;
		ToolKit.displayHeight = screenHeight;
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
