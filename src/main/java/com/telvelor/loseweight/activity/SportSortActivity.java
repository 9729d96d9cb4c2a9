/*
 * Lists the sports of one category, each row showing a name and a thumbnail. onCreate reads the
 * category name stored under the key TypeName. getData queries the matching sports into mList as
 * SportsType objects, and SportSortListAdapter renders mList. Row views are cached per position in
 * weakMap, and decoded bitmaps per position in bitmapMap. A thumbnail that cannot be decoded from
 * disk is shown as a placeholder while ImageFetcher is given a task for it.
 */
package com.telvelor.loseweight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Item taps only redraw the list; the back arrow closes the screen.
 */
public class SportSortActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private SportSortListAdapter mAdapter;

    private Cursor mCursor;

    private DbAdapter mDB;

    private ImageView mBack;

    private ListView mListView;

    private String mName;

    private ArrayList<SportsType> mList;

    /**
     * Shared by all rows. getView hands it the image URL, the target file and the ImageView
     * whenever a thumbnail cannot be decoded from disk.
     */
    private ImageFetcher mImageFetcher;

    /**
     * Decoded thumbnails by list position. An entry is added only when a file already on disk
     * decodes, and later calls for that position then skip the disk.
     */
    private HashMap<Integer, Bitmap> bitmapMap;

    /**
     * Inflated row views by list position. A WeakHashMap holds its keys weakly, so an entry may
     * disappear, and that row is then inflated again.
     */
    private WeakHashMap<Integer, View> weakMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_sort);
        bitmapMap = new HashMap<Integer, Bitmap>();
        weakMap = new WeakHashMap<Integer, View>();
        mImageFetcher = new ImageFetcher(this);
        mBack = (ImageView) findViewById(R.id.guide_back);
        mListView = (ListView) findViewById(R.id.sport_sort_list);
        // This must be read before getData, which passes it to the query.
        mName = ToolKit.getString(SportSortActivity.this, "TypeName");
        mBack.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_back:
                finish();
                break;

        }

    }

    private ArrayList<SportsType> getData() {
        try {
            mDB = new DbAdapter(this);
            mDB.open();
            // mList is created here rather than in onCreate, so each call starts from an empty
            // list.
            mList = new ArrayList<SportsType>();
            // The category name read in onCreate is the only query argument.
            mCursor = mDB.QueryLikeSportsType(mName);
            if (mCursor.getCount() > 0) {
                // The body of the while loop runs once. moveToNext enters at row 0, and the for
                // loop reads every position itself and ends on the last row, so the next
                // moveToNext returns false.
                while (mCursor.moveToNext()) {
                    for (int i = 0; i < mCursor.getCount(); i++) {
                        mCursor.moveToPosition(i);
                        SportsType st = new SportsType();
                        // parseInt throws on a null or non-numeric value. The catch below then
                        // also skips setting the adapter and closing the cursor and database.
                        st.setId(Integer.parseInt(mCursor.getString(0)));
                        // Columns are read by position 0 to 10, so the query's column order must
                        // match this sequence: id, category id, category name, name, icon, image,
                        // calories, unit amount, unit name, order weight, description.
                        st.setCatId(mCursor.getString(1));
                        st.setCatName(mCursor.getString(2));
                        st.setName(mCursor.getString(3));
                        st.setIcon(mCursor.getString(4));
                        st.setImg(mCursor.getString(5));
                        st.setCalory(mCursor.getString(6));
                        st.setUnitAmount(mCursor.getString(7));
                        st.setUnitName(mCursor.getString(8));
                        // Column 9 also goes through parseInt, so it is subject to the same
                        // throw-and-skip path as column 0.
                        st.setOrderWeight(Integer.parseInt(mCursor.getString(9)));
                        st.setDesc(mCursor.getString(10));
                        mList.add(st);
                    }
                }
            }
            mAdapter = new SportSortListAdapter(this);
            mListView.setAdapter(mAdapter);
            // All rows are copied into mList first, so the cursor and database can be closed here.
            mCursor.close();
            mDB.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // A tap only redraws the rows. getView then serves cached views and bitmaps without
        // reading the database.
        mAdapter.notifyDataSetChanged();
    }

    public class SportSortListAdapter extends BaseAdapter {
        private Context mContext;

        private class ViewHolder {
            TextView name;

            ImageView image;
        }

        public SportSortListAdapter(Context context) {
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
            // convertView is ignored. The row for a position comes from weakMap, so each position
            // keeps its own view and holder.
            View mView = weakMap.get(position);
            if (mView == null) {
                mView = LayoutInflater.from(mContext).inflate(
                        R.layout.sports_sort_list_item, null);
                holder = new ViewHolder();
                holder.image = (ImageView) mView
                        .findViewById(R.id.sport_sort_image);
                holder.name = (TextView) mView
                        .findViewById(R.id.sport_sort_name);
                mView.setTag(holder);
                weakMap.put(position, mView);
            } else {
                holder = (ViewHolder) mView.getTag();
            }
            final SportsType st = mList.get(position);
            holder.name.setText(st.getName());

            String thumb = mList.get(position).getImg();
            // A bitmap cached for this position is used first. Otherwise the file on disk is
            // tried, then a fetch task. With a null or blank img, nothing is set on the image
            // view.
            if (bitmapMap.containsKey(position)) {
                holder.image.setImageBitmap(bitmapMap.get(position));
            } else {
                if (thumb != null && !thumb.trim().isEmpty()) {
                    // 获取本地保存至手机中的位图
                    File imageFile = new File(
                            CacheHelper.getImageDir(mContext),
                            ImageUtil.getNameFromUrl(thumb));
                    // 先判断本地该路径下的文件是否存在
                    if (imageFile.exists()) {
                        // 文件存在且非空才能加载显示
                        if (ImageUtil.scaleBitmap(imageFile.getAbsolutePath(),
                                200, 160) != null) {
                            // The file is decoded again for display, with the same 200 by 160
                            // arguments as the check above.
                            Bitmap bitmap = ImageUtil.scaleBitmap(
                                    imageFile.getAbsolutePath(), 200, 160);
                            holder.image.setImageBitmap(bitmap);
                            // Only bitmaps decoded here are cached. An image delivered through
                            // ImageFetcher is not added to bitmapMap, so the next getView for that
                            // row checks the disk again.
                            bitmapMap.put(position, bitmap);
                        } else {
                            // The file exists but did not decode. The placeholder is shown, and
                            // the image key carries the URL to ImageFetcher together with the
                            // target file and the 200 by 160 size.
                            Map<String, Object> param = new HashMap<String, Object>();
                            param.put("image", thumb);
                            holder.image.setImageDrawable(mContext
                                    .getResources().getDrawable(
                                            R.drawable.sport_def_bg));
                            mImageFetcher.addTask(param, imageFile,
                                    holder.image, 200, 160);
                        }
                    } else {
                        // No file is on disk yet, so the same placeholder and fetch task are used
                        // as in the undecodable case.
                        Map<String, Object> param = new HashMap<String, Object>();
                        param.put("image", thumb);
                        holder.image.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.sport_def_bg));
                        mImageFetcher.addTask(param, imageFile, holder.image,
                                200, 160);
                    }
                }
            }
            // Returns the cached or newly inflated view for this position, never convertView.
            return mView;
        }
    }
}
