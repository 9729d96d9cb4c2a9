/*
 * Shows the user's logged sport sessions as a timeline list. onCreate binds the back arrow and the
 * list, then getData copies every row of the user sports query into mList as UserSports objects
 * and attaches a SportListAdapter, which reads mList directly. Rows appear in query order.
 * Consecutive rows with the same start-time string share one header, and the vertical line view is
 * stretched to match. MobclickAgent calls in onResume and onPause bracket the screen's foreground
 * time for Umeng analytics.
 */
package com.telvelor.loseweight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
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
import com.telvelor.loseweight.model.UserSports;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Implements both click interfaces itself, but only the back arrow does anything; list item taps
 * are accepted and ignored.
 */
public class SportHistoryActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private SportListAdapter mAdapter;

    /**
     * Both the cursor and the database adapter are opened and closed inside getData; neither is
     * used after it returns.
     */
    private Cursor mCursor;

    private DbAdapter mDbAdapter;

    private ImageView mBack;

    private ListView mListView;

    /**
     * Backing data for SportListAdapter. It is created in onCreate before getData fills it, so it
     * exists before the adapter reads it.
     */
    private ArrayList<UserSports> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_history);
        mList = new ArrayList<UserSports>();
        mListView = (ListView) findViewById(R.id.sport_history_list);
        mBack = (ImageView) findViewById(R.id.guide_back);
        mBack.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        // The database read runs directly inside onCreate, so the list already has its adapter
        // when onCreate returns.
        getData();
    }

    /**
     * Reads every row of the user sports query into mList, closes the query and the database, and
     * sets the adapter. Any exception is printed and the list is returned as filled so far.
     */
    private ArrayList<UserSports> getData() {
        try {
            mDbAdapter = new DbAdapter(this);
            mDbAdapter.open();
            mCursor = mDbAdapter.QueryUserSports();
            if (mCursor.getCount() > 0) {
                // The while loop runs its body once. moveToNext lands on row 0, and the for loop
                // then visits every position itself. It leaves the cursor on the last row, so the
                // next moveToNext returns false. With 3 rows, positions 0, 1 and 2 are each added
                // once.
                while (mCursor.moveToNext()) {
                    for (int i = 0; i < mCursor.getCount(); i++) {
                        mCursor.moveToPosition(i);
                        UserSports us = new UserSports();
                        // Columns are looked up by name, so their order in the query does not
                        // matter. A missing column makes getColumnIndexOrThrow throw
                        // IllegalArgumentException, which the catch below prints.
                        us.setId(mCursor.getString(mCursor
                                .getColumnIndexOrThrow("_id")));
                        us.setSportsId(mCursor.getString(mCursor
                                .getColumnIndexOrThrow("sportsId")));
                        us.setUserId(mCursor.getString(mCursor
                                .getColumnIndexOrThrow("userId")));
                        us.setSportsName(mCursor.getString(mCursor
                                .getColumnIndexOrThrow("sportsName")));
                        us.setImageUrl(mCursor.getString(mCursor
                                .getColumnIndexOrThrow("sportImg")));
                        us.setSportsConsume(mCursor.getString(mCursor
                                .getColumnIndexOrThrow("sportsConsume")));
                        us.setSportsStartTime(mCursor.getString(mCursor
                                .getColumnIndexOrThrow("sportsStartTime")));
                        us.setSportsStartEnd(mCursor.getString(mCursor
                                .getColumnIndexOrThrow("sportsStartEnd")));
                        us.setSystemDate(mCursor.getString(mCursor
                                .getColumnIndexOrThrow("systemDate")));
                        mList.add(us);
                    }
                }
            }
            mCursor.close();
            mDbAdapter.close();
            if (mList.size() == 0) {
                // The empty view is set only when no rows were read. ListView then shows the
                // emptytext view in place of the empty list.
                mListView.setEmptyView(findViewById(R.id.emptytext));
            }
            // The adapter keeps no copy of the rows; it reads mList on every getCount and getView
            // call.
            mAdapter = new SportListAdapter(this);
            mListView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener; it closes the screen.
        switch (v.getId()) {
            case R.id.guide_back:
                finish();
                break;

        }

    }

    /**
     * Reads mList of the enclosing activity directly, so it shows whatever getData has added.
     */
    public class SportListAdapter extends BaseAdapter {
        private Context mContext;

        /**
         * Child views of one row, stored as the row's tag so that a recycled row skips the
         * findViewById lookups.
         */
        private class ViewHolder {
            TextView title;

            TextView outputCal;

            TextView time;

            RelativeLayout title1;

            TextView date;

            ImageView image;

            View line;
        }

        public SportListAdapter(Context context) {
            this.mContext = context;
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
            ViewHolder holder;
            // convertView is null when ListView has no recycled row to offer; otherwise the holder
            // saved in its tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.sports_item_time_line, null);
                holder = new ViewHolder();
                holder.date = (TextView) convertView.findViewById(R.id.sport_date_time);// 时间
                holder.title = (TextView) convertView.findViewById(R.id.list_base_item_title);     //标题
                holder.outputCal = (TextView) convertView.findViewById(R.id.list_base_item_xh);    //热量
                holder.time = (TextView) convertView.findViewById(R.id.list_base_item_time);//数据描述

                holder.title1 = (RelativeLayout) convertView.findViewById(R.id.rl_title);
                holder.line = convertView.findViewById(R.id.v_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UserSports us = mList.get(position);
            String startTime = us.getSportsStartTime();
            String endTime = us.getSportsStartEnd();
            // lp is the line view's own params object, changed in place and set back below. Every
            // branch sets both ALIGN_TOP and ALIGN_BOTTOM, so a recycled row never keeps an anchor
            // left over from the row it showed before.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
            // The first row always starts a group, so it shows its header and its line runs from
            // the header's top to the item's bottom.
            if (position == 0) {
                holder.title1.setVisibility(View.VISIBLE);
                holder.date.setText(us.getSportsStartTime());// 日期
                holder.title.setText(us.getSportsName());// 名称
                holder.outputCal.setText(us.getSportsConsume());
                holder.time.setText(ToolKit.getTimeDifference(startTime, endTime));
                lp.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.list_base_item_relative);

            } else if (mList.get(position).getSportsStartTime().equals(mList.get(position - 1).getSportsStartTime())) {
                // The start-time string exactly equals the previous row's, so the header is hidden
                // and the line spans only the item body. For start times A, A, B, the rows show a
                // header, no header, then a header.
                holder.title1.setVisibility(View.GONE);
                holder.date.setText(us.getSportsStartTime());       // 日期
                holder.title.setText(us.getSportsName());           // 名称
                holder.outputCal.setText(us.getSportsConsume());
                holder.time.setText(ToolKit.getTimeDifference(startTime, endTime));
                lp.addRule(RelativeLayout.ALIGN_TOP, R.id.list_base_item_relative);
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.list_base_item_relative);
            } else {
                // A different start time opens a new group. As with row 0, the header is shown and
                // the line is anchored to the header's top.
                holder.title1.setVisibility(View.VISIBLE);
                holder.date.setText(us.getSportsStartTime());       // 日期
                holder.title.setText(us.getSportsName());           // 名称
                holder.outputCal.setText(us.getSportsConsume());
                holder.time.setText(ToolKit.getTimeDifference(startTime, endTime));
                lp.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_title);
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.list_base_item_relative);
            }
            // Setting the params back makes the view apply the changed rules at its next layout.
            holder.line.setLayoutParams(lp);

            holder.title.setText(mList.get(position).getSportsName());
            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause below, so Umeng analytics sees when this screen enters
        // and leaves the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
