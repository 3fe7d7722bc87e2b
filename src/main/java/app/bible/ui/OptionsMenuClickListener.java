/*
 * Opens the activity's speech dialog when the menu item is tapped, and returns false so the click
 * is not reported as consumed.
 */
package app.bible.ui;

import android.view.MenuItem;

import com.lorsalix.kjvlsgbible.MainActivity;

public final class OptionsMenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final MainActivity activity;

    public OptionsMenuClickListener(MainActivity host) {
        this.activity = host;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        activity.showSpeechDialog();
        return false;
    }
}
