/*
 * Stateless helpers with a private constructor. Each method styles one view or drawable and
 * returns the next view by id, so a caller can chain calls and pass each result on as the next
 * current view.
 */
package util;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Static steps of the reader's palette code: each styles one view and returns the next, found by
 * id in the fragment's activity.
 */
public final class DrawableTintHelper {

    private DrawableTintHelper() {
    }

    /** Tints the drawable, if there is one, and returns the view with the given id. */
    public static View tintAndFind(Drawable drawable, ColorFilter filter, Fragment fragment, int nextId) {
        if (drawable != null) {
            // A null drawable is skipped, but the lookup of the next view still runs.
            drawable.setColorFilter(filter);
        }
        // requireActivity throws IllegalStateException if the fragment is not attached.
        // findViewById returns null when the activity has no view with that id.
        return fragment.requireActivity().findViewById(nextId);
    }

    /** Gives the text view the colour resource's colour and returns the view with the given id. */
    public static View colorTextAndFind(Fragment fragment, int colorRes, TextView current, int nextId) {
        // The colour is resolved through the fragment's activity, so it follows that activity's
        // theme.
        current.setTextColor(ContextCompat.getColor(fragment.requireActivity(), colorRes));
        return fragment.requireActivity().findViewById(nextId);
    }
}
