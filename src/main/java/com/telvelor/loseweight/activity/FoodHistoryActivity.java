/*
 * Lists the user's recorded foods as a timeline grouped by day. onCreate wires the back button and
 * the list, then getData reads every row from DbAdapter.QueryUserFoods into mList, closes the
 * cursor and database, and attaches FoodListAdapter, which reads mList directly. A row shows a
 * date header only when its systemDate differs from the previous row's, so grouping depends on the
 * query returning rows already ordered by date. Tapping a row does nothing, and the back button
 * finishes the activity.
 */
package com.telvelor.loseweight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.model.UserFoods;
import com.telvelor.loseweight.util.DbAdapter;

import java.util.ArrayList;

public class FoodHistoryActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView mListView;
	private ImageView mBack;
	private DbAdapter mDbAdapter;
	private Cursor mCursor;
	/**
	 * Backing data for FoodListAdapter, kept in cursor order.
	 */
	private ArrayList<UserFoods> mList;
	private FoodListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_history);
		mList = new ArrayList<UserFoods>();
		mListView = (ListView)findViewById(R.id.food_history_list);
		mBack = (ImageView)findViewById(R.id.guide_back);
		mBack.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		getData();
	}
	private ArrayList<UserFoods> getData(){
		try{
			mDbAdapter = new DbAdapter(this);
			mDbAdapter.open();
			mCursor = mDbAdapter.QueryUserFoods();
			if(mCursor.getCount()>0){
				// The inner loop visits every row by position and leaves the cursor on the last
				// one. The next moveToNext then fails, so the outer loop body runs exactly once
				// and each row is added once.
				while (mCursor.moveToNext()) {
					for(int i=0;i<mCursor.getCount();i++){
						mCursor.moveToPosition(i);
						UserFoods uf = new UserFoods();
						// Numeric columns go through Integer.valueOf, so a non-integer value
						// throws, and the catch below leaves the list with no adapter.
						uf.setId(Integer.valueOf(mCursor.getString(mCursor.getColumnIndexOrThrow("_id"))));
						uf.setFoodsId(Integer.valueOf(mCursor.getString(mCursor.getColumnIndexOrThrow("foodsId"))));
						uf.setUserId(mCursor.getString(mCursor.getColumnIndexOrThrow("userId")));
						uf.setFoodsName(mCursor.getString(mCursor.getColumnIndexOrThrow("foodsName")));
						uf.setFoodsImg(mCursor.getString(mCursor.getColumnIndexOrThrow("foodsImg")));
						uf.setFoodsAmount(Integer.valueOf(mCursor.getString(mCursor.getColumnIndexOrThrow("foodsAmount"))));
						uf.setFoodsKCal(mCursor.getString(mCursor.getColumnIndexOrThrow("foodsKCal")));
						uf.setFoodsTime(mCursor.getString(mCursor.getColumnIndexOrThrow("foodsTime")));
						uf.setSystemDate(mCursor.getString(mCursor.getColumnIndexOrThrow("systemDate")));
						mList.add(uf);
					}
				}
			}
			mCursor.close();
			mDbAdapter.close();
			// The empty view is registered only when nothing was loaded; ListView then shows it in
			// place of the list.
			if(mList.size()==0)
				mListView.setEmptyView(findViewById(R.id.emptytext));
			mAdapter = new FoodListAdapter(this);
			mListView.setAdapter(mAdapter);
		}catch(Exception e){
			e.printStackTrace();
		}
		return mList;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.guide_back:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
	}
	public class FoodListAdapter extends BaseAdapter {
		private Context mContext;
		public FoodListAdapter(Context context){
			mContext = context;
		}
		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}
		@Override
		public Object getItem(int index) {
			return mList == null ? null : mList.get(index);
		}
		@Override
		public long getItemId(int index) {
			return index;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(int index, View view, ViewGroup parent) {
			// Rows are recycled through the view passed in, and a ViewHolder kept in the view's
			// tag avoids repeated findViewById calls.
			ViewHolder holder = null;
			if(view == null){
				view = LayoutInflater.from(mContext).inflate(R.layout.foods_item_time_line, null);
				holder = new ViewHolder();
				holder.date = (TextView)view.findViewById(R.id.sport_date_time);
				holder.title = (TextView)view.findViewById(R.id.list_base_item_title);
				holder.outputCal = (TextView)view.findViewById(R.id.list_base_item_xh);
				holder.time = (TextView)view.findViewById(R.id.list_base_item_time);
				holder.titleR = (RelativeLayout)view.findViewById(R.id.rl_title);
				holder.line = view.findViewById(R.id.v_line);
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}
			UserFoods uf = mList.get(index);
			// The timeline line starts at the date header for the first entry of each day
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.line.getLayoutParams();
			// The first row always starts a day. For example, dates A, A, B give header, no
			// header, header. A row that shares the previous row's date hides its header, and its
			// line spans only the row body. A row with a new date shows the header and stretches
			// the line up to it.
			if(index==0){
				holder.titleR.setVisibility(View.VISIBLE);
				holder.date.setText(uf.getSystemDate());
				holder.title.setText(uf.getSystemDate());
				holder.time.setText(uf.getFoodsTimeDay());
				// The shown calories are the per-unit kcal times the amount, so "50" and 2 give
				// "100". A non-integer kcal string throws NumberFormatException.
				holder.outputCal.setText(""+(Integer.valueOf(uf.getFoodsKCal())*uf.getFoodsAmount()));
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
				params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.list_base_item_relative);
			}else if(mList.get(index).getSystemDate().equals(mList.get(index-1).getSystemDate())){
				holder.titleR.setVisibility(View.GONE);
				holder.date.setText(uf.getSystemDate());
				holder.title.setText(uf.getSystemDate());
				holder.time.setText(uf.getFoodsTimeDay());
				holder.outputCal.setText(""+(Integer.valueOf(uf.getFoodsKCal())*uf.getFoodsAmount()));
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.list_base_item_relative);
				params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.list_base_item_relative);
			}else{
				holder.titleR.setVisibility(View.VISIBLE);
				holder.date.setText(uf.getSystemDate());
				holder.title.setText(uf.getSystemDate());
				holder.time.setText(uf.getFoodsTimeDay());
				holder.outputCal.setText(""+(Integer.valueOf(uf.getFoodsKCal())*uf.getFoodsAmount()));
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
				params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.list_base_item_relative);	
			}
			// These params may belong to a recycled row. addRule overwrites the ALIGN_TOP and
			// ALIGN_BOTTOM anchors left from an earlier position, which is why every branch sets
			// both.
			holder.line.setLayoutParams(params);
			// Meal-time codes 1 to 4 each give the time text its own color; any other code sets no
			// color.
			if(uf.getFoodsTime().equals("1")){
				holder.time.setTextColor(Color.rgb(32, 150, 212));
			}else if(uf.getFoodsTime().equals("2")){
				holder.time.setTextColor(Color.rgb(250, 102, 12));
			}else if(uf.getFoodsTime().equals("3")){
				holder.time.setTextColor(Color.rgb(253, 165, 14));
			}else if(uf.getFoodsTime().equals("4")){
				holder.time.setTextColor(Color.rgb(250, 20, 32));
			}
			// Set last, so the title shows the food name and replaces the date written in the
			// branches above.
			holder.title.setText(mList.get(index).getFoodsName());
			return view;
		}
		private class ViewHolder{
			TextView date,title,time,outputCal;
			ImageView image;
			RelativeLayout titleR;
			View line;
		}
	}
}
