/*
 * Handles the confirm click of a clear-all dialog for one of four list screens, chosen by kind: 0
 * bookmarks, 1 favorites, 2 history, any other value notes. Each branch casts the host to the
 * matching activity, opens the writable database, deletes every row of that screen's table and
 * closes it. It then resets fadedRowCount and hands the view of every adapter row to the
 * activity's removeAllListItems. The table is emptied before any view is touched.
 */
package app.bible.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.lorsalix.kjvlsgbible.BookmarkActivity;
import com.lorsalix.kjvlsgbible.FavoriteActivity;
import com.lorsalix.kjvlsgbible.HistoryActivity;
import com.lorsalix.kjvlsgbible.NoteActivity;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

import data.ReaderSettings;

public final class ClearListDialogListener implements DialogInterface.OnClickListener {
    /**
     * Also fixes the class the host must be; a mismatched host throws ClassCastException only when
     * the button is clicked.
     */
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity host;

    public ClearListDialogListener(androidx.appcompat.app.AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so this listener must be attached only to the button that
        // confirms clearing.
        switch (kind) {
            case 0: {
                BookmarkActivity activity = (BookmarkActivity) host;
                BibleOpenHelper dbHelper = new BibleOpenHelper(activity);
                activity.getSharedPreferences("filename", 0);
                PreferenceManager.getDefaultSharedPreferences(activity);
                activity.getSharedPreferences("PRODUCT_APP", 0);
                activity.getSharedPreferences("BIBLE_PREFS", 0);
                SQLiteOpenHelper helper = new BibleOpenHelper(activity);
                new ReaderSettings(activity, 6);
                SQLiteDatabase db = helper.getWritableDatabase();
                // A null where clause deletes every row of the table.
                db.delete("bookmarks", null, null);
                if (db != null) {
                    db.close();
                }
                // fadedRowCount is reset before the rows are cleared.
                activity.fadedRowCount = 0;
                // getCount is read again on every pass, so the loop bound follows any change
                // removeAllListItems makes to the adapter.
                for (int i = 0; i < activity.adapter.getCount(); i++) {
                    ListView lv = activity.listView;
                    int firstVisible = lv.getFirstVisiblePosition();
                    // The visible window runs from firstVisible to firstVisible + childCount - 1;
                    // for example, first 10 with 6 children covers positions 10 to 15.
                    int lastVisible = lv.getChildCount() + firstVisible - 1;
                    View itemView;
                    if (i >= firstVisible && i <= lastVisible) {
                        // An on-screen row uses the attached child offset by firstVisible, so
                        // position 12 in that example is child 2.
                        itemView = lv.getChildAt(i - firstVisible);
                    } else {
                        // An off-screen row has no attached view, so the adapter builds a fresh
                        // one with no convertView; that view is not added to the list.
                        itemView = lv.getAdapter().getView(i, null, lv);
                    }
                    activity.removeAllListItems(itemView);
                }
                return;
            }
            case 1: {
                FavoriteActivity activity = (FavoriteActivity) host;
                Context context = activity.getApplicationContext();
                BibleOpenHelper helperConstructed = new BibleOpenHelper(context);
                context.getSharedPreferences("filename", 0);
                PreferenceManager.getDefaultSharedPreferences(context);
                context.getSharedPreferences("PRODUCT_APP", 0);
                context.getSharedPreferences("BIBLE_PREFS", 0);
                Context ctx2 = activity.getApplicationContext();
                SQLiteOpenHelper helper = new BibleOpenHelper(ctx2);
                new ReaderSettings(ctx2, 6);
                SQLiteDatabase db = helper.getWritableDatabase();
                // Same sequence as the bookmark branch, against the favorites table, with the
                // application context used for both helpers.
                db.delete("favorites", null, null);
                if (db != null) {
                    db.close();
                }
                activity.fadedRowCount = 0;
                for (int i = 0; i < activity.adapter.getCount(); i++) {
                    ListView lv = activity.listView;
                    int firstVisible = lv.getFirstVisiblePosition();
                    int lastVisible = lv.getChildCount() + firstVisible - 1;
                    View itemView;
                    if (i >= firstVisible && i <= lastVisible) {
                        itemView = lv.getChildAt(i - firstVisible);
                    } else {
                        itemView = lv.getAdapter().getView(i, null, lv);
                    }
                    activity.removeAllListItems(itemView);
                }
                return;
            }
            case 2: {
                HistoryActivity activity = (HistoryActivity) host;
                BibleOpenHelper dbHelper = new BibleOpenHelper(activity);
                activity.getSharedPreferences("filename", 0);
                PreferenceManager.getDefaultSharedPreferences(activity);
                activity.getSharedPreferences("PRODUCT_APP", 0);
                activity.getSharedPreferences("BIBLE_PREFS", 0);
                Context ctx = activity.getApplicationContext();
                SQLiteOpenHelper helper = new BibleOpenHelper(ctx);
                new ReaderSettings(ctx, 6);
                SQLiteDatabase db = helper.getWritableDatabase();
                // History rows are cleared the same way; the loop below matches the other
                // branches.
                db.delete("history", null, null);
                if (db != null) {
                    db.close();
                }
                activity.fadedRowCount = 0;
                for (int i = 0; i < activity.adapter.getCount(); i++) {
                    ListView lv = activity.listView;
                    int firstVisible = lv.getFirstVisiblePosition();
                    int lastVisible = lv.getChildCount() + firstVisible - 1;
                    View itemView;
                    if (i >= firstVisible && i <= lastVisible) {
                        itemView = lv.getChildAt(i - firstVisible);
                    } else {
                        itemView = lv.getAdapter().getView(i, null, lv);
                    }
                    activity.removeAllListItems(itemView);
                }
                return;
            }
            default: {
                NoteActivity activity = (NoteActivity) host;
                BibleOpenHelper dbHelper = new BibleOpenHelper(activity);
                activity.getSharedPreferences("filename", 0);
                PreferenceManager.getDefaultSharedPreferences(activity);
                activity.getSharedPreferences("PRODUCT_APP", 0);
                activity.getSharedPreferences("BIBLE_PREFS", 0);
                Context ctx = activity.getApplicationContext();
                SQLiteOpenHelper helper = new BibleOpenHelper(ctx);
                new ReaderSettings(ctx, 6);
                SQLiteDatabase db = helper.getWritableDatabase();
                // Any kind above 2 clears the notes table.
                db.delete("notes", null, null);
                if (db != null) {
                    db.close();
                }
                activity.fadedRowCount = 0;
                for (int i = 0; i < activity.adapter.getCount(); i++) {
                    ListView lv = activity.listView;
                    int firstVisible = lv.getFirstVisiblePosition();
                    int lastVisible = lv.getChildCount() + firstVisible - 1;
                    View itemView;
                    if (i >= firstVisible && i <= lastVisible) {
                        itemView = lv.getChildAt(i - firstVisible);
                    } else {
                        itemView = lv.getAdapter().getView(i, null, lv);
                    }
                    activity.removeAllListItems(itemView);
                }
            }
        }
    }
}
