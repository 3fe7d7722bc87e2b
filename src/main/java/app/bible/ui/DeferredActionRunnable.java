package app.bible.ui;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalix.kjvlsgbible.BookmarkActivity;
import com.lorsalix.kjvlsgbible.FavoriteActivity;
import com.lorsalix.kjvlsgbible.HistoryActivity;
import com.lorsalix.kjvlsgbible.NoteActivity;

import data.ReaderSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * A multipurpose Runnable whose behaviour is selected by {@link #action}.
 *
 * <p>The target and argument fields are interpreted differently depending on the selected action.</p>
 */
public final class DeferredActionRunnable implements Runnable {

    /** Kind of runnable behavior (selects which execution branch to run). */
    public final int action;
    /** Primary reference used by the runnable (the list activity). */
    public final Object target;
    /** Secondary integer argument (index into the activity's items) used by the runnable. */
    public final int argument;

    /**
     * Argument order differs from the field order: the int argument comes second and the action
     * last.
     */
    public DeferredActionRunnable(Object object, int i, int i2) {
        this.action = i2;
        this.target = object;
        this.argument = i;
    }

    @Override
    public final void run() {
        DeferredActionRunnable deferredActionRunnable;
        // Actions 0 to 3 look up the item at argument and remove it through the matching
        // activity's adapter. argument must still be a valid index into items when this runs, or
        // get() throws.
        switch (this.action) {
            case 0: {
                deferredActionRunnable = this;
                BookmarkActivity activity = (BookmarkActivity) deferredActionRunnable.target;
                activity.adapter.remove((BookmarkEntry) activity.items.get(deferredActionRunnable.argument));
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                deferredActionRunnable = this;
                FavoriteActivity activity = (FavoriteActivity) deferredActionRunnable.target;
                activity.adapter.remove((VerseItem) activity.items.get(deferredActionRunnable.argument));
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 2: {
                deferredActionRunnable = this;
                HistoryActivity activity = (HistoryActivity) deferredActionRunnable.target;
                activity.adapter.remove((HistoryEntry) activity.items.get(deferredActionRunnable.argument));
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 3: {
                deferredActionRunnable = this;
                NoteActivity activity = (NoteActivity) deferredActionRunnable.target;
                activity.adapter.remove((Note) activity.items.get(deferredActionRunnable.argument));
                activity.adapter.notifyDataSetChanged();
                return;
            }
        }
    }

}
