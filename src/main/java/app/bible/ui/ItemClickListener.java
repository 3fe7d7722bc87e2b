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

import m.M0_2;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * kind 0 expects a BookmarkActivity source, 1 a HistoryActivity, 2 an m.T_2 and 3 a SearchView.
 * Any other value expects an s1.s_2.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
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
                db.open();

                BookmarkActivity ba = (BookmarkActivity) source;
                // position indexes ba.items directly, so items must stay in the same order as the
                // adapter rows.
                int bookmarkId = ((BookmarkEntry) ba.items.get(position)).bookmarkId;

                Cursor cursor = ((SQLiteDatabase) db.database).rawQuery(
                        "Select chapter FROM bookmarks WHERE id = " + bookmarkId, null);
                // The return of moveToPosition is not checked, so the bookmark row must exist for
                // getInt to succeed.
                cursor.moveToPosition(0);
                int chapterId = cursor.getInt(cursor.getColumnIndexOrThrow("chapter"));
                cursor.close();

                // details must hold at least two entries: index 0 goes out as "book" and index 1
                // as "chapter".
                ArrayList details = db.getBookAndChapter(chapterId);
                Log.i("SCROLL", chapterId + "|" + details.get(0) + "|" + details.get(1) + "|"
                                + ((BookmarkEntry) ba.items.get(position)).startVerse + "|"
                                + ((BookmarkEntry) ba.items.get(position)).endVerse
                );

                Intent intent = new Intent(parent.getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Kind 1 sends the same extras under this key with "HISTORY" instead of
                // "BOOKMARK".
                intent.putExtra("INTENTID", "BOOKMARK");
                intent.putExtra("chapterId", chapterId);
                intent.putExtra("book", (Serializable) details.get(0));
                intent.putExtra("chapter", (Serializable) details.get(1));
                intent.putExtra("startVerse", ((BookmarkEntry) ba.items.get(position)).startVerse);
                intent.putExtra("endVerse", ((BookmarkEntry) ba.items.get(position)).endVerse);
                parent.getContext().startActivity(intent);
                // The database is closed only after startActivity; any earlier exception leaves it
                // open.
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

                // The entry's chapterNumber is the history row id queried below. Its verseNumber
                // and bookNumber become the startVerse and endVerse extras.
                int historyId = ((BookmarkRecord2) historyActivity.items.get(position)).chapterNumber;
                Cursor cursor = ((SQLiteDatabase) bibleDb.database).rawQuery(
                        "Select chapter FROM history WHERE id = " + historyId, null
                );
                cursor.moveToPosition(0);
                int chapterId = cursor.getInt(cursor.getColumnIndexOrThrow("chapter"));
                cursor.close();

                ArrayList details = bibleDb.getBookAndChapter(chapterId);
                Log.i("SCROLL", chapterId + "|" + details.get(0) + "|" + details.get(1) + "|"
                                + ((BookmarkRecord2) historyActivity.items.get(position)).verseNumber + "|"
                                + ((BookmarkRecord2) historyActivity.items.get(position)).bookNumber
                );

                Intent intent = new Intent(parent.getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("INTENTID", "HISTORY");
                intent.putExtra("chapterId", chapterId);
                intent.putExtra("book", (Serializable) details.get(0));
                intent.putExtra("chapter", (Serializable) details.get(1));
                intent.putExtra("startVerse", ((BookmarkRecord2) historyActivity.items.get(position)).verseNumber);
                intent.putExtra("endVerse", ((BookmarkRecord2) historyActivity.items.get(position)).bookNumber);
                parent.getContext().startActivity(intent);
                bibleDb.close();
                return;
            }
            case 2: {
                m.T_2 dialog = (m.T_2) source;
                // The selection is set before the click is replayed, and the replay happens only
                // when a listener is registered. The dialog is dismissed either way.
                dialog.M.setSelection(position);
                if (dialog.M.getOnItemClickListener() != null) {
                    dialog.M.performItemClick(view, position, dialog.J.getItemId(position));
                }
                dialog.dismiss();
                return;
            }
            case 3: {
                ((SearchView) source).p(position);
                return;
            }
            default: {
                s1.s_2 select = (s1.s_2) source;
                Object selectedItem;
                // A negative position means no row was clicked, so the item comes from the popup's
                // current selection. It is null while the popup is hidden.
                if (position < 0) {
                    selectedItem = select.j.E.isShowing() ? select.j.h.getSelectedItem() : null;
                } else {
                    selectedItem = select.getAdapter().getItem(position);
                }

                s1.s_2.a(select, selectedItem);

                AdapterView.OnItemClickListener listener = select.getOnItemClickListener();
                // With no listener to notify, the popup is just dismissed.
                if (listener == null) {
                    select.j.dismiss();
                    return;
                }

                int selectedPos = position;
                long selectedId = id;
                View selectedView = view;

                // Without a clicked row, fall back to the popup's current selection
                if (view == null || position < 0) {
                    // When the popup is hidden, the replayed click carries a null view, position
                    // -1 and id Long.MIN_VALUE.
                    M0_2 popup = select.j;
                    selectedView = popup.E.isShowing() ? popup.h.getSelectedView() : null;
                    M0_2 popup2 = select.j;
                    selectedPos = popup2.E.isShowing() ? popup2.h.getSelectedItemPosition() : -1;
                    M0_2 popup3 = select.j;
                    selectedId = popup3.E.isShowing() ? popup3.h.getSelectedItemId() : Long.MIN_VALUE;
                }

                // The listener runs before dismiss, while the popup is still in its click-time
                // state.
                listener.onItemClick(select.j.h, selectedView, selectedPos, selectedId);
                select.j.dismiss();
            }
        }
    }
}
