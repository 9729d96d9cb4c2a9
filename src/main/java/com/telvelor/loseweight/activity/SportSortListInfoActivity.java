/*
 * Lists the sports whose type matches the name saved under "TypeName" and hands the tapped one to
 * SportAddActivity. onCreate reads that name, then getData copies the query's rows into mList and
 * attaches the adapter, which reads only that list. The adapter keeps row views by position in
 * weakMap and scaled thumbnails in bitmapMap. A thumbnail comes from the image cache directory
 * when its file exists; otherwise a placeholder is shown and ImageFetcher is asked to download it.
 * Picking a row opens the add screen and closes this one.
 */
package com.telvelor.loseweight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.model.SportsType;
import com.telvelor.loseweight.util.CacheHelper;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ImageFetcher;
import com.telvelor.loseweight.util.ImageUtil;
import com.telvelor.loseweight.util.ToolKit;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class SportSortListInfoActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView mBack;
	private SportSortListAdapter mAdapter;
	private ListView mListView;
	private DbAdapter mDB;
	private Cursor mCursor;
	private ArrayList<SportsType> mList;

	/**
	 * Scaled thumbnails keyed by list position, so a row shown again reuses its bitmap instead of
	 * decoding and scaling the file again.
	 */
	private HashMap<Integer, Bitmap> bitmapMap;
	/**
	 * Row views keyed by position; getView returns the view built earlier for the same position
	 * and ignores the recycled convertView.
	 */
	private WeakHashMap<Integer, View> weakMap; 
	
	private String mName;
	private ImageFetcher mImageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_sort_list_info);

		bitmapMap = new HashMap<Integer, Bitmap>();
		weakMap = new WeakHashMap<Integer, View>();
		mImageFetcher = new ImageFetcher(this);
		
		mBack = (ImageView) findViewById(R.id.guide_back);
		mListView = (ListView) findViewById(R.id.sport_sort_list);
		// mName must be read before getData(), which queries with it.
		mName = ToolKit.getString(SportSortListInfoActivity.this, "TypeName");

		mBack.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		getData();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Opens the database, runs the match query on mName and maps each row to a SportsType by
	 * column index. Any exception is printed and the partly filled mList is returned; if it is
	 * thrown before setAdapter, the ListView gets no adapter.
	 */
	private ArrayList<SportsType> getData() {
		try {
			mDB = new DbAdapter(this);
			mDB.open();
			mList = new ArrayList<SportsType>();
			mCursor = mDB.QueryLikeSportsType(mName);

			if (mCursor.getCount() > 0) {
				// The inner loop visits every row and leaves the cursor on the last one, so the
				// next moveToNext fails and each row is copied once. With 3 rows: moveToNext
				// reaches row 0, the for loop copies rows 0 to 2, and moveToNext past row 2
				// returns false.
				while (mCursor.moveToNext()) {
					for (int i = 0; i < mCursor.getCount(); i++) {
						mCursor.moveToPosition(i);

						SportsType st = new SportsType();

						// Columns 0 and 9 are parsed as ints, so a non-numeric value throws
						// NumberFormatException, which the catch below handles.
						st.setId(Integer.parseInt(mCursor.getString(0)));
						st.setCatId(mCursor.getString(1));
						st.setCatName(mCursor.getString(2));
						st.setName(mCursor.getString(3));
						st.setIcon(mCursor.getString(4));
						st.setImg(mCursor.getString(5));
						st.setCalory(mCursor.getString(6));
						st.setUnitAmount(mCursor.getString(7));
						st.setUnitName(mCursor.getString(8));
						st.setOrderWeight(Integer.parseInt(mCursor.getString(9)));
						st.setDesc(mCursor.getString(10));

						mList.add(st);
					}
				}
			}

			mAdapter = new SportSortListAdapter(this);
			mListView.setAdapter(mAdapter);
			// The cursor and database are closed once every row has been copied; the adapter reads
			// only mList.
			mCursor.close();
			mDB.close();

			return mList;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mList;
	}
	
	public class SportSortListAdapter extends BaseAdapter {
		
		private class ViewHolder {
			ImageView image;
			TextView name;
		}
		
		private Context mContext;
		
		public SportSortListAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		public Object getItem(int position) {
			return mList == null ? null : mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = weakMap.get(position);
			ViewHolder holder ; 
			if(rowView == null){
				rowView = LayoutInflater.from(mContext).inflate(
						R.layout.sports_sort_list_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView) rowView.findViewById(R.id.sport_sort_image);
				holder.name = (TextView) rowView.findViewById(R.id.sport_sort_name);
				rowView.setTag(holder);
				weakMap.put(position, rowView);
			}else{
				holder = (ViewHolder) rowView.getTag();
			}
			SportsType st = mList.get(position);

			holder.name.setText(st.getName());

			String thumb = mList.get(position).getImg();
			
			// A cached bitmap is used directly, without touching the file system.
			if (bitmapMap.containsKey(position)) {
				holder.image.setImageBitmap(bitmapMap.get(position));
            } else {
            	if(thumb == null || thumb.trim().isEmpty()){
            		return rowView;
            	}

    			// The file name comes from the image URL, so the same File is both the cache
    			// lookup and the target handed to addTask.
    			File imageFile = new File(CacheHelper.getImageDir(mContext), ImageUtil.getNameFromUrl(thumb));
            	if(imageFile.exists()){
            		Bitmap bitmap = ImageUtil.scaleBitmap(imageFile.getAbsolutePath(), 200, 160);
            		// If decoding fails, the code falls through to the download path instead of
            		// leaving the row empty.
            		if (bitmap != null) {
            			holder.image.setImageBitmap(bitmap);
            			bitmapMap.put(position, bitmap);
            			return rowView;
            		}
            	}
        		
        		Map<String, Object> map = new HashMap<String, Object>();
        		map.put("image", thumb);
        		// The placeholder shows until the fetch completes; the fetcher gets the ImageView
        		// and the same 200 × 160 size used for cached files.
        		holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sport_def_bg));
				mImageFetcher.addTask(map, imageFile, holder.image, 200, 160);
            }
			
			return rowView;
		}
	}

	/**
	 * Passes the picked SportsType as a Serializable under "sportsType", then finishes so that
	 * back does not return to this list.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SportsType st = mList.get(position);
		mAdapter.notifyDataSetChanged();
		Intent intent = new Intent(this, SportAddActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("sportsType", st);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
	
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
