/*
 * Carries out one verse action per instance, chosen by the action code: 0 saves the verse under
 * LASTVERSE_ as a favorite, 1 opens the search dialog, 2 bookmarks the marked range, 3 shares the
 * marked range through a chooser, and any other code copies the marked verses to the clipboard.
 * Actions 2 and above read the current chapter's MARKED_ preference, a first-last pair of 0-based
 * positions. The listener works only through shared MainActivity fields such as prefs,
 * prefsHelper, bibleRepository, chapterIndex, the pager and the note widgets, so those must be set
 * up before a click.
 */
package app.bible.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

import java.util.ArrayList;

import util.BookTitleFormatter;

public final class VerseActionListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public VerseActionListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        final MainActivity activity = this.activity;

        switch (action) {
            case 0:
                // With no LASTVERSE_ entry for this chapter the click does nothing.
                if (activity.prefs.contains("LASTVERSE_" + activity.chapterIndex)) {

                    final String data = activity.prefs.getString("LASTVERSE_" + activity.chapterIndex, "0");


                    // The stored number is read as chapterIndex * 1000 plus a verse, so for
                    // chapterIndex 3 the value "3007" gives 7. Both bounds come from that one
                    // value, so the favorite spans a single verse; a non-numeric value makes
                    // parseInt throw NumberFormatException.
                    final int firstVerse = Integer.parseInt(data) - (activity.chapterIndex * 1000);
                    final int lastVerse = Integer.parseInt(data) - (activity.chapterIndex * 1000);

                    // The click time in milliseconds, as a string, is passed first to
                    // insertFavorite.
                    final long timestampMillis = System.currentTimeMillis();

                    // The final insertFavorite argument is 2 outside parallel mode. Otherwise it is 0
                    // or 1 by text order, reversed when the columns are swapped.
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
                return;
            case 1:
                /*This section is used to create search dialog*/
                final StringBuilder textBuffer = MainActivity.textBuffer;

                // A new Dialog inflates its own search_dialog views, so the widgets found below
                // are fresh each time this action runs.
                final Dialog dialog = new Dialog(activity);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.search_dialog);

                //Set title
                dialog.setTitle(activity.getResources().getString(R.string.action_search));

                        /*This section sets style,themes and color
                         * of the interface
                         #######################################*/

                final int prefColor = activity.prefs.getInt("COLOR_POSITION", 0);

                // accentColor and secondaryColor are activity fields, so the pair chosen here
                // stays there for any other code that reads them. This default pair is kept for
                // any COLOR_POSITION outside 0 to 7.
                activity.accentColor = ContextCompat.getColor(activity, R.color.accentColorBackground);
                activity.secondaryColor = ContextCompat.getColor(activity, R.color.secondaryColorText);

                if (prefColor == 0) {
                    // Position 0 swaps the default pair, so the background color becomes the text
                    // color and the reverse; position 3 sets the default pair again.
                    activity.accentColor = ContextCompat.getColor(activity, R.color.secondaryColorText);
                    activity.secondaryColor = ContextCompat.getColor(activity, R.color.accentColorBackground);
                } else if (prefColor == 1) {
                    activity.accentColor = ContextCompat.getColor(activity, R.color.accentColorGreen);
                    activity.secondaryColor = ContextCompat.getColor(activity, R.color.secondaryColorGreen);
                } else if (prefColor == 2) {
                    activity.accentColor = ContextCompat.getColor(activity, R.color.accentColorGold);
                    activity.secondaryColor = ContextCompat.getColor(activity, R.color.secondaryColorGold);
                } else if (prefColor == 3) {
                    activity.accentColor = ContextCompat.getColor(activity, R.color.accentColorBackground);
                    activity.secondaryColor = ContextCompat.getColor(activity, R.color.secondaryColorText);
                } else if (prefColor == 4) {
                    activity.accentColor = ContextCompat.getColor(activity, R.color.secondaryColorGreen);
                    activity.secondaryColor = ContextCompat.getColor(activity, R.color.accentColorGreen);
                } else if (prefColor == 5) {
                    activity.accentColor = ContextCompat.getColor(activity, R.color.controlColorViewPager);
                    activity.secondaryColor = ContextCompat.getColor(activity, R.color.secondaryColorBackground);
                } else if (prefColor == 6) {
                    activity.accentColor = ContextCompat.getColor(activity, R.color.controlColorIcon);
                    activity.secondaryColor = ContextCompat.getColor(activity, R.color.accentColorText);
                } else if (prefColor == 7) {
                    activity.accentColor = ContextCompat.getColor(activity, R.color.controlColorLayer);
                    activity.secondaryColor = ContextCompat.getColor(activity, R.color.accentColorLayer);
                }


                //Screen width
                final int width = (activity.getResources().getDisplayMetrics().widthPixels);
                //Screen height
                final int height = (activity.getResources().getDisplayMetrics().heightPixels);

                //Initialize widgets
                activity.noteEditText = dialog.findViewById(R.id.etSearch);
                // The view under btSearchShare is stored as noteSaveButton and the one under
                // btSearchCopy as noteCancelButton; the click listeners set below rely on that
                // pairing.
                activity.noteSaveButton = dialog.findViewById(R.id.btSearchShare);
                activity.noteCancelButton = dialog.findViewById(R.id.btSearchCopy);

                activity.noteCancelButton.setBackgroundColor(activity.accentColor);
                activity.noteCancelButton.setTextColor(activity.secondaryColor);
                activity.noteSaveButton.setBackgroundColor(activity.accentColor);
                activity.noteSaveButton.setTextColor(activity.secondaryColor);

                // The save button starts disabled and dimmed to 30% opacity, so tapping it does
                // nothing until other code enables it.
                activity.noteSaveButton.setEnabled(false);
                activity.noteSaveButton.setAlpha(0.3f);

                //limit search text length to 1200 characters
                int maxitems = 1200;
                // setFilters replaces the field's whole filter array, so any filter declared for
                // etSearch in the layout no longer applies.
                InputFilter[] lengthFilters = new InputFilter[1];
                lengthFilters[0] = new InputFilter.LengthFilter(maxitems);
                activity.noteEditText.setFilters(lengthFilters);

                // noteTextWatcher is the activity's shared watcher, so its callbacks run as the
                // user types into this dialog's field.
                activity.noteEditText.addTextChangedListener(activity.noteTextWatcher);
                activity.noteEditText.setHint("Start Typing");

                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();

                // Cancel dismisses through DialogDismissClickListener with mode 0, and the save
                // button passes the dialog to MultiClickListener with mode 0.
                activity.noteCancelButton.setOnClickListener(new DialogDismissClickListener(dialog, 0));


                activity.noteSaveButton.setOnClickListener(new MultiClickListener(0, activity, dialog));
                return;
            case 2: {
                // Without a marked range there is nothing to bookmark.
                if (!activity.prefs.contains("MARKED_" + activity.chapterIndex)) {
                    return;
                }

                // The marked range is stored as first-last, so "3-7" gives firstVerse 3 and
                // lastVerse 7; a value without a dash has no index 1, and reading separatedData[1]
                // throws ArrayIndexOutOfBoundsException.
                final String data = activity.prefs.getString("MARKED_" + activity.chapterIndex, "0");

                String[] separatedData = data.split("-");

                final int firstVerse = Integer.parseInt(separatedData[0]);
                final int lastVerse = Integer.parseInt(separatedData[1]);
                final long timestampMillis = System.currentTimeMillis();

                // The final insertBookmark argument follows the same mapping as for favorites: 2
                // outside parallel mode, otherwise 0 or 1 by text order.
                activity.bibleRepository.open();
                //noinspection ConstantConditions
                if (!activity.prefsHelper.isSplitBible()) {
                    activity.bibleRepository.insertBookmark(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 2);
                } else if (activity.prefsHelper.isBible2Full()) {
                    if (activity.prefsHelper.isFrenchTextFirst()) {
                        activity.bibleRepository.insertBookmark(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 1);
                    } else {
                        activity.bibleRepository.insertBookmark(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 0);
                    }
                } else if (activity.prefsHelper.isFrenchTextFirst()) {
                    activity.bibleRepository.insertBookmark(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 0);
                } else {
                    activity.bibleRepository.insertBookmark(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 1);
                }

                // The toast confirms the bookmark only after the insert call returns.
                activity.showToast(activity.getResources().getString(R.string.bookmarked));
                return;
            }

            case 3:
                // Without a marked range the only result is a long toast asking the user to select
                // verses.
                if (!activity.prefs.contains("MARKED_" + activity.chapterIndex)) {

                    final Toast toast = Toast.makeText(activity, "No verse selected, Click on verses to Select", Toast.LENGTH_LONG);
                    toast.show();

                } else {

                    // As for bookmarks, the value must have the form first-last.
                    final String data = activity.prefs.getString("MARKED_" + activity.chapterIndex, "0");

                    String[] separatedData = data.split("-");

                    // Positions are 0-based: "0-2" yields position 0 and endPosition 2, which the
                    // subject shows as verses 1 to 3.
                    final int position = Integer.parseInt(separatedData[0]);

                    final int endPosition = Integer.parseInt(separatedData[1]);

                    //1-based verse numbers for display
                    final int firstVerseNumber = position + (1 * 1);
                    final int lastVerseNumber = endPosition + (1 * 1);

                    final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    String subject;
                    String textShare = "";

                    activity.bibleRepository.open();
                    // Index 0 of bookAndChapter is passed on as the book and index 1 as the
                    // chapter, both for the title in the subject and for the verse ids.
                    final ArrayList<Integer> bookAndChapter = activity.bibleRepository.getBookAndChapter(activity.chapterIndex);
                    // A range gets a subject such as "Book 5:1-3" and a single verse "Book 5:1".
                    // Each branch builds the title with both the Boolean.FALSE and the
                    // Boolean.TRUE book name and keeps the one that matches isFrenchTextFirst, so
                    // the subject follows the first text in either case.
                    if (firstVerseNumber != lastVerseNumber) {
                        final StringBuilder englishSubject = new StringBuilder();
                        BookTitleFormatter.appendBookName(activity.bibleRepository, bookAndChapter.get(0), Boolean.FALSE, englishSubject, " ");
                        final String plainSubject = englishSubject.append(bookAndChapter.get(1)).append(":").append(firstVerseNumber).append("-").append(lastVerseNumber).toString();

                        final StringBuilder frenchSubject = new StringBuilder();
                        BookTitleFormatter.appendBookName(activity.bibleRepository, bookAndChapter.get(0), Boolean.TRUE, frenchSubject, " ");
                        subject = frenchSubject.append(bookAndChapter.get(1)).append(":").append(firstVerseNumber).append("-").append(lastVerseNumber).toString();

                        if (!activity.prefsHelper.isFrenchTextFirst()) {
                            subject = plainSubject;
                        }
                    } else {
                        final StringBuilder englishSubject = new StringBuilder();
                        BookTitleFormatter.appendBookName(activity.bibleRepository, bookAndChapter.get(0), Boolean.FALSE, englishSubject, " ");
                        subject = englishSubject.append(bookAndChapter.get(1)).append(":").append(firstVerseNumber).toString();

                        final StringBuilder frenchSubject = new StringBuilder();
                        BookTitleFormatter.appendBookName(activity.bibleRepository, bookAndChapter.get(0), Boolean.TRUE, frenchSubject, " ");
                        final String altSubject = frenchSubject.append(bookAndChapter.get(1)).append(":").append(firstVerseNumber).toString();

                        if (activity.prefsHelper.isFrenchTextFirst()) {
                            subject = altSubject;
                        }
                    }

                    //Main concat
                    for (int verseId = activity.bibleRepository.getVerseId(bookAndChapter.get(0), bookAndChapter.get(1), position); verseId <= activity.bibleRepository.getVerseId(bookAndChapter.get(0), bookAndChapter.get(1), endPosition); verseId++) {
                        String frenchText = activity.bibleRepository.getVerseText(verseId, true);
                        String englishText = activity.bibleRepository.getVerseText(verseId, false);
                        //Strip paragraph marks
                        if (englishText.contains("¶")) {
                            // replaceAll takes a regular expression, but the paragraph mark has no
                            // special meaning in one, so every mark is removed literally.
                            englishText = englishText.replaceAll("¶", "");
                        }
                        if (frenchText.contains("¶")) {
                            frenchText = frenchText.replaceAll("¶", "");
                        }

                        // Each verse becomes the first-language line, then the other language's
                        // line, then the break added below, so every verse takes two lines.
                        if (activity.prefsHelper.isFrenchTextFirst()) {
                            textShare = textShare + frenchText + "\n" + englishText;
                        } else {
                            textShare = textShare + englishText + "\n" + frenchText;
                        }
                        // A line break ends each verse, as in the copied text.
                        textShare = textShare + "\n";
                    }
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    // The body repeats the subject, leaves a blank line, then lists the verses;
                    // the chooser title joins the share_using string and the subject with a space.
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, subject + "\n\n" + textShare);
                    activity.startActivity(Intent.createChooser(intent, (activity.getResources().getString(R.string.share_using))+" "+subject));
                }
                return;
            default:
                // Unlike the actions above, this reads MARKED_ with a default of "0", so without a
                // marked range position 0 is used, and a value without a dash is treated as the
                // single verse it names.
                final String s = activity.prefs.getString("MARKED_" + activity.chapterIndex, String.valueOf(0));
                String[] separatedData = s.split("-");
                final int position = Integer.parseInt(separatedData[0]);
                int endPosition;
                if (separatedData.length > 1) {
                    endPosition = Integer.parseInt(separatedData[1]);
                } else {
                    endPosition = position;
                }


                final ChapterPagerAdapter pagerAdapter = activity.pagerAdapter;
                final ViewPager viewPager = activity.viewPager;
                final int currentItem = viewPager.getCurrentItem();

                // fragmentsByPosition may hold no fragment for the current page; instantiateItem
                // on the adapter then supplies one, and the verse TextViews are read from its
                // leftColumn.
                final Fragment fragment = (Fragment) pagerAdapter.fragmentsByPosition.get(currentItem);
                final LinearLayout leftVerseColumn = (LinearLayout) ((VerseFragment) (fragment == null
                        ? pagerAdapter.instantiateItem(viewPager, currentItem) : fragment)).leftColumn;

                // Copying runs only when endPosition is not above the left column's child count;
                // otherwise the click does nothing.
                if (endPosition <= leftVerseColumn.getChildCount()) {
                    /*Copy every verse in the marked range*/
                    if (position != endPosition) {
                        final StringBuilder copiedVersesSb = new StringBuilder();
                        // The loop includes endPosition, so "2-4" copies the children at 2, 3 and
                        // 4, each followed by a line break.
                        for (int verseId = position; verseId < (endPosition + 1); verseId++) {
                            final TextView tv;
                            tv = (TextView) leftVerseColumn.getChildAt(verseId);
                            final String verseLine = tv.getText().toString();
                            copiedVersesSb.append(verseLine + "\n");
                        }

                        final String copiedVerses = String.valueOf(copiedVersesSb);

                        // The clipboard is reached through activity.self; when getSystemService
                        // returns null nothing is copied and no toast appears.
                        ClipboardManager clipboard = (ClipboardManager) activity.self.getSystemService(activity.self.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", copiedVerses);

                        if (clipboard != null && clip != null) {
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(activity, "Copied", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A single verse is copied without a trailing line break, unlike a range.
                        final TextView tv = (TextView) leftVerseColumn.getChildAt(position);
                        final String verseLine = tv.getText().toString();

                        ClipboardManager clipboard = (ClipboardManager) activity.self.getSystemService(activity.self.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("label", verseLine);

                        if (clipboard != null && clip != null) {
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(activity, "Copied", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        }
    }
}
