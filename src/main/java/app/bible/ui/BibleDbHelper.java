/*
 * Abstract open helper for a single bundled database file, whose name goes both to the superclass
 * and to the path lookup, with write-ahead logging switched on for every connection it configures.
 */
package app.bible.ui;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

public abstract class BibleDbHelper extends SQLiteOpenHelper {
	public final Context context;
	public final String databaseName;
	public final String databasePath;
	public final String assetName = "kjv_segond_bible.db";
	private static final int DATABASE_VERSION = 268435456;

	public BibleDbHelper(Context context) {

		super(context, "kjv_segond_bible.db", null, DATABASE_VERSION);
		this.context = context;
		this.databaseName = "kjv_segond_bible.db";
		// Full path inside the app's database directory for that same file name.
		this.databasePath = context.getDatabasePath(databaseName).getPath();
	}

	@Override
	public final void onConfigure(SQLiteDatabase db) {
		super.onConfigure(db);
		db.enableWriteAheadLogging();
	}


}
