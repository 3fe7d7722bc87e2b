/*
 * run() is a single switch on the mode. Every case casts owner, or a field of it, to the type it
 * expects, so a mismatched owner throws ClassCastException when the task runs, not when it is
 * built. Modes without a case do nothing.
 */
package tasks;

import androidx.appcompat.content.res.AppCompatResources;

import app.bible.ui.AdListenerAdapter;
import app.bible.ui.TtsProgressListener;

import com.lorsalix.kjvlsgbible.BookmarkActivity;
import com.lorsalix.kjvlsgbible.FavoriteActivity;
import com.lorsalix.kjvlsgbible.HistoryActivity;
import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.NoteActivity;
import com.lorsalix.kjvlsgbible.R;

/**
 * A UI step run later on the main thread; mode picks it and the owner's type must match. 4, 5, 6
 * and 9 only refresh the Bookmark, Favorite, History and Note list after "delete all": their fade
 * listeners end after this step and count the faded rows against the adapter before hiding the
 * list and showing the "cleared" toast, so the rows must stay in it. 7 retries the ad load for an
 * AdListenerAdapter. 8 resets the speech controls once a TtsProgressListener reports that speech
 * has ended.
 */
public final class UiUpdateTask implements Runnable {
    public final Object owner;
    public final int mode;

    public UiUpdateTask(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 4: {
                BookmarkActivity activity = (BookmarkActivity) owner;
                // notifyDataSetChanged only redraws from the adapter's current data; no rows are
                // removed here.
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 5: {
                FavoriteActivity activity = (FavoriteActivity) owner;
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 6: {
                HistoryActivity activity = (HistoryActivity) owner;
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 7: {
                // The ad listener's target is the activity, whose adRequest must already be built,
                // since loadAd reuses it.
                MainActivity activity = (MainActivity) ((AdListenerAdapter) owner).target;
                activity.adView.loadAd(activity.adRequest);
                return;
            }
            case 8: {
                // The same reset as stopping by hand: the next play click starts reading again.
                MainActivity activity = (MainActivity) ((TtsProgressListener) owner).host.activity;
                // Zeroing the count makes the next play click count as a first click.
                activity.playClickCount = 0;
                // Each view is checked separately: a null button or title view is skipped and the
                // rest of the reset still runs.
                if (activity.ttsActiveButton != null) {
                    activity.ttsActiveButton.setBackground(AppCompatResources.getDrawable(activity, R.drawable.playb));
                }
                if (activity.speechTitleView != null) {
                    // Restores the title kept in currentTitle in place of the speech title.
                    activity.speechTitleView.setText(activity.currentTitle);
                }
                return;
            }
            case 9: {
                NoteActivity activity = (NoteActivity) owner;
                activity.adapter.notifyDataSetChanged();
                return;
            }
            // Any mode other than 4 to 9 ends here without doing anything.
            default:
        }
    }
}
