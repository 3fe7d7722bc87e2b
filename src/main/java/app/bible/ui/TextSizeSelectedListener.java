/*
 * Stores the chosen text size index on the activity and in preferences, then resets the pager
 * adapter and returns to the current chapter so that pages are rebuilt. Picking the index already
 * in use does nothing.
 */
package app.bible.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.lorsalix.kjvlsgbible.MainActivity;

public final class TextSizeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    public final Spinner spinner;

    public TextSizeSelectedListener(MainActivity host, Spinner spinner) {
        this.activity = host;
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != activity.textSize) {
            activity.textSize = position;
            spinner.setSelection(position);

            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.remove("CURRENT_TEXTSIZE").commit();
            editor.putInt("CURRENT_TEXTSIZE", position).apply();

            // Setting the adapter again rebuilds the pages, and setCurrentItem then moves back to
            // chapterIndex.
            activity.viewPager.setAdapter(activity.pagerAdapter);
            activity.viewPager.setCurrentItem(activity.chapterIndex);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
