/*
 * Robolectric tests that drive the reader through page changes and pauses, then check the history
 * table and the history screen built from it. Each test builds a MainActivity controller and reads
 * chapters through the shared ReaderSteps helpers. It then opens HistoryActivity from the drawer's
 * intent and compares two views of the same data. Database rows come back as zero-based "chapter
 * startVerse", oldest first, while list labels read "Genesis chapter:verse", one-based and newest
 * first, so "1 2" is listed as "Genesis 2:3". Rows are written only at page changes and pauses, so
 * each assertion must follow the read, pause or drawer pick that produces it.
 */
package com.lorsalix.kjvlsgbible;

import static com.lorsalix.kjvlsgbible.ReaderSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.bible.ui.HistoryEntry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Job 11: reading history written by the reader, listed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Kept as a controller, not an activity, so later steps can pause, restart, resume and deliver
     * new intents to the same reader instance.
     */
    private ActivityController<MainActivity> reader;

    /**
     * Builds the screen from the drawer's intent and waits on its progress bar before returning,
     * so the list is filled when assertions read it; calling it again reloads everything from the
     * table.
     */
    private static HistoryActivity open(Intent intent) {
        HistoryActivity ha = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        loaded(HistoryActivity.progressBar);
        return ha;
    }

    /**
     * History rows reuse the noteLabel id for their text, so the shared column helper reads them.
     */
    private static List<String> rows(ListView list) {
        return column(list, R.id.noteLabel);
    }

    /** Rows of the history table, oldest first: "chapter startVerse". */
    private static List<String> history() {
        return dbRows("SELECT chapter, startVerse FROM history ORDER BY id");
    }

    private static void longPress(HistoryActivity ha, int position) {
        ListView list = ha.listView;
        // Calls the long-click listener directly with the row's view, passing the position as both
        // position and id; the 700 ms idle lets the delete and its toast finish before the caller
        // asserts.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        idle(700);
    }

    @Test
    public void readListOpenAndDeleteHistory() {
        reader = Robolectric.buildActivity(MainActivity.class).setup();
        idle(50);
        // Three chapters read: each page change records the chapter left, the pause the last one.
        read(reader, 0, 0);
        read(reader, 1, 2);
        read(reader, 2, 1);
        // The chapter still open (chapter 2, verse 1) is not in the table until something records
        // it.
        assertEquals(List.of("0 0", "1 2"), history());
        // Picking History in the drawer pauses and stops the reader as the screen opens.
        Intent intent = drawer(reader, R.id.nav_history, HistoryActivity.class);
        // Leaving the reader for the drawer pick is what records that last chapter.
        assertEquals(List.of("0 0", "1 2", "2 1"), history());

        HistoryActivity ha = open(intent);
        assertEquals("Reading History", ha.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, ha.listView.getVisibility());
        assertEquals(View.GONE, ha.titleView.getVisibility());
        // Newest first and one-based: the row "2 1" is listed as "Genesis 3:2".
        assertEquals(List.of("Genesis 3:2", "Genesis 2:3", "Genesis 1:1"), rows(ha.listView));

        // Tap: the reader (single task) comes back on Genesis 2 with verse 3 flashed.
        ha.listView.performItemClick(ha.listView.getChildAt(1), 1, 1);
        // Row 1 is "Genesis 2:3"; the tap starts an intent marked as coming from history.
        Intent open = shadowOf(ha).getNextStartedActivity();
        assertEquals("HISTORY", open.getStringExtra("INTENTID"));
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the flash can be seen
        // The intent goes to the existing controller rather than a new activity, as a single-task
        // reader would receive it; restart and resume then bring it to the front.
        reader.newIntent(open);
        reader.restart().resume();
        idle(600);
        MainActivity a = reader.get();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        // The verse view on page 1 is found by its tag in the left column; a ColorDrawable
        // background is how the flash shows.
        View verse = page(a, 1).leftColumn.findViewWithTag(1002);
        assertTrue(verse.getBackground() instanceof ColorDrawable);
        ShadowChoreographer.setPaused(false);

        // Long-press deletes that row only; it stays gone when the screen loads again.
        longPress(ha, 0);
        assertEquals("deleted", ShadowToast.getTextOfLatestToast());
        // Position 0 is the newest row, "2 1", so only the first two rows remain.
        assertEquals(List.of("0 0", "1 2"), history());
        assertEquals(List.of("Genesis 2:3", "Genesis 1:1"), rows(ha.listView));
        assertEquals(View.VISIBLE, ha.listView.getVisibility());
        // Reopening reads the table again, proving the delete was stored and not only removed from
        // the adapter.
        ha = open(intent);
        assertEquals(List.of("Genesis 2:3", "Genesis 1:1"), rows(ha.listView));

        // Delete all after the confirmation.
        deleteAll(ha, R.id.history_settings_delete_all, "Delete all history?");
        assertEquals("History cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), history());
        // With no rows the list is hidden and the title view takes its place.
        assertEquals(View.GONE, ha.listView.getVisibility());
        assertEquals(View.VISIBLE, ha.titleView.getVisibility());
    }

    @Test
    public void historyRules() {
        reader = Robolectric.buildActivity(MainActivity.class).setup();
        idle(50);
        // A page change from a chapter with no verse read records nothing.
        read(reader, 1, 0);
        assertEquals(List.of(), history());
        // Pausing twice on the same verse records it once; a newer verse records again.
        reader.pause().resume();
        reader.pause().resume();
        // Two pauses on chapter 1, verse 0 give a single "1 0" row.
        assertEquals(List.of("1 0"), history());
        read(reader, 1, 4);
        reader.pause().resume();
        assertEquals(List.of("1 0", "1 4"), history());

        // Long-pressing the rows one by one: the list stays until the last row, then the title.
        Intent intent = drawer(reader, R.id.nav_history, HistoryActivity.class);
        HistoryActivity ha = open(intent);
        // "1 4" is listed first as "Genesis 2:5" because it is newer.
        assertEquals(List.of("Genesis 2:5", "Genesis 2:1"), rows(ha.listView));
        longPress(ha, 0);
        assertEquals(List.of("Genesis 2:1"), rows(ha.listView));
        assertEquals(View.VISIBLE, ha.listView.getVisibility());
        longPress(ha, 0);
        assertEquals(List.of(), history());
        assertEquals(View.GONE, ha.listView.getVisibility());
        assertEquals(View.VISIBLE, ha.titleView.getVisibility());

        // An empty table loads as the title.
        ha = open(intent);
        assertEquals(View.GONE, ha.listView.getVisibility());
        assertEquals(View.VISIBLE, ha.titleView.getVisibility());

        // Only the newest 500 of 501 rows are listed (the oldest is Genesis 3).
        data.BibleDatabase db = new data.BibleDatabase(RuntimeEnvironment.getApplication());
        db.open();
        // The oldest row, chapter 2, is the one the 500-row limit should drop; the first argument
        // grows by one per row so the order is fixed.
        db.saveHistory("1700000000000", 2, 0, 0, 2);
        for (int i = 1; i <= 500; i++) {
            db.saveHistory(Long.toString(1700000000000L + i), 0, 0, 0, 2);
        }
        // Closed before the screen opens its own connection.
        db.close();
        ha = open(intent);
        // 500 rows, all "Genesis 1:1", shows that the chapter-2 row was the one left out.
        assertEquals(500, ha.adapter.getCount());
        for (HistoryEntry item : ha.items) {
            assertEquals("Genesis 1:1", item.text);
        }
    }
}
