package app.bible.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Collections;

/**
 * On each scroll, stores the smallest id among fully visible views in the left column.
 */
public final class LastVerseScrollListener implements ViewTreeObserver.OnScrollChangedListener {
	public final Rect visibleRect;
	public final VerseFragment owner;
	public LastVerseScrollListener(final VerseFragment owner, final Rect visibleRect) {
		this.owner = owner;
		this.visibleRect = visibleRect;		
	}

	@Override
	public void onScrollChanged() {
		final VerseFragment owner = this.owner;
		final ViewGroup leftColumn = owner.leftColumn;
		final ArrayList<Integer> lastVerse = new ArrayList<>();
        View lastView;
        Rect scrollBounds;
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            lastView = leftColumn.getChildAt(i);
			// The same Rect is reused and overwritten for every child.
			scrollBounds = visibleRect;
            if (lastView != null) {
                if (lastView.getLocalVisibleRect(scrollBounds)) {
                    // Only fully visible children count: the visible height must reach the child's
                    // full height.
                    if (scrollBounds.height() >= lastView.getHeight()) {
                        lastVerse.add(lastView.getId());
                    }
                }
            }
        }
        // Ascending sort puts the smallest id at index 0.
        Collections.sort(lastVerse);
        if(!lastVerse.isEmpty()) {
            // The key is per fragment position (position 3 writes LASTVERSE_3), and the value is
            // stored as a string. With no fully visible view nothing is written, so the previous
            // value stays.
            owner.prefs.edit().putString("LASTVERSE_" + owner.position, "" + lastVerse.get(0)).apply();
        }
	}
}
