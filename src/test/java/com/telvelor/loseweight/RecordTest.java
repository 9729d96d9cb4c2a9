/*
 * Checks the record tab, whose pager holds a sport history page and a food history page under two
 * tabs. setUp loads the catalogue, builds the guide profile and starts MainActivity, keeping its
 * controller so that a test can pause and resume it; addSport writes sport rows straight to the
 * database. settle finishes a page turn, since a tab click or setCurrentItem only starts the
 * scroll.
 */
package com.telvelor.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvelor.loseweight.activity.CoverActivity;
import com.telvelor.loseweight.activity.MainActivity;
import com.telvelor.loseweight.model.UserFoods;
import com.telvelor.loseweight.model.UserSports;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	private Context ctx;
	/**
	 * Kept to replay a pause and resume, as when coming back from another screen.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(CoverActivity.class).setup(); // loads the food catalogue
		Profile.make(ctx);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		idle();
	}

	private ListView list(int id) {
		return (ListView) main.findViewById(id);
	}

	private View empty(int listId) {
		// The empty text is a sibling of the list, looked up through the list's parent.
		return ((View) list(listId).getParent()).findViewById(R.id.emptytext);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Ends the pager's page turn: Robolectric draws no frames, so the test takes the frame's scroll step. */
	private static void settle(ViewPager pager) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll();
	}

	/**
	 * Every row gets today as systemDate; only the name, the times and the kcal vary.
	 */
	private void addSport(String name, String start, String end, String kcal) throws Exception {
		UserSports us = new UserSports();
		us.setSportsId("1");
		us.setUserId("1");
		us.setSportsName(name);
		us.setImageUrl("");
		us.setSportsStartTime(start);
		us.setSportsStartEnd(end);
		us.setSportsConsume(kcal);
		us.setSystemDate(ToolKit.getDateTimeEN());
		new DbAdapter(ctx).open().InsertTableUserSport(us);
	}

	@Test
	public void recordTabShowsSportAndFoodPagesUnderTheirTabs() throws Exception {
		// Start times span two days, and two rows share 2024-05-02 08:00.
		addSport("散步", "2024-05-01 07:00", "2024-05-01 07:45", "120");
		addSport("跑步", "2024-05-02 08:00", "2024-05-02 08:30", "300");
		addSport("跳绳", "2024-05-02 08:00", "2024-05-02 08:30", "300");
		UserFoods rice = new UserFoods();
		rice.setFoodsId(1);
		rice.setUserId("1");
		rice.setFoodsName("米饭");
		rice.setFoodsImg("");
		rice.setFoodsKCal("116");
		// Two portions of 116 kcal show as 232 on the food row; foodsTime 2 shows as the lunch
		// label.
		rice.setFoodsAmount(2);
		rice.setFoodsTime("2");
		rice.setSystemDate(ToolKit.getDateTimeEN());
		// The row written by UpdateTableUserFood is then listed as a new food record.
		new DbAdapter(ctx).open().UpdateTableUserFood(rice);
		click(R.id.home_footer_record);
		View tab1 = main.findViewById(R.id.home_gonglue_tab1), tab2 = main.findViewById(R.id.home_gonglue_tab2);
		// The pager is found beside the tab strip, two levels up from tab1.
		ViewPager pager = (ViewPager) ((View) tab1.getParent().getParent()).findViewById(R.id.pager);
		assertTrue(tab1.isSelected());
		assertEquals(0, pager.getCurrentItem());

		ListView sports = list(R.id.sport_history_list);
		assertEquals(3, sports.getCount());
		View newest = sports.getChildAt(0); // newest first; the same start time joins its group
		assertEquals("2024-05-02 08:00", text(newest, R.id.sport_date_time));
		assertEquals(View.VISIBLE, newest.findViewById(R.id.rl_title).getVisibility());
		assertEquals("300", text(newest, R.id.list_base_item_xh));
		// 08:00 to 08:30 shows as 30 minutes.
		assertEquals("30", text(newest, R.id.list_base_item_time));
		// The second row has the first row's start time, so its group title is hidden.
		assertEquals(View.GONE, sports.getChildAt(1).findViewById(R.id.rl_title).getVisibility());
		assertEquals(View.GONE, empty(R.id.sport_history_list).getVisibility());

		click(R.id.home_gonglue_tab2);
		settle(pager);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tab2.isSelected());
		assertFalse(tab1.isSelected());
		View food = list(R.id.food_history_list).getChildAt(0);
		assertEquals("米饭", text(food, R.id.list_base_item_title));
		assertEquals("午餐", text(food, R.id.list_base_item_time));
		assertEquals("232", text(food, R.id.list_base_item_xh));
		assertEquals(ToolKit.getDateTimeEN(), text(food, R.id.sport_date_time));

		// Turning the page by code also moves the selection, so tab state follows the pager and
		// not only the tab clicks.
		pager.setCurrentItem(0);
		settle(pager);
		assertTrue(tab1.isSelected());
		assertFalse(tab2.isSelected());
	}

	@Test
	public void pagesListWhatWasAddedWhenTheTabComesBack() throws Exception {
		click(R.id.home_footer_record);
		// With no records yet, both pages show their empty text.
		assertEquals(View.VISIBLE, empty(R.id.sport_history_list).getVisibility());
		assertEquals(View.VISIBLE, empty(R.id.food_history_list).getVisibility());

		click(R.id.home_footer_sprot);
		addSport("跑步", "2024-05-01 08:00", "2024-05-01 08:30", "300");
		controller.pause().resume(); // back from the add screen
		click(R.id.home_footer_record);
		assertEquals(1, list(R.id.sport_history_list).getCount());
		assertEquals(View.GONE, empty(R.id.sport_history_list).getVisibility());

		click(R.id.home_footer_food);
		click(R.id.addrecord);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.food1).performClick();
		idle();
		((ListView) dialog.findViewById(R.id.addfoodListView)).getChildAt(0)
				.findViewById(R.id.food_amount_add).performClick();
		dialog.findViewById(R.id.positiveButton).performClick();
		dialog.findViewById(R.id.positiveButton).performClick();
		click(R.id.home_footer_record);
		ListView foods = list(R.id.food_history_list);
		assertEquals(1, foods.getCount());
		// The first item under the food1 category is the rice entry, saved with one added portion.
		assertEquals("米饭", text(foods.getChildAt(0), R.id.list_base_item_title));
		assertEquals(View.GONE, empty(R.id.food_history_list).getVisibility());
	}
}
