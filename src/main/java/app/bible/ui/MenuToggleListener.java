/*
 * Both toggles read the flag from the fragment's settings and write its opposite into the same
 * preferences. They then retitle the menu item to name the next action and redraw the current
 * chapter through showChapter. For modes 0 and 1, owner must be a VerseFragment and target a
 * MenuItem, or the casts throw.
 */
package app.bible.ui;

import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;

/**
 * One listener class for three menu actions chosen by mode. Mode 0 toggles split_Bible, mode 1
 * toggles French_First, and any other mode does nothing.
 */
public final class MenuToggleListener implements MenuItem.OnMenuItemClickListener {

    public final int mode;
    public final Object owner;
    public final Object target;

    public MenuToggleListener(int mode, Object owner, Object target) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (mode) {

            case 0: {

                VerseFragment frag = (VerseFragment) owner;
                MenuItem splitItem = (MenuItem) target;

                // Only the switch to merged hides bottomPanel; the other branch does not change
                // its visibility here.
                if (frag.settings.isSplitBible()) {

                    // The key is removed and applied, then put and applied again, so each change
                    // makes two asynchronous writes. The later put sets the value read back
                    // afterwards.
                    SharedPreferences.Editor edit = ((SharedPreferences) frag.settings.preferences).edit();
                    edit.remove("split_Bible").apply();
                    edit.putBoolean("split_Bible", false);
                    edit.apply();

                    frag.bottomPanel.setVisibility(View.GONE);
                    splitItem.setTitle("Split Bibles");

                    // The redraw comes after the write so the chapter is laid out with the new
                    // split setting.
                    frag.showChapter(frag.position,
                            frag.requireActivity(),
                            frag.rootView);

                } else {

                    SharedPreferences.Editor edit2 = ((SharedPreferences) frag.settings.preferences).edit();
                    edit2.remove("split_Bible").apply();
                    edit2.putBoolean("split_Bible", true);
                    edit2.apply();

                    splitItem.setTitle("Merge Bibles");

                    frag.showChapter(frag.position,
                            frag.requireActivity(),
                            frag.rootView);
                }

                // Returning false leaves the click unconsumed, so the menu's usual item handling
                // also runs.
                return false;
            }

            case 1: {

                VerseFragment frag = (VerseFragment) owner;
                MenuItem arrowItem = (MenuItem) target;

                if (frag.settings.isFrenchTextFirst()) {

                    SharedPreferences.Editor edit = ((SharedPreferences) frag.settings.preferences).edit();
                    edit.remove("French_First").apply();
                    edit.putBoolean("French_First", false);
                    edit.apply();

                    // The title names what the next press will do: with French now off first, the
                    // item offers French first.
                    arrowItem.setTitle("Show Française First");

                    frag.showChapter(frag.position,
                            frag.requireActivity(),
                            frag.rootView);

                } else {

                    SharedPreferences.Editor edit2 = ((SharedPreferences) frag.settings.preferences).edit();
                    edit2.remove("French_First").apply();
                    edit2.putBoolean("French_First", true);
                    edit2.apply();

                    arrowItem.setTitle("Show English First");

                    frag.showChapter(frag.position,
                            frag.requireActivity(),
                            frag.rootView);
                }

                return false;
            }

            // Modes other than 0 and 1 change nothing and report the click as unconsumed.
            default: {

                return false;
            }
        }
    }
}
