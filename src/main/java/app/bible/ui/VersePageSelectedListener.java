/*
 * Reacts to the verse pager landing on a new page: it may log a history entry for the chapter in
 * chapterIndex, then saves the new position as CURRENT_POSITION, sets the theme for that page and
 * rebuilds the spinners.
 */
package app.bible.ui;

import com.lorsalix.kjvlsgbible.MainActivity;

import androidx.viewpager.widget.ViewPager;

public final class VersePageSelectedListener extends ViewPager.SimpleOnPageChangeListener {

    public final MainActivity activity;
    public VersePageSelectedListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }


    public void onPageSelected(int newPos) {
        MainActivity mainActivity = activity;
        // History is recorded only when a LASTVERSE_ entry exists for chapterIndex and
        // chapterIndex differs from the selected page.
        if (mainActivity.prefs.contains("LASTVERSE_" + mainActivity.chapterIndex) && mainActivity.chapterIndex != newPos) {
            MainActivity mainrActivity = activity;
            String lastVerseValue = mainrActivity.prefs.getString("LASTVERSE_" + mainrActivity.chapterIndex, "0");
            MainActivity mainactivity = activity;
            // The stored value holds chapter times 1000 plus verse, so chapterIndex 5 with "5012"
            // gives verse 12; firstVerse and lastVerse get the same number.
            int firstVerse = Integer.parseInt(lastVerseValue) - (mainactivity.chapterIndex * 1000);
            MainActivity mainnActivity = activity;
            int lastVerse = Integer.parseInt(lastVerseValue) - (mainnActivity.chapterIndex * 1000);
            long timestampMillis = System.currentTimeMillis();
            activity.bibleRepository.open();
            HistoryRecord latestHistory = activity.bibleRepository.getLastHistoryRecord();
            // Skips the save when the newest history record already has this chapter and start
            // verse, so consecutive identical entries are not stored.
            if (latestHistory.chapter != activity.chapterIndex ||
                    latestHistory.startVerse != firstVerse) {
                // The final saveHistory argument is 2 when the Bible is not split, otherwise 0 or
                // 1 chosen by which Bible is full and whether French text comes first.
                if (!activity.prefsHelper.isSplitBible()) {
                    activity.bibleRepository.saveHistory(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 2);
                } else if (activity.prefsHelper.isBible2Full()) {
                    if (activity.prefsHelper.isFrenchTextFirst()) {
                        activity.bibleRepository.saveHistory(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 1);
                    } else {
                        activity.bibleRepository.saveHistory(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 0);
                    }
                } else if (activity.prefsHelper.isFrenchTextFirst()) {
                    activity.bibleRepository.saveHistory(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 0);
                } else {
                    activity.bibleRepository.saveHistory(Long.toString(timestampMillis), activity.chapterIndex, firstVerse, lastVerse, 1);
                }
            }
        }
        activity.prefs.edit().putInt("CURRENT_POSITION", newPos).apply();
        MainActivity mainlccActivity = activity;
        // A MARKED_ key for the new page selects applySabbathTheme; any other page gets
        // applyColorTheme.
        if (mainlccActivity.prefs.contains("MARKED_" + newPos)) {
            mainlccActivity.applySabbathTheme();
        } else {
            mainlccActivity.applyColorTheme();
        }

        activity.setupSpinners();
    }

}
