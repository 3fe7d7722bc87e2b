/*
 * Opens search: hides the book and chapter spinners and the pager, and gives the search view the
 * layout params and background passed in. When an earlier query was kept, it puts that query back
 * and reruns it.
 */
package app.bible.ui;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import com.lorsalix.kjvlsgbible.MainActivity;

public final class SearchResetListener implements View.OnClickListener {

    public final MainActivity activity;
    public final LinearLayout.LayoutParams defaultParams;
    public final GradientDrawable defaultBackground;

    public SearchResetListener(
            MainActivity activity,
            LinearLayout.LayoutParams defaultParams,
            GradientDrawable defaultBackground
    ) {
        this.activity = activity;
        this.defaultParams = defaultParams;
        this.defaultBackground = defaultBackground;
    }

    @Override
    public void onClick(View v) {
        MainActivity self = activity;

        // Clearing the flag means a later close by hand drops the kept query, unless something
        // sets the flag again.
        self.resumedFromIntent = false;
        self.bookSpinner.setVisibility(View.GONE);
        self.chapterSpinner.setVisibility(View.GONE);

        self.searchView.setLayoutParams(defaultParams);
        self.searchView.setBackground(defaultBackground);

        self.viewPager.setVisibility(View.GONE);

        // pendingQuery is read through toString, so it must not be null; an empty value skips the
        // replay.
        if (!self.pendingQuery.toString().isEmpty()) {
            // put the pending query back into the search field and submit it
            SearchView searchView = self.searchView;
            String query = self.pendingQuery.toString();
            searchView.setQuery(query, true);
            self.searchVerses(self.pendingQuery.toString());

            // The stored position and offset are applied after searchVerses, so the rebuilt list
            // opens where they point.
            self.searchListView.setSelectionFromTop(
                    self.scrollPosition,
                    self.scrollOffset
            );
        }
    }
}
