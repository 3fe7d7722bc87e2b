/*
 * Scrolls the fragment's upper scroll view for mode 0, else the lower one, to the given view's y
 * within its parent, cut to an int. getY only holds a real offset once the view is laid out.
 */
package app.bible.ui;

import android.widget.TextView;

public final class ScrollToViewTask implements Runnable {

    public final VerseFragment owner;
    public final TextView view;
    public final int mode; // 0 = upper, otherwise lower

    public ScrollToViewTask(VerseFragment owner, TextView view, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                owner.upperScroll.scrollTo(0, (int) view.getY());
                break;
            default:
                owner.lowerScroll.scrollTo(0, (int) view.getY());
                break;
        }
    }
}
