/*
 * Handles a long press in the history list. The entry at the pressed position in the activity's
 * items gives the id of the database row to delete. A writable database from BibleOpenHelper
 * removes that row and is then closed, and the list view fades out. A fade listener and a delayed
 * runnable both run once the 600 ms duration has passed.
 */
package app.bible.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.lorsalix.kjvlsgbible.HistoryActivity;

import data.ReaderSettings;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * On a long press, deletes the pressed history row, fades the list out over 600 ms, and runs
 * DeferredActionRunnable mode 2 for the pressed position when the fade ends.
 */
public final class HistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    public final HistoryActivity activity;

    public HistoryLongClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        HistoryActivity self = activity;
        BibleOpenHelper link = new BibleOpenHelper(self);

        SharedPreferences pre = self.getSharedPreferences("filename", 0);

        PreferenceManager.getDefaultSharedPreferences(self);
        SharedPreferences pre1 = self.getSharedPreferences("PRODUCT_APP", 0);
        SharedPreferences pre2 = self.getSharedPreferences("BIBLE_PREFS", 0);

        BibleOpenHelper db = new BibleOpenHelper(self);

        ReaderSettings settings = new ReaderSettings(self, 6);

        SQLiteDatabase database = db.getWritableDatabase();
        // The pressed row's rowId holds its history id (see ItemClickListener kind 1).
        database.delete("history", "id = " + ((HistoryEntry) self.items.get(position)).rowId, null);

        if (database != null) {
            database.close();
        }

        Animation anim = AnimationUtils.loadAnimation(self, android.R.anim.fade_out);
        anim.setAnimationListener(new DeleteHistoryAnimListener(self, 0));
        anim.setDuration(600);
        self.listView.startAnimation(anim);

        // The delay is the animation's own duration, so the runnable fires as the fade ends, and a
        // change to setDuration moves both together.
        new Handler().postDelayed(
                new DeferredActionRunnable(self, position, 2),
                anim.getDuration()
        );
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
