/*
 * Shows one food's details. onCreate inflates the layout and calls initData, which binds the views
 * and reads the food id from the launching intent's "foodsId" extra. initData then calls
 * getFoodData, which loads the matching row through DbAdapter, copies it into a FoodType and hands
 * it to UpDateUI. UpDateUI fills the text views and either shows the food image from the local
 * image cache or queues it on ImageFetcher. The back button finishes the activity.
 */
package com.telvelor.loseweight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.model.FoodType;
import com.telvelor.loseweight.util.CacheHelper;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ImageFetcher;
import com.telvelor.loseweight.util.ImageUtil;
import com.telvelor.loseweight.util.RoundImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class FoodDetailActivity extends Activity implements View.OnClickListener{
	private ImageView mBack;
	private RoundImageView mFoodIcon;
	private TextView mTitle,mCal,mNutrition,mEvaluation,mEffect;
	// Id held as text; FoodItemCategoryActivity sends the numeric id as a decimal string under
	// this key.
	private String foodsId;
	private ImageFetcher mImageFetcher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fooddetail);
		initData();
	}
	public void initData(){
		mImageFetcher = new ImageFetcher(this);
		mBack = (ImageView)findViewById(R.id.guide_back);
		mBack.setOnClickListener(this);
		mFoodIcon = (RoundImageView)findViewById(R.id.foodimage);
		mTitle = (TextView)findViewById(R.id.foodname);
		mCal = (TextView)findViewById(R.id.foodcal);
		mNutrition = (TextView)findViewById(R.id.fooddes);
		mEvaluation = (TextView)findViewById(R.id.food_evaluate_text);
		mEffect = (TextView)findViewById(R.id.food_unit_text);
		foodsId = getIntent().getStringExtra("foodsId");
		getFoodData();
	}
	private void getFoodData(){
		try{
			DbAdapter mDB=new DbAdapter(this);
			mDB.open();
			FoodType food;
			// Only the first row is used, and an empty result leaves the views as inflated.
			// Columns are read by fixed index. Column 9 is also parsed as an int for the order
			// weight, so a non-numeric value there throws, lands in the catch below and skips
			// UpDateUI.
			Cursor mCursor=mDB.QueryFoodTypeById(foodsId);
		    if(mCursor.getCount()>0)
		    {
		   	   mCursor.moveToFirst();
		   	   food = new FoodType();
		   	   food.setId(Integer.parseInt(mCursor.getString(0)));
			   food.setCatId(mCursor.getString(1));
			   food.setCatName(mCursor.getString(2));
			   food.setName(mCursor.getString(3));
			   food.setIcon(mCursor.getString(11));
			   food.setImg(mCursor.getString(12));
			   food.setCalory(mCursor.getString(8));
			   food.setUnitAmount(mCursor.getString(9));
			   food.setUnitName(mCursor.getString(10));
			   food.setOrderWeight(Integer.parseInt(mCursor.getString(9)));
			   food.setDesc(mCursor.getString(17));
			   food.setNutrition(mCursor.getString(15));
			   food.setEvaluation(mCursor.getString(7));
			   food.setEffect(mCursor.getString(17));
			   UpDateUI(food);
		    }
		    mCursor.close();
		    mDB.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	public void UpDateUI(FoodType food){
		  mTitle.setText(food.getName());
		  mCal.setText(food.getCalory());
		  // An empty nutrition, evaluation or effect text is replaced by a fixed placeholder
		  // message, so no text view is left blank.
		  mNutrition.setText(food.getNutrition().equals("")?"暂无相关介绍":food.getNutrition());
		  mEvaluation.setText(food.getEvaluation().equals("")?"暂无相关介绍":food.getEvaluation());
		  mEffect.setText(food.getEffect().equals("")?"暂无相关介绍":food.getEffect());
			File imageFile = new File(CacheHelper.getImageDir(this), ImageUtil.getNameFromUrl(food.getImg()));
			// The cached file counts as usable only if it decodes at 200x160, and the icon is then
			// decoded again at 80x80. Otherwise a default drawable is shown while ImageFetcher is
			// given the image URL, the target cache file and the view to fill at 80x80.
			if(imageFile.exists() && ImageUtil.scaleBitmap(imageFile.getAbsolutePath(), 200,160) != null){
				Bitmap bitmap = ImageUtil.scaleBitmap(imageFile.getAbsolutePath(),80, 80);
				mFoodIcon.setImageBitmap(bitmap);
			}else{
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("image", food.getImg());
				mFoodIcon.setImageDrawable(getResources().getDrawable(R.drawable.sport_def_bg));
				mImageFetcher.addTask(map,imageFile,mFoodIcon,80,80);
			}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.guide_back:
			finish();
			break;
		}
	}
}
