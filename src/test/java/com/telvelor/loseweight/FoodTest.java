/*
 * UI tests of the food tab in MainActivity and the screens it opens: the add-food dialog, food
 * detail, food history, a food category list, and the panel shown when the goal is reached. Before
 * each test the cover screen loads the food catalogue and Profile.make saves a user. Helpers open
 * the food tab, open a category in the add dialog, and add a food. Results are read from the tab's
 * views and from the database through fresh DbAdapter instances. Food tiles are fixed by their
 * catalogue rows; for example, each step of 米饭 counts 100 amount and 116 kcal.
 */
package com.telvelor.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.loseweight.activity.CoverActivity;
import com.telvelor.loseweight.activity.FoodDetailActivity;
import com.telvelor.loseweight.activity.FoodHistoryActivity;
import com.telvelor.loseweight.activity.FoodItemCategoryActivity;
import com.telvelor.loseweight.activity.GuideTwoActivity;
import com.telvelor.loseweight.activity.MainActivity;
import com.telvelor.loseweight.fragment.FoodFragment;
import com.telvelor.loseweight.model.UserFoods;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;
import com.telvelor.loseweight.widget.RoundProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FoodTest {
	private Context ctx;
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(CoverActivity.class).setup(); // loads the food catalogue
		Profile.make(ctx);
	}

	private void openFoodTab() {
		// The controller is kept so that tests can later pause and resume the activity to trigger
		// the tab's refresh.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.home_footer_food).performClick();
		idle();
	}

	/** A view of the food tab (the home tab has views with the same ids). */
	private View find(int id) {
		// The method finds the food fragment among the added fragments and searches only its view.
		// If that fragment is not added, it returns null and the callers fail with a
		// NullPointerException.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FoodFragment) {
				return f.getView().findViewById(id);
			}
		}
		return null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the add dialog with the given view and shows the category of the given tile. */
	private Dialog openCategory(int opener, int tile) {
		find(opener).performClick();
		// This relies on the click having shown the dialog synchronously, so the latest dialog is
		// the add dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(tile).performClick();
		idle();
		return dialog;
	}

	private static View row(Dialog dialog, int i) {
		// getChildAt indexes the views laid out on screen, so index i is the i-th row only while
		// the list is scrolled to its top.
		return ((ListView) dialog.findViewById(R.id.addfoodListView)).getChildAt(i);
	}

	/** Adds `times` of the tile's first food to the current meal: confirm, then close. */
	private void addFood(int opener, int tile, int times) {
		Dialog dialog = openCategory(opener, tile);
		for (int n = 0; n < times; n++) {
			row(dialog, 0).findViewById(R.id.food_amount_add).performClick();
		}
		// The first positive click confirms the choice and returns to the tiles, after which the
		// button becomes a close button. The second click closes the dialog.
		dialog.findViewById(R.id.positiveButton).performClick();
		dialog.findViewById(R.id.positiveButton).performClick();
		idle();
	}

	private ListView foodList() {
		return (ListView) find(R.id.food_list);
	}

	private Cursor userFoods() throws Exception {
		return new DbAdapter(ctx).open().QueryUserFoods();
	}

	@Test
	public void foodTabListsEachMealAgainstTheIntakeTarget() throws Exception {
		openFoodTab();
		// The intake target comes from the DayInPut preference saved with the profile and is shown
		// after the 目标 prefix.
		String target = ToolKit.getString(ctx, "DayInPut");
		assertEquals("目标" + target, text(R.id.maxInput));
		assertEquals("0", text(R.id.currenInput));
		assertEquals(View.VISIBLE, find(R.id.norecord).getVisibility());
		assertEquals(View.GONE, find(R.id.list_addjl).getVisibility());
		assertTrue(find(R.id.home_food_tab1).isSelected());

		addFood(R.id.addrecord, R.id.food1, 2); // 2 x 米饭, 116 kcal
		assertEquals(1, foodList().getCount());
		View row = foodList().getChildAt(0);
		assertEquals("米饭", text(row, R.id.list_base_item_title));
		assertEquals("200", text(row, R.id.food_amount));
		// Two steps of 116 kcal give 232.
		assertEquals("232", text(row, R.id.list_base_item_xh));
		assertEquals("232", text(R.id.currenInput));
		// Progress uses integer division, so for example a target of 1865 gives 232 * 100 / 1865 =
		// 12.
		assertEquals(232 * 100 / Integer.parseInt(target),
				((RoundProgressBar) find(R.id.circleProgressBar)).getProgress());
		assertEquals(View.GONE, find(R.id.norecord).getVisibility());
		assertEquals(View.VISIBLE, find(R.id.list_addjl).getVisibility());

		// The second meal tab lists only that meal's rows, so the rice added under the first tab
		// is hidden here.
		find(R.id.home_food_tab2).performClick();
		idle();
		assertTrue(find(R.id.home_food_tab2).isSelected());
		assertFalse(find(R.id.home_food_tab1).isSelected());
		assertEquals(0, foodList().getCount());
		assertEquals(View.VISIBLE, find(R.id.norecord).getVisibility());
		addFood(R.id.addrecord, R.id.food4, 1); // 苹果 for lunch
		assertEquals("苹果", text(foodList().getChildAt(0), R.id.list_base_item_title));
		// The current intake adds up every meal of the day: 232 for the rice plus 54 for the apple
		// gives 286.
		assertEquals("286", text(R.id.currenInput));

		find(R.id.home_food_tab1).performClick();
		idle();
		assertEquals(1, foodList().getCount());
		assertEquals("米饭", text(foodList().getChildAt(0), R.id.list_base_item_title));
	}

	@Test
	public void addFoodDialogWritesTheMealMergesAndRaisesTheWeight() throws Exception {
		openFoodTab();
		find(R.id.addrecord).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.foodScrollView).getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.addfoodListView).getVisibility());

		dialog.findViewById(R.id.food10).performClick(); // 零食
		idle();
		assertEquals(View.GONE, dialog.findViewById(R.id.foodScrollView).getVisibility());
		assertEquals("确定", ((TextView) dialog.findViewById(R.id.positiveButton)).getText().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.negativeButton).getVisibility());
		assertEquals("薯片", text(row(dialog, 0), R.id.food_sort_name));
		row(dialog, 0).findViewById(R.id.food_amount_reduce).performClick();
		assertEquals("0", text(row(dialog, 0), R.id.food_amount_text)); // never below 0
		// From 0, the clicks plus, plus, minus, plus give 2.
		for (int id : new int[] { R.id.food_amount_add, R.id.food_amount_add, R.id.food_amount_reduce,
				R.id.food_amount_add }) {
			row(dialog, 0).findViewById(id).performClick();
		}
		assertEquals("2", text(row(dialog, 0), R.id.food_amount_text));
		dialog.findViewById(R.id.positiveButton).performClick(); // confirm: back to the tiles
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.foodScrollView).getVisibility());
		assertEquals("关闭", ((TextView) dialog.findViewById(R.id.positiveButton)).getText().toString());
		Cursor c = userFoods();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("薯片", c.getString(c.getColumnIndexOrThrow("foodsName")));
		assertEquals(2, c.getInt(c.getColumnIndexOrThrow("foodsAmount")));
		// The meal code is "1" because the first meal tab is selected when the food tab opens.
		assertEquals("1", c.getString(c.getColumnIndexOrThrow("foodsTime")));
		// The row is stamped with today's date in the format getDateTimeEN returns.
		assertEquals(ToolKit.getDateTimeEN(), c.getString(c.getColumnIndexOrThrow("systemDate")));
		// 1096 kcal is 0.2 kg at 7200 kcal a kg
		assertEquals(72.7f, Float.parseFloat(ToolKit.getUserInfo(ctx).getUserNewWeight()), 0.001f);

		dialog.findViewById(R.id.food10).performClick(); // the same food again adds to its amount
		idle();
		row(dialog, 0).findViewById(R.id.food_amount_add).performClick();
		dialog.findViewById(R.id.positiveButton).performClick();
		dialog.findViewById(R.id.food10).performClick(); // cancel drops the choice
		idle();
		row(dialog, 0).findViewById(R.id.food_amount_add).performClick();
		dialog.findViewById(R.id.negativeButton).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.foodScrollView).getVisibility());
		c = userFoods();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The merged amount is 2 + 1 = 3. The extra step that was cancelled is not written.
		assertEquals(3, c.getInt(c.getColumnIndexOrThrow("foodsAmount")));

		dialog.findViewById(R.id.positiveButton).performClick(); // close refreshes the tab
		idle();
		assertFalse(dialog.isShowing());
		// Three steps show as 300, and the intake is 3 * 548 = 1644, since 548 is half of the 1096
		// kcal for two steps.
		assertEquals("300", text(foodList().getChildAt(0), R.id.food_amount));
		assertEquals("1644", text(R.id.currenInput));
	}

	@Test
	public void aDialogCancelledOnItsFoodListKeepsItsRows() throws Exception {
		openFoodTab();
		Dialog first = openCategory(R.id.addrecord, R.id.food1);
		first.cancel(); // back while the food list shows
		idle();
		ListView old = (ListView) first.findViewById(R.id.addfoodListView);
		// The row comes from a newly opened dialog, so it must not belong to the list of the
		// dialog that was cancelled.
		View row = row(openCategory(R.id.addrecord, R.id.food1), 0);
		assertEquals("米饭", text(row, R.id.food_sort_name));
		assertEquals(-1, old.indexOfChild(row)); // a row in two lists at once throws on a device
	}

	@Test
	public void foodDetailOpensFromTheTabListAndTheDialogList() throws Exception {
		openFoodTab();
		addFood(R.id.addrecord, R.id.food2, 1); // 鸡蛋, whose effect text is empty
		foodList().performItemClick(foodList().getChildAt(0), 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		FoodDetailActivity detail = Robolectric.buildActivity(FoodDetailActivity.class, intent).setup().get();
		assertEquals("鸡蛋", ((TextView) detail.findViewById(R.id.foodname)).getText().toString());
		// The detail screen shows the catalogue's kcal value for the food, not the meal total.
		assertEquals("144", ((TextView) detail.findViewById(R.id.foodcal)).getText().toString());
		assertEquals("<p>优质蛋白。</p>", ((TextView) detail.findViewById(R.id.fooddes)).getText().toString());
		assertEquals("适量食用", ((TextView) detail.findViewById(R.id.food_evaluate_text)).getText().toString());
		// With the food's text empty, this view shows the placeholder text instead.
		assertEquals("暂无相关介绍", ((TextView) detail.findViewById(R.id.food_unit_text)).getText().toString());

		Dialog dialog = openCategory(R.id.list_addjl, R.id.food3); // 肉类
		ListView list = (ListView) dialog.findViewById(R.id.addfoodListView);
		// In the 肉类 list, position 0 is 鸡胸肉 and position 1 is 猪肉.
		list.performItemClick(list.getChildAt(1), 1, 1);
		intent = shadowOf(main).getNextStartedActivity();
		detail = Robolectric.buildActivity(FoodDetailActivity.class, intent).setup().get();
		assertEquals("猪肉", ((TextView) detail.findViewById(R.id.foodname)).getText().toString());
		assertEquals("395", ((TextView) detail.findViewById(R.id.foodcal)).getText().toString());
	}

	/**
	 * The method builds a meal row with given values so it can be written through
	 * UpdateTableUserFood without going through the dialog. The user id is "1" and the image is
	 * empty.
	 */
	private static UserFoods food(int id, String name, String kcal, int amount, String meal, String date) {
		UserFoods uf = new UserFoods();
		uf.setFoodsId(id);
		uf.setUserId("1");
		uf.setFoodsName(name);
		uf.setFoodsImg("");
		uf.setFoodsKCal(kcal);
		uf.setFoodsAmount(amount);
		uf.setFoodsTime(meal);
		uf.setSystemDate(date);
		return uf;
	}

	@Test
	public void foodHistoryListsEveryDayNewestFirstGroupedByDay() throws Exception {
		openFoodTab();
		main.findViewById(R.id.lsjl).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FoodHistoryActivity.class.getName(), intent.getComponent().getClassName());
		FoodHistoryActivity empty = Robolectric.buildActivity(FoodHistoryActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.emptytext).getVisibility());

		// A date one day back, used here as yesterday.
		String yesterday = ToolKit.getDateTimeDayEN(1);
		DbAdapter db = new DbAdapter(ctx).open();
		// Two units of milk at 54 kcal show as 108 in the history.
		db.UpdateTableUserFood(food(9, "牛奶", "54", 2, "3", yesterday));
		// The fourth meal tab is selected first, so today's rice is saved under that meal and
		// shows as 加餐.
		find(R.id.home_food_tab4).performClick();
		addFood(R.id.addrecord, R.id.food1, 2); // today: 2 x 米饭 as 加餐
		// A new history screen is built after the inserts, because the list is read when the
		// screen is created.
		FoodHistoryActivity history = Robolectric.buildActivity(FoodHistoryActivity.class, intent).setup().get();
		idle();
		ListView list = (ListView) history.findViewById(R.id.food_history_list);
		assertEquals(View.GONE, history.findViewById(R.id.emptytext).getVisibility());
		// Newest first: today's row is at index 0 and yesterday's at index 1.
		assertEquals(2, list.getCount());
		View today = list.getChildAt(0), before = list.getChildAt(1);
		assertEquals("米饭", text(today, R.id.list_base_item_title));
		assertEquals("加餐", text(today, R.id.list_base_item_time));
		assertEquals(Color.rgb(250, 20, 32), ((TextView) today.findViewById(R.id.list_base_item_time)).getCurrentTextColor());
		assertEquals("232", text(today, R.id.list_base_item_xh));
		assertEquals(ToolKit.getDateTimeEN(), text(today, R.id.sport_date_time));
		assertEquals("牛奶", text(before, R.id.list_base_item_title));
		assertEquals("晚餐", text(before, R.id.list_base_item_time));
		assertEquals("108", text(before, R.id.list_base_item_xh));
		// Yesterday's row starts a new day, so its date header shows.
		assertEquals(View.VISIBLE, before.findViewById(R.id.rl_title).getVisibility());
		assertEquals(yesterday, text(before, R.id.sport_date_time));
	}

	@Test
	public void sameDayFoodsShareOneDateHeader() throws Exception {
		DbAdapter db = new DbAdapter(ctx).open();
		String day = ToolKit.getDateTimeEN();
		// Two rows with the same date: only the first gets the date header, and the second has its
		// divider line aligned to the top of its own item layout instead.
		db.UpdateTableUserFood(food(1, "米饭", "116", 1, "1", day));
		db.UpdateTableUserFood(food(6, "苹果", "54", 1, "2", day));
		FoodHistoryActivity history = Robolectric.buildActivity(FoodHistoryActivity.class).setup().get();
		idle();
		ListView list = (ListView) history.findViewById(R.id.food_history_list);
		View first = list.getChildAt(0), second = list.getChildAt(1);
		assertEquals(View.VISIBLE, first.findViewById(R.id.rl_title).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.rl_title).getVisibility());
		RelativeLayout.LayoutParams line = (RelativeLayout.LayoutParams) second.findViewById(R.id.v_line).getLayoutParams();
		assertEquals(R.id.list_base_item_relative, line.getRules()[RelativeLayout.ALIGN_TOP]);
	}

	@Test
	public void categoryListOpensTheTappedFoodsDetail() throws Exception {
		// The foodName extra picks the category by its name, which is also shown as the screen
		// title.
		Intent start = new Intent(ctx, FoodItemCategoryActivity.class).putExtra("foodName", "肉类");
		FoodItemCategoryActivity category = Robolectric.buildActivity(FoodItemCategoryActivity.class, start).setup().get();
		idle();
		assertEquals("肉类", ((TextView) category.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) category.findViewById(R.id.food_list);
		// The catalogue has exactly two foods in 肉类.
		assertEquals(2, list.getCount());
		assertEquals("鸡胸肉", text(list.getChildAt(0), R.id.food_sort_name));
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(category).getNextStartedActivity();
		FoodDetailActivity detail = Robolectric.buildActivity(FoodDetailActivity.class, intent).setup().get();
		assertEquals("猪肉", ((TextView) detail.findViewById(R.id.foodname)).getText().toString());
		assertEquals("395", ((TextView) detail.findViewById(R.id.foodcal)).getText().toString());
	}

	@Test
	public void goalReachedPanelSharesStartsANewPlanAndCloses() throws Exception {
		UserInfo user = ToolKit.getUserInfo(ctx);
		// The user's weight is stored equal to the goal, so the goal-reached panel shows when the
		// tab opens.
		new DbAdapter(ctx).open().UpDateUserInfoWeight(user.getUserOldWeight(), user.getUserGoal(), user.getUserGoal());
		openFoodTab();
		View panel = find(R.id.layout);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Opening the tab copies the current weight into the NewWeight preference.
		assertEquals(user.getUserGoal(), ToolKit.getString(ctx, "NewWeight"));

		// Sharing hides the panel and starts a chooser that wraps an ACTION_SEND intent carrying
		// the congratulation text.
		find(R.id.img_fx_btn).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("厉害哦~恭喜您瘦身成功！"));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://download.diet-app.example/appkk6Qvi.shtml"));
		controller.pause().resume(); // back from the share: this refresh skips the panel once
		assertEquals(View.GONE, panel.getVisibility());
		// The second resume shows the panel again, so the skip after sharing happens only once.
		controller.pause().resume();
		assertEquals(View.VISIBLE, panel.getVisibility());

		// Starting a new plan hides the panel, sets isFinish to "true" and opens the second guide
		// step.
		find(R.id.img_xg_btn).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("true", ToolKit.getString(ctx, "isFinish"));
		assertEquals(GuideTwoActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		controller.pause().resume();
		find(R.id.img_close_btn).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		// eating 1096 kcal puts the weight 0.2 kg over the goal: the panel stays hidden
		addFood(R.id.addrecord, R.id.food10, 2);
		// The refresh on resume recomputes the weight after the meal and keeps the panel hidden.
		controller.pause().resume();
		assertEquals(View.GONE, panel.getVisibility());
	}
}
