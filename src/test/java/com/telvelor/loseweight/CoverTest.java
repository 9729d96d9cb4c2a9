/*
 * Tests of the cover screen's startup. On a fresh install it fills the sports and foods catalogue
 * tables from raw resources, one row per line, and sets the DBflag preference. A load that fails
 * on a duplicate row leaves that table rolled back and the flag unset. Two seconds after creation
 * the screen opens either the first guide step or the main screen, depending on the saved
 * userflag.
 */
package com.telvelor.loseweight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.telvelor.loseweight.activity.CoverActivity;
import com.telvelor.loseweight.activity.GuideOneActivity;
import com.telvelor.loseweight.activity.MainActivity;
import com.telvelor.loseweight.util.DbAdapter;
import com.telvelor.loseweight.util.ToolKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CoverTest {

	@Test
	public void freshInstallLoadsCataloguesAndOpensGuideAfterTwoSeconds() throws Exception {
		// The counts are checked right after setup, so the catalogue load must finish during
		// creation, not later on the looper.
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		DbAdapter db = new DbAdapter(cover).open();
		// Each line of the raw resource must give exactly one table row.
		assertEquals(lines(R.raw.tb_sports), rows(db, "tb_sports"));
		assertEquals(lines(R.raw.tb_foods), rows(db, "tb_foods"));
		assertEquals("true", ToolKit.getString(cover, "DBflag"));

		// At 1900 ms nothing has started yet, and adding 100 ms reaches 2000 ms and opens the
		// guide. Together these pin the delay at two seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(cover).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(GuideOneActivity.class.getName(),
				shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedLoadLeavesTheFlagUnset() throws Exception {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		// A row with id 1 inserted beforehand makes the cover screen's sports load collide on its
		// first row.
		db.getDB().execSQL("insert into tb_sports values (1, '1', 'x', 'x', '', '', '1', '1', 'x', 1, 'x')");
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		assertEquals(1, rows(db, "tb_sports")); // its load hit row 1 and rolled back
		// The foods table still loads in full, so the foods load does not depend on the failed
		// sports load.
		assertEquals(lines(R.raw.tb_foods), rows(db, "tb_foods"));
		// An unsaved key reads back as the empty string.
		assertEquals("", ToolKit.getString(cover, "DBflag"));
	}

	@Test
	public void savedUserflagOpensMainScreen() {
		// With userflag "true" saved, the cover screen goes to the main screen instead of the
		// guide.
		ToolKit.saveString(RuntimeEnvironment.getApplication(), "userflag", "true");
		CoverActivity cover = Robolectric.buildActivity(CoverActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(MainActivity.class.getName(),
				shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Each readLine call counts one line, and a last line with no newline is counted too.
	 */
	private static int lines(int raw) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getResources().openRawResource(raw)));
		int n = 0;
		while (reader.readLine() != null) {
			n++;
		}
		return n;
	}

	private static int rows(DbAdapter db, String table) {
		// count(*) always returns exactly one row, so moveToFirst followed by getInt(0) reads the
		// total.
		Cursor c = db.getDB().rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		return c.getInt(0);
	}
}
