/*
 * Lists the foods that DbAdapter.QueryLikeFoodType returns for the name passed in the "foodName"
 * intent extra, which also becomes the screen title. getData loads the matching rows into mList as
 * FoodType objects and attaches FoodSortListAdapter. Tapping a row opens FoodDetailActivity with
 * that food's id under "foodsId". The adapter keeps two caches keyed by position, row views in
 * weakMap and decoded thumbnails in bitmapMap, and falls back to ImageFetcher for images not yet
 * on disk.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.model.FoodType;
import com.telvelor.loseweight.util.CacheHelper;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ImageFetcher;
import com.telvelor.loseweight.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class FoodItemCategoryActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ScrollView mfoodScrollView,mcaiScrollView;
	private TextView mTitle;
	private ImageView mBack,mFood,mCai;
	private ListView mListView;
	private FoodSortListAdapter mAdapter;
	private ArrayList<FoodType> mList;
	private DbAdapter mDB;
	private Cursor mCursor;
	// Decoded 200x160 thumbnails by list position, so a row shown again skips the disk read and
	// decode.
	private HashMap<Integer, Bitmap> bitmapMap;
	// Inflated row views by position. Weak keys let the garbage collector drop entries, in which
	// case the row is inflated again.
	private WeakHashMap<Integer,View> weakMap;
	private ImageFetcher mImageFetcher;
	private String mName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fooditemcategory);
		initData();
	}
	public void initData(){
		mBack = (ImageView)findViewById(R.id.guide_back);
		mBack.setOnClickListener(this);
		bitmapMap = new HashMap<Integer, Bitmap>();
		weakMap = new WeakHashMap<Integer, View>();
		mImageFetcher = new ImageFetcher(this);
		mListView = (ListView)findViewById(R.id.food_list);
		mListView.setOnItemClickListener(this);
		mTitle = (TextView)findViewById(R.id.title);
		mName = getIntent().getStringExtra("foodName");
		mTitle.setText(mName);
		getData();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.guide_back:
			finish();
			break;
		}
	}
	private ArrayList<FoodType> getData(){
		  try{
			  mDB=new DbAdapter(this);
			  mDB.open();
			  mList = new ArrayList<FoodType>();
				// Uses the same fixed column layout as FoodDetailActivity.getFoodData. A null or
				// non-numeric value in column 0 or 9 makes parseInt throw, and the load ends in
				// the catch before an adapter is set.
				mCursor=mDB.QueryLikeFoodType(mName);
			    if(mCursor.getCount()>0)
			    {
			    	// The inner loop reads every row by position and leaves the cursor on the last
			    	// one, so moveToNext then fails and each row is added once.
			    	while(mCursor.moveToNext()){
			    		for(int i=0;i<mCursor.getCount();i++){
			    			mCursor.moveToPosition(i);
			       	      FoodType st = new FoodType();
			       	      st.setId(Integer.parseInt(mCursor.getString(0)));
			       	      st.setCatId(mCursor.getString(1));
			       	      st.setCatName(mCursor.getString(2));
			       	      st.setName(mCursor.getString(3));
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
			       	      mList.add(st);
			    		}
			    	}
			    }
				// The adapter is attached even when no rows matched, which shows an empty list.
				mAdapter = new FoodSortListAdapter(this);
				mListView.setAdapter(mAdapter);
			    mCursor.close();
			    mDB.close();
		  }catch(Exception e){
			  e.printStackTrace();
		  }
		 return mList;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The clicked position indexes mList directly because the adapter serves mList in order.
		// The id is passed on as a decimal string.
		FoodType food = mList.get(index);
		mAdapter.notifyDataSetChanged();
		Intent intent = new Intent(this, FoodDetailActivity.class);
    	Bundle mBundle = new Bundle();  
        mBundle.putString("foodsId", ""+food.getId());  
        intent.putExtras(mBundle); 
		startActivity(intent);
	}
	public class FoodSortListAdapter extends BaseAdapter {
		private Context mContext;
		public FoodSortListAdapter(Context context){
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
			ViewHolder holder = null;
			View rowView;
			// Rows are looked up in weakMap by position instead of reusing the view passed in, so
			// each position keeps its own row view and ViewHolder.
			rowView = weakMap.get(index);
	        if(rowView==null) {
				rowView = LayoutInflater.from(mContext).inflate(R.layout.foods_sort_list_item, null);
				holder = new ViewHolder();
				holder.image = (ImageView)rowView.findViewById(R.id.food_sort_image);
				holder.name = (TextView)rowView.findViewById(R.id.food_sort_name);
				rowView.setTag(holder);
				weakMap.put(index, rowView);
			}else{
				holder = (ViewHolder)rowView.getTag();
			}
			FoodType st = mList.get(index);
			holder.name.setText(st.getName());
			String thumb = mList.get(index).getImg();
			// A bitmap already cached for this position is reused. Otherwise a non-blank URL is
			// mapped to a file in the image cache directory, which is decoded at 200x160 if it
			// exists and decodes. If not, a default drawable is shown and ImageFetcher is given
			// the URL, file, view and size. A null or blank URL leaves the image view as it was.
			if (bitmapMap.containsKey(index)) {
				holder.image.setImageBitmap(bitmapMap.get(index));
			} else if (thumb != null && !thumb.trim().isEmpty()) {
				File imageFile = new File(CacheHelper.getImageDir(mContext),ImageUtil.getNameFromUrl(thumb));
				if (imageFile.exists()&& ImageUtil.scaleBitmap(imageFile.getAbsolutePath(),200, 160) != null) {
					Bitmap bitmap = ImageUtil.scaleBitmap(imageFile.getAbsolutePath(),200, 160);
					holder.image.setImageBitmap(bitmap);
					bitmapMap.put(index, bitmap);
				} else {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("image", thumb);
					holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sport_def_bg));
					mImageFetcher.addTask(map, imageFile, holder.image,200, 160);
				}
			}
			return rowView;
		}
		private class ViewHolder{
			TextView name,cal,des;
			ImageView image;
		}
	}
}
