/*
 * Records the reading position while the text scrolls: on each scroll change it collects the ids
 * of leftColumn children that are fully on screen. It saves the smallest of them as text in the
 * owner's preferences under LASTVERSE_ plus the owner's position.
 */
package app.bible.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Collections;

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
		final ArrayList<Integer> visibleIds = new ArrayList<>();
        View columnChild;
        Rect childBounds;
        for (int i = 0; i < leftColumn.getChildCount(); i++) {
            columnChild = leftColumn.getChildAt(i);
			// One Rect is reused for every child; getLocalVisibleRect overwrites it each time.
			childBounds = visibleRect;
            if (columnChild != null) {
                if (columnChild.getLocalVisibleRect(childBounds)) {
                    // Only wholly visible children count; a child shown partly at the edge has a
                    // smaller visible height.
                    if (childBounds.height() >= columnChild.getHeight()) {
                        visibleIds.add(columnChild.getId());
                    }
                }
            }
        }
        // An ascending sort makes index 0 the smallest id, so 12, 10, 11 saves "10"; with none
        // visible nothing is written and the old value stays.
        Collections.sort(visibleIds);
        if(!visibleIds.isEmpty()) {
            owner.prefs.edit().putString("LASTVERSE_" + owner.position, "" + visibleIds.get(0)).apply();
        }
	}
}
