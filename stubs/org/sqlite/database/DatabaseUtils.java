/*
 * Stand-in for org.sqlite.database.DatabaseUtils of the SQLite Android bindings, which no package
 * registry serves: only queryNumEntries, which the app calls, run through the stand-in
 * SQLiteDatabase on sqlite-jdbc. This is not the real library.
 */
package org.sqlite.database;

import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class DatabaseUtils {
	private DatabaseUtils() {
	}

	/** Number of rows in table (SELECT count(*)). */
	public static long queryNumEntries(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null);
		try {
			return c.moveToFirst() ? c.getLong(0) : 0L;
		} finally {
			c.close();
		}
	}
}
