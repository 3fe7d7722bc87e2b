/*
 * Runs one of three jobs picked by kind: 0 restores the search view, 1 loads a banner ad, and any
 * other value rebuilds the full-text verse index and then posts kind 0 to the UI thread.
 */
package app.bible.ui;

import android.util.Log;

import data.BibleDatabase;
import com.lorsalix.kjvlsgbible.MainActivity;

import org.sqlite.database.DatabaseUtils;
import org.sqlite.database.sqlite.SQLiteDatabase;

    public final class VersesIndexRunnable implements Runnable {
        public final int kind;
        public final MainActivity activity;

        public VersesIndexRunnable(MainActivity activity, int kind) {
            this.kind = kind;
            this.activity = activity;
        }

        @Override
        public final void run() {
            switch (kind) {
                case 0 -> {
                    activity.searchView.setAlpha(1F);
                    MainActivity.setViewTreeEnabled(activity.searchView, true);
                }
                case 1 -> activity.adView.loadAd(activity.adRequest);
                default -> {
                    // Rebuilds the FTS5 search table from the verses table, then re-enables the search view
                    final BibleDatabase repo = activity.bibleRepository;
                    DatabaseUtils.queryNumEntries((SQLiteDatabase) repo.db, "vpl");
                    Log.i("VERSES: ", "START");
                    ((SQLiteDatabase) repo.db).execSQL("DROP TABLE IF EXISTS versesfts");
                    Log.i("VERSES: ", "DROPPED");
                    ((SQLiteDatabase) repo.db).execSQL("CREATE VIRTUAL TABLE versesfts USING fts5(title, text)");
                    Log.i("VERSES: ", "CREATED");
                    ((SQLiteDatabase) repo.db).execSQL("INSERT INTO versesfts ([rowid],[title] ,[text]) SELECT id, (SELECT book FROM books WHERE rowid =  book_id) ||' '||[chapter] || ':'|| [startVerse],[verseText] FROM vpl");
                    Log.i("VERSES: ", "END");
                    // Posting kind 0 keeps the search view changes on the UI thread.
                    activity.runOnUiThread(new VersesIndexRunnable(activity, 0));
                }
            }
        }
    }
