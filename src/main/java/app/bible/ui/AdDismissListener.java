/*
 * Brings the activity's banner ad back into view when a dialog closes, but only while an ad view
 * exists and the click count kept on the activity is at most 4. Kind 0 only re-shows the banner.
 * Every other kind also hides the last child of the verse column, so kind 1 and any higher value
 * behave the same.
 */
package app.bible.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.kjvlsgbible.MainActivity;

public final class AdDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final MainActivity activity;

    public AdDismissListener(MainActivity host, int kind) {
        this.kind = kind;
        this.activity = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                MainActivity activity = this.activity;
                // With adClickCount at 5 or more the banner stays hidden. For example, after a
                // fifth recorded click, closing the dialog changes nothing on screen.
                if (activity.adView != null && activity.adClickCount <= 4) {
                    activity.adView.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 1: {
                MainActivity activity = this.activity;
                if (activity.adView != null && activity.adClickCount <= 4) {
                    activity.adView.setVisibility(View.VISIBLE);
                    // verseColumn needs at least one child. With none, getChildAt(-1) returns
                    // null and setVisibility throws.
                    ViewGroup verseColumn = activity.verseColumn;
                    View lastChild = verseColumn.getChildAt(verseColumn.getChildCount() - 1);
                    lastChild.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                MainActivity activity = this.activity;
                if (activity.adView != null && activity.adClickCount <= 4) {
                    activity.adView.setVisibility(View.VISIBLE);
                    ViewGroup verseColumn = activity.verseColumn;
                    View lastChild = verseColumn.getChildAt(verseColumn.getChildCount() - 1);
                    lastChild.setVisibility(View.GONE);
                }
            }
        }
    }
}
