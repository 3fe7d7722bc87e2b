/*
 * Subclass of BibleDbHelper whose static initializer loads the native sqliteX library. The library
 * is loaded before the first instance is built, so the org.sqlite SQLiteDatabase passed to the
 * hooks is backed by it. The constructor only forwards the context to the superclass.
 */
package app.bible.ui;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Opens the bundled Bible database. The schema hooks are empty, so nothing is created or migrated
 * here.
 */
public final class BibleOpenHelper extends BibleDbHelper {

    static {
		// The native SQLite library is loaded once, when this class is first used and before any
		// helper opens a database.
		System.loadLibrary("sqliteX");
	}
    
    /**
     * Java runs the static initializer before this constructor, so the native library is already
     * loaded when the superclass sets up.
     */
    public BibleOpenHelper(final Context context) {
		super(context);
		
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

}
