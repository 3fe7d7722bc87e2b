/*
 * Deletes a bookmark when its row is long-pressed. The row's bookmark id is read from the
 * activity's item list and the matching row is removed from the bookmarks table. The list view
 * then fades out over 600 ms with the activity's animation listener attached. A
 * DeferredActionRunnable for the same position is posted with the animation's duration as its
 * delay, so it runs once the fade has had time to finish.
 */
package app.bible.ui;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.lorsalix.kjvlsgbible.BookmarkActivity;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

import data.ReaderSettings;

public final class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener {
    public final BookmarkActivity activity;
    /**
     * Not used for the row: the long-pressed row comes from onItemLongClick's position.
     */
    public final int position;

    public BookmarkLongClickListener(BookmarkActivity host, int position) {
        this.activity = host;
        this.position = position;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = parent.getContext();
        BibleOpenHelper dbHelper = new BibleOpenHelper(context);
        context.getSharedPreferences("filename", 0);
        PreferenceManager.getDefaultSharedPreferences(context);
        context.getSharedPreferences("PRODUCT_APP", 0);
        context.getSharedPreferences("BIBLE_PREFS", 0);

        Context ctx = parent.getContext();
        SQLiteOpenHelper helper = new BibleOpenHelper(ctx);
        new ReaderSettings(ctx, 6);
        SQLiteDatabase db = helper.getWritableDatabase();

        BookmarkActivity host = this.activity;
        // The callback's position indexes host.items, so that list must follow the adapter's
        // order; for example, position 2 deletes items[2].bookmarkId.
        int bookmarkId = ((BookmarkEntry) host.items.get(position)).bookmarkId;
        // The id is concatenated into the where clause, so only rows whose integer id equals it
        // are deleted.
        db.delete("bookmarks", "id = " + bookmarkId, null);

        if (db != null) {
            db.close();
        }

        View listView = host.listView;
        Animation anim = AnimationUtils.loadAnimation(host, android.R.anim.fade_out);
        anim.setAnimationListener(new BookmarkAnimationListener(host, 0));
        // The delay given to postDelayed below is read back from the animation, so the deferred
        // action and the fade always share this length.
        anim.setDuration(600L);
        listView.startAnimation(anim);

        new Handler().postDelayed(
                new DeferredActionRunnable(host, position, 0),
                anim.getDuration()
        );

        // The long press is consumed, so lifting the finger opens no bookmark.
        return true;
    }
}
