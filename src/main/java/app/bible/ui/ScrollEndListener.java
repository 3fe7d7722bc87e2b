/*
 * Logs a line after a scroll when the scrolled view's bottom, minus this ScrollView's height, plus
 * its current scroll offset is exactly zero; nothing else changes.
 */
package app.bible.ui;

import android.view.View;
import android.widget.ScrollView;

public final class ScrollEndListener implements View.OnScrollChangeListener {
	public final ScrollView scrollView;

	public ScrollEndListener(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onScrollChange(View scrolledView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		int bottomOverflow = scrolledView.getBottom() - scrollView.getHeight();
		if (bottomOverflow + scrollView.getScrollY() == 0) {
			System.out.println("scroll at the end");
		}
	}
}
