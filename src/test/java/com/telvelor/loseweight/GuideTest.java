/*
 * Tests of the four-step guide. Step one saves the birth date, age and sex and rejects an age of
 * 12. Step two saves height and weight. Step three shows basal energy, BMI and a figure, caption
 * and marker for the BMI band. Step four turns a target weight into a day estimate and saves the
 * plan, the preferences and the user row. Steps read what earlier steps saved in preferences, so
 * tests seed those with answers() before building a later step. Other tests cover leaving the app
 * with back pressed twice and the new-plan path after a goal is reached, which keeps the stored
 * height and updates the existing user row.
 */
package com.telvelor.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvelor.loseweight.activity.GuideFourActivity;
import com.telvelor.loseweight.activity.GuideOneActivity;
import com.telvelor.loseweight.activity.GuideThreeActivity;
import com.telvelor.loseweight.activity.GuideTwoActivity;
import com.telvelor.loseweight.activity.MainActivity;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void guideOneSavesBirthAndSexAndOpensGuideTwo() {
		GuideOneActivity one = Robolectric.buildActivity(GuideOneActivity.class).setup().get();
		pick(one, R.id.numberPicker_year, 1990);
		pick(one, R.id.numberPicker_month, 3);
		pick(one, R.id.numberPicker_day, 7);
		one.findViewById(R.id.guide_woman).performClick();
		assertEquals(R.drawable.guide_woman2, bg(one, R.id.guide_woman));
		assertEquals(R.drawable.guide_man1, bg(one, R.id.guide_man));
		one.findViewById(R.id.guide_btn).performClick();

		Calendar now = Calendar.getInstance();
		int m = now.get(Calendar.MONTH) + 1;
		// The age is the number of years since 1990, less one if this year's March 7 has not yet
		// come.
		int age = now.get(Calendar.YEAR) - 1990 - (m < 3 || (m == 3 && now.get(Calendar.DAY_OF_MONTH) < 7) ? 1 : 0);
		assertEquals(String.valueOf(age), ToolKit.getString(one, "Age"));
		// The month and day are saved without zero padding.
		assertEquals("1990-3-7", ToolKit.getString(one, "AgeYear"));
		// Tapping the woman button saves Sex "1"; with no tap, "0" is saved.
		assertEquals("1", ToolKit.getString(one, "Sex"));
		assertStarted(one, GuideTwoActivity.class);
	}

	@Test
	public void guideOneDaysFollowThePickedMonth() {
		GuideOneActivity one = Robolectric.buildActivity(GuideOneActivity.class).setup().get();
		NumberPicker day = (NumberPicker) one.findViewById(R.id.numberPicker_day);
		pick(one, R.id.numberPicker_month, 1);
		pick(one, R.id.numberPicker_day, 1);
		press(one, R.id.numberPicker_month, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(28, day.getMaxValue()); // February 1985
		pick(one, R.id.numberPicker_year, 1988);
		// The up key turns the year wheel down by one, from 1988 to 1987.
		press(one, R.id.numberPicker_year, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(1987, ((NumberPicker) one.findViewById(R.id.numberPicker_year)).getValue());
		press(one, R.id.numberPicker_year, KeyEvent.KEYCODE_DPAD_DOWN);
		// The down key brings the year back to 1988, a leap year, so February has 29 days.
		assertEquals(29, day.getMaxValue()); // February 1988
		press(one, R.id.numberPicker_month, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(31, day.getMaxValue());
		// Day 31 is allowed only because the month is now March.
		pick(one, R.id.numberPicker_day, 31);
		one.findViewById(R.id.guide_btn).performClick();
		assertEquals("1988-3-31", ToolKit.getString(one, "AgeYear"));
	}

	@Test
	public void guideOneRejectsAgeOfTwelve() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		GuideOneActivity one = Robolectric.buildActivity(GuideOneActivity.class).setup().get();
		pick(one, R.id.numberPicker_month, 1);
		pick(one, R.id.numberPicker_day, 1);
		// January 1 of the year twelve years back gives an age of exactly 12, which the screen
		// rejects. Thirteen years back is accepted below.
		pick(one, R.id.numberPicker_year, year - 12);
		one.findViewById(R.id.guide_btn).performClick();
		assertEquals("亲！年龄必须在12岁到60岁之间哦！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(one).getNextStartedActivity());
		assertFalse(one.isFinishing());
		// On rejection no preference is saved.
		assertEquals("", ToolKit.getString(one, "Age"));

		pick(one, R.id.numberPicker_year, year - 13);
		one.findViewById(R.id.guide_btn).performClick();
		assertEquals("13", ToolKit.getString(one, "Age"));
		assertEquals("0", ToolKit.getString(one, "Sex"));
		assertStarted(one, GuideTwoActivity.class);
	}

	@Test
	public void guideTwoSavesHeightAndWeight() {
		GuideTwoActivity two = Robolectric.buildActivity(GuideTwoActivity.class).setup().get();
		pick(two, R.id.numberPicker_sg, 175);
		pick(two, R.id.numberPicker_tz, 72);
		// The weight is built from a whole-number picker and a tenths picker: 72 and 5 give
		// "72.5".
		pick(two, R.id.numberPicker_xs, 5);
		two.findViewById(R.id.guide_btn).performClick();
		assertEquals("175", ToolKit.getString(two, "Height"));
		assertEquals("72.5", ToolKit.getString(two, "Weight"));
		assertStarted(two, GuideThreeActivity.class);

		GuideTwoActivity again = Robolectric.buildActivity(GuideTwoActivity.class).setup().get();
		again.findViewById(R.id.guide_back).performClick();
		assertStarted(again, GuideOneActivity.class);
	}

	@Test
	public void guideThreeShowsFiguresBandAndMarker() {
		answers("0", "175", "72.5");
		GuideThreeActivity three = Robolectric.buildActivity(GuideThreeActivity.class).setup().get();
		assertEquals("35岁", text(three, R.id.guide_age_value));
		assertEquals("72.5公斤", text(three, R.id.guide_tz_value));
		assertEquals("175厘米", text(three, R.id.guide_sg_value));
		// A man of 31 to 60: 11.6 * 72.5 + 879.
		assertEquals("1720.0千卡", text(three, R.id.guide_jc_value));
		assertEquals("1720.0", ToolKit.getString(three, "sJc"));
		// 72.5 / (1.75 * 1.75) = 72.5 / 3.0625 = 23.67.
		assertEquals("23.67", text(three, R.id.guide_bmi_value));
		assertBand(three, 180, R.drawable.boy_02, R.string.guide_three_txt2);
		// The caption shows a real line break.
		assertTrue(text(three, R.id.guide_caption).contains("\n"));

		three.findViewById(R.id.guide_btn).performClick();
		assertStarted(three, GuideFourActivity.class);
		GuideThreeActivity back = Robolectric.buildActivity(GuideThreeActivity.class).setup().get();
		back.findViewById(R.id.guide_back).performClick();
		assertStarted(back, GuideTwoActivity.class);
	}

	@Test
	public void guideThreeBandsIncludeTheirBoundaries() {
		// sex, height, weight (BMI), marker margin (400 px bar, 20 px marker), figure, caption
		Object[][] cases = {
				{ "0", "175", "50", 6, R.drawable.boy_01, R.string.guide_three_txt1 }, // 16.33
				{ "1", "200", "74", 180, R.drawable.girl_02, R.string.guide_three_txt2 }, // 18.5
				{ "0", "200", "95.6", 180, R.drawable.boy_02, R.string.guide_three_txt2 }, // 23.9
				{ "1", "200", "111.6", 280, R.drawable.girl_03, R.string.guide_three_txt3 }, // 27.9
				{ "0", "175", "90", 380, R.drawable.boy_04, R.string.guide_three_txt4 } }; // 29.39
		// Each case rewrites the saved answers and builds a new screen, because the values are
		// read when the screen is created. The 18.5 case shows that the lower limit belongs to the
		// second band.
		for (Object[] c : cases) {
			answers((String) c[0], (String) c[1], (String) c[2]);
			GuideThreeActivity three = Robolectric.buildActivity(GuideThreeActivity.class).setup().get();
			assertBand(three, (Integer) c[3], (Integer) c[4], (Integer) c[5]);
		}
	}

	@Test
	public void guideFourEstimatesDaysAndSavesThePlan() {
		answers("0", "175", "72.5");
		Robolectric.buildActivity(GuideThreeActivity.class).setup();
		GuideFourActivity four = Robolectric.buildActivity(GuideFourActivity.class).setup().get();
		// The target weight shown by default is 70.
		assertEquals("70", text(four, R.id.guide_bztz));
		// Daily deficit |1865.34 - 1720 - 1118| = 972.66 kcal at 7700 kcal per kg.
		assertEquals("19", text(four, R.id.date_til));
		drag(four, R.id.numberPicker_zs, 65);
		assertEquals("59", text(four, R.id.date_til));
		drag(four, R.id.numberPicker_xs, 5);
		// 65.5 kg leaves 7 kg: 53900 / 972.66 = 55.41, giving 55.
		assertEquals("55", text(four, R.id.date_til));
		drag(four, R.id.numberPicker_zs, 73);
		// A target of 73, above the current 72.5, shows 0 days.
		assertEquals("0", text(four, R.id.date_til));
		// Returning to 65 while the tenths picker stays at 5 makes the saved goal 65.5.
		drag(four, R.id.numberPicker_zs, 65);

		four.findViewById(R.id.guide_btn).performClick();
		assertEquals("true", ToolKit.getString(four, "userflag"));
		assertEquals("65.5", ToolKit.getString(four, "Goal"));
		assertEquals("55", ToolKit.getString(four, "planDay"));
		// The daily deficit 972.66 and intake 1865.34 are saved as whole numbers, with the
		// fraction cut off.
		assertEquals("972", ToolKit.getString(four, "DayConsume"));
		assertEquals("1865", ToolKit.getString(four, "DayInPut"));
		UserInfo user = ToolKit.getUserInfo(four);
		assertEquals(1, user.getId());
		assertEquals("0", user.getUserSex());
		assertEquals("1990-3-7", user.getUserAge());
		assertEquals("175", user.getUserHeight());
		assertEquals("72.5", user.getUserOldWeight());
		// At the start of a plan, the old and the new weight are both the current weight.
		assertEquals("72.5", user.getUserNewWeight());
		assertEquals("65.5", user.getUserGoal());
		assertStarted(four, MainActivity.class);
	}

	@Test
	public void basalEnergyOfABoyAddsItsConstant() {
		// A boy of 4 to 10 years, 20 kg: 22.7 * 20 + 495.
		assertEquals(949.0, ToolKit.BasicCaloricRequirement(0, 20, 8), 0.001);
	}

	@Test
	public void guideFourRejectsTargetAboveWeight() {
		answers("0", "175", "72.5");
		Robolectric.buildActivity(GuideThreeActivity.class).setup();
		GuideFourActivity four = Robolectric.buildActivity(GuideFourActivity.class).setup().get();
		// A target of 73 is above the current 72.5, so the plan is rejected: no flag is saved and
		// no user row is written.
		pick(four, R.id.numberPicker_zs, 73);
		four.findViewById(R.id.guide_btn).performClick();
		assertEquals("亲！目标体重必须小于当前体重哦！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(four).getNextStartedActivity());
		assertFalse(four.isFinishing());
		assertEquals("", ToolKit.getString(four, "userflag"));
		assertEquals(0, userRows());
	}

	@Test
	public void backTwiceLeavesTheAppFromEachGuideScreen() {
		answers("0", "175", "72.5");
		Robolectric.buildActivity(GuideThreeActivity.class).setup();
		for (Class<? extends Activity> c : java.util.Arrays.asList(GuideOneActivity.class,
				GuideTwoActivity.class, GuideThreeActivity.class, GuideFourActivity.class)) {
			// Each of the four guide screens is checked with the same exit toast text.
			MainTest.assertBackTwiceLeaves(Robolectric.buildActivity(c).setup().get(), "再按一次退出减肥助手");
		}
	}

	@Test
	public void newPlanAfterGoalKeepsHeightAndUpdatesTheRow() throws Exception {
		Profile.make(app);
		UserInfo edited = ToolKit.getUserInfo(app);
		// The existing user row gets a height that differs from the saved answers, to show that
		// the new plan keeps it.
		edited.setUserHeight("176.5"); // as the profile's height dialog saves it
		DbAdapter db = new DbAdapter(app);
		db.open();
		db.UpDateUserInfo(edited);
		db.close();
		// isFinish "true" puts guide two in new-plan mode.
		ToolKit.saveString(app, "isFinish", "true");
		GuideTwoActivity two = Robolectric.buildActivity(GuideTwoActivity.class).setup().get();
		// In new-plan mode the height picker and its label are hidden, and the weight pickers
		// start at the current weight: 72.5 becomes 72 and 5.
		assertEquals(View.GONE, two.findViewById(R.id.numberPicker_sg).getVisibility());
		assertEquals(View.GONE, two.findViewById(R.id.guide_til_sg).getVisibility());
		assertEquals(72, ((NumberPicker) two.findViewById(R.id.numberPicker_tz)).getValue());
		assertEquals(5, ((NumberPicker) two.findViewById(R.id.numberPicker_xs)).getValue());
		pick(two, R.id.numberPicker_tz, 80);
		pick(two, R.id.numberPicker_xs, 0);
		two.findViewById(R.id.guide_btn).performClick();
		// The height comes from the user row (176.5), not from a picker.
		assertEquals("176.5", ToolKit.getString(app, "Height"));
		// 80 and 0 give "80.0".
		assertEquals("80.0", ToolKit.getString(app, "Weight"));

		Robolectric.buildActivity(GuideThreeActivity.class).setup();
		GuideFourActivity four = Robolectric.buildActivity(GuideFourActivity.class).setup().get();
		assertEquals(71, ((NumberPicker) four.findViewById(R.id.numberPicker_zs)).getValue());
		four.findViewById(R.id.guide_btn).performClick();
		// One row is still there, so the plan updated the existing user row rather than adding
		// one.
		assertEquals(1, userRows());
		UserInfo user = ToolKit.getUserInfo(app);
		assertEquals("80.0", user.getUserOldWeight());
		assertEquals("80.0", user.getUserNewWeight());
		assertEquals("71.0", user.getUserGoal());
		assertEquals("176.5", user.getUserHeight());
		// Saving the plan resets isFinish to "false".
		assertEquals("false", ToolKit.getString(app, "isFinish"));
		assertStarted(four, MainActivity.class);
	}

	/** What guide one and two save: a 35-year-old born 1990-3-7. */
	private void answers(String sex, String height, String weight) {
		ToolKit.saveString(app, "Age", "35");
		ToolKit.saveString(app, "AgeYear", "1990-3-7");
		ToolKit.saveString(app, "Sex", sex);
		ToolKit.saveString(app, "Height", height);
		ToolKit.saveString(app, "Weight", weight);
	}

	/**
	 * The method checks the marker's left margin, the resource behind the figure image, and the
	 * caption. Literal backslash-n sequences in the caption string are compared as line breaks.
	 */
	private static void assertBand(Activity three, int margin, int figure, int caption) {
		View marker = three.findViewById(R.id.guide_pg);
		assertEquals(margin, ((RelativeLayout.LayoutParams) marker.getLayoutParams()).leftMargin);
		ImageView image = (ImageView) three.findViewById(R.id.guide_sg_imge);
		assertEquals(figure, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(three.getString(caption).replace("\\n", "\n"), text(three, R.id.guide_caption));
	}

	private static void pick(Activity a, int id, int value) {
		((NumberPicker) a.findViewById(id)).setValue(value);
	}

	/** The user drags the picker to the value and lets go: the picker comes to rest (idle). */
	private static void drag(Activity a, int id, int value) {
		// The touch events come after setValue so that a release reaches the picker. The up event
		// lands where the move ended, 19 seconds later, so it carries no speed.
		NumberPicker picker = (NumberPicker) a.findViewById(id);
		picker.setValue(value);
		long t = SystemClock.uptimeMillis();
		float y = picker.getHeight() / 2f;
		float moved = y + 100;
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, moved, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20000, MotionEvent.ACTION_UP, 10, moved, 0));
	}

	/** The user presses the arrow key on the picker: the wheel turns one value and comes to rest. */
	private static void press(Activity a, int id, int key) {
		NumberPicker picker = (NumberPicker) a.findViewById(id);
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		// Idling one second lets the wheel's scroll animation run, and computeScroll then applies
		// its final position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		picker.computeScroll();
	}

	private static int bg(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The method checks the class of the next started activity and that the source screen is
	 * finishing.
	 */
	private static void assertStarted(Activity from, Class<?> to) {
		assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	/**
	 * The method counts user rows with a new adapter and always closes it in finally. Any failure
	 * is turned into an AssertionError, so the helper needs no throws clause.
	 */
	private int userRows() {
		DbAdapter db = new DbAdapter(app);
		try {
			db.open();
			Cursor c = db.QueryUserInfo();
			int n = c.getCount();
			c.close();
			return n;
		} catch (Exception e) {
			throw new AssertionError(e);
		} finally {
			db.close();
		}
	}
}
