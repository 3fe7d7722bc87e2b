package app.bible.ui;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import callback.ResultCallback;

import com.lorsalix.kjvlsgbible.BookmarkActivity;
import com.lorsalix.kjvlsgbible.FavoriteActivity;
import com.lorsalix.kjvlsgbible.HistoryActivity;
import com.lorsalix.kjvlsgbible.NoteActivity;

import data.ReaderSettings;

import layout.ListLayout;

import util.Checks;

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
    /** Primary reference used by the runnable (activity, settings, service, date picker, or callbacks list). */
    public final Object target;
    /** Secondary integer argument (list index, notification id, load state or scroll position) used by the runnable. */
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

    /**
     * This constructor always sets action 6. The list is copied, so later changes to the caller's
     * list don't affect run(). The Throwable is ignored.
     */
    public DeferredActionRunnable(List list, int i, Throwable th) {
        this.action = 6;
        Checks.checkNotNull(list, "initCallbacks cannot be null");
        this.target = new ArrayList(list);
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
                activity.adapter.remove((BookmarkRecord2) activity.items.get(deferredActionRunnable.argument));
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
            case 4: {
                deferredActionRunnable = this;
                ResultCallback callback = (ResultCallback) ((ReaderSettings) deferredActionRunnable.target).callback;
                // A null callback makes this a no-op.
                if (callback != null) callback.onResult(deferredActionRunnable.argument);
                return;
            }
            case 5: {
                deferredActionRunnable = this;
                ((SystemForegroundService) deferredActionRunnable.target).j.cancel(deferredActionRunnable.argument);
                return;
            }
            case 6: {
                ArrayList list = (ArrayList) this.target;
                int size = list.size();
                deferredActionRunnable = this;
                // Only argument 1 selects the second loop. Every other value, including 0, runs
                // the first. size is read once, before either loop.
                if (deferredActionRunnable.argument != 1) {
                    for (int i2 = 0; i2 < size; i2++) {
                        ((androidx.emoji2.text.h_2) list.get(i2)).a();
                    }
                    return;
                } else {
                    for (int i3 = 0; i3 < size; i3++) {
                        ((androidx.emoji2.text.h_2) list.get(i3)).b();
                    }
                    return;
                }
            }
            // Every action outside 0 to 6 lands here, so target must then be a j_2.
            default: {
                deferredActionRunnable = this;
                RecyclerView recyclerView = ((com.google.android.material.datepicker.j_2) deferredActionRunnable.target).m;
                if (recyclerView.z) {
                    return;
                }
                ListLayout layout = recyclerView.q;
                // Without a ListLayout, nothing scrolls and only an error is logged.
                if (layout != null) {
                    layout.smoothScrollToPosition(recyclerView, deferredActionRunnable.argument);
                    return;
                } else {
                    Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    return;
                }
            }
        }
    }

}
