package util;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import data.BibleDatabase;

/**
 * Static steps shared by the reader's palette code and the verse reference builders. The two
 * colour steps style one view and return the next, found by id in the fragment's activity.
 */
public final class DrawableTintHelper {

    private DrawableTintHelper() {
    }

    /** Tints the drawable, if there is one, and returns the view with the given id. */
    public static View tintAndFind(Drawable drawable, ColorFilter filter, Fragment fragment, int nextId) {
        if (drawable != null) {
            drawable.setColorFilter(filter);
        }
        return fragment.requireActivity().findViewById(nextId);
    }

    /** Gives the text view the colour resource's colour and returns the view with the given id. */
    public static View colorTextAndFind(Fragment fragment, int colorRes, TextView current, int nextId) {
        current.setTextColor(ContextCompat.getColor(fragment.requireActivity(), colorRes));
        return fragment.requireActivity().findViewById(nextId);
    }

    /** Appends the book's name, French when french is true, then the separator. */
    public static void appendBookName(BibleDatabase db, int bookId, boolean french, StringBuilder out, String separator) {
        out.append(db.getBookName(bookId, french)).append(separator);
    }
}
