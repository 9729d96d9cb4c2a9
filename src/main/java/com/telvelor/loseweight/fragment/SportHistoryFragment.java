/*
 * Shows the stored sport records as a timeline list. onCreateView inflates the layout, registers
 * the item listener and calls getData, which reads every row of DbAdapter.QueryUserSports into
 * mList and attaches a new SportListAdapter. The adapter reads mList directly rather than a copy,
 * so clearing or filling mList changes what the list shows. mflag makes onResume skip the reload
 * right after view creation and reload on every later resume. Both onPause and onResume also
 * report the page to the Umeng analytics agent.
 */
package com.telvelor.loseweight.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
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
import com.telvelor.loseweight.model.UserSports;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SportHistoryFragment extends Fragment  implements View.OnClickListener ,AdapterView.OnItemClickListener{

	private ImageView mBack;
	private ListView mListView;
	private View view;
	private Cursor mCursor;
	private DbAdapter mDbAdapter;
	private ArrayList<UserSports> mList;
	private SportListAdapter mAdapter;
	/**
	 * Set true in onCreateView so the first onResume, which follows the load done there, does not
	 * query the database again; onResume then clears it.
	 */
	private Boolean mflag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.sport_history_fragment, null);
		mList = new ArrayList<UserSports>();
		mListView = (ListView) view.findViewById(R.id.sport_history_list);
		mListView.setOnItemClickListener(this);
		// getData needs mList and mListView to exist already, so it must stay after both are
		// assigned.
		getData();
		mflag = true;
		return view;
	}

	/**
	 * Holds no rows of its own: getCount and getView read the fragment's mList each time the
	 * ListView asks, so it must be notified whenever that list changes.
	 */
	public class SportListAdapter extends BaseAdapter {
		private Context mContext;

		public SportListAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// A null list is treated as empty, so the ListView shows no rows instead of failing.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList == null ? null : mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is only the position, so it shifts whenever rows are removed or reloaded.
			return position;
		}

		@Override
		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row already carries its ViewHolder in its tag, so only fresh rows pay for
			// inflation and findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sports_item_time_line, null);

				holder = new ViewHolder();
				holder.date = (TextView) convertView.findViewById(R.id.sport_date_time);
				holder.title = (TextView) convertView.findViewById(R.id.list_base_item_title);
				holder.outputCal = (TextView) convertView.findViewById(R.id.list_base_item_xh);
				holder.time = (TextView) convertView.findViewById(R.id.list_base_item_time);
				holder.title1 = (RelativeLayout) convertView.findViewById(R.id.rl_title);
				holder.line = (View) convertView.findViewById(R.id.v_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UserSports us = mList.get(position);
			String startTime = us.getSportsStartTime();
			String endTime = us.getSportsStartEnd();
			
			// The connector line's params are edited in place and set back at the end so the new
			// alignment rules take effect.
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) holder.line.getLayoutParams();
			// The header block shows for the first row and whenever the start time differs from
			// the row above; for start times A, A, B, rows 0 and 2 show it and row 1 hides it.
			if(position == 0){
				holder.title1.setVisibility(View.VISIBLE);
				holder.date.setText(us.getSportsStartTime());
				holder.title.setText(us.getSportsName());
				holder.outputCal.setText(us.getSportsConsume());
				holder.time.setText(ToolKit.getTimeDifference(startTime, endTime));
				params.addRule(RelativeLayout.ALIGN_TOP,R.id.rl_title);
				params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.list_base_item_relative);
			}else{
				// Compares the start-time strings exactly, so a null start time on this row throws
				// a NullPointerException.
				if(mList.get(position).getSportsStartTime().equals(mList.get(position-1).getSportsStartTime())){
					holder.title1.setVisibility(View.GONE);
					holder.date.setText(us.getSportsStartTime());
					holder.title.setText(us.getSportsName());
					holder.outputCal.setText(us.getSportsConsume());
					holder.time.setText(ToolKit.getTimeDifference(startTime, endTime));
					// With the header gone, the line spans only the item itself; in the header
					// cases it runs from the header top down to the item bottom.
					params.addRule(RelativeLayout.ALIGN_TOP,R.id.list_base_item_relative);
					params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.list_base_item_relative);
				}else{
					holder.title1.setVisibility(View.VISIBLE);
					holder.date.setText(us.getSportsStartTime());
					holder.title.setText(us.getSportsName());
					holder.outputCal.setText(us.getSportsConsume());
					holder.time.setText(ToolKit.getTimeDifference(startTime, endTime));
					params.addRule(RelativeLayout.ALIGN_TOP,R.id.rl_title);
					params.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.list_base_item_relative);
				}
			}
			holder.line.setLayoutParams(params);
			holder.title.setText(mList.get(position).getSportsName());
			return convertView;
		}

		/**
		 * Caches the views found once per inflated row so later binds reuse them.
		 */
		private class ViewHolder {
			TextView title;
			TextView date;
			TextView outputCal;
			TextView time;
			ImageView image;
			RelativeLayout title1;
			View line;
		}

	}

	/**
	 * Opens a new DbAdapter on each call, closed with its cursor once read, and appends to mList
	 * without clearing it. Callers must empty the list first or rows will be duplicated. Any
	 * exception is printed and swallowed, and the list is returned as far as it was filled.
	 */
	private ArrayList<UserSports> getData() {
		try {
			mDbAdapter = new DbAdapter(getActivity());
			mDbAdapter.open();
			mCursor = mDbAdapter.QueryUserSports();
			// The inner loop reads every row by position and leaves the cursor on the last one.
			// The next moveToNext then returns false, so each row is added exactly once.
			if(mCursor.getCount()> 0){
				while (mCursor.moveToNext()) {
					for (int i = 0; i < mCursor.getCount(); i++) {
						mCursor.moveToPosition(i);
						UserSports us = new UserSports();
						// getColumnIndexOrThrow throws IllegalArgumentException when a column is
						// missing. The catch below takes it before setAdapter, keeping the rows
						// read so far.
						us.setId(mCursor.getString(mCursor.getColumnIndexOrThrow("_id")));
						us.setSportsId(mCursor.getString(mCursor.getColumnIndexOrThrow("sportsId")));
						us.setUserId(mCursor.getString(mCursor.getColumnIndexOrThrow("userId")));
						us.setSportsName(mCursor.getString(mCursor.getColumnIndexOrThrow("sportsName")));
						us.setImageUrl(mCursor.getString(mCursor.getColumnIndexOrThrow("sportImg")));
						us.setSportsConsume(mCursor.getString(mCursor.getColumnIndexOrThrow("sportsConsume")));
						us.setSportsStartTime(mCursor.getString(mCursor.getColumnIndexOrThrow("sportsStartTime")));
						us.setSportsStartEnd(mCursor.getString(mCursor.getColumnIndexOrThrow("sportsStartEnd")));
						us.setSystemDate(mCursor.getString(mCursor.getColumnIndexOrThrow("systemDate")));
						mList.add(us);
					}
				}
			}
			mCursor.close();
			mDbAdapter.close();
			// The empty-text view is attached only when the load produced no rows.
			if(mList.size() == 0){
				mListView.setEmptyView(view.findViewById(R.id.emptytext));
			}
			// A fresh adapter is built and attached on every load rather than reusing mAdapter.
			mAdapter = new SportListAdapter(getActivity());
			mListView.setAdapter(mAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;

	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Only the back control's id closes the host activity; other ids fall through unchanged.
		case R.id.guide_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Registered on the list in onCreateView, but tapping a row does nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { }

	/**
	 * 用户切换为后台运行
	 */
	public void onPause()
	{
		super.onPause();
		// Uses the same page name as onResume so the analytics start and end events pair up.
		MobclickAgent.onPageEnd("MainScreen");
	}
	
	/**
	 * 用户从后台切换为前台  
	 */
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("MainScreen");
		if(mflag){
			mflag = false;
		}else{
			// Empties the list and notifies the adapter before reloading, so the ListView never
			// keeps pointing at rows that getData is about to append again.
			mList.removeAll(mList);
			mAdapter.notifyDataSetChanged();
			getData();
		}
	}

}
