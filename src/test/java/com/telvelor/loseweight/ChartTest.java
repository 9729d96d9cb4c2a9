/*
 * Checks the chart screen end to end under Robolectric: it seeds one old weight row, one old burn
 * row and a sport logged today, opens the chart from the home screen, then taps through the
 * weight, burn and intake tabs and the day, week and month buttons. Each step checks the header
 * texts, the button pictures, the target level and the plotted points of the one LineChartView. A
 * second test opens the chart with an empty saved goal.
 */
package com.telvelor.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvelor.loseweight.activity.ChartActivity;
import com.telvelor.loseweight.activity.MainActivity;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;
import com.telvelor.loseweight.views.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void chartShowsWeightBurnAndIntakeByPeriodAgainstTargets() throws Exception {
		// The assertions expect a current weight of 72.5 kg and a goal of 70.0 kg, so they rest on
		// what Profile.make stores.
		Profile.make(app);
		DbAdapter db = new DbAdapter(app).open();
		String before = ToolKit.getDateTimeDayEN(40);
		// Datatype 1 feeds the weight chart and 2 the burn chart: 74.0 later shows under weight,
		// 400 under burn.
		db.getDB().insert("tb_userdata", null, row(74.0f, 1, before));
		db.getDB().insert("tb_useroutput", null, row(400f, 2, before));
		ContentValues sport = new ContentValues();
		sport.put("sportsId", "1");
		sport.put("sportImg", "");
		sport.put("sportsName", "跑步");
		// Today's date with a time, so this 250 kcal falls on today in the burn chart.
		sport.put("sportsStartEnd", ToolKit.getDateTimeEN() + " 08:30");
		sport.put("sportsConsume", "250");
		db.getDB().insert("tb_userSports", null, sport);
		// The home tab records today's weight, burn and intake; its statistics button opens the chart.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs posted main-thread work first, so every start it triggers is queued before the
		// draining below.
		shadowOf(Looper.getMainLooper()).idle();
		// Emptying the queue leaves the statistics button's start as the next one read.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// drops what was started before (the guide starts this screen)
		}
		main.findViewById(R.id.more_tongji).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ChartActivity.class.getName(), intent.getComponent().getClassName());
		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
		// Targets are read from saved strings; Integer.valueOf throws if either is not a whole
		// number.
		int consume = Integer.valueOf(ToolKit.getString(app, "DayConsume"));
		int input = Integer.valueOf(ToolKit.getString(app, "DayInPut"));

		// Weight by week against the goal.
		assertEquals("当前体重(72.5公斤)", text(chart, R.id.targetWeight));
		assertEquals("目标体重(70.0公斤)", text(chart, R.id.orginWeight));
		assertEquals(View.GONE, chart.findViewById(R.id.day).getVisibility());
		assertBackgrounds(chart, R.drawable.weight_selected, R.drawable.input_normal, R.drawable.output_normal);
		assertPeriod(chart, 0, R.drawable.week_selected, R.drawable.month_normal);
		assertChart(chart, 70.0, 72.5, 74.0);

		tap(chart, R.id.output);
		assertEquals("需要消耗(" + consume + "千卡)", text(chart, R.id.targetWeight));
		assertEquals("千卡", text(chart, R.id.tipDW));
		assertEquals(View.GONE, chart.findViewById(R.id.orginWeight).getVisibility());
		assertBackgrounds(chart, R.drawable.weight_normal, R.drawable.input_normal, R.drawable.output_selected);
		assertPeriod(chart, R.drawable.day_selected, R.drawable.week_normal, R.drawable.month_normal);
		// Day view: the target is the daily burn, and both rows, 250 and 400, are plotted.
		assertChart(chart, consume, 250.0, 400.0);
		assertEquals(ToolKit.getDateTimeEN().substring(5), chart(chart).chartLabelData.get(1));
		tap(chart, R.id.month);
		// Month multiplies the daily target by 30 and week by 7: a daily 500 would read 15000 and
		// 3500.
		assertEquals("需要消耗(" + consume * 30 + "千卡)", text(chart, R.id.targetWeight));
		assertPeriod(chart, R.drawable.day_normal, R.drawable.week_normal, R.drawable.month_selected);
		assertChart(chart, consume * 30, 250.0, 400.0);
		tap(chart, R.id.week);
		assertEquals("需要消耗(" + consume * 7 + "千卡)", text(chart, R.id.targetWeight));
		assertPeriod(chart, R.drawable.day_normal, R.drawable.week_selected, R.drawable.month_normal);
		assertChart(chart, consume * 7, 250.0, 400.0);

		tap(chart, R.id.input);
		assertEquals("需要摄入(" + input + "千卡)", text(chart, R.id.targetWeight));
		assertBackgrounds(chart, R.drawable.weight_normal, R.drawable.input_selected, R.drawable.output_normal);
		// No intake rows were seeded, so only the target is checked and the series must be empty.
		assertChart(chart, input);

		tap(chart, R.id.weight);
		assertEquals("公斤", text(chart, R.id.tipDW));
		assertEquals(View.VISIBLE, chart.findViewById(R.id.orginWeight).getVisibility());
		assertEquals(View.GONE, chart.findViewById(R.id.day).getVisibility());
		assertBackgrounds(chart, R.drawable.weight_selected, R.drawable.input_normal, R.drawable.output_normal);
		assertChart(chart, 70.0, 72.5, 74.0);

		tap(chart, R.id.guide_back);
		assertTrue(chart.isFinishing());
	}

	@Test
	public void chartOpensBeforeTheGoalIsSaved() {
		Profile.make(app);
		// The screen must still open and show the current weight with the goal saved empty.
		ToolKit.saveString(app, "Goal", "");
		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class).setup().get();
		assertEquals("当前体重(72.5公斤)", text(chart, R.id.targetWeight));
	}

	private static ContentValues row(float value, int type, String date) {
		ContentValues v = new ContentValues();
		v.put("userdata", value);
		v.put("datatype", type);
		v.put("systemDate", date);
		return v;
	}

	private static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The chart's target line and its points (in any order). */
	private static void assertChart(Activity a, double avg, Double... points) {
		LineChartView chart = chart(a);
		assertEquals(avg, chart.avg, 0.001);
		// Sorting a copy leaves the view's list as drawn; expected points are given in ascending
		// order.
		List<Double> series = new ArrayList<Double>(chart.dataSeries);
		Collections.sort(series);
		assertEquals(Arrays.asList(points), series);
	}

	private static LineChartView chart(Activity a) {
		View v = a.findViewById(R.id.chartLayout);
		// The layout must hold one child; the loop then follows first children down to the chart.
		assertEquals(1, ((ViewGroup) v).getChildCount());
		while (!(v instanceof LineChartView)) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		return (LineChartView) v;
	}

	private static void assertBackgrounds(Activity a, int weight, int input, int output) {
		assertEquals(weight, bg(a, R.id.weight));
		assertEquals(input, bg(a, R.id.input));
		assertEquals(output, bg(a, R.id.output));
	}

	/** day 0: the day button is hidden, whatever its picture. */
	private static void assertPeriod(Activity a, int day, int week, int month) {
		if (day != 0) {
			assertEquals(View.VISIBLE, a.findViewById(R.id.day).getVisibility());
			assertEquals(day, bg(a, R.id.day));
		}
		assertEquals(week, bg(a, R.id.week));
		assertEquals(month, bg(a, R.id.month));
	}

	private static int bg(Activity a, int id) {
		// Compares the resource the background was made from, as drawables themselves carry no id
		// to compare.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
