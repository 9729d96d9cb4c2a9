/*
 * Shows the user's logged food for one of four meal slots, chosen by tabs, next to a ring of
 * today's total calories measured against a stored daily target. It also runs a dialog for adding
 * foods by category. getData loads the current slot's records into mList and rebuilds the main
 * list. getTotalData reads the day's total, updates the ring, and works out how much was eaten
 * since the last stored total, which showGoal then uses. In the dialog, a category tap loads foods
 * into mPopList, the +/- buttons collect picks in mFoodsList, and confirming writes them and
 * updates the user's weight. The mDB and mCursor fields are reused by each of the three query
 * methods in turn.
 */
package com.telvelor.loseweight.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.activity.FoodDetailActivity;
import com.telvelor.loseweight.activity.FoodHistoryActivity;
import com.telvelor.loseweight.activity.GuideTwoActivity;
import com.telvelor.loseweight.model.FoodType;
import com.telvelor.loseweight.model.UserFoods;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.util.CacheHelper;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ImageFetcher;
import com.telvelor.loseweight.util.ImageUtil;
import com.telvelor.loseweight.util.RoundImageView;
import com.telvelor.loseweight.util.ToolKit;
import com.telvelor.loseweight.views.CustomAddFoodDialog;
import com.telvelor.loseweight.widget.RoundProgressBar;
import com.telvelor.loseweight.widget.ZeroSpeedScroller;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lint is silenced because the HashMaps below use Integer keys where SparseArray would be
 * suggested.
 */
