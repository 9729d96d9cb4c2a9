/*
 * Checks the frame of MainActivity: footer tabs that swap fragments and the header, the first-run
 * tip overlay and its daily return, and leaving with a double Back press. Every test builds the
 * guide profile first; start() then creates the activity and drains the intents started during
 * setup. tap() clicks a tab and returns the single fragment of the wanted class, after checking
 * that it is added and showing; assertTab checks the header and footer state for the selected tab.
 */
package com.telvelor.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telvelor.loseweight.activity.MainActivity;
import com.telvelor.loseweight.fragment.FoodFragment;
import com.telvelor.loseweight.fragment.HomeFragment;
import com.telvelor.loseweight.fragment.RecordFragment;
import com.telvelor.loseweight.fragment.SportFragment;
import com.telvelor.loseweight.util.ToolKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void footerTabsShowTheirFragmentTitleAndIcons() {
		Profile.make(app);
		MainActivity main = start();
		// Home is the fragment shown first; it is kept to show that later taps hide it and then
		// reuse it.
		Fragment home = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
		assertTab(main, R.id.home_footer_home, "减肥", View.VISIBLE, View.GONE);

		Fragment food = tap(main, R.id.home_footer_food, FoodFragment.class);
		// The history icon shows on the food and sport tabs and the me and share icons only on
		// home; the record tab shows neither.
		assertTab(main, R.id.home_footer_food, "饮食", View.GONE, View.VISIBLE);
		assertTrue(home.isHidden());
		Fragment sport = tap(main, R.id.home_footer_sprot, SportFragment.class);
		assertTab(main, R.id.home_footer_sprot, "运动", View.GONE, View.VISIBLE);
		assertTrue(food.isHidden());
		Fragment record = tap(main, R.id.home_footer_record, RecordFragment.class);
		assertTab(main, R.id.home_footer_record, "记录", View.GONE, View.GONE);
		assertTrue(sport.isHidden());

		// Back to tabs already made: the same fragments are shown again, none is made anew.
		assertSame(home, tap(main, R.id.home_footer_home, HomeFragment.class));
		assertTab(main, R.id.home_footer_home, "减肥", View.VISIBLE, View.GONE);
		assertTrue(record.isHidden());
		assertSame(food, tap(main, R.id.home_footer_food, FoodFragment.class));
		assertTrue(home.isHidden());
		// Four tabs give four fragments; revisiting tabs added none.
		assertEquals(4, main.getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void tipsRunInOrderAndEndForTheDay() {
		Profile.make(app);
		MainActivity main = start();
		// Tips appear in this order, which differs from their numbering.
		int[][] order = { { R.id.tip1_rel, R.id.tip1 }, { R.id.tip6_rel, R.id.tip6 }, { R.id.tip2_rel, R.id.tip2 },
				{ R.id.tip3_rel, R.id.tip3 }, { R.id.tip4_rel, R.id.tip4 }, { R.id.tip5_rel, R.id.tip5 },
				{ R.id.tip7_rel, R.id.tip7 } };
		int[] rels = { R.id.tip1_rel, R.id.tip2_rel, R.id.tip3_rel, R.id.tip4_rel, R.id.tip5_rel, R.id.tip6_rel,
				R.id.tip7_rel };
		// At each step only the step's own container is visible; the six others are not.
		for (int[] step : order) {
			for (int rel : rels) {
				assertEquals(rel == step[0], main.findViewById(rel).getVisibility() == View.VISIBLE);
			}
			// The tip preference already reads done while tip7 shows, so it is saved when tip5 is
			// clicked.
			assertEquals(step[1] == R.id.tip7 ? "done" : "", ToolKit.getString(app, "tip"));
			main.findViewById(step[1]).performClick();
		}
		// Clicking tip7 removes the overlay and records today as tipDate and 0 as tipTime.
		assertNull(main.findViewById(R.id.new_hand));
		assertEquals(ToolKit.getDateTimeEN(), ToolKit.getString(app, "tipDate"));
		assertEquals("0", ToolKit.getString(app, "tipTime"));

		// The same day: no overlay. A later day: it comes back at tip7.
		assertNull(start().findViewById(R.id.new_hand));
		// Moving tipDate off today makes the next start show the overlay again; since tip is done,
		// it opens straight at tip7.
		ToolKit.saveString(app, "tipDate", ToolKit.getDateTimeDayEN(1));
		MainActivity later = start();
		assertNotNull(later.findViewById(R.id.new_hand));
		assertEquals(View.GONE, later.findViewById(R.id.tip1_rel).getVisibility());
		assertEquals(View.VISIBLE, later.findViewById(R.id.tip7_rel).getVisibility());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		Profile.make(app);
		MainActivity main = start();
		// The helper also clears the killed state, so the check below starts from a live process.
		assertBackTwiceLeaves(main, "再按一次退出减肥瘦身");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// Two seconds after the first press the next press only warns again.
		Thread.sleep(2300);
		// Reset so that the assertion below sees a toast shown by this press, not the earlier one.
		ShadowToast.reset();
		// 2.3 s is past the two-second window, so this press counts as a first press.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出减肥瘦身", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Other keys are left to the system; the first Back only shows the toast, the second goes home
	 * and kills the process.
	 */
	static void assertBackTwiceLeaves(Activity a, String toast) {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// false means the activity did not consume the key.
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// The first Back starts nothing and kills nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// The class name is the failure message, so a failure names the activity checked.
		assertTrue(a.getClass().getSimpleName(), ShadowProcess.wasKilled(Process.myPid()));
		// Clears Robolectric's record of killed processes so that later checks start from a live
		// process.
		ShadowProcess.clearKilledProcesses();
	}

	private static MainActivity start() {
		// setup() runs create, start and resume; idling runs the posted main-looper work before
		// the queue is drained.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// drops what was started before (the guide starts this screen)
		}
		return main;
	}

	/** Taps a footer tab and gives the one fragment of that class, which must be showing. */
	private static Fragment tap(MainActivity main, int tab, Class<?> type) {
		main.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment shown = null;
		List<Fragment> all = main.getSupportFragmentManager().getFragments();
		// assertNull(shown) fails if a second fragment of the class exists; with none, shown stays
		// null and the isAdded call fails.
		for (Fragment f : all) {
			if (type.isInstance(f)) {
				assertNull(shown);
				shown = f;
			}
		}
		assertTrue(shown.isAdded());
		assertFalse(shown.isHidden());
		return shown;
	}

	private static void assertTab(MainActivity main, int tab, String title, int homeIcons, int history) {
		assertEquals(title, ((TextView) main.findViewById(R.id.home_header_til)).getText().toString());
		assertEquals(homeIcons, main.findViewById(R.id.me).getVisibility());
		assertEquals(homeIcons, main.findViewById(R.id.share).getVisibility());
		assertEquals(history, main.findViewById(R.id.lsjl).getVisibility());
		// The selected tab's colour is the reference; every other tab must differ from it.
		int selectedColor = ((TextView) main.findViewById(tab)).getCurrentTextColor();
		for (int id : new int[] { R.id.home_footer_home, R.id.home_footer_food, R.id.home_footer_sprot,
				R.id.home_footer_record }) {
			TextView t = (TextView) main.findViewById(id);
			assertEquals(id == tab, t.isSelected());
			if (id != tab) {
				assertNotEquals(selectedColor, t.getCurrentTextColor());
			}
		}
	}
}
