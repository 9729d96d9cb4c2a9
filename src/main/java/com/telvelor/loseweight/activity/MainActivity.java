/*
 * Main screen with four tabs (home, record, sport, food), each a fragment in home_container. Each
 * fragment is created on first use and kept, and switching hides the current one and adds or shows
 * the next. The footer buttons route through onClick to switchFragment and displayTab, and
 * currentFragment tracks which fragment is visible. A first-run overlay steps through tip panels
 * in nextTip. Its progress is saved under "tip" and "tipDate", which onCreate reads to pick the
 * first panel or to drop the overlay. Back needs a double press within 2000 ms to exit, and
 * creation checks for updates through UmengUpdateAgent.
 */
package com.telvelor.loseweight.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.fragment.FoodFragment;
import com.telvelor.loseweight.fragment.HomeFragment;
import com.telvelor.loseweight.fragment.RecordFragment;
import com.telvelor.loseweight.fragment.SportFragment;
import com.telvelor.loseweight.util.CToast;
import com.telvelor.loseweight.util.ToolKit;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseSlidingFragmentActivity implements View.OnClickListener {
    private View mNetwork;
    private HomeFragment mHome;// 减肥
    private RecordFragment mRecord;// 记录
    private FoodFragment mFood;// 饮食
    private SportFragment mSport;// 运动
    private TextView mHomeBtn;
    private TextView mSportBtn;
    private TextView mFoodBtn;
    private TextView mBehind;
    private TextView mRecordBtn;
    private TextView userGoBtn;

    private ImageView me;
    private ImageView lsjl;
    private ImageView share;

    /**
     * The fragment now shown. switchFragment hides it on the next switch and does nothing when the
     * target already equals it.
     */
    private Fragment currentFragment;// 当前fragment

    /**
     * The panels are shown one at a time in the order 1, 6, 2, 3, 4, 5, 7, as driven by nextTip.
     */
    private RelativeLayout tipRela1;
    private RelativeLayout tipRela2;
    private RelativeLayout tipRela3;
    private RelativeLayout tipRela4;
    private RelativeLayout tipRela5;
    private RelativeLayout tipRela6;
    private RelativeLayout tipRela7;
    private TextView tabTil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // An update check runs on each creation of this activity.
        UmengUpdateAgent.update(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        initViews();
        // Once "tip" is "done" (saved at tip 5), the overlay starts at tip 7 instead of tip 1, so
        // only the last panel shows again.
        if(ToolKit.getString(this, "tip").equals("done")){
            tipRela1.setVisibility(View.GONE);
            tipRela7.setVisibility(View.VISIBLE);
        }
        // When tip 7 was closed today, the stored date matches and the whole overlay is removed
        // from the layout. On a later day the dates differ, the overlay stays, and the check above
        // makes it open at tip 7.
        if(ToolKit.getString(this, "tipDate").equals(ToolKit.getDateTimeEN()))
        {
            FrameLayout shader = (FrameLayout) findViewById(R.id.new_hand);
            RelativeLayout parent = (RelativeLayout) shader.getParent();
            parent.removeView(shader);
        }

        // The first fragment is added with replace and a class-name tag, and currentFragment is
        // set so that the first tab switch has a fragment to hide.
        if (mHome == null) {
            mHome = new HomeFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.home_container, mHome, HomeFragment.class.getSimpleName()).commit();
            currentFragment = mHome;
            displayTab(R.id.home_footer_home);
            tabTil.setText(R.string.app_footer_home);
        } else {
            this.switchFragment(currentFragment, mHome);
        }
    }

    private void initViews() {
        tabTil = (TextView) findViewById(R.id.home_header_til);
        lsjl = (ImageView) findViewById(R.id.lsjl);

        share = (ImageView) findViewById(R.id.share);
        me = (ImageView) findViewById(R.id.me);

        mHomeBtn = (TextView) findViewById(R.id.home_footer_home);
        mFoodBtn = (TextView) findViewById(R.id.home_footer_food);
        mSportBtn = (TextView) findViewById(R.id.home_footer_sprot);
        mRecordBtn = (TextView) findViewById(R.id.home_footer_record);

        userGoBtn = (TextView) findViewById(R.id.behind_registration_btn);
        userGoBtn.setOnClickListener(this);

        mHomeBtn.setOnClickListener(this);
        mFoodBtn.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        mSportBtn.setOnClickListener(this);
        
        tipRela1 = (RelativeLayout) findViewById(R.id.tip1_rel);
        tipRela2 = (RelativeLayout) findViewById(R.id.tip2_rel);
        tipRela3 = (RelativeLayout) findViewById(R.id.tip3_rel);
        tipRela4 = (RelativeLayout) findViewById(R.id.tip4_rel);
        tipRela5 = (RelativeLayout) findViewById(R.id.tip5_rel);
        tipRela6 = (RelativeLayout) findViewById(R.id.tip6_rel);
        tipRela7 = (RelativeLayout) findViewById(R.id.tip7_rel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.home_footer_home:
            // Home shows the me and share icons and hides lsjl. Record hides all three, and sport
            // and food show only lsjl.
            me.setVisibility(View.VISIBLE);
            share.setVisibility(View.VISIBLE);
            lsjl.setVisibility(View.GONE);
            // Created on first use only. Later clicks reuse the same instance, so it keeps its
            // state while hidden.
            if (mHome == null) {
                mHome = new HomeFragment();
            }

            this.switchFragment(currentFragment, mHome);
            displayTab(v.getId());
            TextView til = (TextView) findViewById(R.id.home_header_til);
            til.setText(R.string.app_footer_home);
            tabTil.setText(R.string.app_footer_home);
            break;
        case R.id.home_footer_record:
            me.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            lsjl.setVisibility(View.GONE);

            if (mRecord == null) {
                mRecord = new RecordFragment();
            }
            this.switchFragment(currentFragment, mRecord);
            displayTab(v.getId());

            tabTil.setText(R.string.app_footer_record);
            break;
        case R.id.home_footer_sprot:
            me.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            lsjl.setVisibility(View.VISIBLE);

            if (mSport == null) {
                mSport = new SportFragment();
            }
            this.switchFragment(currentFragment, mSport);
            displayTab(v.getId());

            tabTil.setText(R.string.app_footer_sport);
            break;
        case R.id.home_footer_food:
            me.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            lsjl.setVisibility(View.VISIBLE);

            if (mFood == null) {
                mFood = new FoodFragment();
            }
            this.switchFragment(currentFragment, mFood);
            displayTab(v.getId());
            tabTil.setText(R.string.app_footer_food);
            break;
        default:
            break;
        }
    }

    /**
     * 在home_container切换Fragment
     * 
     * @param from:
     *            不显示的Fragment
     * @param to:
     *            要显示的Fragment
     */
    public void switchFragment(Fragment from, Fragment to) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // A switch to the visible fragment does nothing, not even the showContent call.
        if (currentFragment != to) {
            currentFragment = to;
            // On the first visit the fragment is added to the container. Later visits only show it
            // again.
            if (!to.isAdded()) {
                fragmentTransaction.hide(from).add(R.id.home_container, to).commit();
                this.getSlidingMenu().showContent();
            } else {
                // Hiding and showing does not run fragment lifecycle callbacks, so onResume is
                // called directly to refresh the fragment that returns.
                if (to.equals(mSport)) {
                    mSport.onResume();
                } else if (to.equals(mRecord)) {
                    mRecord.onResume();
                } else if (to.equals(mHome)) {
                    mHome.onResume();
                } else if(to.equals(mFood)){
                    mFood.onResume();
                	
                }
                fragmentTransaction.hide(from).show(to).commit();

                this.getSlidingMenu().showContent();
            }
        }
    }

    /**
     * The chosen tab is marked selected and disabled, and the others are unselected and enabled.
     * For example, resId home_footer_home leaves only the home button selected, and because it is
     * disabled, tapping it again causes no click.
     */
    private void displayTab(int resId) {
        mHomeBtn.setSelected(resId == R.id.home_footer_home);
        mHomeBtn.setEnabled(resId != R.id.home_footer_home);

        mSportBtn.setSelected(resId == R.id.home_footer_sprot);
        mSportBtn.setEnabled(resId != R.id.home_footer_sprot);

        mFoodBtn.setSelected(resId == R.id.home_footer_food);
        mFoodBtn.setEnabled(resId != R.id.home_footer_food);

        mRecordBtn.setSelected(resId == R.id.home_footer_record);
        mRecordBtn.setEnabled(resId != R.id.home_footer_record);
    }
    
    /**
     * Static and shared by all instances, like the quit flag below.
     */
    static Timer timer = new Timer();
    /**
     * Static, shared by all instances, as is the timer. Its task resets it 2000 ms after the first
     * back press.
     */
    private static Boolean quit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clears "type" on every key press, before the key is checked.
        ToolKit.saveString(this, "type", "");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same two-press scheme as the guide screen: the first press arms quit and schedules a
            // reset in 2000 ms, and a second press in that window goes home and kills the process.
            if (!quit) {
                quit = true;
                CToast.makeText(getBaseContext(), "再按一次退出减肥瘦身", 2000).show();
    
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
        // Keys other than back go on to the default handler.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    public void nextTip(View v) {
        switch (v.getId()) {
        case R.id.tip1:
            tipRela1.setVisibility(View.GONE);
            tipRela6.setVisibility(View.VISIBLE);
            break;
        case R.id.tip6:
            tipRela6.setVisibility(View.GONE);
            tipRela2.setVisibility(View.VISIBLE);
            break;
        case R.id.tip2:
            tipRela2.setVisibility(View.GONE);
            tipRela3.setVisibility(View.VISIBLE);
            break;
        case R.id.tip3:
            tipRela3.setVisibility(View.GONE);
            tipRela4.setVisibility(View.VISIBLE);
            break;
        case R.id.tip4:
            tipRela4.setVisibility(View.GONE);
            tipRela5.setVisibility(View.VISIBLE);
            break;
        // Saving "done" here makes the next onCreate open at tip 7, skipping the earlier panels.
        case R.id.tip5:
            tipRela5.setVisibility(View.GONE);
            tipRela7.setVisibility(View.VISIBLE);
            ToolKit.saveString(this, "tip", "done");
            break;
        // Removes the overlay and saves today's date, so onCreate removes it again for the rest of
        // the day. "tipTime" is also reset to "0".
        case R.id.tip7:
            tipRela7.setVisibility(View.GONE);
            FrameLayout shader = (FrameLayout) findViewById(R.id.new_hand);
            RelativeLayout parent = (RelativeLayout) shader.getParent();
            parent.removeView(shader);
            ToolKit.saveString(this, "tipDate", ToolKit.getDateTimeEN());
            ToolKit.saveString(this, "tipTime", "0");
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent's onResume and onPause are called in pairs for session timing.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
