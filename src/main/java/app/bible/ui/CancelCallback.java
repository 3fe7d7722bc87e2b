package app.bible.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import com.lorsalix.kjvlsgbible.MainActivity;

/**
 * Closes search by undoing SearchResetListener: the spinners and the pager come back, the results
 * list is hidden and the search view gets back the collapsed layout params given at construction
 * and its background from the layout.
 */
public final class CancelCallback implements SearchView.OnCloseListener {
    public final MainActivity activity;
    public final LinearLayout.LayoutParams defaultParams;
    /** The search view's background from the layout, which SearchResetListener replaces. */
    private final Drawable defaultBackground;

    public CancelCallback(MainActivity activity, LinearLayout.LayoutParams defaultParams) {
        this.activity = activity;
        this.defaultParams = defaultParams;
        this.defaultBackground = activity.searchView.getBackground();
    }

    @Override
    public boolean onClose() {
        MainActivity self = activity;
        // A result tap, a book or chapter change or a passage opened from a list screen closes
        // search with resumedFromIntent set, and the query is kept for the next open. A close by
        // hand forgets it.
        if (!self.resumedFromIntent) {
            self.pendingQuery = "";
        }
        self.bookSpinner.setVisibility(View.VISIBLE);
        self.chapterSpinner.setVisibility(View.VISIBLE);

        self.searchView.setLayoutParams(defaultParams);
        self.searchView.setBackground(defaultBackground);

        self.searchListView.setVisibility(View.GONE);
        self.viewPager.setVisibility(View.VISIBLE);
        // false lets the search view clear and collapse itself as usual.
        return false;
    }
}
