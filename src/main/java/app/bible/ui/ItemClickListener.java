/*
 * Opens the reader at the entry tapped in the bookmark or history list. The tapped row's id is
 * taken from the source activity's items and used to look up the chapter id in the bookmarks or
 * history table. BibleDatabase.getBookAndChapter then turns that id into a book and chapter. These
 * values, the verse range and an INTENTID of BOOKMARK or HISTORY are put as extras on an intent
 * that starts MainActivity in a new task, and the database is closed after startActivity returns.
 * Any kind other than 0 or 1 does nothing.
 */
package app.bible.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import com.lorsalix.kjvlsgbible.BookmarkActivity;
import com.lorsalix.kjvlsgbible.HistoryActivity;
import com.lorsalix.kjvlsgbible.MainActivity;

import data.BibleDatabase;

import java.io.Serializable;
import java.util.ArrayList;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * kind 0 expects a BookmarkActivity source and 1 a HistoryActivity.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    /**
     * Items are read at click time, so the source's list must still line up with the adapter's
     * positions when the row is tapped.
     */
    public final Object source;

    public ItemClickListener(Object src, int kind) {
        this.kind = kind;
        this.source = src;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                Context context = parent.getContext();
                BibleOpenHelper helper = new BibleOpenHelper(context);
                context.getSharedPreferences("filename", 0);
                PreferenceManager.getDefaultSharedPreferences(context);
                context.getSharedPreferences("PRODUCT_APP", 0);
                context.getSharedPreferences("BIBLE_PREFS", 0);

                Context context2 = parent.getContext();
                BibleDatabase db = new BibleDatabase(context2);
                // open must run before db.db is used for the raw query below; the close at the end
                // of the branch pairs with it.
                db.open();

                BookmarkActivity ba = (BookmarkActivity) source;
                int bookmarkId = ((BookmarkEntry) ba.items.get(position)).bookmarkId;

                // The id must exist in the table. On an empty result, moveToPosition(0) leaves the
                // cursor before the first row and getInt cannot read. Only the first matching row
                // is used.
                Cursor cursor = ((SQLiteDatabase) db.db).rawQuery(
                        "Select chapter FROM bookmarks WHERE id = " + bookmarkId, null);
                cursor.moveToPosition(0);
                int chapterId = cursor.getInt(cursor.getColumnIndexOrThrow("chapter"));
                cursor.close();

                // details holds the book at index 0 and the chapter at index 1, and both are put
                // into the intent as Serializable.
                ArrayList details = db.getBookAndChapter(chapterId);
                Log.i("SCROLL", chapterId + "|" + details.get(0) + "|" + details.get(1) + "|"
                                + ((BookmarkEntry) ba.items.get(position)).startVerse + "|"
                                + ((BookmarkEntry) ba.items.get(position)).endVerse
                );

                Intent intent = new Intent(parent.getContext(), MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the launch work from parent.getContext(), which need
                // not be an activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("INTENTID", "BOOKMARK");
                intent.putExtra("chapterId", chapterId);
                intent.putExtra("book", (Serializable) details.get(0));
                intent.putExtra("chapter", (Serializable) details.get(1));
                intent.putExtra("startVerse", ((BookmarkEntry) ba.items.get(position)).startVerse);
                intent.putExtra("endVerse", ((BookmarkEntry) ba.items.get(position)).endVerse);
                parent.getContext().startActivity(intent);
                db.close();
                return;
            }
            case 1: {
                HistoryActivity historyActivity = (HistoryActivity) source;
                BibleOpenHelper bibleDbHelper = new BibleOpenHelper(historyActivity);
                historyActivity.getSharedPreferences("filename", 0);
                PreferenceManager.getDefaultSharedPreferences(historyActivity);
                historyActivity.getSharedPreferences("PRODUCT_APP", 0);
                historyActivity.getSharedPreferences("BIBLE_PREFS", 0);

                Context ctx = parent.getContext();
                BibleDatabase bibleDb = new BibleDatabase(ctx);
                bibleDb.open();

                // The entry's rowId is the history row id queried below. Its firstVerse
                // and lastVerse become the startVerse and endVerse extras.
                int historyId = ((HistoryEntry) historyActivity.items.get(position)).rowId;
                // Same lookup as kind 0, against the history table and using the entry's rowId.
                Cursor cursor = ((SQLiteDatabase) bibleDb.db).rawQuery(
                        "Select chapter FROM history WHERE id = " + historyId, null
                );
                cursor.moveToPosition(0);
                int chapterId = cursor.getInt(cursor.getColumnIndexOrThrow("chapter"));
                cursor.close();

                ArrayList details = bibleDb.getBookAndChapter(chapterId);
                Log.i("SCROLL", chapterId + "|" + details.get(0) + "|" + details.get(1) + "|"
                                + ((HistoryEntry) historyActivity.items.get(position)).firstVerse + "|"
                                + ((HistoryEntry) historyActivity.items.get(position)).lastVerse
                );

                Intent intent = new Intent(parent.getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("INTENTID", "HISTORY");
                intent.putExtra("chapterId", chapterId);
                intent.putExtra("book", (Serializable) details.get(0));
                intent.putExtra("chapter", (Serializable) details.get(1));
                intent.putExtra("startVerse", ((HistoryEntry) historyActivity.items.get(position)).firstVerse);
                intent.putExtra("endVerse", ((HistoryEntry) historyActivity.items.get(position)).lastVerse);
                parent.getContext().startActivity(intent);
                bibleDb.close();
                return;
            }
        }
    }
}
