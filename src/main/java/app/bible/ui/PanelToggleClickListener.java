/*
 * Links a VerseFragment's pane toggle to the stored full-size flags. onClick shows or hides the
 * opposite panel, writes the flipped flag through ReaderSettings.preferences, then redraws the
 * page with showChapter. The owner's settings, bottomPanel, topPanel, position and rootView are
 * read on every click, so they must be set before the listener can fire. requireActivity throws
 * IllegalStateException if the fragment is detached at click time.
 */
package app.bible.ui;

import android.content.SharedPreferences;
import android.view.View;

/**
 * Toggles one pane to full size. Mode 0 flips bible1_full and the bottom panel; any other mode
 * flips bible2_full and the top panel. Each branch writes the inverse of the current value, then
 * calls showChapter.
 */
public final class PanelToggleClickListener implements View.OnClickListener {

    public final VerseFragment owner;
    public final int mode;

    public PanelToggleClickListener(VerseFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {


        // Only 0 is tested explicitly; every other mode value takes the default branch.
        switch (mode) {
            case 0: {
                // The flag is read fresh from preferences, and a missing key counts as false.
                // False means the top pane is not full yet, so this branch makes it full by hiding
                // the bottom panel.
                if (!owner.settings.isBible1Full()) {
                    owner.bottomPanel.setVisibility(View.GONE);
                    // remove is applied first, then put is applied through the same editor, so the
                    // stored value ends as the new boolean. The cast requires settings.preferences
                    // to hold a SharedPreferences.
                    SharedPreferences.Editor edit = ((SharedPreferences) owner.settings.preferences).edit();
                    edit.remove("bible1_full").apply();
                    edit.putBoolean("bible1_full", true);
                    edit.apply();
                    // apply updates the in-memory preferences at once, so showChapter already sees
                    // the new flag when it reads settings.
                    owner.showChapter(owner.position, owner.requireActivity(), owner.rootView);
                } else {
                    // The pane was full: the bottom panel is shown again and false is stored,
                    // which brings both panes back.
                    owner.bottomPanel.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor edit2 = ((SharedPreferences) owner.settings.preferences).edit();
                    edit2.remove("bible1_full").apply();
                    edit2.putBoolean("bible1_full", false);
                    edit2.apply();
                    owner.showChapter(owner.position, owner.requireActivity(), owner.rootView);

                }
                break;
            }
            default: {
                // Same steps as mode 0, but for bible2_full, with the top panel hidden so the
                // bottom one fills the space.
                if (!owner.settings.isBible2Full()) {
                    owner.topPanel.setVisibility(View.GONE);
                    SharedPreferences.Editor edit3 = ((SharedPreferences) owner.settings.preferences).edit();
                    edit3.remove("bible2_full").apply();
                    edit3.putBoolean("bible2_full", true);
                    edit3.apply();
                    owner.showChapter(owner.position, owner.requireActivity(), owner.rootView);
                } else {

                    // Undoes the bottom pane's full size by showing the top panel and storing
                    // false.
                    owner.topPanel.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor edit4 = ((SharedPreferences) owner.settings.preferences).edit();
                    edit4.remove("bible2_full").apply();
                    edit4.putBoolean("bible2_full", false);
                    edit4.apply();
                    owner.showChapter(owner.position, owner.requireActivity(), owner.rootView);

                }

                break;
            }
        }
    }
}