@SuppressLint("UseSparseArrays")
public class FoodFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView addFoodRecord;
	private RelativeLayout noRecordView;
	private RelativeLayout addjl_continue;
	private RoundProgressBar circleProgressBar;//饮食进度条
	/**
	 * currenInput holds today's total as text, and getTotalData reads it back to compute the
	 * change since the last stored total; maxInut shows the daily target.
	 */
	private TextView currenInput,maxInut;
	private ListView mPopListView,mListView;
	private FoodSortListAdapter mPopAdapter;
	private UserFoodsAdapter mUserFoodsAdapter;
	private DbAdapter mDB;
	/**
	 * Foods of the category picked in the add dialog, in the order the dialog list shows them.
	 */
	private ArrayList<FoodType> mPopList;
	/**
	 * mList holds the current meal slot's saved records shown in the main list; mFoodsList holds
	 * the picks of the open add dialog that are not yet written.
	 */
	private ArrayList<UserFoods> mList,mFoodsList;
	/**
	 * One bitmap cache per meal slot, keyed by main-list position, so thumbnails are not decoded
	 * again while the same slot's list is scrolled.
	 */
	private HashMap<Integer, Bitmap> bitmapMap1;
	private HashMap<Integer, Bitmap> bitmapMap2;
	private HashMap<Integer, Bitmap> bitmapMap3;
	private HashMap<Integer, Bitmap> bitmapMap4;
    /**
     * Dialog list rows keyed by position; FoodSortListAdapter uses these instead of convertView,
     * and each new dialog clears them.
     */
    private WeakHashMap<Integer, View> weakMap;
    /**
     * Count shown for each dialog list position; getAddFoodData seeds every position with 0
     * because getView unboxes this value.
     */
    private Map<Integer, Integer> foodNumMap = new HashMap<Integer, Integer>();
    /**
     * Calories added since the total last stored under "ToDayInPut"; showGoal turns it into a
     * weight change.
     */
    private float inputDelta;
    /**
     * mName is the category label passed to the food query; foodTime is the meal slot, "1" to "4",
     * matching the four tabs.
     */
    private String mName,foodTime,url;
	private Cursor mCursor;
	private ImageView mClosebtn,mGobtn,mSharebtn;
	private TextView mTab1,mTab2,mTab3,mTab4;
	/**
	 * Set by the share button so that the next getTotalData skips showGoal once and the goal tip
	 * does not reappear.
	 */
	private boolean shareClicked;
    private CustomAddFoodDialog.Builder builder;
    private CustomAddFoodDialog dialog;
    /**
     * True while the dialog shows the food list rather than the category grid; the dialog buttons
     * branch on it.
     */
    private boolean popListShow;
    private ScrollView foodScrollView;
    private FrameLayout tipRela1;
    /**
     * Lets the first onResume after onCreateView skip a reload, since onCreateView has just loaded
     * everything.
     */
    private Boolean mflag;
    private ImageFetcher mImageFetcher;
    private View view;
    /**
     * This button lives in the host activity's layout, not in this fragment's view.
     */
    private ImageView lsjl;
    private ViewPager mPager;
    private UserInfo userInfo;
	/**
	 * Share controller used by the share button on the goal tip.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	public FoodFragment() {
		// Link passed to the share content when the goal tip's share button is pressed.
		url = "http://download.diet-app.example/appkk6Qvi.shtml";
	}
 
	/**
	 * Order matters here: the bitmap maps must exist before getData, which clears them, and the
	 * views must be bound before getTotalData writes to them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		view = inflater.inflate(R.layout.home_food, null);
		addFoodRecord = (ImageView) view.findViewById(R.id.addrecord);
		noRecordView = (RelativeLayout)view.findViewById(R.id.norecord);
		addjl_continue=(RelativeLayout)view.findViewById(R.id.list_addjl);
		mSharebtn=(ImageView)view.findViewById(R.id.img_fx_btn);
		mGobtn=(ImageView)view.findViewById(R.id.img_xg_btn);
		mClosebtn=(ImageView)view.findViewById(R.id.img_close_btn);
		tipRela1=(FrameLayout)view.findViewById(R.id.layout);
		mTab1=(TextView)view.findViewById(R.id.home_food_tab1);
		mTab2=(TextView)view.findViewById(R.id.home_food_tab2);
		mTab3=(TextView)view.findViewById(R.id.home_food_tab3);
		mTab4=(TextView)view.findViewById(R.id.home_food_tab4);
		 mTab1.setOnClickListener(this);
	     mTab2.setOnClickListener(this);
	     mTab3.setOnClickListener(this);
	     mTab4.setOnClickListener(this);
	     // Starts on the first tab, which agrees with foodTime being set to "1" below.
	     displayTab(R.id.home_food_tab1);
		bitmapMap1=new HashMap<Integer, Bitmap>();
		bitmapMap2=new HashMap<Integer, Bitmap>();
		bitmapMap3=new HashMap<Integer, Bitmap>();
		bitmapMap4=new HashMap<Integer, Bitmap>();
		weakMap=new WeakHashMap<Integer ,View>();
		mImageFetcher = new ImageFetcher(getActivity());
		circleProgressBar =(RoundProgressBar) view.findViewById(R.id.circleProgressBar);
		mListView=(ListView)view.findViewById(R.id.food_list);
		currenInput=(TextView)view.findViewById(R.id.currenInput);
		maxInut=(TextView)view.findViewById(R.id.maxInput);
		addjl_continue.setOnClickListener(this);
		addFoodRecord.setOnClickListener(this);
		mSharebtn.setOnClickListener(this);
		mGobtn.setOnClickListener(this);
		mClosebtn.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		// Looked up through the activity because the button sits outside this fragment's layout,
		// so the activity view must already exist.
		lsjl=(ImageView)getActivity().findViewById(R.id.lsjl);
		lsjl.setOnClickListener(this);
		foodTime="1";
		// The target label is only set when a daily target has been stored.
		if(ToolKit.getString(getActivity(), "DayInPut")!=null)
		   maxInut.setText("目标"+ToolKit.getString(getActivity(), "DayInPut"));
		shareClicked=false;
		getTotalData();
		getData();
		// Reset after getTotalData has already passed the delta to showGoal.
		inputDelta=0;
		mflag=true;
		return view; 
	}
	
	/**
	 * 统计今日摄入总量
	 */
	private void getTotalData(){
		// Reloaded on each call; showGoal reads it and saveUserData later changes and writes this
		// same object.
		userInfo=ToolKit.getUserInfo(getActivity());
		try {
			mDB = new DbAdapter(getActivity());
			mDB.open();	
			mCursor=mDB.QueryUserFoodsTotalCal();
			// A null first column leaves the ring and the stored total untouched.
			if(mCursor.moveToFirst()){ 
				Log.e("总和=======", "总和======="+mCursor.getString(0));
			    if(mCursor.getString(0)!=null){
			      currenInput.setText(mCursor.getString(0));
			      // Ring percent: a total of 900 against a target of 1800 gives 900*100/1800 = 50.
			      // A total or target that is not an integer throws into the catch below.
			      int mMaxConsume=Integer.valueOf(mCursor.getString(0));
			      int mMBConsume=Integer.valueOf(ToolKit.getString(getActivity(), "DayInPut"));
			      float progress=(float) (mMaxConsume*100)/mMBConsume;
			      circleProgressBar.setProgress((int)progress);
			      float lastInput=0;
			      // An empty stored total counts as 0. For example, 1200 now against 900 stored
			      // gives a delta of 300, and then 1200 is stored so the next call counts only
			      // newer intake.
			      if(!ToolKit.getString(getActivity(), "ToDayInPut").equals("")){
			    	  lastInput=Float.valueOf(ToolKit.getString(getActivity(), "ToDayInPut")); 
			      }
			      inputDelta=Float.valueOf(currenInput.getText().toString())-lastInput;     
			      ToolKit.saveString(getActivity(), "ToDayInPut",currenInput.getText().toString());
			     }
			}
			mCursor.close();
			mDB.close();
		}catch(Exception e){
		 e.printStackTrace();
		}
		// The share flag is used up here, so only one goal check is skipped after a share.
		if(shareClicked){
		 shareClicked=false;
		}else{
		 showGoal(userInfo,inputDelta);
		}
	}
	
	/**
	 * The intake is turned into a weight loss by ToolKit.getUserLoseWeight and subtracted from the
	 * current weight. The tip shows when the result is at or below the goal. Note that "NewWeight"
	 * is stored from the current weight, not the computed one.
	 */
	private void showGoal(UserInfo userInfo,float input){
			float loseweight=ToolKit.getUserLoseWeight(input, 0);
		    float weight=Float.valueOf(userInfo.getUserNewWeight())-loseweight;	
			if(weight<=Float.valueOf(userInfo.getUserGoal())){
		       //设置体重
			   ToolKit.saveString(getActivity(), "NewWeight", userInfo.getUserNewWeight());
			   tipRela1.setVisibility(View.VISIBLE);
			}else{
			   tipRela1.setVisibility(View.GONE);
			}
	}
	
	private ArrayList<UserFoods> getData(){
		try {
			mDB = new DbAdapter(getActivity());
			mDB.open();	
			mList = new ArrayList<UserFoods>();
		    // Only records of the selected meal slot are returned.
		    mCursor=mDB.QueryUserFoods(foodTime);
		    // An empty slot shows the "no record" view and hides the add-more row; a non-empty
		    // slot does the reverse.
		    if(mCursor.getCount()<=0){
		      noRecordView.setVisibility(View.VISIBLE);
		      addjl_continue.setVisibility(View.GONE);
		    }else{
		      noRecordView.setVisibility(View.GONE);
		      addjl_continue.setVisibility(View.VISIBLE);
		    }
		    if(mCursor.getCount()>0){
				// The first moveToNext enters the loop. The inner for then visits every row and
				// leaves the cursor on the last one, so the outer loop body runs once and each row
				// is added once.
				while(mCursor.moveToNext()){
				  for(int i=0;i<mCursor.getCount();i++){
					mCursor.moveToPosition(i);
					UserFoods userfoods=new UserFoods();  
					// Column 0 is not read; columns 1 to 8 map onto the UserFoods fields in order,
					// and columns 1 and 4 must parse as integers.
					userfoods.setFoodsId(Integer.valueOf(mCursor.getString(1)));
					userfoods.setUserId(mCursor.getString(2));
					userfoods.setFoodsTime(mCursor.getString(3));
					userfoods.setFoodsAmount(Integer.valueOf(mCursor.getString(4)));
					userfoods.setFoodsName(mCursor.getString(5));
					userfoods.setFoodsImg(mCursor.getString(6));
					userfoods.setFoodsKCal(mCursor.getString(7));
					userfoods.setSystemDate(mCursor.getString(8));
					mList.add(userfoods);
				  }
				}	
			}
		    // Cached bitmaps belong to the positions of the list as it was, so they go with it.
		    bitmapMap1.clear(); bitmapMap2.clear(); bitmapMap3.clear(); bitmapMap4.clear();
		    // A new adapter is built rather than notifying the old one; it reads mList and
		    // foodTime when rows are drawn.
		    mUserFoodsAdapter=new UserFoodsAdapter(getActivity());
		    mListView.setAdapter(mUserFoodsAdapter);
		    mCursor.close(); 
		    mDB.close();
	    }catch(Exception e){
		 e.printStackTrace();
	    }
		return mList;
	}
	
	/**
	 * Builds and shows the add dialog in grid mode. A category tap switches it to list mode
	 * through onClick, and the two buttons either return to the grid or dismiss, depending on
	 * popListShow.
	 */
	private void addUserFoods(){
		builder = new CustomAddFoodDialog.Builder(getActivity());
        builder.setPositiveButton("关闭",new DialogInterface.OnClickListener() {
          // Inside these listeners, dialog is the DialogInterface parameter, not the field.
          public void onClick(DialogInterface dialog, int which) {
            // In list mode, "关闭" acts as confirm: it goes back to the grid, restores the labels
            // and hides cancel, then writes the picks. In grid mode it dismisses and refreshes the
            // total before the list.
            if(mPopListView != null && popListShow){
              mPopListView.setVisibility(View.GONE);
              builder.getPositiveButton().setText("关闭");
              builder.getNegativeButton().setVisibility(View.GONE);
              foodScrollView.setVisibility(View.VISIBLE);
              mPopAdapter.notifyDataSetInvalidated();
              mPopListView.setAdapter(mPopAdapter);
              popListShow = false;
              try {
				// Writes mFoodsList to the database and updates the user's weight; the list is
				// empty afterwards.
				cacheUserFoodData();
			} catch (SQLException e) {
				e.printStackTrace();
			}
            } else {
              dialog.dismiss();
              getTotalData();
              getData();
            }
          }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            // In list mode, cancel drops the pending picks and returns to the grid. In grid mode
            // the button is hidden, but it would dismiss and reload only the list.
            if(mPopListView != null && popListShow){
              mPopListView.setVisibility(View.GONE);
              builder.getPositiveButton().setText("关闭");
              builder.getNegativeButton().setVisibility(View.GONE);
              foodScrollView.setVisibility(View.VISIBLE);
              mPopAdapter.notifyDataSetInvalidated();
              popListShow = false;
              mFoodsList.clear();
            } else {
              dialog.dismiss();
              getData();
            }
          }
        });
        dialog = builder.create();
        // Cancel starts hidden, so grid mode offers only the close button; onClick shows it when
        // the list opens.
        builder.getNegativeButton().setVisibility(View.GONE);
	    // Each dialog gets a new pending list and new rows, so neither foods picked in an earlier
	    // dialog nor rows still held by its list carry over.
	    mFoodsList=new ArrayList<UserFoods>();
	    weakMap.clear();
        mPopListView=(ListView)dialog.findViewById(R.id.addfoodListView);
        foodScrollView=(ScrollView)dialog.findViewById(R.id.foodScrollView);
        // The ten category images all route to this fragment's onClick, which maps each one to a
        // category label.
        ImageView food1=(ImageView)foodScrollView.findViewById(R.id.food1);
        ImageView food2=(ImageView)foodScrollView.findViewById(R.id.food2);
        ImageView food3=(ImageView)foodScrollView.findViewById(R.id.food3);
        ImageView food4=(ImageView)foodScrollView.findViewById(R.id.food4);
        ImageView food5=(ImageView)foodScrollView.findViewById(R.id.food5);
        ImageView food6=(ImageView)foodScrollView.findViewById(R.id.food6);
        ImageView food7=(ImageView)foodScrollView.findViewById(R.id.food7);
        ImageView food8=(ImageView)foodScrollView.findViewById(R.id.food8);
        ImageView food9=(ImageView)foodScrollView.findViewById(R.id.food9);
        ImageView food10=(ImageView)foodScrollView.findViewById(R.id.food10);
        food1.setOnClickListener(this);
        food2.setOnClickListener(this);
        food3.setOnClickListener(this);
        food4.setOnClickListener(this);
        food5.setOnClickListener(this);
        food6.setOnClickListener(this);
        food7.setOnClickListener(this);
        food8.setOnClickListener(this);
        food9.setOnClickListener(this);
        food10.setOnClickListener(this);
        // Taps on dialog rows open the food detail through onItemClick, like taps on the main
        // list.
        mPopListView.setOnItemClickListener(this);
        dialog.show();
	}
	
	/**
	 * The selected tab is disabled, so tapping it again does not reload; the other three stay
	 * enabled.
	 */
	private void displayTab(int id){
		   mTab1.setSelected(id==R.id.home_food_tab1);
	       mTab1.setEnabled(id!=R.id.home_food_tab1);
	       mTab2.setSelected(id==R.id.home_food_tab2);
	       mTab2.setEnabled(id!=R.id.home_food_tab2);
	       mTab3.setSelected(id==R.id.home_food_tab3);
	       mTab3.setEnabled(id!=R.id.home_food_tab3);
	       mTab4.setSelected(id==R.id.home_food_tab4);
	       mTab4.setEnabled(id!=R.id.home_food_tab4);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tab changes the slot and reloads only the list; the day's total does not depend on the
		// slot.
		case R.id.home_food_tab1:
			foodTime="1";
			displayTab(v.getId());
			getData();
			break;
		case R.id.home_food_tab2:
			foodTime="2";
			displayTab(v.getId());
			getData();
			break;
		case R.id.home_food_tab3:
			foodTime="3";
			displayTab(v.getId());
			getData();
			break;
		case R.id.home_food_tab4:
			foodTime="4";
			displayTab(v.getId());
			getData();
			break;
		case R.id.list_addjl:
			addUserFoods();
	    	break;
		case R.id.addrecord:
			addUserFoods();
	      break;
		case R.id.lsjl:
		  Intent intent = new Intent();
	      intent.setClass(getActivity(), FoodHistoryActivity.class);
	      startActivity(intent);
			break;
		// Hides the tip, stores "isFinish" as "true", and opens the guide screen.
		case R.id.img_xg_btn:
			tipRela1.setVisibility(View.GONE);
			ToolKit.saveString(getActivity(), "isFinish", "true");
		    Intent i=new Intent(getActivity(),GuideTwoActivity.class);
		    startActivity(i);
		break;
		case R.id.img_fx_btn:
			// The flag makes the getTotalData run from the next onResume skip the goal check once.
			shareClicked=true;
			tipRela1.setVisibility(View.GONE);
			ToolKit.initialUMShare(mController, getActivity(),url,"厉害哦~恭喜您瘦身成功！");
			mController.openShare(getActivity(), false);
		break;
		case R.id.img_close_btn:
			tipRela1.setVisibility(View.GONE);
		break;
		// Each category image sets the label that getAddFoodData uses for its LIKE query.
		case R.id.food1:
        	mName="主食";
        break;
        case R.id.food2:
        	mName="蛋类";
        break;
        case R.id.food3:
        	mName="肉类";
        break;
        case R.id.food4:
        	mName="水果";
        break;
        case R.id.food5:
        	mName="蔬菜";
        break;
        case R.id.food6:
        	mName="水产";
        break; 
        case R.id.food7:
        	mName="乳制品";
        break;
        case R.id.food8:
        	mName="豆谷";
        break;
        case R.id.food9:
        	mName="饮品";
        break;
        case R.id.food10:
        	mName="零食";
        break;
		default:
		break;
		}
		// The activity's history button is looked up and bound again after every click.
		lsjl=(ImageView)getActivity().findViewById(R.id.lsjl);
		lsjl.setOnClickListener(this);
	  	// Only category taps reach this block: it switches the dialog to list mode, relabels the
	  	// positive button "确定", shows cancel, and then loads that category's foods.
	  	if(v.getId()==R.id.food1||v.getId()==R.id.food2||v.getId()==R.id.food3||v.getId()==R.id.food4||v.getId()==R.id.food5||
  		   v.getId()==R.id.food6||v.getId()==R.id.food7||v.getId()==R.id.food8||v.getId()==R.id.food9||v.getId()==R.id.food10){
	  	   mPopListView.setVisibility(View.VISIBLE);
	  	   popListShow=true;
	  	   builder.getPositiveButton().setText("确定");
	       builder.getNegativeButton().setVisibility(View.VISIBLE);
	       if(dialog != null)
	  	    foodScrollView.setVisibility(View.GONE);
	  	   getAddFoodData();
       }
    }
    
    /**
     * 添加记录
     * @throws SQLException 
     */
    private void cacheUserFoodData() throws SQLException{
        // Adds up kcal × amount over the picks while writing each one. For example, "120" × 2 plus
        // "50" × 1 gives 290, which is then passed on as the intake.
        DbAdapter mDbAdapter = new DbAdapter(getActivity());
		mDbAdapter.open();
		float currentInput=0;
		for(int i=0;i<mFoodsList.size();i++){
		  UserFoods userfoods=mFoodsList.get(i);
		  currentInput+=Float.valueOf(userfoods.getFoodsKCal())*userfoods.getFoodsAmount();
		  boolean f=mDbAdapter.UpdateTableUserFood(userfoods);
    	  if(f){ 
  		  System.out.println("数据写入成功");
    	  }else{
    		System.out.println("数据写入失败");
    	  }
		}
    	mDbAdapter.close();	
    	// Cleared after writing so that a later confirm does not write the same picks again.
    	mFoodsList.clear();
        saveUserData(currentInput);
    }
    
    /**
   	 * 数据修改
   	 * @param input
   	 */
   	public void saveUserData(float input){
   	  // Subtracts the loss derived from the new intake from the stored weight and records day[2]
   	  // from ToolKit.getUserData. It needs userInfo, which getTotalData loads.
   	  float loseweight=ToolKit.getUserLoseWeight(input, 0);
      float weight=Float.valueOf(userInfo.getUserNewWeight())-loseweight;	
      int[] day=ToolKit.getUserData(userInfo);
      userInfo.setUserNewWeight(String.valueOf(weight));
      userInfo.setTypeDate(String.valueOf(day[2]));
   	  DbAdapter mDbAdapter = new DbAdapter(getActivity());
       try {
   	   mDbAdapter.open();
       boolean ff= mDbAdapter.UpDateUserInfo(userInfo);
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
    
    /**
     * 查询分类食物并显示
     */
    private ArrayList<FoodType> getAddFoodData(){
		try {
			mDB = new DbAdapter(getActivity());
			mDB.open();	
			mPopList = new ArrayList<FoodType>();
			// Counts restart at 0 for each category, since positions now refer to different foods.
			if(!foodNumMap.isEmpty())
			  foodNumMap.clear();
			// Matches foods by category label with a LIKE query.
			mCursor=mDB.QueryLikeFoodType(mName);
			if(mCursor.getCount()>0){
				while(mCursor.moveToNext()){
				  for(int i=0;i<mCursor.getCount();i++){
					mCursor.moveToPosition(i);
					FoodType st=new FoodType(); 
					st.setId(Integer.parseInt(mCursor.getString(0)));
					st.setCatId(mCursor.getString(1));
					st.setCatName(mCursor.getString(2));
					st.setName(mCursor.getString(3));
					// Column 9 feeds both the unit amount and the order weight, so it must parse
					// as an integer; column 17 feeds both the description and the effect.
					st.setIcon(mCursor.getString(11));
					st.setImg(mCursor.getString(12));
					st.setCalory(mCursor.getString(8));
					st.setUnitAmount(mCursor.getString(9));
					st.setUnitName(mCursor.getString(10));
					st.setOrderWeight(Integer.parseInt(mCursor.getString(9)));
					st.setDesc(mCursor.getString(17));
					st.setNutrition(mCursor.getString(15));
					st.setEvaluation(mCursor.getString(7));
					st.setEffect(mCursor.getString(17));
					mPopList.add(st);
					// Seeds the count for each position, which getView reads and unboxes.
					foodNumMap.put(i,0);
				  }
				}	
			}
		    // A new adapter per category; its rows still come from weakMap by position and are
		    // rebound, so their names and counts are refreshed.
		    mPopAdapter=new FoodSortListAdapter(getActivity());
		    mPopListView.setAdapter(mPopAdapter);
		    mCursor.close(); 
		    mDB.close();
	    }catch(Exception e){
		  e.printStackTrace();
	    }
		return mPopList;
	}
	/**
	 * Returns the pending pick for foodId if there is one, so repeated taps on +/- change the same
	 * object. Otherwise it builds an entry from mPopList at position with amount 0, user "1", the
	 * current meal slot and the current time, without adding it to the list.
	 */
	public UserFoods getUserFoods(int position ,int foodId) {
    	for (UserFoods userfoods : mFoodsList) {
          if(userfoods.getFoodsId()==foodId){
        	return userfoods;  
          }
        }
    	UserFoods userfoods = new UserFoods();
    	userfoods.setFoodsId(mPopList.get(position).getId());
    	userfoods.setUserId(String.valueOf(1));
    	userfoods.setFoodsTime(foodTime);
    	userfoods.setFoodsImg(mPopList.get(position).getImg());
    	userfoods.setFoodsName(mPopList.get(position).getName());
    	userfoods.setFoodsKCal(mPopList.get(position).getCalory());
    	userfoods.setFoodsAmount(0);
    	userfoods.setSystemDate(ToolKit.getDateTimeEN());
        return userfoods;
     }
    
    /**
     * Adds a pick only if no pick with the same food id exists; because getUserFoods hands back
     * the existing object, its new amount is already in the list.
     */
    public void AddUserFoods(UserFoods userFoods) {
	    for (UserFoods userfoods : mFoodsList) {
		  if(userfoods.getFoodsId()==userFoods.getFoodsId()){
			return;
		  }
	    }
	    mFoodsList.add(userFoods); 
    }
    
    /**
     * The break is required: removing inside a for-each and then continuing would throw
     * ConcurrentModificationException.
     */
    public void removeUserFoods(int foodId){
	    for (UserFoods userfoods : mFoodsList) {
		   if(userfoods.getFoodsId()==foodId){
			mFoodsList.remove(userfoods);
			break;
		   }
	    }	
    }
    
    public class FoodSortListAdapter extends BaseAdapter {
		private Context mContext;
		public FoodSortListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mPopList == null ? 0 : mPopList.size();
		}

		@Override
		public Object getItem(int position) {
			return mPopList == null ? null : mPopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, final ViewGroup parent) {
			final ViewHolder holder;	
			View rowView = weakMap.get(position);
			if(rowView==null){	
				rowView = LayoutInflater.from(mContext).inflate(R.layout.foods_sort_list_item, null);
				holder = new ViewHolder();
				holder.image = (RoundImageView) rowView.findViewById(R.id.food_sort_image);
				holder.num = (TextView) rowView.findViewById(R.id.food_amount_text);
				holder.name=(TextView)rowView.findViewById(R.id.food_sort_name);
				holder.reduce = (Button) rowView.findViewById(R.id.food_amount_reduce);
				holder.add = (Button) rowView.findViewById(R.id.food_amount_add);
				rowView.setTag(holder);
				weakMap.put(position, rowView);
			}else{
				holder = (ViewHolder) rowView.getTag(); 
			}
			final FoodType st = mPopList.get(position);
			holder.name.setText(st.getName());
			int num = foodNumMap.get(position);
			holder.num.setText(""+num);
			holder.reduce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The live count is read from the row on screen; position minus the first
					// visible position gives its child index, which is valid because its button
					// was just tapped.
					TextView textView = (TextView) parent.getChildAt(
							position - mPopListView.getFirstVisiblePosition())
							.findViewById(R.id.food_amount_text);
					int num = Integer.valueOf((String) textView.getText());
					// For example, 2 → 1 keeps the pick with amount 1, and 1 → 0 removes the pick;
					// at 0 nothing changes except the stored count.
					if(num > 0){
						num --;
						textView.setText(String.valueOf(num));
						if(num>0){
							UserFoods userfoods = getUserFoods(position,mPopList.get(position).getId());
							userfoods.setFoodsAmount(num);
						}else{
							removeUserFoods(mPopList.get(position).getId());
						}
					}
					foodNumMap.put(position, num);
				}
			});
			holder.add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView textView = (TextView) parent.getChildAt(
							position - mPopListView.getFirstVisiblePosition())
							.findViewById(R.id.food_amount_text);
					int num = Integer.valueOf((String) textView.getText());
					// For example, 0 → 1 creates a pick with amount 1 and adds it, and 1 → 2
					// updates that same pick.
					num ++;
					textView.setText(String.valueOf(num));
					if(num>0){
						UserFoods userfoods = getUserFoods(position,mPopList.get(position).getId());
						userfoods.setFoodsAmount(num);
						AddUserFoods(userfoods);
					}
					foodNumMap.put(position, num);
				}
			});	
			String thumb = mPopList.get(position).getImg();
			// Uses the cached file scaled to 200x160 if it exists and decodes; otherwise it shows
			// the placeholder and queues a download into that file. Rows with no image address
			// keep whatever image they had.
			if (thumb != null && !thumb.trim().isEmpty()) {
				File imageFile = new File(CacheHelper.getImageDir(mContext),ImageUtil.getNameFromUrl(thumb));
				if (imageFile.exists() && ImageUtil.scaleBitmap(imageFile.getAbsolutePath(), 200,160) != null) {
					Bitmap bitmap = ImageUtil.scaleBitmap(imageFile.getAbsolutePath(), 200,160);
					holder.image.setImageBitmap(bitmap);
				} else {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("image", thumb);
					holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sport_def_bg));
					mImageFetcher.addTask(map, imageFile, holder.image, 200, 160);
				}
			}
           return rowView;
	    }
        
	 private class ViewHolder {
	    RoundImageView image;
		Button status,add,reduce;
		TextView num,name;
	 }
}

    /**
     * Binds a saved record per row, with the thumbnail taken from the current slot's bitmap cache
     * when present.
     */
    public class UserFoodsAdapter extends BaseAdapter{
	   private Context mContext;
		
	   public UserFoodsAdapter(Context context) {
	     mContext = context;
	   }
		
	   @Override
   	   public int getCount() {
		  return mList == null ? 0 : mList.size();
	   }

	   @Override
	   public Object getItem(int position) {
		 return mList == null ? null : mList.get(position);
	   }

	   @Override
	   public long getItemId(int position) {
		   return position;
	   }
   
	   @SuppressLint("NewApi")
	   @Override
	   public View getView(int position, View convertView, ViewGroup parent) {
		  final ViewHolder holder;	
		  if(convertView==null){	
			  convertView = LayoutInflater.from(mContext).inflate(R.layout.food_list_item, null);
			  holder = new ViewHolder();
			  holder.image = (ImageView) convertView.findViewById(R.id.list_base_item_image);
			  holder.title = (TextView) convertView.findViewById(R.id.list_base_item_title);
			  holder.amount = (TextView)convertView.findViewById(R.id.food_amount);
			  holder.kCal = (TextView)convertView.findViewById(R.id.list_base_item_xh);
			  convertView.setTag(holder);
		  }else{
			  holder = (ViewHolder) convertView.getTag(); 
		  }	
		  UserFoods uf=mList.get(position);
		  holder.title.setText(uf.getFoodsName());
		  // The amount is shown times 100, so an amount of 2 shows "200"; the kcal must be an
		  // integer string here, and "120" × 2 shows 240.
		  holder.amount.setText(""+uf.getFoodsAmount()*100);
		  holder.kCal.setText(""+Integer.valueOf(uf.getFoodsKCal())*uf.getFoodsAmount());
		  String thumb = mList.get(position).getFoodsImg();
		  // On a cache hit for this slot and position the bitmap is set and the row returned right
		  // away.
		  if(foodTime.equals("1")){
			if(bitmapMap1.containsKey(position)){
	           holder.image.setImageBitmap(bitmapMap1.get(position));
	           return convertView;
			}
		  }else if(foodTime.equals("2")){
			if(bitmapMap2.containsKey(position)){
	           holder.image.setImageBitmap(bitmapMap2.get(position));
	           return convertView;
			}
		  }else if(foodTime.equals("3")){
		    if(bitmapMap3.containsKey(position)){
	           holder.image.setImageBitmap(bitmapMap3.get(position));
	           return convertView;
			}
		  }else if(foodTime.equals("4")){
		    if(bitmapMap4.containsKey(position)){
	           holder.image.setImageBitmap(bitmapMap4.get(position));
	           return convertView;
			}
		  }
		  if (thumb != null && !thumb.trim().isEmpty()) {
				File imageFile = new File(CacheHelper.getImageDir(mContext),ImageUtil.getNameFromUrl(thumb));
				// A decoded file is cached under the current slot. The download path caches
				// nothing, so later binds check the file again.
				if (imageFile.exists()
						&& ImageUtil.scaleBitmap(imageFile.getAbsolutePath(),
								200, 160) != null) {
					Bitmap bitmap = ImageUtil.scaleBitmap(imageFile
							.getAbsolutePath(), 200, 160);
					holder.image.setImageBitmap(bitmap);
					if(foodTime.equals("1")){
					   bitmapMap1.put(position, bitmap);
					}else if(foodTime.equals("2")){
					   bitmapMap2.put(position, bitmap);
					}else if(foodTime.equals("3")){
					   bitmapMap3.put(position, bitmap);
					}else if(foodTime.equals("4")){
			           bitmapMap4.put(position, bitmap);
					}
				} else {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("image", thumb);
					holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sport_def_bg));
					mImageFetcher.addTask(map, imageFile, holder.image,200, 160);
				} 
	      } 
	     return convertView;
	    }
		 
       private class ViewHolder {
	     ImageView image;
         TextView title,amount,kCal;
	    }}
  
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
	    if(arg0.getId()==mListView.getId()){
          UserFoods food = mList.get(arg2);
	      intent.putExtra("foodsId",""+food.getFoodsId());
	    }else{
		  FoodType food = mPopList.get(arg2);
		  intent.putExtra("foodsId",""+food.getId());
	    }
	    startActivity(intent);	
	}

	@Override
    public void onDetach() {
        super.onDetach();
    }
	 
     public ViewPager getViewPager() {
		 return mPager;
	 }
     
     /**
      * Swaps ViewPager's private mScroller field by reflection for a ZeroSpeedScroller; any
      * failure is printed and the pager keeps its own scroller.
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
 	public void onPause() {
 		super.onPause();
 		// Ends the analytics page "MainScreen"; onResume starts it again.
 		MobclickAgent.onPageEnd("MainScreen");
 	}

 	@Override
 	public void onResume() {
 	  super.onResume();	
 	  // The first resume after onCreateView only clears the flag. Later resumes refresh the target
 	  // label, bind the activity button again, and reload the list and then the total, which also
 	  // uses any pending share flag.
 	  if(mflag){
 		  
 	   mflag=false;
 	  }
 	  else {
 	   if(ToolKit.getString(getActivity(), "DayInPut")!=null)
 	     maxInut.setText("目标"+ToolKit.getString(getActivity(), "DayInPut"));
 	  lsjl=(ImageView)getActivity().findViewById(R.id.lsjl);
 	  lsjl.setOnClickListener(this);
 	  getData();
 	  getTotalData();
 	 }
      MobclickAgent.onPageStart("MainScreen");
 	}
}
