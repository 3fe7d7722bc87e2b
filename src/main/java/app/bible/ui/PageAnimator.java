/*
 * ViewPager page transformer that sets each page's opacity from how far it is from the centre
 * position.
 */
package app.bible.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Fades a chapter page as it slides away from the centre, down to half opacity one page width
 * out. The mode argument is not used.
 */
public final class PageAnimator implements ViewPager.PageTransformer {

    public PageAnimator(int mode) {
    }

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.abs(position);
        // Before the pager is measured the position is NaN; the page then stays opaque.
        if (Float.isNaN(distance)) {
            distance = 0f;
        }
        // Distance is capped at 1 and halved, e.g. position 0.5 gives 1 - 0.25 = 0.75 alpha and
        // position -2 gives 1 - 0.5 = 0.5.
        page.setAlpha(1f - Math.min(distance, 1f) / 2f);
    }
}
