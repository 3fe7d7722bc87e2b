package app.bible.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.lorsalix.kjvlsgbible.BookmarkActivity;
import com.lorsalix.kjvlsgbible.R;

/**
 * Animation listener that updates the bookmark screen when an animation ends.
 */
public final class BookmarkAnimationListener implements Animation.AnimationListener {

    /** The owning activity whose views are updated when animations end. */
    public final BookmarkActivity activity;

    /** Selects which action runs when the animation ends. */
    public final int mode;

    public BookmarkAnimationListener(BookmarkActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void onRemoveAnimationStart(Animation animation) {}

    private void onRemoveAnimationRepeat(Animation animation) {}

    private void onDeleteAnimationStart(Animation animation) {}

    private void onDeleteAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {
        switch (this.mode) {

            default:
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (this.mode) {

            default:
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        BookmarkActivity activity = this.activity;
        // Mode 0 takes the first branch. Every other mode value takes the default branch.
        switch (this.mode) {
            case 0: {
                Toast.makeText(activity, activity.getResources().getString(R.string.bookmark_removed), Toast.LENGTH_SHORT).show();
                // The removal (same 600 ms) has run by now: an empty list shows the title view. A count above zero, not
                // including zero, shows the list.
                if (activity.listView.getAdapter().getCount() == 0) {
                    activity.titleView.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                } else {
                    activity.titleView.setVisibility(View.GONE);
                    activity.listView.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                // fadedRowCount advances once per animation end. The toast fires only when it
                // equals the adapter count exactly, so counts past it stay silent.
                activity.fadedRowCount = activity.fadedRowCount + 1;
                if (activity.fadedRowCount == activity.adapter.getCount()) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.all_bookmarks_deleted), Toast.LENGTH_SHORT).show();
                }
                // In this mode the title view is always shown and the list hidden, whatever the
                // count.
                activity.titleView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                break;
            }
        }

    }

}
