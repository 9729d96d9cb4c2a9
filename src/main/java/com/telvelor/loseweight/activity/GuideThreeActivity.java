/*
 * Third guide step: shows a profile summary and places a marker on a BMI scale. onCreate reads
 * age, weight, height and sex from ToolKit's store and computes the basal requirement and BMI. It
 * fills the labels and saves the basal value as "sJc" for GuideFourActivity. It then positions the
 * marker image along the indicator bar by BMI band, with a matching caption and body image. The
 * next button opens GuideFourActivity and back opens GuideTwoActivity, and each finishes this
 * screen.
 */
package com.telvelor.loseweight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.util.CToast;
import com.telvelor.loseweight.util.ToolKit;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class GuideThreeActivity extends Activity implements View.OnClickListener {

	private ImageView mZb;
	private ImageView mBtn;
	private TextView mAge;// 年龄
	private TextView mTz;// 体重
	private TextView mSg;// 身高
	private TextView mJc;// 基础代谢
	private String sAge;// 年龄
	private String sTz;// 体重
	private String sSg;// 身高
	private String sJc;// 基础代谢
	private TextView mBmiValue;
	private Double mBmi;
	private ImageView mBack;
	private TextView mCaption;// 注释内容
	private ImageView mImage;// 用户身材图片
	private String sSex;
	static Timer timer = new Timer();
	/**
	 * Four caption strings, one per BMI band, indexed 0 to 3 from lowest to highest.
	 */
	private final String[] txt = new String[4];
	private static Boolean quit = false;
	private ImageView mTi;// 指标栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_three);
		mAge = (TextView) this.findViewById(R.id.guide_age_value);
		mTz = (TextView) this.findViewById(R.id.guide_tz_value);
		mSg = (TextView) this.findViewById(R.id.guide_sg_value);
		mJc = (TextView) this.findViewById(R.id.guide_jc_value);
		mBmiValue = (TextView) findViewById(R.id.guide_bmi_value);
		mZb = (ImageView) this.findViewById(R.id.guide_pg);
		mBtn = (ImageView) this.findViewById(R.id.guide_btn);
		mBack = (ImageView) this.findViewById(R.id.guide_back);
		mImage = (ImageView) this.findViewById(R.id.guide_sg_imge);
		mTi = (ImageView) this.findViewById(R.id.guide_pg_til);
		mCaption = (TextView) findViewById(R.id.guide_caption);
		sAge = ToolKit.getString(this, "Age");
		sTz = ToolKit.getString(this, "Weight");
		sSg = ToolKit.getString(this, "Height");
		sSex = ToolKit.getString(this, "Sex");
		String txt1 = getResources().getString(R.string.guide_three_txt1);
		String txt2 = getResources().getString(R.string.guide_three_txt2);
		String txt3 = getResources().getString(R.string.guide_three_txt3);
		String txt4 = getResources().getString(R.string.guide_three_txt4);
		txt[0] = txt1;
		txt[1] = txt2;
		txt[2] = txt3;
		txt[3] = txt4;
		// GuideFourActivity parses "sJc" with Double.valueOf, so this text must stay a plain
		// number.
		sJc = String.valueOf(ToolKit.BasicCaloricRequirement(Integer
				.valueOf(sSex), Double.valueOf(sTz),
				Integer.valueOf(sAge)));
		// Weight first, then height, both parsed from stored text; the result is shown as
		// String.valueOf gives it, with no rounding here.
		mBmi = ToolKit.BMI(Double.valueOf(sTz), Double.valueOf(sSg));
		mBmiValue.setText(String.valueOf(mBmi));
		mAge.setText(new StringBuilder(String.valueOf(sAge)).append("岁")
				.toString());
		mTz.setText(new StringBuilder(String.valueOf(sTz)).append("公斤")
				.toString());
		mSg.setText(new StringBuilder(String.valueOf(sSg)).append("厘米")
				.toString());
		mJc.setText(new StringBuilder(String.valueOf(sJc)).append("千卡")
				.toString());
		ToolKit.saveString(this, "sJc", sJc);
		// The marker's params are edited in place and applied again with setLayoutParams after the
		// band checks.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mZb
				.getLayoutParams();
		mBtn.setOnClickListener(this);
		// The bands are: below 18.5, 18.5 to 23.9, above 23.9 to 27.9, and above 27.9.
		if (mBmi < 18.5) {
			// The bands are disjoint and together cover every BMI except NaN, so exactly one block
			// sets the margin and caption; the lowest band pins the marker 6 pixels from the left.
			lp.leftMargin = 6;
			// The caption resources hold a literal backslash followed by n, and this turns it into
			// a real line break.
			String capn = txt[0].replace("\\n", "\n");
			mCaption.setText(capn);

			// Sex "0" picks the boy images; any other value picks the girl images.
			if (sSex.equals("0")) {
				mImage.setImageResource(R.drawable.boy_01);
			} else {
				mImage.setImageResource(R.drawable.girl_01);
			}

		}
		if (18.5 <= mBmi && mBmi <= 23.9) {
			// Widths come from layout params, not from measurement, so they are pixel sizes only
			// where the layout declares fixed widths. A bar of 400 and a marker of 20 give 200 -
			// 20 = 180.
			int w = mTi.getLayoutParams().width / 2;// 用于计算布局距离左边的大小的边距
			int s = mZb.getLayoutParams().width;
			lp.leftMargin = w - s;
			String capn = txt[1].replace("\\n", "\n");
			mCaption.setText(capn);
			if (sSex.equals("0")) {
				mImage.setImageResource(R.drawable.boy_02);
			} else {
				mImage.setImageResource(R.drawable.girl_02);
			}

		}
		if (23.9 < mBmi && mBmi <= 27.9) {
			// Three quarters of the bar: 400 gives w = 100 and a margin of 300 - 20 = 280; integer
			// division truncates, so a bar of 402 still gives w = 100.
			int w = (mTi.getLayoutParams().width) / 4;// 三刻度
			int s = mZb.getLayoutParams().width;
			lp.leftMargin = (3 * w) - s;
			String capn = txt[2].replace("\\n", "\n");
			mCaption.setText(capn);
			if (sSex.equals("0")) {
				mImage.setImageResource(R.drawable.boy_03);
			} else {
				mImage.setImageResource(R.drawable.girl_03);
			}

		}
		if (27.9 < mBmi) {
			// Four quarters, about the bar's full width: 400 gives 400 - 20 = 380, which puts the
			// marker's right edge at the end of the bar.
			int w = (mTi.getLayoutParams().width) / 4;// 四刻度
			int s = mZb.getLayoutParams().width;
			lp.leftMargin = (4 * w) - s;
			String capn = txt[3].replace("\\n", "\n");
			mCaption.setText(capn);
			if (sSex.equals("0")) {
				mImage.setImageResource(R.drawable.boy_04);
			} else {
				mImage.setImageResource(R.drawable.girl_04);
			}

		}

		// Applies the edited params so the new margin takes effect.
		mZb.setLayoutParams(lp);
		mBack.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guide_btn:
			// Both buttons finish this screen after starting the next one, so this step does not
			// stay behind the screen it opens.
			Intent intent = new Intent(this, GuideFourActivity.class);
			startActivity(intent);
			finish();

			break;
		case R.id.guide_back:
			Intent intentback = new Intent(this, GuideTwoActivity.class);
			startActivity(intentback);
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// "type" is cleared on every key. A second back press within 2000 ms goes home and kills
		// the process; other keys go on to the default handler.
		ToolKit.saveString(this, "type", "");
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!quit) {
				quit = true;
				
				CToast.makeText(getBaseContext(), "再按一次退出减肥助手", 2000).show();
				TimerTask task = new TimerTask() {

					@Override
					public void run() {
						quit = false;
					}
				};

				timer.schedule(task, 2000);

			} else {

				Intent intent = new Intent(Intent.ACTION_MAIN);

				intent.addCategory(Intent.CATEGORY_HOME);

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intent);

				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		// Back is consumed so the default finish does not run; other keys pass on.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
