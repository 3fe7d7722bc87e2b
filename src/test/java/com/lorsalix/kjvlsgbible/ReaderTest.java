/*
 * Exercises the reader on the bundled database. Each test starts MainActivity and waits until
 * search is enabled again, which means the full-text table has been rebuilt. It then moves with
 * fake drags and spinner selections and checks the pager position, spinner state and saved
 * preferences. Reading history is checked through SQL on the activity's own connection after
 * pauses and a restart, and the data layer is called directly to read books, chapters and verses
 * and to write history, bookmarks and notes. Scroll positions are reported by dispatching the view
 * tree's scroll event by reflection, since no real frame does it.
 */
package com.lorsalix.kjvlsgbible;

import static com.lorsalix.kjvlsgbible.ReaderSteps.*;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import app.bible.ui.HistoryRecord;
import app.bible.ui.VerseFragment;
import data.BibleDatabase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1 and 2: start, read, move by swipe and spinners, reading history; and the data layer. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /** Starts the launcher and waits until VersesIndexRunnable has rebuilt the search table. */
    private static ActivityController<MainActivity> start() throws InterruptedException {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The readiness is asserted so that a test fails instead of running against a half-built
        // search table.
        assertTrue(searchReady(c.get()));
        return c;
    }

    /** Lets time pass and draws one frame, so the pager's settle animation runs. */
    private static void frame(MainActivity a) {
        advance(500);
        View d = a.getWindow().getDecorView();
        // Drawing the decor view into an offscreen bitmap runs computeScroll, which is how
        // ViewPager advances its settle animation.
        d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    private static void swipeToNext(MainActivity a) {
        a.viewPager.beginFakeDrag();
        // A drag to the left of 0.6 of the width passes the halfway point, so ending the drag
        // settles on the next page; the two frames finish that settle.
        a.viewPager.fakeDragBy(-0.6f * a.viewPager.getWidth());
        a.viewPager.endFakeDrag();
        frame(a);
        frame(a);
    }

    private static String verse(MainActivity a, int position, boolean right, int index) {
        VerseFragment f = page(a, position);
        return ((TextView) (right ? f.rightColumn : f.leftColumn).getChildAt(index)).getText().toString();
    }

    /** Scrolls a page so that verse index is the first one fully visible; the window then reports the scroll. */
    private static void scrollTo(MainActivity a, int position, int index) {
        VerseFragment f = page(a, position);
        f.upperScroll.scrollTo(0, f.leftColumn.getChildAt(index).getTop());
        // dispatchOnScrollChanged is not public on ViewTreeObserver, so it is called by
        // reflection. It notifies the scroll listeners, including the fragment's, which stores
        // LASTVERSE.
        ReflectionHelpers.callInstanceMethod(f.upperScroll.getViewTreeObserver(), "dispatchOnScrollChanged");
    }

    private static String query(MainActivity a, String sql) {
        Cursor c = a.bibleRepository.db.rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            // Columns are separated by commas and each row ends with a semicolon, so rows (0,3)
            // and (1,2) give "0,3;1,2;".
            for (int i = 0; i < c.getColumnCount(); i++) out.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
        }
        c.close();
        return out.toString();
    }

    private static void assertAt(MainActivity a, int position, int book, int chapter) {
        assertEquals(position, a.viewPager.getCurrentItem());
        assertEquals(book, a.bookSpinner.getSelectedItemPosition());
        assertEquals(chapter, a.chapterSpinner.getSelectedItemPosition());
        // The default of -1 makes a missing preference fail the check instead of matching page 0.
        assertEquals(position, a.prefs.getInt("CURRENT_POSITION", -1));
    }

    @Test
    public void firstStartShowsGenesisOneThenSwipeAndSpinnersMove() throws Exception {
        MainActivity a = start().get();
        assertTrue(a.getDatabasePath("kjv_segond_bible.db").exists());
        // Equal counts mean the search table holds one row for each row of vpl.
        assertEquals(query(a, "SELECT count(*) FROM vpl"), query(a, "SELECT count(*) FROM versesfts"));
        assertEquals(0, a.viewPager.getCurrentItem());
        assertNotNull(a.toolbar.getNavigationIcon());
        assertEquals("Genesis", a.bookSpinner.getSelectedItem());
        assertEquals(3, a.chapterSpinner.getCount());
        assertEquals(0, a.chapterSpinner.getSelectedItemPosition());
        // Single column: both texts in the left view, numbered, French in the second line.
        assertEquals(32, page(a, 0).leftColumn.getChildCount());
        assertEquals("1 In the beginning God created the heaven and the earth.\n"
                + "1 Au commencement, Dieu créa les cieux et la terre.", verse(a, 0, false, 0));
        // In single-column mode the right column's first child exists but is empty.
        assertEquals("", verse(a, 0, true, 0));
        assertTrue(verse(a, 0, false, 5).startsWith("6 And God said, Let there be a firmament"));
        assertFalse(verse(a, 0, false, 5).contains("¶"));
        assertEquals(View.GONE, page(a, 0).getView().findViewById(R.id.arrowupdown).getVisibility());

        swipeToNext(a);
        assertAt(a, 1, 0, 1);
        assertTrue(verse(a, 1, false, 0).startsWith("1 Thus the heavens and the earth were finished"));

        // Pages are numbered across all chapters in order. Genesis and Exodus have 3 chapters
        // each, so book index 2, Leviticus, begins at position 6 and holds positions 6 and 7.
        a.bookSpinner.setSelection(2);
        idle();
        assertAt(a, 6, 2, 0);
        assertEquals(2, a.chapterSpinner.getCount());
        assertTrue(verse(a, 6, false, 0).startsWith("1 And the LORD called unto Moses"));

        a.chapterSpinner.setSelection(1);
        idle();
        assertAt(a, 7, 2, 1);
        assertTrue(verse(a, 7, false, 0).startsWith("1 And when any will offer a meat offering"));
    }

    @Test
    public void historyOnPageChangeAndPauseThenRestartAtSavedChapter() throws Exception {
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        // Pausing writes one history row for the first visible verse, with that verse as both
        // start and end and mode 2 in the single-column layout.
        scrollTo(a, 0, 3);
        assertEquals("3", a.prefs.getString("LASTVERSE_0", null));
        c.pause();
        assertEquals("0,3,3,2;", query(a, "SELECT chapter, startVerse, endVerse, mode FROM history"));
        c.resume();
        swipeToNext(a);
        assertEquals("no second row for the same verse", "1;", query(a, "SELECT count(*) FROM history"));

        // Two panels, English on top: mode 1 on a page change.
        a.prefs.edit().putBoolean("split_Bible", true).commit();
        scrollTo(a, 1, 2);
        // On page 1 the stored value carries the page times 1000, matching the row tags used in
        // ReaderSteps.read, while the history row keeps only the verse, 2.
        assertEquals("1002", a.prefs.getString("LASTVERSE_1", null));
        swipeToNext(a);
        // French first: mode 0 on pause.
        a.prefs.edit().putBoolean("French_First", true).commit();
        scrollTo(a, 2, 1);
        c.pause().stop().destroy();
        // Each row is chapter, start, end and mode: page 0 in single column, page 1 with English
        // on top, and page 2 with French first.
        String rows = "0,3,3,2;1,2,2,1;2,1,1,0;";
        assertEquals(rows, query(a, "SELECT chapter, startVerse, endVerse, mode FROM history"));

        // Restarted: the database is not copied again, and the saved chapter opens in two panels.
        MainActivity b = start().get();
        assertEquals(rows, query(b, "SELECT chapter, startVerse, endVerse, mode FROM history"));
        assertAt(b, 2, 0, 2);
        assertTrue(verse(b, 2, false, 0).startsWith("1 Le serpent était le plus rusé"));
        assertTrue(verse(b, 2, true, 0).startsWith("1 Now the serpent was more subtil"));
        assertEquals(View.VISIBLE, page(b, 2).getView().findViewById(R.id.arrowupdown).getVisibility());
    }

    @Test
    public void dataLayerReadsTextsAndKeepsHistoryBookmarksNotes() throws Exception {
        MainActivity a = start().get();
        BibleDatabase db = a.bibleRepository;
        assertEquals(Arrays.asList("Genesis", "Exodus", "Leviticus"), db.getBookNames());
        assertEquals(8, db.getChapterInfos().size());
        assertEquals(3, db.getChapterInfos().get(6).bookId);
        assertEquals(7, db.findChapterIndex(2, 0));
        // The true call returns the French text, as the next check shows, and it must yield as
        // many verses as the English call.
        assertEquals(db.getVerses(1, 1, false).size(), db.getVerses(1, 1, true).size());
        assertEquals("Au commencement, Dieu créa les cieux et la terre.", db.getVerses(1, 1, true).get(0));
        // With an empty history, the result is a record whose chapter is -1 rather than null.
        assertEquals(-1, db.getLastHistoryRecord().chapter);
        // The record with the greater timestamp is returned even though it was saved first, so the
        // last record is chosen by timestamp and not by insertion order.
        db.saveHistory("1700000000002", 5, 2, 4, 1);
        db.saveHistory("1700000000001", 3, 0, 0, 2);
        HistoryRecord h = db.getLastHistoryRecord();
        assertEquals(Arrays.asList(5, 2, 4, 1), Arrays.asList(h.chapter, h.startVerse, h.endVerse, h.displayMode));
        // insertBookmark takes the timestamp first, whereas saveNote below takes it after the
        // verse range; the mode comes last in both.
        db.insertBookmark("1700000000003", 6, 0, 2, 0);
        assertEquals("6,0,2,1700000000003,0;", query(a, "SELECT chapter, startVerse, endVerse, timestamp, mode FROM bookmarks"));
        db.saveNote(7, 1, 1, "1700000000004", "my note", 2);
        assertEquals("7,1,1,my note,2;", query(a, "SELECT chapter, startVerse, endVerse, note, mode FROM notes"));
    }
}
