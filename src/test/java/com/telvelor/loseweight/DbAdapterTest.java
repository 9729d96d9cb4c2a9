/*
 * Tests of DbAdapter: one adapter can be opened again after close and still reads existing data,
 * and onUpgrade recreates every table empty, the catalogues included.
 */
package com.telvelor.loseweight;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.telvelor.loseweight.util.DbAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void openAfterCloseOpensTheDatabaseAgain() throws Exception {
		// Profile.make has to leave exactly one user row, which the count below checks.
		Profile.make(app);
		DbAdapter db = new DbAdapter(app);
		db.open();
		db.close();
		// The same adapter instance is reopened after close() and must give a usable database.
		db.open();
		assertEquals(1, count(db, "tb_userInfo"));
		db.close();
	}

	@Test
	public void upgradeMakesEveryTableAnewAndEmpty() throws Exception {
		Profile.make(app);
		DbAdapter db = new DbAdapter(app).open();
		// onUpgrade is called directly from version 1 to 2 on the open database, and every table
		// listed below must come back with no rows.
		db.mDbHelper.onUpgrade(db.getDB(), 1, 2);
		for (String table : new String[] { "tb_userInfo", "tb_userSports", "tb_sports", "tb_foods",
				"tb_userfoods", "tb_userdata", "tb_userinput", "tb_useroutput" }) {
			assertEquals(table, 0, count(db, table));
		}
		db.close();
	}

	private static int count(DbAdapter db, String table) {
		Cursor c = db.getDB().rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}
}
