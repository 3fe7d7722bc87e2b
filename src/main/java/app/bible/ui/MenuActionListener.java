/*
 * Handles a menu item by the action fixed at construction: action 0 saves the verse recorded under
 * the current chapter's LASTVERSE_ preference as a favorite through bibleRepository, and every
 * other action opens the share-app dialog. Both branches work only through MainActivity state, so
 * the activity's prefs, prefsHelper, chapterIndex and bibleRepository must be set before a click
 * arrives.
 */
package app.bible.ui;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

public final class MenuActionListener implements MenuItem.OnMenuItemClickListener {
    public final int action;
    public final MainActivity activity;

    public MenuActionListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        final MainActivity activity = this.activity;

        switch (action) {
            case 0:
                // Without a LASTVERSE_ entry for this chapter nothing is saved and no toast
                // appears, yet the click is still reported as handled.
                if (activity.prefs.contains("LASTVERSE_" + activity.chapterIndex)) {


                    final String data = activity.prefs.getString("LASTVERSE_" + activity.chapterIndex, "0");


                    // The stored number is read as chapterIndex * 1000 plus a verse, so for
                    // chapterIndex 5 the value "5012" gives 12; a non-numeric value makes parseInt
                    // throw NumberFormatException. Both bounds come from the same value, so the
                    // favorite spans one verse.
                    final int firstVerse = Integer.parseInt(data) - (activity.chapterIndex * 1000);
                    final int lastVerse = Integer.parseInt(data) - (activity.chapterIndex * 1000);

                    // The click time in milliseconds, as a decimal string, is the first
                    // insertFavorite argument.
                    final long timestampMillis = System.currentTimeMillis();

                    // The last insertFavorite argument is 2 outside parallel mode. Otherwise it is 0
                    // or 1, chosen by the text order, and swapped columns reverse that mapping.
                    activity.bibleRepository.open();

                    //noinspection ConstantConditions
                    if (!activity.prefsHelper.isSplitBible()) {
                        activity.bibleRepository.insertFavorite(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 2);
                    } else if (activity.prefsHelper.isBible2Full()) {
                        if (activity.prefsHelper.isFrenchTextFirst()) {
                            activity.bibleRepository.insertFavorite(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 1);
                        } else {
                            activity.bibleRepository.insertFavorite(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 0);
                        }
                    } else if (activity.prefsHelper.isFrenchTextFirst()) {
                        activity.bibleRepository.insertFavorite(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 0);
                    } else {
                        activity.bibleRepository.insertFavorite(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 1);
                    }

                    activity.showToast(activity.getResources().getString(R.string.note_saved));
                }
                // Returning true marks the click as consumed.
                return true;
            default:

                final StringBuilder textBuffer = MainActivity.textBuffer;

                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_share_app);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();

                // OK hands the dialog to ShareClickListener with mode 1, and Cancel closes it
                // through DialogDismissClickListener with mode 1.
                dialog.findViewById(R.id.share_dialog_ok).setOnClickListener(new ShareClickListener(activity, dialog, 1));
                dialog.findViewById(R.id.share_dialog_cancel).setOnClickListener(new DialogDismissClickListener(dialog, 1));
                return true;
        }
    }
}
