/*
 * Tests the profile screen under Robolectric: it reaches the screen from the main activity's "me"
 * view, edits each field through its picker dialog, and checks both the screen labels and what
 * ToolKit stores after saving. The shared helpers open a row's dialog and check its title and
 * starting picker values, then set the pickers and press the positive button. Each test starts by
 * calling Profile.make, and the expected starting labels depend on what that call stores.
 */
package com.telvelor.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.loseweight.activity.MainActivity;
import com.telvelor.loseweight.activity.UserInfoActivity;
import com.telvelor.loseweight.model.UserInfo;
import com.telvelor.loseweight.util.ToolKit;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	/**
	 * The application context that ToolKit reads from when the saved profile and the separate
	 * Weight and Goal strings are checked.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void meOpensProfileWhoseDialogsEditItAndSaveWritesTheRow() {
		Profile.make(app);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the tasks posted to the main looper so that any activity started during setup has
		// been recorded before the queue is drained.
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// drops what was started before (the guide starts this screen)
		}
		main.findViewById(R.id.me).performClick();
		// After the queue is drained, the next recorded intent can only come from the "me" click.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(UserInfoActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records the intent, so the screen is built from it here to get the same
		// extras a real launch would get.
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();

		assertEquals("72.5", text(info, R.id.orgWeight));
		assertEquals("72.5", text(info, R.id.currentWeight));
		assertEquals("70.0", text(info, R.id.targetWeight));
		assertEquals("女", text(info, R.id.sex));
		assertEquals("1990-3-7", text(info, R.id.birthday));
		assertEquals("175", text(info, R.id.height));
		assertEquals(R.drawable.girl,
				shadowOf(((ImageView) info.findViewById(R.id.avatar_default)).getDrawable()).getCreatedFromResId());

		// A weight of 72.5 is split across two pickers, 72 and 5. Picking 71 and 3 sets the label
		// to "71.3".
		pick(open(info, R.id.cweightbg, "当前体重", 72, 5), 71, 3, 0);
		assertEquals("71.3", text(info, R.id.currentWeight));
		pick(open(info, R.id.weightbg, "目标体重", 70, 0), 68, 0, 0);
		assertEquals("68.0", text(info, R.id.targetWeight));
		// The sex dialog opens with 1 while the label shows 女. Picking 0 shows 男, and the saved
		// row holds "0".
		pick(open(info, R.id.sexbg, "性别", 1, 0), 0, 0, 0);
		assertEquals("男", text(info, R.id.sex));
		pick(open(info, R.id.heightbg, "身高", 175, 0), 176, 5, 0);
		assertEquals("176.5", text(info, R.id.height));
		pick(open(info, R.id.birthdaybg, "生日", 1990, 3), 2000, 4, 9);
		assertEquals("2000-4-9", text(info, R.id.birthday));

		info.findViewById(R.id.save).performClick();
		assertEquals("信息保存成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		UserInfo user = ToolKit.getUserInfo(app);
		assertEquals("71.3", user.getUserNewWeight());
		// The original weight is not edited here, so it stays at 72.5 while the current weight
		// changes.
		assertEquals("72.5", user.getUserOldWeight());
		assertEquals("68.0", user.getUserGoal());
		assertEquals("0", user.getUserSex());
		assertEquals("176.5", user.getUserHeight());
		assertEquals("2000-4-9", user.getUserAge());
		assertEquals("71.3", ToolKit.getString(app, "Weight"));
		assertEquals("68.0", ToolKit.getString(app, "Goal"));
	}

	@Test
	public void birthdayGivingAnAgeUnderTwelveKeepsTheDialogOpen() {
		Profile.make(app);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		Dialog dialog = open(info, R.id.birthdaybg, "生日", 1990, 3);
		// The year is taken from the clock, so an age of 11 is rejected in any year. The dialog
		// stays open and the birthday label keeps its old value.
		pick(dialog, year - 11, 3, 7);
		assertEquals("年龄必须在12岁到60岁之间哦！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals("1990-3-7", text(info, R.id.birthday));

		// The same dialog is reused: an age of 12 is accepted, which closes it and updates the
		// label.
		pick(dialog, year - 12, 3, 7);
		assertFalse(dialog.isShowing());
		assertEquals((year - 12) + "-3-7", text(info, R.id.birthday));
	}

	@Test
	public void saveWithNothingEditedSaysSavedAndCloses() {
		Profile.make(app);
		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		info.findViewById(R.id.save).performClick();
		assertEquals("信息保存成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
	}

	private static Dialog open(Activity a, int row, String title, int first, int second) {
		a.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals(first, picker(dialog, R.id.numberPicker_year).getValue());
		// The month picker's starting value is not checked for the sex row.
		if (row != R.id.sexbg) {
			assertEquals(second, picker(dialog, R.id.numberPicker_month).getValue());
		}
		return dialog;
	}

	/**
	 * Sets all three pickers for every row, and callers pass 0 for the day on rows other than
	 * birthday. It then confirms by clicking the positive button, so the order is value first,
	 * then confirm.
	 */
	private static void pick(Dialog dialog, int y, int m, int d) {
		picker(dialog, R.id.numberPicker_year).setValue(y);
		picker(dialog, R.id.numberPicker_month).setValue(m);
		picker(dialog, R.id.numberPicker_day).setValue(d);
		dialog.findViewById(R.id.positiveButton).performClick();
	}

	private static NumberPicker picker(Dialog dialog, int id) {
		return (NumberPicker) dialog.findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
