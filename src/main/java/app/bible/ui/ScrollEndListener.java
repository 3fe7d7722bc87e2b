package app.bible.ui;

import android.view.View;
import android.widget.ScrollView;

public final class ScrollEndListener implements View.OnScrollChangeListener {
	public final ScrollView scrollView;

	public ScrollEndListener(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public final void onScrollChange(View nestedScrollView, int nscrollX, int nscrollY, int oposX, int oposY) {
		// This only logs. It fires when the view's bottom minus the viewport height plus the
		// scroll offset equals 0.
		int paramNsc = nestedScrollView.getBottom() - scrollView.getHeight();
		if (paramNsc + scrollView.getScrollY() == 0) {
			System.out.println("scroll at the end");
		}
	}
}
