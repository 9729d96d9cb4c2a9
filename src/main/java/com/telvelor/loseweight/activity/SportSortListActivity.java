/*
 * Presents a fixed grid of thirteen sport category tiles and routes a tap to
 * SportSortListInfoActivity. onCreate looks up each tile and the back arrow and registers this
 * activity as their single click listener. onClick saves the tapped tile's fixed category label
 * through ToolKit.saveString under the key TypeName, the same key SportSortActivity reads with
 * ToolKit.getString. It then starts SportSortListInfoActivity and finishes itself. The saved label
 * is the only data passed on; the Intent carries no extras.
 */
package com.telvelor.loseweight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvelor.loseweight.R;
import com.telvelor.loseweight.util.ToolKit;
import com.umeng.analytics.MobclickAgent;

/**
 * One listener serves all fourteen clickable views (thirteen tiles plus the back arrow), and
 * onClick tells them apart by view id.
 */
public class SportSortListActivity extends Activity implements View.OnClickListener {

    /**
     * Each tile field holds the LinearLayout with the matching sport_hangN_imgeM id. The fields
     * are used only to register the click listener.
     */
    private LinearLayout hang1_image1;

    private LinearLayout hang1_image2;

    private LinearLayout hang1_image3;

    private LinearLayout hang1_image4;

    private LinearLayout hang2_image1;

    private LinearLayout hang2_image2;

    private LinearLayout hang2_image3;

    private LinearLayout hang2_image4;

    private LinearLayout hang3_image1;

    private LinearLayout hang3_image2;

    private LinearLayout hang3_image3;

    private LinearLayout hang3_image4;

    /**
     * hang4_image1 is the only tile of its group, which makes thirteen tiles in all.
     */
    private LinearLayout hang4_image1;

    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_sort_list);
        mBack = (ImageView) findViewById(R.id.guide_back);
        // Each cast assumes the id names a LinearLayout in sport_sort_list; a different view type
        // would throw ClassCastException here.
        hang1_image1 = (LinearLayout) findViewById(R.id.sport_hang1_imge1);
        hang1_image2 = (LinearLayout) findViewById(R.id.sport_hang1_imge2);
        hang1_image3 = (LinearLayout) findViewById(R.id.sport_hang1_imge3);
        hang1_image4 = (LinearLayout) findViewById(R.id.sport_hang1_imge4);
        hang2_image1 = (LinearLayout) findViewById(R.id.sport_hang2_imge1);
        hang2_image2 = (LinearLayout) findViewById(R.id.sport_hang2_imge2);
        hang2_image3 = (LinearLayout) findViewById(R.id.sport_hang2_imge3);
        hang2_image4 = (LinearLayout) findViewById(R.id.sport_hang2_imge4);
        hang3_image1 = (LinearLayout) findViewById(R.id.sport_hang3_imge1);
        hang3_image2 = (LinearLayout) findViewById(R.id.sport_hang3_imge2);
        hang3_image3 = (LinearLayout) findViewById(R.id.sport_hang3_imge3);
        hang3_image4 = (LinearLayout) findViewById(R.id.sport_hang3_imge4);
        hang4_image1 = (LinearLayout) findViewById(R.id.sport_hang4_imge1);
        // Without this registration, a tap on the tile would never reach onClick.
        hang1_image1.setOnClickListener(this);
        hang1_image2.setOnClickListener(this);
        hang1_image3.setOnClickListener(this);
        hang1_image4.setOnClickListener(this);
        hang2_image1.setOnClickListener(this);
        hang2_image2.setOnClickListener(this);
        hang2_image3.setOnClickListener(this);
        hang2_image4.setOnClickListener(this);
        hang3_image1.setOnClickListener(this);
        hang3_image2.setOnClickListener(this);
        hang3_image3.setOnClickListener(this);
        hang3_image4.setOnClickListener(this);
        hang4_image1.setOnClickListener(this);
        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.guide_back:
                finish();
                break;
            // Every tile case repeats the same steps with a different label: save it under
            // TypeName, start SportSortListInfoActivity, then finish. A new tile needs its own
            // case, a LinearLayout field, a lookup and a setOnClickListener call in onCreate.
            case R.id.sport_hang1_imge1:
                ToolKit.saveString(SportSortListActivity.this, "TypeName", "走路");
                Intent walkIntent = new Intent(SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(walkIntent);
                // finish() removes this picker from the back stack, so pressing Back on the next
                // screen does not return here.
                finish();
                break;
            case R.id.sport_hang1_imge2:
                ToolKit.saveString(SportSortListActivity.this, "TypeName", "跑步");
                Intent runningIntent = new Intent(
                        SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(runningIntent);
                finish();
                break;
            case R.id.sport_hang1_imge3:
                ToolKit.saveString(SportSortListActivity.this, "TypeName", "体育运动");
                Intent sportsIntent = new Intent(SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(sportsIntent);
                finish();
                break;
            case R.id.sport_hang1_imge4:
                ToolKit.saveString(SportSortListActivity.this, "TypeName", "休闲娱乐");
                Intent restIntent = new Intent(SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(restIntent);
                finish();
                break;
            case R.id.sport_hang2_imge1:
                ToolKit.saveString(SportSortListActivity.this, "TypeName", "调节训练");
                Intent renewIntent = new Intent(SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(renewIntent);
                finish();
                break;
            case R.id.sport_hang2_imge2:
                ToolKit.saveString(SportSortListActivity.this, "TypeName", "舞蹈");
                Intent dancingIntent = new Intent(SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(dancingIntent);
                finish();
                break;
            case R.id.sport_hang2_imge3:
                ToolKit.saveString(SportSortListActivity.this, "TypeName",
                        "自行车运动");
                Intent bikeIntent = new Intent(SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(bikeIntent);
                finish();
                break;
            case R.id.sport_hang2_imge4:
                ToolKit.saveString(SportSortListActivity.this, "TypeName",
                        "水上运动");
                Intent swimIntent = new Intent(SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(swimIntent);
                finish();
                break;
            case R.id.sport_hang3_imge1:
                ToolKit.saveString(SportSortListActivity.this, "TypeName",
                        "日常活动");
                Intent gameIntent = new Intent(SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(gameIntent);
                finish();
                break;
            case R.id.sport_hang3_imge2:
                ToolKit.saveString(SportSortListActivity.this, "TypeName", "工作");
                Intent jobIntent = new Intent(SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(jobIntent);
                finish();
                break;
            case R.id.sport_hang3_imge3:
                ToolKit.saveString(SportSortListActivity.this, "TypeName", "家务");
                Intent cookIntent = new Intent(SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(cookIntent);
                finish();
                break;
            case R.id.sport_hang3_imge4:
                ToolKit.saveString(SportSortListActivity.this, "TypeName",
                        "园艺活动");
                Intent flowerIntent = new Intent(SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(flowerIntent);
                finish();
                break;
            // The last tile follows the same pattern as the others, with its own fixed label.
            case R.id.sport_hang4_imge1:
                ToolKit.saveString(SportSortListActivity.this, "TypeName", "其他");
                Intent otherIntent = new Intent(SportSortListActivity.this,
                        SportSortListInfoActivity.class);
                startActivity(otherIntent);
                finish();
                break;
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
