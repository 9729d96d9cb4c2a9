/*
 * Second step of a setup guide that takes a height and a weight from number pickers and saves them
 * as strings through ToolKit before opening GuideThreeActivity. The weight is split over two
 * pickers, a whole part and one decimal digit, and joined again on save. If the stored "isFinish"
 * flag is "true", the pickers are preloaded from the saved UserInfo weight, the height picker is
 * hidden, and the saved profile height is reused on save. A back press needs a second press within
 * 2000 ms to leave the app, and resume and pause are reported to MobclickAgent.
 */
package com.telvelor.loseweight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.util.CToast;
import com.telvelor.loseweight.util.ToolKit;
import com.umeng.analytics.MobclickAgent;

import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import net.simonvt.numberpicker.NumberPicker;

public class GuideTwoActivity extends Activity implements View.OnClickListener {
    private NumberPicker mSg;
    private NumberPicker mTz;
    private NumberPicker mTzXs;
    private ImageView mBtn;
    private ImageView mBack;
    private TextView mTiltext;
    /**
     * Read once in onCreate; every branch in onClick compares it with "true", so the two paths
     * chosen there must stay in step with onCreate.
     */
    private String isfinish;
    /**
     * Loaded only when isfinish is "true"; onClick reads its height only on that same branch.
     */
    private UserInfo userInfo;

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_two);

        mSg = (NumberPicker) findViewById(R.id.numberPicker_sg);
        mTz = (NumberPicker) findViewById(R.id.numberPicker_tz);
        mTzXs = (NumberPicker) findViewById(R.id.numberPicker_xs);
        mBtn = (ImageView) findViewById(R.id.guide_btn);
        mBack = (ImageView) findViewById(R.id.guide_back);
        mTiltext = (TextView) findViewById(R.id.guide_til_sg);

        // Pickers clamp input: height 120–200, whole weight 40–300, and a single decimal digit
        // 0–9.
        mSg.setMaxValue(200);
        mSg.setMinValue(120);

        mTz.setMaxValue(300);
        mTz.setMinValue(40);

        mTzXs.setMaxValue(9);
        mTzXs.setMinValue(0);

        isfinish = ToolKit.getString(this, "isFinish");

        // Set on both paths, although the height picker is hidden and unused when the profile is
        // finished.
        mSg.setValue(170);
        if (isfinish.equals("true")) {
            userInfo = ToolKit.getUserInfo(this);
            String w = userInfo.getUserNewWeight();

            // split the stored weight into integer and decimal parts
            StringTokenizer str1 = new StringTokenizer(w, ".");
            // Room for two tokens, the whole and the decimal part: "72.5" gives upload = {"72",
            // "5"}.
            String upload[] = new String[2];
            int post = 0;
            while (str1.hasMoreElements()) {
                upload[post] = str1.nextToken();
                post++;
            }
            // Continuing the example, this sets mTz to 72 and mTzXs to 5.
            mTz.setValue(Integer.valueOf(upload[0]));
            mTzXs.setValue(Integer.valueOf(upload[1]));

            // The saved profile height is used instead, so the height picker and its title are
            // hidden.
            mSg.setVisibility(View.GONE);
            mTiltext.setVisibility(View.GONE);
        } else {
            // Default weight for a new user is 65.0.
            mTz.setValue(65);
            mTzXs.setValue(0);
            mSg.setVisibility(View.VISIBLE);
            mTiltext.setVisibility(View.VISIBLE);
        }
        mSg.setFocusable(true);
        mSg.setFocusableInTouchMode(true);

        mTz.setFocusable(true);
        mTz.setFocusableInTouchMode(true);

        mTzXs.setFocusable(true);
        mTzXs.setFocusableInTouchMode(true);

        mBtn.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_one, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.guide_back:
            // From a finished profile this screen only closes. Otherwise it reopens the first
            // guide step and closes itself.
            if (isfinish.equals("true")) {
                finish();
            } else {
                Intent intentback = new Intent(this, GuideOneActivity.class);
                startActivity(intentback);
                finish();
            }
            break;
        case R.id.guide_btn:
            Intent intent = new Intent(this, GuideThreeActivity.class);

            // The digit picker holds tenths, for example 3 → 0.3, which is added to the whole
            // part: 65 + 0.3 saves "65.3", and a digit of 0 saves "65.0".
            double d1 = Double.valueOf(mTzXs.getValue());
            double d2 = d1 / 10;

            double d3 = Double.valueOf(mTz.getValue());

            double d4 = d3 + d2;
            // The hidden height picker still holds 170, so a finished profile takes its height
            // from userInfo instead.
            if (isfinish.equals("true")) {
                ToolKit.saveString(this, "Height", userInfo.getUserHeight());
            } else {
                ToolKit.saveString(this, "Height", String.valueOf(mSg.getValue()));
            }
            ToolKit.saveString(this, "Weight", String.valueOf(d4));

            startActivity(intent);
            finish();
            break;
        }

    }

    /**
     * Static, so a single timer thread serves every instance of this screen.
     */
    static Timer timer = new Timer();
    /**
     * Static, so the pending second press survives a new instance, as is the timer whose task
     * clears it 2000 ms later.
     */
    private static Boolean isExit = false;

    /**
     * 按返回退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs on every key press, back or not, before the key is checked.
        ToolKit.saveString(this, "type", "");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the first press the flag is set, a toast is shown, and a reset is scheduled. A
            // second press before the reset fires takes the branch below.
            if (!isExit) {
                isExit = true;
                CToast.makeText(getBaseContext(), "再按一次退出减肥助手", 2000).show();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                };
                timer.schedule(task, 2000);
            } else {
                // Opens the home screen, then ends the whole process rather than only this
                // activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        // Keys other than back go on to the default handler.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent's onResume and onPause are called in pairs so the analytics session is
        // timed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
