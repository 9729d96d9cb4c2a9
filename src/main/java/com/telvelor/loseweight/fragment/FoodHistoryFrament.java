/*
 * Shows a timeline list of the user's food records, read from the local database through DbAdapter
 * into UserFoods objects. getData fills the shared mList and attaches a FoodListAdapter, whose
 * rows read that same list. When a row's systemDate matches the row before it, the date header is
 * hidden. onResume reloads the list on every resume after the first, because onCreateView has
 * already loaded it once. Page start and end are reported to the analytics agent in onResume and
 * onPause.
 */
package com.telvelor.loseweight.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FoodHistoryFrament extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	private Cursor mCursor;
	private DbAdapter mDbAdapter;
	private ArrayList<UserFoods> mList;
	private FoodListAdapter mAdapter;
	private ListView mListView;
	private ImageView mBack;
	private View view;
	/**
	 * Stays true only until the first onResume, so the load done in onCreateView is not repeated
	 * straight away.
	 */
	private Boolean mflag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.food_fr_history, null);

		mList = new ArrayList<UserFoods>();
        mListView = (ListView) view.findViewById(R.id.food_history_list);
        mListView.setOnItemClickListener(this)
	;
		mflag = true;
		getData();

		return view;
	}

	// 查询饮食记录
	private ArrayList<UserFoods> getData() {
		try {
			
			mDbAdapter = new DbAdapter(this.getActivity());
			mDbAdapter.open();
			mCursor = mDbAdapter.QueryUserFoods();
			
				if (mCursor.getCount() > 0) {
					// The first moveToNext lands on row 0, and the inner loop then reads rows 0 to
					// n-1. That leaves the cursor on the last row, so the next moveToNext returns
					// false. Each row is therefore added once: with 3 rows, the while body runs
					// once and adds 3 items.
					while (mCursor.moveToNext()) {
						for (int i = 0; i < mCursor.getCount(); i++) {
							mCursor.moveToPosition(i);
							UserFoods uf = new UserFoods();
							uf.setId(Integer.valueOf(mCursor.getString(mCursor
									.getColumnIndexOrThrow("_id"))));
							uf.setFoodsId(Integer.valueOf(mCursor.getString(mCursor
									.getColumnIndexOrThrow("foodsId"))));		
							uf.setUserId(mCursor.getString(mCursor
									.getColumnIndexOrThrow("userId")));
							uf.setFoodsName(mCursor.getString(mCursor
									.getColumnIndexOrThrow("foodsName")));
							uf.setFoodsImg(mCursor.getString(mCursor
									.getColumnIndexOrThrow("foodsImg")));
							uf.setFoodsAmount(Integer.valueOf(mCursor.getString(mCursor
									.getColumnIndexOrThrow("foodsAmount"))));		
							uf.setFoodsKCal(mCursor.getString(mCursor
									.getColumnIndexOrThrow("foodsKCal")));
							uf.setFoodsTime(mCursor.getString(mCursor
									.getColumnIndexOrThrow("foodsTime")));
							uf.setSystemDate(mCursor.getString(mCursor.
									getColumnIndexOrThrow("systemDate")));
							mList.add(uf);
						}
					}
			}
			mCursor.close();
			mDbAdapter.close();
		
			// The empty view is attached only when nothing was loaded.
			if(mList.size() == 0)
				mListView.setEmptyView(view.findViewById(R.id.emptytext));
			mAdapter = new FoodListAdapter(this.getActivity());
			mListView.setAdapter(mAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_back:
			 this.getActivity().finish();
			 break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
	}

	public class FoodListAdapter extends BaseAdapter {

		private Context mContext;

		public FoodListAdapter(Context context) {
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
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles row views through a ViewHolder kept in the view's tag. Whether the date header
		 * shows depends on the previous row, so the list's order must keep rows of the same day
		 * next to each other.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.foods_item_time_line, null);
				holder = new ViewHolder();
				holder.date = (TextView) convertView
						.findViewById(R.id.sport_date_time);
				holder.title = (TextView) convertView
						.findViewById(R.id.list_base_item_title);
				holder.outputCal = (TextView) convertView
						.findViewById(R.id.list_base_item_xh);
				holder.time = (TextView) convertView.findViewById(R.id.list_base_item_time);
				holder.titleR = (RelativeLayout) convertView.findViewById(R.id.rl_title);
				holder.line = convertView.findViewById(R.id.v_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			UserFoods uf =  mList.get(position);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
			// The first row always shows its date header, because there is no earlier row to
			// compare with.
			if (position == 0) {

				holder.titleR.setVisibility(View.VISIBLE);
				holder.date.setText(uf.getSystemDate());
				holder.title.setText(uf.getSystemDate());
				holder.time.setText(uf.getFoodsTimeDay());
				// Calories shown are kcal times amount. For example, foodsKCal "120" with
				// foodsAmount 2 displays "240".
				holder.outputCal.setText(""
						+ (Integer.valueOf(uf.getFoodsKCal())*uf.getFoodsAmount()));
				// With the header visible, the timeline line runs from the header's top to the
				// bottom of the item. When the header is hidden, it spans only the item.
				params.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
				params.addRule(RelativeLayout.ALIGN_BOTTOM,
						R.id.list_base_item_relative);
				
			} else {
				// 与上一条同一天时隐藏日期标题
				if (mList.get(position).getSystemDate()
						.equals(mList.get(position - 1).getSystemDate())) {
					holder.titleR.setVisibility(View.GONE);
					holder.date.setText(uf.getSystemDate());
					holder.title.setText(uf.getSystemDate());
					holder.time.setText(uf.getFoodsTimeDay());
					holder.outputCal.setText(""
							+ (Integer.valueOf(uf.getFoodsKCal())*uf.getFoodsAmount()));
					// Both rules are set in every branch, so a recycled view never keeps the
					// alignment of the row it last showed.
					params.addRule(RelativeLayout.ALIGN_TOP,
							R.id.list_base_item_relative);
					params.addRule(RelativeLayout.ALIGN_BOTTOM,
							R.id.list_base_item_relative);
				} else {
					holder.titleR.setVisibility(View.VISIBLE);
					holder.date.setText(uf.getSystemDate());
					holder.title.setText(uf.getSystemDate());
					holder.time.setText(uf.getFoodsTimeDay());
					holder.outputCal.setText(""
							+ (Integer.valueOf(uf.getFoodsKCal())*uf.getFoodsAmount()));
					params.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
					params.addRule(RelativeLayout.ALIGN_BOTTOM,
							R.id.list_base_item_relative);
				}
			}
			holder.line.setLayoutParams(params);
			// Only the values "1" to "4" set a colour. Any other value leaves whatever colour the
			// recycled view already had.
			if(uf.getFoodsTime().equals("1")) {
				holder.time.setTextColor(Color.rgb(32, 150, 212));
			} else if(uf.getFoodsTime().equals("2")) {
				holder.time.setTextColor(Color.rgb(250, 102, 12));
			} else if(uf.getFoodsTime().equals("3")) {
				holder.time.setTextColor(Color.rgb(253, 165, 14));
			} else if(uf.getFoodsTime().equals("4")) {
				holder.time.setTextColor(Color.rgb(250, 20, 32));
			}
			// Overwrites the date written to title in the branches above, so the title always ends
			// up showing the food name.
			holder.title.setText(mList.get(position).getFoodsName());
			
			return convertView;
			
		}

		private class ViewHolder {
			TextView date, title, outputCal, time;
			View line;
			RelativeLayout titleR;
			ImageView image;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		// The first resume follows onCreateView, which has already loaded the data. Later resumes
		// clear the list, notify the old adapter, and reload from the database.
		if (mflag) {
			mflag = false;
		} else {
			mList.removeAll(mList);
			mAdapter.notifyDataSetChanged();
			getData();
		}
	}

	
}
