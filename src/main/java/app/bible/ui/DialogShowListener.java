package app.bible.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.kjvlsgbible.MainActivity;

/**
 * Every mode hides the ad view once the dialog shows. Modes other than 1 also make the last child
 * of verseColumn visible, so that layout must have at least one child.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int mode;
    public final MainActivity activity;

    public DialogShowListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // From Friday 18:00 to Saturday 19:00 loadAds never binds the banner: nothing to hide.
        if (this.activity.adView == null) return;
        switch (mode) {
            case 0: {
                final MainActivity activity = this.activity;
                activity.adView.setVisibility(View.GONE);
                final ViewGroup verseColumn = activity.verseColumn;
                verseColumn.getChildAt(verseColumn.getChildCount() - 1).setVisibility(View.VISIBLE);
                return;
            }
            case 1:
                this.activity.adView.setVisibility(View.GONE);
                return;
            default: {
                final MainActivity host = this.activity;
                host.adView.setVisibility(View.GONE);
                final ViewGroup verseColumn = host.verseColumn;
                verseColumn.getChildAt(verseColumn.getChildCount() - 1).setVisibility(View.VISIBLE);
            }
        }
    }
}
