/*
 * Drives the home tab of MainActivity under Robolectric and checks what it shows against the
 * database and the preferences. Each test first builds the guide profile (72.5 kg, goal 70 kg). It
 * then starts MainActivity through start(), which also drains the intents started during setup, so
 * shared() reads only the share intent the test itself triggers. Tests that read the goal panel or
 * open dialogs call finishTips first, because the goal panel stays hidden while the tip overlay is
 * up. refreshHome leaves the tab and re-enters it to make the tab reload, insert() writes raw rows
 * and today() reads back today's stored totals.
 */
package com.telvelor.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelor.loseweight.activity.MainActivity;
import com.telvelor.loseweight.fragment.HomeFragment;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;
import com.telvelor.loseweight.views.LineChartView;
import com.telvelor.loseweight.widget.RoundProgressBar;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Text that both share messages end with, after a single space.
	 */
	private static final String URL = "http://download.example/appkk6Qvi.shtml";
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void homeShowsPlanTodayAndWeightChartAndRecordsToday() throws Exception {
		Profile.make(app);
		DbAdapter db = new DbAdapter(app).open();
		// One weight row dated getDateTimeDayEN(1); the chart check at the end expects it before
		// today's 72.5, so the series reads 73.0 then 72.5.
		insert(db, "tb_userdata", "userdata", 73.0, "datatype", 1, "systemDate", ToolKit.getDateTimeDayEN(1));
		// Two portions at 300 kcal give the 600.0 intake that cInPut shows and that tb_userinput
		// stores for today.
		insert(db, "tb_userfoods", "foodsId", 1, "foodsTime", "1", "foodsAmount", 2, "foodsName", "米饭",
				"foodsKCal", "300", "systemDate", ToolKit.getDateTimeEN());
		// A 250 kcal sport dated today; it becomes both the 250.0 output text and today's
		// tb_useroutput row.
		insert(db, "tb_userSports", "sportsId", "1", "sportImg", "", "sportsName", "跑步", "sportsStartTime",
				ToolKit.getDateTimeEN() + " 08:00", "sportsStartEnd", ToolKit.getDateTimeEN() + " 08:30",
				"sportsConsume", "250");
		View home = homeView(start());

		UserInfo user = ToolKit.getUserInfo(app);
		// The daily targets come from the user row the guide made, so the ring checks compute from
		// them rather than from fixed numbers.
		float in = Float.valueOf(user.getUserDayInPut()), out = Float.valueOf(user.getUserDayOutPut());
		assertEquals("72.5", text(home, R.id.currenWeight));
		assertEquals("70.0", text(home, R.id.w_bg));
		assertEquals(ToolKit.getString(app, "planDay"), text(home, R.id.d_bg));
		assertEquals("600.0", text(home, R.id.cInPut));
		assertEquals("250.0", text(home, R.id.cOutPut));
		assertEquals("目标" + user.getUserDayInPut(), text(home, R.id.maxInPut));
		assertEquals("目标" + user.getUserDayOutPut(), text(home, R.id.maxOutPut));
		assertEquals(96, ring(home, R.id.weightProgressBar));
		// Float division, then truncation; for example a 1500 target would give 600 * 100 / 1500 =
		// 40.
		assertEquals((int) (600 * 100 / in), ring(home, R.id.foodProgressBar));
		assertEquals((int) (250 * 100 / out), ring(home, R.id.sportProgressBar));
		assertEquals(Arrays.asList(73.0, 72.5), chart(home.findViewById(R.id.chartLayout)).dataSeries);

		// Loading home leaves exactly one row dated today in each of these tables, holding the
		// weight and the two kcal totals.
		assertEquals(72.5, today(db, "tb_userdata"), 0.001);
		assertEquals(250, today(db, "tb_useroutput"), 0.001);
		assertEquals(600, today(db, "tb_userinput"), 0.001);
	}

	@Test
	public void weightRingAndGoalEditTheUserRow() {
		Profile.make(app);
		MainActivity main = start();
		finishTips(main);
		View home = homeView(main);

		// The picker opens on the current 72.5 kg, split into 72 whole and 5 tenths.
		Dialog weight = open(home, R.id.weightProgressBar, "当前体重", 72, 5);
		pick(weight, 71, 5);
		// Going from 72.5 to 71.5 is a 1.0 kg loss; the dialog closes and the new weight reaches
		// the screen, the user row and the Weight preference.
		assertEquals("您相比上次体重，减肥1.0公斤!", ShadowToast.getTextOfLatestToast());
		assertFalse(weight.isShowing());
		assertEquals("71.5", text(home, R.id.currenWeight));
		assertEquals("71.5", ToolKit.getUserInfo(app).getUserNewWeight());
		assertEquals("71.5", ToolKit.getString(app, "Weight"));

		// The goal dialog starts at 70.0 and 65.0 is confirmed; the goal is then stored in the
		// user row and in the Goal preference, as the weight was.
		pick(open(home, R.id.w_bg, "目标体重", 70, 0), 65, 0);
		assertEquals("瘦身目标修改成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("65.0", text(home, R.id.w_bg));
		assertEquals("65.0", ToolKit.getUserInfo(app).getUserGoal());
		assertEquals("65.0", ToolKit.getString(app, "Goal"));
	}

	@Test
	public void weightMessagesWarnFromTheThirdLossInARow() {
		Profile.make(app);
		MainActivity main = start();
		finishTips(main);
		View home = homeView(main);
		// Trace from 72.5: 72 is a 0.5 loss, 71 a 1.0 loss, and 70 is the third loss in a row, so
		// the warning is appended; 70 again is unchanged; 71 is a 1.0 gain; the last 70 is a loss
		// again but without the warning, because the run of losses was broken.
		String[][] steps = { { "72", "您相比上次体重，减肥0.5公斤!" }, { "71", "您相比上次体重，减肥1.0公斤!" },
				{ "70", "您相比上次体重，减肥1.0公斤!您的减肥强度过大，请注意合理安排减肥计划" },
				{ "70", "您的体重相比上次没发生变化，请合理安排您的饮食和运动计划" },
				{ "71", "您相比上次体重增加1.0公斤！请合理安排您的饮食和运动计划" },
				{ "70", "您相比上次体重，减肥1.0公斤!" } };
		for (String[] step : steps) {
			home.findViewById(R.id.weightProgressBar).performClick();
			// Each pick starts from the weight the step before saved; the dialog read is simply
			// the latest one opened.
			pick(ShadowDialog.getLatestDialog(), Integer.valueOf(step[0]), 0);
			// step[0] is the assertion message, so a failure names the weight of the failing step.
			assertEquals(step[0], step[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void goalReachedPanelOnceTipsAreDone() throws Exception {
		Profile.make(app);
		// As the header share test shows, the arguments are start, current and goal weight; a
		// current 69.5 is below the 70.0 goal, so the goal counts as reached.
		new DbAdapter(app).open().UpDateUserInfoWeight("72.5", "69.5", "70.0");
		MainActivity main = start();
		View home = homeView(main);
		View panel = home.findViewById(R.id.layout);
		// While the tip overlay still shows tip4target, the goal panel stays hidden.
		assertEquals(View.VISIBLE, home.findViewById(R.id.tip4target).getVisibility());
		assertEquals(View.GONE, panel.getVisibility());

		finishTips(main);
		refreshHome(main);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Closing hides the panel only until the next reload.
		home.findViewById(R.id.img_close_btn).performClick();
		assertEquals(View.GONE, panel.getVisibility());

		refreshHome(main);
		// Sharing also hides the panel and sends the success text through a chooser.
		home.findViewById(R.id.img_fx_btn).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("厉害哦~恭喜您瘦身成功！ " + URL, shared(main));

		// The first reload after sharing keeps the panel hidden; it shows again only on the second
		// reload.
		refreshHome(main);
		refreshHome(main);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The change button hides the panel and opens the goal weight dialog instead.
		home.findViewById(R.id.img_xg_btn).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("目标体重", text(ShadowDialog.getLatestDialog(), R.id.title));
	}

	@Test
	public void headerShareSendsTheJinLost() throws Exception {
		Profile.make(app);
		new DbAdapter(app).open().UpDateUserInfoWeight("72.5", "70.3", "65.0");
		MainActivity main = start();
		main.findViewById(R.id.share).performClick();
		// The weight lost, in jin: (72.5 - 70.3) kg × 2 = 4.4.
		assertEquals("厉害哦~恭喜您成功甩肉4.4斤，继续加油哦！ " + URL, shared(main));
	}

	private static MainActivity start() {
		// setup() runs create, start and resume; idling then runs the work posted to the main
		// looper.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the queue is empty, later reads of started activities see only the intents from the
		// test's own clicks.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// drops what was started before (the guide starts this screen)
		}
		return main;
	}

	private static View homeView(MainActivity main) {
		// The home fragment is found by a tag equal to its simple class name.
		return main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName()).getView();
	}

	private static void finishTips(MainActivity main) {
		// Same order in which MainTest finds the tips shown; each click advances the overlay one
		// step.
		for (int tip : new int[] { R.id.tip1, R.id.tip6, R.id.tip2, R.id.tip3, R.id.tip4, R.id.tip5, R.id.tip7 }) {
			main.findViewById(tip).performClick();
		}
	}

	/** Leaves the home tab and comes back to it, which reloads it. */
	private static void refreshHome(MainActivity main) {
		main.findViewById(R.id.home_footer_record).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.home_footer_home).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the view, checks the dialog title and that the two pickers start at the whole
	 * kilograms and the tenths, and returns the dialog, still open.
	 */
	private static Dialog open(View home, int id, String title, int whole, int tenth) {
		home.findViewById(id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, text(dialog, R.id.title));
		assertEquals(whole, ((NumberPicker) dialog.findViewById(R.id.numberPicker_year)).getValue());
		assertEquals(tenth, ((NumberPicker) dialog.findViewById(R.id.numberPicker_month)).getValue());
		return dialog;
	}

	/**
	 * The value confirmed is whole + tenth / 10 kg, for example 71 and 5 give 71.5.
	 */
	private static void pick(Dialog dialog, int whole, int tenth) {
		((NumberPicker) dialog.findViewById(R.id.numberPicker_year)).setValue(whole);
		((NumberPicker) dialog.findViewById(R.id.numberPicker_month)).setValue(tenth);
		dialog.findViewById(R.id.positiveButton).performClick();
	}

	/** The text that the share stand-in handed to the chooser. */
	private static String shared(MainActivity main) {
		// Consumes the next started intent, so each share must be read once and in order.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private static LineChartView chart(View v) {
		// Descends through first children only, so the chart must lie on the first-child path
		// below chartLayout.
		while (!(v instanceof LineChartView)) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		return (LineChartView) v;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static int ring(View parent, int id) {
		return ((RoundProgressBar) parent.findViewById(id)).getProgress();
	}

	/**
	 * pairs alternates a column name and its value; each value is stored as its String.valueOf
	 * text, and an odd count throws.
	 */
	private static void insert(DbAdapter db, String table, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		// SQLiteDatabase.insert returns -1 on failure.
		assertTrue(db.getDB().insert(table, null, values) != -1);
	}

	private static float today(DbAdapter db, String table) {
		// Only rows whose systemDate equals today's date string count, and exactly one must match.
		Cursor c = db.getDB().rawQuery("select userdata from " + table + " where systemDate = ?",
				new String[] { ToolKit.getDateTimeEN() });
		assertEquals(1, c.getCount());
		c.moveToFirst();
		float value = c.getFloat(0);
		c.close();
		return value;
	}
}
