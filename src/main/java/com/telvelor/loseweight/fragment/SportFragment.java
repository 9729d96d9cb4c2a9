/*
 * Shows today's sport records from the local database as a list, adds up their calories, and draws
 * that total against a stored daily target on a round progress bar. onCreateView loads the data
 * once and sets mflag. The first onResume after that only updates the congratulation overlay,
 * which appears when the newest weight is at or below the goal. Every later onResume clears the
 * list, the bitmap cache and the running total, then calls getData again. Each load also stores
 * the change in the daily total since the previous load as "SaveOutPut" and saves the new total as
 * "ToDayConsume".
 */
package com.telvelor.loseweight.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.activity.GuideTwoActivity;
import com.telvelor.loseweight.activity.SportHistoryActivity;
import com.telvelor.loseweight.activity.SportSortListActivity;
import com.telvelor.loseweight.adapter.HomePagerAdapter;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.model.UserSports;
import com.telvelor.loseweight.util.CacheHelper;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ImageFetcher;
import com.telvelor.loseweight.util.ImageUtil;
import com.telvelor.loseweight.util.ToolKit;
import com.telvelor.loseweight.widget.RoundProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 *
 * 今日运动记录
 *
 */
public class SportFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View view;
	private ImageView mLsbtn;//历史记录按钮
	private RelativeLayout mAddbtn;//添加记录按钮
	private ListView mListView;
	private ArrayList<UserSports> mList;
	private SportListAdapter mAdapter;
	private DbAdapter mDbAdapter;//db数据库
	private Cursor mCursor;//数据库返回集合
	
	private RoundProgressBar progressBar;  
	/**
	 * Sum of sportsConsume over today's rows; getData adds to it, so it must be 0 before each
	 * load.
	 */
	private int  mMaxConsume = 0;//当天累计消耗值
	/**
	 * Daily target read from the "DayConsume" preference; it is the divisor for the progress
	 * percentage.
	 */
	private int  mMBConsume = 0;//目标消耗值
	private FrameLayout tipRela1;
	private ImageView mSharebtn;//分享按钮
	private ImageView mGobtn;//去瘦身
	private ImageView mClosebtn;//关闭按钮
	/**
	 * Link passed to the share content when the share button is tapped.
	 */
	private String url = "http://download.example/appkk6Qvi.shtml";
	private TextView mDqXh , mMbXh;
	private ImageView mImageBtn;
	private ViewPager mPager;
	private HomePagerAdapter mPagerAdapter;
	/**
	 * True only between onCreateView and the first onResume, so that first resume skips a second
	 * load.
	 */
	private Boolean mflag;
	/**
	 * Set by the share button so the next onResume hides the overlay once instead of showing it
	 * again.
	 */
	private boolean shareClicked;
	/**
	 * Scaled bitmaps keyed by list position; the key is a position, not a record, so the map is
	 * cleared whenever the list is reloaded.
	 */
	private HashMap<Integer,Bitmap> bitmapMap;//缓存图片
	/**
	 * Row views keyed by list position, reused by getView instead of convertView.
	 */
	private WeakHashMap<Integer,View> weakMap;//view 缓存
	private ImageFetcher mImageFetcher; // 下载
	private ImageView historyButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_sport, null);
		// 初始化图片显示定义   
		bitmapMap = new HashMap<Integer,Bitmap>();
		weakMap = new WeakHashMap<Integer,View>();
		mImageFetcher = new ImageFetcher(getActivity());
		mList = new ArrayList<UserSports>();//列表数据
		mMaxConsume = 0;
		
		//显示目标消耗量
		String dayConsume = ToolKit.getString(getActivity(), "DayConsume");
		
		// "DayConsume" must hold an integer string; otherwise Integer.valueOf throws here, outside
		// any try.
		mMBConsume = Integer.valueOf(dayConsume);
		//获取布局控件
		progressBar=(RoundProgressBar)view.findViewById(R.id.arcProgressBar);  
		mListView = (ListView)view.findViewById(R.id.sport_list);
		mSharebtn = (ImageView) view.findViewById(R.id.img_fx_btn);
		mGobtn = (ImageView) view.findViewById(R.id.img_xg_btn);
		mClosebtn = (ImageView) view.findViewById(R.id.img_close_btn);
		tipRela1 = (FrameLayout) view.findViewById(R.id.layout);
		mDqXh = (TextView)view.findViewById(R.id.dq_text);
		mMbXh = (TextView)view.findViewById(R.id.text3);
		mImageBtn = (ImageView) view.findViewById(R.id.empty_btn);
		mAddbtn = (RelativeLayout)view.findViewById(R.id.list_addjl);
		mMbXh.setText("目标"+dayConsume);
		//设置控件监听
		mListView.setOnItemClickListener(this);
		mAddbtn.setOnClickListener(this);
		mImageBtn.setOnClickListener(this);
		mDqXh.setOnClickListener(this);
		mSharebtn.setOnClickListener(this);
	    mGobtn.setOnClickListener(this);
	    mClosebtn.setOnClickListener(this);
	    // The history button belongs to the hosting activity, not to this fragment's layout.
	    // setOnClickListener replaces any earlier listener, so this fragment becomes its handler.
	    historyButton = (ImageView) getActivity().findViewById(R.id.lsjl);
        historyButton.setOnClickListener(this);

		getData();//获取数据库数据
		mflag = true;
		shareClicked = false;
		return view;
	}
	/**
	 * 获取本地数据库数据(运动消耗)
	 */
	private ArrayList<UserSports> getData(){
		  try {
			  mDbAdapter = new DbAdapter(getActivity());
			  mDbAdapter.open();
			  //根据当前时间(天),获取数据
			  mCursor = mDbAdapter.QueryUserSportsToDay(ToolKit.getDateTimeEN());
			  if(mCursor.getCount() > 0){
	                // The first moveToNext moves to row 0, and the inner for then visits every row
	                // by position, leaving the cursor on the last row, so the next moveToNext
	                // returns false. For example, with 3 rows, rows 0 to 2 are each added once and
	                // the while loop ends after one pass.
	                while (mCursor.moveToNext()) {
	                	for(int i = 0; i< mCursor.getCount(); i ++){
	                		mCursor.moveToPosition(i);
		                    UserSports us = new UserSports();
		                    us.setId(mCursor.getString(mCursor.getColumnIndexOrThrow("_id")));
							us.setSportsId(mCursor.getString(mCursor.getColumnIndexOrThrow("sportsId")));
							us.setUserId(mCursor.getString(mCursor.getColumnIndexOrThrow("userId")));
							us.setSportsName(mCursor.getString(mCursor.getColumnIndexOrThrow("sportsName")));
							us.setImageUrl(mCursor.getString(mCursor.getColumnIndexOrThrow("sportImg")));
							us.setSportsConsume(mCursor.getString(mCursor.getColumnIndexOrThrow("sportsConsume")));
							us.setSportsStartTime(mCursor.getString(mCursor.getColumnIndexOrThrow("sportsStartTime")));
							us.setSportsStartEnd(mCursor.getString(mCursor.getColumnIndexOrThrow("sportsStartEnd")));
							us.setSystemDate(mCursor.getString(mCursor.getColumnIndexOrThrow("systemDate")));
							//累计消耗值
		                    String m = mCursor.getString(mCursor.getColumnIndexOrThrow("sportsConsume"));
		                    // A consume value that is not an integer throws NumberFormatException.
		                    // The catch below swallows it, so the adapter, labels and progress are
		                    // not updated for that load.
		                    mMaxConsume += Integer.valueOf(m);
		                    mList.add(us);
	                	}
	                }
	            }
			  mCursor.close();
			  mDbAdapter.close();
			  // With no rows the list shows its empty view, whose own button also opens the sport
			  // picker, so the add row is hidden.
			  if(mList.size() == 0){
				  
				  mListView.setEmptyView(view.findViewById(R.id.list_empty));
				  mAddbtn.setVisibility(View.GONE);
			  }else {
				  mAddbtn.setVisibility(View.VISIBLE);

			  }
			  // The adapter reads mList directly from the fragment, so it always reflects the list
			  // as it stands.
			  mAdapter = new SportListAdapter(getActivity());
			  mListView.setAdapter(mAdapter);
              mDqXh.setText(String.valueOf(mMaxConsume));
              // SaveOutPut is the total minus the previously saved total. For example, with 300
              // saved and 450 now, 150 is stored; with nothing saved, the whole 450 is stored.
              // ToDayConsume is then set to 450 for the next comparison.
              int saveData = mMaxConsume;
              //------------获取已保存的当天消耗值---------
              String mTodayConsume = ToolKit.getString(getActivity(), "ToDayConsume");
              if(!mTodayConsume.equals("")){
            	  //------------算出输出值---------------
            	  saveData = mMaxConsume - Integer.valueOf(ToolKit.getString(getActivity(), "ToDayConsume"));
              }
              ToolKit.saveString(getActivity(), "SaveOutPut", ""+saveData);
              ToolKit.saveString(getActivity(), "ToDayConsume", String.valueOf(mMaxConsume));
              // Progress is a percentage: 450 against a target of 600 gives 0.75, then 75. A
              // target of 0 makes the float division Infinity, or NaN when the total is also 0,
              // and the int cast turns these into Integer.MAX_VALUE and 0.
              float i = (float)mMaxConsume/(float)mMBConsume; 
              progressBar.setProgress((int)(i*100));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_xg_btn:
			Intent intent = new Intent(getActivity(), GuideTwoActivity.class);
			// Stores "isFinish" as "true" before the guide screen starts.
			ToolKit.saveString(getActivity(), "isFinish", "true"); 
			startActivity(intent);
			break;
		case R.id.img_fx_btn:
			// Marked so the onResume after returning from the share screen hides the overlay
			// instead of showing it again.
			shareClicked = true;
			String contents = "厉害哦~恭喜您瘦身成功！";
			//---友盟社会化组件初始化
			ToolKit.initialUMShare(mController, getActivity(), url, contents);
			mController.openShare(getActivity(), false);
			tipRela1.setVisibility(View.GONE);
			break;
		case R.id.img_close_btn:
			tipRela1.setVisibility(View.GONE);
			break;
		case R.id.list_addjl://添加运动
			Intent intent2 = new Intent(getActivity(), SportSortListActivity.class);
			startActivity(intent2);
			break;
		//历史记录
		case R.id.lsjl:
			Intent intent1 = new Intent(getActivity(), SportHistoryActivity.class);
			startActivity(intent1);
			break;
		case R.id.empty_btn:
			Intent intent3 = new Intent(getActivity(), SportSortListActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
		 // The history button is bound to this fragment again after every click, taking it back
		 // from any listener set on the shared button in the meantime.
		 historyButton = (ImageView) getActivity().findViewById(R.id.lsjl);
	     historyButton.setOnClickListener(this);
	}
	
	
    private void replaceFragment(Fragment fg) {
    	}
    
    /**
	 * ListView 适配器
	 */
	public class SportListAdapter extends BaseAdapter {
		private Context mContext;
		
		public SportListAdapter(Context context) {
			mContext = context;
		}
		
		@Override
		public int getCount() {
			return (mList == null) ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return (mList == null) ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		private class ViewHolder {
			TextView timeone;// 开始时间
			TextView timetwo;// 结束时间
			TextView title;// 运动名称
			TextView outputCal;// 消耗值
			TextView time;// 运动时长
			ImageView image;// 图片

		}
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A cached row for this position is reused whatever convertView holds; a new row is
			// inflated, tagged with its holder and cached only on a miss.
			View rowView = weakMap.get(position); 
	         ViewHolder holder;  
	         if (rowView == null) {
	        	    rowView = LayoutInflater.from(mContext).inflate(R.layout.list_base_item, null);
					holder = new ViewHolder();
					holder.image = (ImageView) rowView
							.findViewById(R.id.list_base_item_image);
					holder.title = (TextView) rowView
							.findViewById(R.id.list_base_item_title);
					holder.outputCal = (TextView) rowView
							.findViewById(R.id.list_base_item_xh);
					holder.time = (TextView) rowView
							.findViewById(R.id.list_base_item_time);
					holder.timeone = (TextView) rowView
							.findViewById(R.id.list_base_item_timeone);
					holder.timetwo = (TextView) rowView
							.findViewById(R.id.list_base_item_timetwo);
					rowView.setTag(holder);  
					weakMap.put(position, rowView);
	         } else {
	        	 	holder = (ViewHolder) rowView.getTag();  
	         }
	         UserSports us = mList.get(position);
	         String startTime = us.getSportsStartTime();
	         String endTime = us.getSportsStartEnd();
	         
	         holder.title.setText(us.getSportsName());
		     holder.outputCal.setText(us.getSportsConsume());
		     holder.time.setText(ToolKit.getTimeDifference(startTime, endTime));
		     // Only element 1 of each array from ToolKit.getDateTimeForSM is shown, for the start
		     // and the end time.
		     String[] time1 = ToolKit.getDateTimeForSM(us.getSportsStartTime());
		     String[] time2 = ToolKit.getDateTimeForSM(us.getSportsStartEnd());
		     holder.timeone.setText(time1[1]);
		     holder.timetwo.setText(" - "+time2[1]);
			 // 加载运动图片
			 String thumb = mList.get(position).getImageUrl();
			 // Image lookup order: the in-memory bitmap for this position, then a scaled copy of
			 // the file in the image cache directory named after the URL, then the default picture
			 // while mImageFetcher downloads into that same file.
			 if(bitmapMap.containsKey(position)){
				 holder.image.setImageBitmap(bitmapMap.get(position));  
			 }else{
				 // Rows with a null or blank image URL keep whatever image the reused row already
				 // shows.
				 if (thumb!=null && !thumb.trim().isEmpty()) {
				     File imageFile = new File(CacheHelper.getImageDir(mContext), ImageUtil.getNameFromUrl(thumb));
				     if (imageFile.exists()
				         && ImageUtil.scaleBitmap(
				         imageFile.getAbsolutePath(), 200, 160) != null) {
				         Bitmap bitmap = ImageUtil.scaleBitmap(
				           imageFile.getAbsolutePath(), 200, 160);
				           holder.image.setImageBitmap(bitmap);
				           bitmapMap.put(position, bitmap);
				     } else {
				           Map<String, Object> map = new HashMap<String, Object>();
				           map.put("image", thumb);
				           holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sport_def_bg));
				           mImageFetcher.addTask(map, imageFile,holder.image,200, 160);
				     }
				}
			 }
			return rowView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	/**
	    * 友盟分享控制器
	    */
	   final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		UserInfo userInfo = ToolKit.getUserInfo(getActivity());
		// Both values must parse as floats; Float.valueOf throws on anything else.
		float t1 =Float.valueOf(userInfo.getUserNewWeight()).floatValue(); 
		float t2 = Float.valueOf(userInfo.getUserGoal()).floatValue();
		if(mflag){
			// The overlay shows when the newest weight is at or below the goal. A pending share
			// click hides it once and clears the flag, so the following resume shows it again.
			if(t1 <= t2){
				if(shareClicked){
					shareClicked = false;
					tipRela1.setVisibility(View.GONE);
				}else{
					tipRela1.setVisibility(View.VISIBLE);
				}

		              
		    }else{	    	
		              tipRela1.setVisibility(View.GONE);
		        
		    }
			mflag = false;
		}else{

			if(t1 <= t2){
				if(shareClicked){
					shareClicked = false;
					tipRela1.setVisibility(View.GONE);
				}else{
					tipRela1.setVisibility(View.VISIBLE);
				}
		              
		    }else{	    	
		              tipRela1.setVisibility(View.GONE);
		        
		    }
		//重新刷新图表====步骤
			mList.removeAll(mList);
			bitmapMap.clear();
			mAdapter.notifyDataSetChanged();
			// Cleared with mList because getData appends rows and adds to this total; skipping
			// either would double them.
			mMaxConsume = 0;
		  progressBar.invalidate();
		  historyButton = (ImageView) getActivity().findViewById(R.id.lsjl);
	      historyButton.setOnClickListener(this);
			//显示当前目标消耗量
			String dayConsume = ToolKit.getString(getActivity(), "DayConsume");
			mMbXh.setText("目标"+dayConsume);
			mMBConsume = Integer.valueOf(dayConsume);
		  getData();
		}
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// getData already closed both after loading; they are closed again here when the fragment
		// stops.
		mDbAdapter.close();
		mCursor.close();

	}
	
}
