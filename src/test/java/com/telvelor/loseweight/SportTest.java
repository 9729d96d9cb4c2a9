/*
 * Walks the sport tab and the screens it opens: today's records against the daily target, adding a
 * sport through the catalogue, the add screen's checks, the history timeline, the category list
 * and the goal-reached panel. setUp loads the sport catalogue, builds the guide profile and opens
 * the database. openSportTab starts a fresh MainActivity into main and returns the tab's root
 * view, and revisitSportTab reloads that tab. start() follows the intent one activity started into
 * the next screen, so chains of screens run as they would in the app. record() writes rows
 * directly, with systemDate equal to the start time.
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
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.telvelor.loseweight.activity.CoverActivity;
import com.telvelor.loseweight.activity.GuideTwoActivity;
import com.telvelor.loseweight.activity.MainActivity;
import com.telvelor.loseweight.activity.SportAddActivity;
import com.telvelor.loseweight.activity.SportHistoryActivity;
import com.telvelor.loseweight.activity.SportSortActivity;
import com.telvelor.loseweight.activity.SportSortListActivity;
import com.telvelor.loseweight.activity.SportSortListInfoActivity;
import com.telvelor.loseweight.model.UserSports;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;
import com.telvelor.loseweight.widget.RoundProgressBar;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SportTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Both dates are read when the test instance is made, and the record times are built from
	 * them.
	 */
	private final String today = ToolKit.getDateTimeEN();
	private final String yesterday = ToolKit.getDateTimeDayEN(1);
	/**
	 * Replaced on every openSportTab call.
	 */
	private ActivityController<MainActivity> main;
	private DbAdapter db;

	@Before
	public void setUp() throws Exception {
		Robolectric.buildActivity(CoverActivity.class).setup(); // loads the sport catalogue
		Profile.make(app);
		db = new DbAdapter(app).open();
	}

	@Test
	public void sportTabShowsTodaysRecordsAgainstTarget() {
		View tab = openSportTab();
		ListView list = (ListView) tab.findViewById(R.id.sport_list);
		// With no records, the empty view shows and the add-record row is hidden.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.list_empty).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.list_addjl).getVisibility());
		// The target text and the ring both follow the DayConsume preference.
		int target = Integer.parseInt(ToolKit.getString(app, "DayConsume"));
		assertEquals("目标" + target, text(tab, R.id.text3));
		assertEquals("0", text(tab, R.id.dq_text));

		record("慢跑", today + " 07:00", today + " 07:30", "240");
		record("游泳", today + " 18:00", today + " 19:00", "550");
		// A record from yesterday; only today's two are listed and summed.
		record("游泳", yesterday + " 18:00", yesterday + " 19:00", "550");
		revisitSportTab();
		assertEquals(2, list.getAdapter().getCount());
		// getView with a null convertView builds a fresh row from the adapter.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("慢跑", text(row, R.id.list_base_item_title));
		assertEquals("240", text(row, R.id.list_base_item_xh));
		assertEquals("30", text(row, R.id.list_base_item_time));
		assertEquals("07:00", text(row, R.id.list_base_item_timeone));
		assertEquals(" - 07:30", text(row, R.id.list_base_item_timetwo));
		// 240 + 550 = 790 kcal today.
		assertEquals("790", text(tab, R.id.dq_text));
		// 790 / target * 100, truncated; with the 1580 target below, this comes to exactly 50.
		assertEquals((int) (790f / target * 100),
				((RoundProgressBar) tab.findViewById(R.id.arcProgressBar)).getProgress());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.list_addjl).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.list_empty).getVisibility());

		// a target changed elsewhere counts from the next visit
		ToolKit.saveString(app, "DayConsume", "1580");
		revisitSportTab();
		assertEquals("目标1580", text(tab, R.id.text3));
		// 790 / 1580 = 0.5, so the ring reads 50.
		assertEquals(50, ((RoundProgressBar) tab.findViewById(R.id.arcProgressBar)).getProgress());
	}

	@Test
	public void addSportFromCatalogueSavesRecordAndLowersWeight() {
		View tab = openSportTab();
		tab.findViewById(R.id.empty_btn).performClick();
		// The empty button opens the category grid.
		SportSortListActivity grid = start(SportSortListActivity.class, main.get());
		// The chosen category goes to the TypeName preference, and the grid finishes as it hands
		// over to the sport list.
		grid.findViewById(R.id.sport_hang2_imge3).performClick();
		assertEquals("自行车运动", ToolKit.getString(app, "TypeName"));
		assertTrue(grid.isFinishing());
		SportSortListInfoActivity sports = start(SportSortListInfoActivity.class, grid);
		ListView list = (ListView) sports.findViewById(R.id.sport_sort_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("骑自行车", text(list.getAdapter().getView(0, null, list), R.id.sport_sort_name));
		// performItemClick with a null view still reaches the list's item listener for position 0.
		list.performItemClick(null, 0, 0);
		SportAddActivity add = start(SportAddActivity.class, sports);
		assertEquals("骑自行车", text(add, R.id.title_two));
		// The rate used for the calories further down.
		assertEquals("300大卡/每小时", text(add, R.id.title_four));
		assertEquals("平路骑行。", text(add, R.id.sport_caption).trim());

		pickDate(add, 0);
		assertEquals(ToolKit.getDateTimeZG(), text(add, R.id.jilu_date));
		pickStart(add, 0, 0);
		// Shown with a full-width colon; the stored times below use an ASCII colon.
		assertEquals("00：00", text(add, R.id.jilu_time));
		duration(add, 1, 30, true);
		assertEquals("01：30", text(add, R.id.sport_timemax));
		// 1.5 h × 300 kcal per hour = 450 kcal.
		assertEquals("450千卡", text(add, R.id.sport_rel));
		add.findViewById(R.id.add_btn).performClick();
		assertEquals("记录添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		Cursor c = db.QueryUserSports();
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getCount());
		assertEquals(today + " 00:00", c.getString(c.getColumnIndexOrThrow("sportsStartTime")));
		assertEquals(today + " 01:30", c.getString(c.getColumnIndexOrThrow("sportsStartEnd")));
		assertEquals("450", c.getString(c.getColumnIndexOrThrow("sportsConsume")));
		// 450 kcal is 0.1 kg at 7200 kcal per kg
		assertEquals(72.4f, Float.parseFloat(ToolKit.getUserInfo(app).getUserNewWeight()), 0.001f);

		// Running the lifecycle back to resume reloads the tab, as after returning from the add
		// screen.
		main.pause().stop().restart().start().resume();
		idle();
		assertEquals("450", text(tab, R.id.dq_text));
		ListView rows = (ListView) tab.findViewById(R.id.sport_list);
		assertEquals("骑自行车", text(rows.getAdapter().getView(0, null, rows), R.id.list_base_item_title));
	}

	@Test
	public void addScreenRejectsMissingDurationAndFutureDateAndKeepsPickedDate() {
		SportAddActivity add = addScreen("走路");
		add.findViewById(R.id.add_btn).performClick();
		// No duration has been set yet.
		assertEquals("请填写运动时间！", ShadowToast.getTextOfLatestToast());
		duration(add, 0, 0, true); // a 0:00 duration cannot be saved
		add.findViewById(R.id.add_btn).performClick();
		assertEquals("请填写运动时间！", ShadowToast.getTextOfLatestToast());
		duration(add, 1, 0, true);
		duration(add, 2, 0, false); // cancelling drops the duration confirmed before
		add.findViewById(R.id.add_btn).performClick();
		assertEquals("请填写运动时间！", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// The rejected attempts wrote no row.
		assertEquals(0, db.QueryUserSports().getCount());

		// A day after today is refused with a toast.
		pickDate(add, 1);
		assertEquals("选择日期超过当前日期，请填写有效日期！", ShadowToast.getTextOfLatestToast());

		// a past date keeps its day when the start time is picked after it; an end past midnight
		// falls on the next day
		pickDate(add, -1);
		// Start at 22:30 on yesterday's date.
		pickStart(add, 22, 30);
		duration(add, 3, 0, true);
		add.findViewById(R.id.add_btn).performClick();
		assertEquals("记录添加成功", ShadowToast.getTextOfLatestToast());
		Cursor c = db.QueryUserSports();
		assertTrue(c.moveToFirst());
		assertEquals(yesterday + " 22:30", c.getString(c.getColumnIndexOrThrow("sportsStartTime")));
		// 22:30 plus 3 h rolls over to 01:30 today; 540 kcal over 3 h means the first walking
		// sport burns 180 kcal per hour.
		assertEquals(today + " 01:30", c.getString(c.getColumnIndexOrThrow("sportsStartEnd")));
		assertEquals("540", c.getString(c.getColumnIndexOrThrow("sportsConsume")));
	}

	@Test
	public void historyListsEveryRecordNewestFirstAsTimeline() {
		openSportTab();
		main.get().findViewById(R.id.lsjl).performClick();
		// The history icon starts SportHistoryActivity; its intent is reused below to build that
		// screen twice.
		Intent history = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(SportHistoryActivity.class.getName(), history.getComponent().getClassName());
		SportHistoryActivity empty = Robolectric.buildActivity(SportHistoryActivity.class, history).setup().get();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.emptytext).getVisibility());

		record("散步", yesterday + " 08:00", yesterday + " 09:00", "180");
		record("慢跑", today + " 07:00", today + " 07:30", "240");
		record("快走", today + " 07:00", today + " 07:20", "93");
		// Built anew after the inserts, because the first instance loaded an empty list.
		SportHistoryActivity page = Robolectric.buildActivity(SportHistoryActivity.class, history).setup().get();
		ListView list = (ListView) page.findViewById(R.id.sport_history_list);
		assertEquals(View.GONE, page.findViewById(R.id.emptytext).getVisibility());
		assertEquals(3, list.getAdapter().getCount());
		// Where the vertical timeline line starts on each row: the first row of a start-time group
		// shows the title and starts the line at it, and the next row of the same group starts the
		// line at its own item.
		int[] lineTop = { R.id.rl_title, R.id.list_base_item_relative, R.id.rl_title };
		int[] titleShown = { View.VISIBLE, View.GONE, View.VISIBLE };
		String[] start = { today + " 07:00", today + " 07:00", yesterday + " 08:00" };
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(start[i], text(row, R.id.sport_date_time));
			assertEquals(titleShown[i], row.findViewById(R.id.rl_title).getVisibility());
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) row.findViewById(R.id.v_line).getLayoutParams();
			assertEquals(lineTop[i], lp.getRules()[RelativeLayout.ALIGN_TOP]);
			// The line always ends at the bottom of the item.
			assertEquals(R.id.list_base_item_relative, lp.getRules()[RelativeLayout.ALIGN_BOTTOM]);
		}
		assertEquals("散步", text(list.getAdapter().getView(2, null, list), R.id.list_base_item_title));
		// 08:00 to 09:00 shows as 60 minutes.
		assertEquals("60", text(list.getAdapter().getView(2, null, list), R.id.list_base_item_time));
	}

	@Test
	public void sportTypeListShowsStoredCategory() {
		SportSortListActivity grid = Robolectric.buildActivity(SportSortListActivity.class).setup().get();
		// The tapped tile stores its category; the type list then reads it from there, since its
		// intent is built bare.
		grid.findViewById(R.id.sport_hang1_imge1).performClick();
		SportSortActivity types = Robolectric.buildActivity(SportSortActivity.class,
				new Intent(app, SportSortActivity.class)).setup().get();
		ListView list = (ListView) types.findViewById(R.id.sport_sort_list);
		// That category holds two sports, listed in this order.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("散步", text(list.getAdapter().getView(0, null, list), R.id.sport_sort_name));
		assertEquals("快走", text(list.getAdapter().getView(1, null, list), R.id.sport_sort_name));
	}

	@Test
	public void goalReachedPanelSharesClosesAndStartsNewPlan() {
		View tab = openSportTab();
		View panel = tab.findViewById(R.id.layout);
		assertEquals(View.GONE, panel.getVisibility()); // 72.5 kg is above the 70 kg goal
		// The current weight equals the 70 goal, and equality already counts as reached.
		db.UpDateUserInfoWeight("72.5", "70.0", "70");
		revisitSportTab();
		assertEquals(View.VISIBLE, panel.getVisibility());
		tab.findViewById(R.id.img_close_btn).performClick();
		assertEquals(View.GONE, panel.getVisibility());

		revisitSportTab();
		tab.findViewById(R.id.img_fx_btn).performClick();
		Intent chooser = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Only the start of the text is fixed here; HomeTest checks the full text.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("厉害哦~恭喜您瘦身成功！"));
		assertEquals(View.GONE, panel.getVisibility());
		revisitSportTab(); // back from sharing: the panel stays hidden once
		assertEquals(View.GONE, panel.getVisibility());

		revisitSportTab();
		assertEquals(View.VISIBLE, panel.getVisibility());
		tab.findViewById(R.id.img_xg_btn).performClick();
		// Starting a new plan marks isFinish and sends the user to GuideTwoActivity.
		assertEquals("true", ToolKit.getString(app, "isFinish"));
		assertEquals(GuideTwoActivity.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}

	/** Starts MainActivity, taps the sport tab and gives the tab's own view. */
	private View openSportTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.home_footer_sprot).performClick();
		idle();
		View v = main.get().findViewById(R.id.dq_text);
		// Climbs from a view inside the tab until its parent is home_container, which yields the
		// fragment's root view.
		while (((View) v.getParent()).getId() != R.id.home_container) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Leaves the sport tab and comes back: the tab reloads. */
	private void revisitSportTab() {
		main.get().findViewById(R.id.home_footer_home).performClick();
		main.get().findViewById(R.id.home_footer_sprot).performClick();
		idle();
	}

	/** The add screen for the first sport of a category, as its list opens it. */
	private SportAddActivity addScreen(String category) {
		ToolKit.saveString(app, "TypeName", category);
		// Built without an intent; the list reads the category from TypeName.
		SportSortListInfoActivity sports = Robolectric.buildActivity(SportSortListInfoActivity.class).setup().get();
		((ListView) sports.findViewById(R.id.sport_sort_list)).performItemClick(null, 0, 0);
		return start(SportAddActivity.class, sports);
	}

	/** Opens the date picker and sets the day that many days from today, as its done button does. */
	private static void pickDate(SportAddActivity add, int days) {
		add.findViewById(R.id.sport_date_btn).performClick();
		idle();
		// The date picker and the time picker are both looked up under TIMEPICKER_TAG.
		Fragment picker = add.getSupportFragmentManager().findFragmentByTag(SportAddActivity.TIMEPICKER_TAG);
		assertTrue(picker instanceof DatePickerDialog);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		// Calendar months are zero-based and are passed on unchanged.
		add.onDateSet((DatePickerDialog) picker, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		((DialogFragment) picker).dismiss();
		// Dismissing and idling removes this picker before the next one opens under the same tag.
		idle();
	}

	/** Opens the start-time picker and sets the time, as its done button does. */
	private static void pickStart(SportAddActivity add, int hour, int minute) {
		add.findViewById(R.id.sport_time_btn).performClick();
		idle();
		Fragment picker = add.getSupportFragmentManager().findFragmentByTag(SportAddActivity.TIMEPICKER_TAG);
		assertTrue(picker instanceof TimePickerDialog);
		// The time goes to the activity directly, with no picker view passed.
		add.onTimeSet(null, hour, minute);
		((DialogFragment) picker).dismiss();
		idle();
	}

	/** Sets the duration in its dialog and confirms or cancels it. */
	private static void duration(SportAddActivity add, int hours, int minutes, boolean confirm) {
		add.findViewById(R.id.sport_timemax_btn).performClick();
		// The dialog that just opened is the latest one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) dialog.findViewById(R.id.numberPicker_year)).setValue(hours);
		((NumberPicker) dialog.findViewById(R.id.numberPicker_month)).setValue(minutes);
		// Either button closes the dialog, which is checked next.
		dialog.findViewById(confirm ? R.id.positiveButton : R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
	}

	private <T extends android.app.Activity> T start(Class<T> type, android.app.Activity from) {
		// Takes the intent the launching activity started, so whatever that activity put in it
		// reaches the new screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void record(String name, String start, String end, String kcal) {
		UserSports us = new UserSports();
		us.setSportsId("1");
		us.setUserId("1");
		us.setImageUrl("");
		us.setSportsName(name);
		us.setSportsStartTime(start);
		us.setSportsStartEnd(end);
		us.setSportsConsume(kcal);
		// systemDate holds the full start time here, not only the day.
		us.setSystemDate(start);
		db.InsertTableUserSport(us);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
