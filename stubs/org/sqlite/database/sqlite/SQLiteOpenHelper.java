/*
 * Stand-in for org.sqlite.database.sqlite.SQLiteOpenHelper of the SQLite Android bindings, which no
 * package registry serves. It keeps only the members the app calls and opens the database as
 * Android's helper does: the file is context.getDatabasePath(name), onConfigure runs on every open,
 * then onCreate (user_version 0) or onUpgrade/onDowngrade inside a transaction, then onOpen.
 * The SQL runs through the stand-in SQLiteDatabase on sqlite-jdbc. This is not the real library.
 */
package org.sqlite.database.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import java.io.File;

public abstract class SQLiteOpenHelper {
	private final Context context;
	private final String name;
	private final int version;
	private SQLiteDatabase database;
	private boolean initializing;

	/** factory is accepted for the real signature and not used (null in the app). */
	public SQLiteOpenHelper(Context context, String name, Object factory, int version) {
		if (version < 1) {
			throw new IllegalArgumentException("Version must be >= 1, was " + version);
		}
		this.context = context;
		this.name = name;
		this.version = version;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (database != null && database.isOpen()) {
			return database;
		}
		if (initializing) {
			throw new IllegalStateException("getDatabase called recursively");
		}
		initializing = true;
		SQLiteDatabase db = null;
		try {
			String path;
			if (name == null) {
				path = ":memory:";
			} else {
				File file = context.getDatabasePath(name);
				File dir = file.getParentFile();
				if (dir != null && !dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
					throw new SQLiteException("cannot create directory " + dir);
				}
				path = file.getPath();
			}
			db = SQLiteDatabase.open(path);
			onConfigure(db);
			int current = db.getVersion();
			if (current != version) {
				db.beginTransaction();
				boolean ok = false;
				try {
					if (current == 0) {
						onCreate(db);
					} else if (current > version) {
						onDowngrade(db, current, version);
					} else {
						onUpgrade(db, current, version);
					}
					db.setVersion(version);
					ok = true;
				} finally {
					db.endTransaction(ok);
				}
			}
			onOpen(db);
			database = db;
			return db;
		} finally {
			initializing = false;
			if (db != null && db != database) {
				db.close();
			}
		}
	}

	public synchronized void close() {
		if (initializing) {
			throw new IllegalStateException("Closed during initialization");
		}
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
	}

	public void onConfigure(SQLiteDatabase db) {
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
	}

	public void onOpen(SQLiteDatabase db) {
	}
}
