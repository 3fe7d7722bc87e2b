/*
 * Paints a verse view in the highlight colour while an animator runs and clears it when the
 * animator ends. If the owner fragment's preferences hold a MARKED_ entry for the page, it then
 * repaints the start verse in both the left and right columns. Column views are tagged page * 1000
 * + verse, so verse 5 on page 3 has the tag 3005.
 */
package app.bible.ui;

import android.animation.Animator;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorsalix.kjvlsgbible.R;

public final class HighlightAnimListener implements Animator.AnimatorListener {
    public final VerseFragment owner;
    public final TextView target;
    public final androidx.fragment.app.FragmentActivity activity;
    public final int fadedVerse;
    public final int fadeEndVerse;
    public final int chapterPage;

    public HighlightAnimListener(VerseFragment owner, TextView textView, androidx.fragment.app.FragmentActivity activity, int verseIndex, int endIndex, int pageIndex) {
        this.owner = owner;
        this.target = textView;
        this.activity = activity;
        this.fadedVerse = verseIndex;
        this.fadeEndVerse = endIndex;
        this.chapterPage = pageIndex;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        this.target.setBackground(null);
        Log.i("MARKED1:", fadedVerse + "|" + fadeEndVerse);

        // The key is MARKED_ followed by the page, e.g. MARKED_3 for page 3. The stored value must
        // hold a '-' followed by a number, or the split or parseInt throws.
        if (this.owner.prefs.contains("MARKED_" + chapterPage) ) {
            Log.i("MARKED2:", chapterPage + "");
            String markedString = this.owner.prefs.getString("MARKED_" + chapterPage, "");
            String markedVerse = markedString.split("-") [1];
            int markedVerse2 = Integer.parseInt(markedVerse);
            // Each column must hold a view tagged with the start verse captured at construction
            // (fadedVerse) plus chapterPage * 1000; otherwise findViewWithTag returns null here.
            this.owner.leftColumn.findViewWithTag(this.fadedVerse + (chapterPage * 1000)).setBackgroundColor(ContextCompat.getColor(this.activity, R.color.verse_highlight));

            this.owner.rightColumn.findViewWithTag((chapterPage * 1000) + this.fadedVerse ).setBackgroundColor(ContextCompat.getColor(this.activity, R.color.verse_highlight));
        }

    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The colour goes on at the start so the verse stays highlighted for the whole animation.
        int highlightColor = ContextCompat.getColor(this.activity, R.color.verse_highlight);

        this.target.setBackgroundColor(highlightColor);


    }

    @Override public void onAnimationCancel(Animator animation) {}

    @Override public void onAnimationRepeat(Animator animation) {}


}
