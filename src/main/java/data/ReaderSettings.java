/*
 * Wraps the default shared preferences of its target and also serves as a search-box listener. The
 * constructor is the only place that sets preferences. onQueryTextChange needs target to be a
 * MainActivity and drives its searchVerses, searchResultList, viewPager and searchListView.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.lorsalix.kjvlsgbible.MainActivity;

/**
 * Mode 6 reads the reader's layout settings, four booleans in the default shared preferences:
 * split_Bible (two panels instead of one merged column), French_First (the French text comes
 * first), bible1_full (only the top panel) and bible2_full (only the bottom panel). The toggles
 * write them through `preferences`, and every getter reads the stored value afresh. Mode 5 is the
 * search view's query listener for MainActivity, which `target` must then be.
 */
public final class ReaderSettings implements SearchView.OnQueryTextListener {
    public final Object target;
    /** Default shared preferences of target, or null when target is not a Context. */
    public SharedPreferences preferences;
    /** Set while a marked range is stored for the right column; nothing reads it back. */
    private boolean value;

    public ReaderSettings(Object target, int mode) {
        this.target = target;
        // Only a Context target gets preferences; for any other target the field stays null.
        if (target instanceof Context) {
            preferences = PreferenceManager.getDefaultSharedPreferences((Context) target);
        }
    }

    public void setValue(boolean value) {
        this.value = value;
    }

    // One getter per key; a missing key reads as false.

    public boolean isSplitBible() {
        // All four getters throw NullPointerException when preferences is null, that is, when the
        // target was not a Context.
        return preferences.getBoolean("split_Bible", false);
    }

    public boolean isFrenchTextFirst() {
        return preferences.getBoolean("French_First", false);
    }

    public boolean isBible1Full() {
        return preferences.getBoolean("bible1_full", false);
    }

    public boolean isBible2Full() {
        return preferences.getBoolean("bible2_full", false);
    }

    /**
     * Searches as the user types. The text is trimmed and cut down to letters, digits, whitespace
     * and colons. When something is left, the results list replaces the pager, but only if there
     * are results; otherwise a query that finds nothing empties the list.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // The cast runs on every change and throws ClassCastException if the target is not a
        // MainActivity.
        MainActivity activity = (MainActivity) target;
        // keep only letters, digits, whitespace and colons
        String query = newText.trim().replaceAll("[^a-zA-Z\\d\\s:]", "");
        // A filtered string of spaces alone is rejected. For example, "!  !" survives trim,
        // filters to two spaces, matches [ ]* and takes the else branch. A tab-only result does
        // not match and is searched.
        if (query.length() > 0 && !query.matches("[ ]*")) {
            activity.searchVerses(query);
            // With no results, visibility is left as it was.
            if (!activity.searchResultList.isEmpty()) {
                activity.viewPager.setVisibility(View.GONE);
                activity.searchListView.setVisibility(View.VISIBLE);
            }
        } else {
            // Blank input still calls searchVerses, with a fixed literal, so the list is rebuilt
            // from that query's results. The pager and list visibility stay as they were.
            activity.searchVerses("dasdadasdasd");
        }
        // Returning true tells SearchView the change was handled here.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default behaviour; searching only happens
        // on text changes.
        return false;
    }
}
