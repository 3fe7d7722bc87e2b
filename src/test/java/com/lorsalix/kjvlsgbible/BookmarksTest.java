/*
 * Robolectric tests driving MainActivity's navigation drawer and the BookmarkActivity list end to
 * end, using the static helpers imported from ReaderSteps. The local helpers open the drawer and
 * tap a row, open the bookmarks screen while holding back its AsyncTask, long-press a list row,
 * and read both the shown labels and the stored rows. The tests bookmark verses from the reader,
 * check what the list shows and where a tapped bookmark opens, then delete one bookmark and all of
 * them. The ActivityControllers are moved through pause, stop, restart and resume by hand to mimic
 * leaving and returning to the reader.
 */
package com.lorsalix.kjvlsgbible;

import static com.lorsalix.kjvlsgbible.ReaderSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.bible.ui.VerseFragment;
import data.BibleDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 (the drawer) and 9 (bookmarks), from the launcher's start. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /** Opens the drawer and taps one of its rows; the drawer's slide is run frame by frame. */
    private static DrawerLayout tapDrawerItem(MainActivity ma, int itemId) {
        DrawerLayout drawer = ma.findViewById(R.id.drawer_layout);
        // false opens the drawer without animation, so it is open at once for the assertion.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        NavigationView nav = ma.findViewById(R.id.navigation);
        // performClick returns true only when the menu item's view has a click listener.
        assertTrue(nav.findViewById(itemId).performClick());
        idle();
        // The slide advances in computeScroll on each drawn frame, which Robolectric never draws.
        for (int i = 0; i < 100 && drawer.isDrawerOpen(Gravity.START); i++) {
            advance(16);
            drawer.computeScroll();
        }
        return drawer;
    }

    /**
     * Opens Bookmarks from the drawer. ListLoadTask is an AsyncTask: onPreExecute runs in onCreate,
     * doInBackground on the task executor and onPostExecute back on the main looper. The
     * background part is held to see the loading state, then run on its own thread and awaited.
     */
    private static ActivityController<BookmarkActivity> openBookmarks(ActivityController<MainActivity> mc)
            throws InterruptedException {
        // The drawer must have closed itself after the tap before the started intent is checked.
        assertFalse(tapDrawerItem(mc.get(), R.id.nav_bookmarks).isDrawerOpen(Gravity.START));
        Intent intent = shadowOf(mc.get()).getNextStartedActivity();
        assertEquals(BookmarkActivity.class.getName(), intent.getComponent().getClassName());
        // The reader is paused and stopped, as when another screen opens over it.
        mc.pause().stop();
        List<Runnable> background = new ArrayList<>();
        // overrideExecutor makes AsyncTask hand its background runnable to this list instead of
        // running it, which holds the screen in its loading state.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        ActivityController<BookmarkActivity> bc = Robolectric.buildActivity(BookmarkActivity.class, intent).setup();
        BookmarkActivity ba = bc.get();
        assertEquals(View.VISIBLE, ba.progressBar.getVisibility());
        assertEquals(View.GONE, ba.listView.getVisibility());
        assertEquals(View.GONE, ba.titleView.getVisibility());
        // Exactly one task is queued: the list load.
        assertEquals(1, background.size());
        Thread worker = new Thread(background.get(0));
        worker.start();
        // Waits at most 10 s. The idle that follows runs onPostExecute, which the task posted to
        // the main looper.
        worker.join(10000);
        idle();
        assertEquals(View.GONE, ba.progressBar.getVisibility());
        return bc;
    }

    /** Presses a row with a finger, holds it past the long-press timeout and lifts it. */
    private static void longPress(ListView lv, View row) {
        // The centre of the row in the list's coordinates; for example, a row at top 120 with
        // height 60 gives y = 150.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Tap timeout plus long-press timeout plus a 50 ms margin, so the long press has fired
        // before the finger lifts.
        advance(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50);
        // ACTION_UP keeps the down time and the coordinates; only the event time moves forward.
        lv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The row labels the list shows, top to bottom. */
    private static List<String> shownRows(BookmarkActivity ba) {
        return column(ba.listView, R.id.label);
    }

    /** chapter:start-end of every bookmarks row, oldest first. */
    private static List<String> bookmarkRows() {
        // SQLite's || joins text, so a row with chapter 0, startVerse 2 and endVerse 4 reads
        // "0:2-4".
        return dbRows("SELECT chapter || ':' || startVerse || '-' || endVerse FROM bookmarks ORDER BY id");
    }

    /** Marks verses of the shown page by tapping them, bookmarks them, and leaves the marked state. */
    private static void bookmarkFromReader(MainActivity ma, int... verses) {
        mark(ma, verses);
        // readbutton stores the marked verses, and the bookmarked toast confirms it.
        ma.findViewById(R.id.readbutton).performClick();
        idle();
        assertEquals(ma.getString(R.string.bookmarked), ShadowToast.getTextOfLatestToast());
        // Back leaves the marked state; the 1 s advance gives anything that press posts with a
        // delay time to run.
        ma.onBackPressed();
        advance(1000);
    }

    @Test
    public void drawerOpensEveryScreenAndClosesItself() {
        ActivityController<MainActivity> mc = launch();
        MainActivity ma = mc.get();
        NavigationView nav = ma.findViewById(R.id.navigation);
        TextView header = nav.getHeaderView(0).findViewById(R.id.navBibleText);
        // The header text must match the menu items' default text colour.
        assertEquals(nav.getItemTextColor().getDefaultColor(), header.getCurrentTextColor());
        // Item 0, the reader, starts out checked.
        assertTrue(nav.getMenu().getItem(0).isChecked());

        int[] items = {R.id.nav_bookmarks, R.id.nav_favorites, R.id.nav_history, R.id.nav_notes};
        Class<?>[] screens = {BookmarkActivity.class, FavoriteActivity.class, HistoryActivity.class, NoteActivity.class};
        for (int i = 0; i < items.length; i++) {
            DrawerLayout drawer = tapDrawerItem(ma, items[i]);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            // Each tap must start exactly the matching screen, in the same order as items.
            assertEquals(screens[i].getName(), shadowOf(ma).getNextStartedActivity().getComponent().getClassName());
            // Back from that screen: the reader item is the checked one again.
            mc.pause().stop().restart().resume();
            assertTrue(nav.getMenu().getItem(0).isChecked());
        }
        // The reader item only closes the drawer.
        assertFalse(tapDrawerItem(ma, R.id.nav_read).isDrawerOpen(Gravity.START));
        // Tapping the reader item starts no activity.
        assertNull(shadowOf(ma).getNextStartedActivity());
        assertFalse(ma.isFinishing());
    }

    @Test
    public void bookmarksListOpenDeleteOneAndDeleteAll() throws InterruptedException {
        ActivityController<MainActivity> mc = launch();
        MainActivity ma = mc.get();
        // Marks verses 2 and 4 on page 0, stored as 0:2-4; verse 3 on page 1 below is stored as
        // 1:3-3.
        bookmarkFromReader(ma, 2, 4);
        ma.viewPager.setCurrentItem(1);
        idle();
        bookmarkFromReader(ma, 3);
        ma.viewPager.setCurrentItem(2);
        idle();
        // Rows in insertion order: page 0 verses 2 to 4, then page 1 verse 3 alone.
        assertEquals(List.of("0:2-4", "1:3-3"), bookmarkRows());

        ActivityController<BookmarkActivity> bc = openBookmarks(mc);
        BookmarkActivity ba = bc.get();
        assertEquals(View.VISIBLE, ba.listView.getVisibility());
        assertEquals(View.GONE, ba.titleView.getVisibility());
        // The list is newest first and adds one to page and verses. So 1:3-3 shows as Genesis 2:4
        // (a single verse drops the range) and 0:2-4 as Genesis 1:3-5.
        assertEquals(List.of("Genesis 2:4", "Genesis 1:3-5"), shownRows(ba));

        // Tap: the reader (singleTask, still running) gets the intent and opens Genesis 2 at verse 4.
        ListView lv = ba.listView;
        // Taps row 0, the Genesis 2:4 bookmark.
        lv.performItemClick(lv.getChildAt(0), 0, lv.getItemIdAtPosition(0));
        Intent open = shadowOf(ba).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("BOOKMARK", open.getStringExtra("INTENTID"));
        // The bookmarks screen is torn down, then the intent is delivered to the existing reader
        // through newIntent instead of a new instance.
        bc.pause().stop().destroy();
        mc.newIntent(open);
        mc.restart().resume();
        idle();
        // Page 1 is Genesis 2, and the same index is saved as CURRENT_POSITION.
        assertEquals(1, ma.viewPager.getCurrentItem());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(ma).getInt("CURRENT_POSITION", -1));
        assertEquals("Genesis", ma.bookSpinner.getSelectedItem().toString());
        assertEquals("2", ma.chapterSpinner.getSelectedItem().toString());
        VerseFragment page = page(ma, 1);
        // Verse 4 is child 3 of the left column, and the upper scroll must land at its top; the
        // next line rules out a top of zero.
        assertEquals(page.leftColumn.getChildAt(3).getTop(), page.upperScroll.getScrollY());
        assertTrue(page.upperScroll.getScrollY() > 0);
        // Opening a bookmark stores no FADE_VERSES_1 key for page 1.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ma).contains("FADE_VERSES_1"));

        // Long-press the first row: that bookmark goes from the table, then from the list.
        bc = openBookmarks(mc);
        ba = bc.get();
        lv = ba.listView;
        assertEquals(List.of("Genesis 2:4", "Genesis 1:3-5"), shownRows(ba));
        // Long-pressing row 0 removes 1:3-3 from the table at once, leaving 0:2-4.
        longPress(lv, lv.getChildAt(0));
        assertEquals(List.of("0:2-4"), bookmarkRows());
        assertNull("lifting the finger opens no bookmark", shadowOf(ba).getNextStartedActivity());
        // 700 ms lets the row's fade finish; only then do the toast and the shortened list appear.
        advance(700);
        assertEquals(ba.getString(R.string.bookmark_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Genesis 1:3-5"), shownRows(ba));
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(View.GONE, ba.titleView.getVisibility());

        // Delete all: confirmed in the dialog, the table is emptied and the screen shows its title.
        shadowOf(ba).clickMenuItem(R.id.bookmark_settings_delete_all);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button confirms. The table is empty right after idle, while the toast and
        // the switch to the title wait for the 700 ms fade.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of(), bookmarkRows());
        advance(700);
        assertEquals(ba.getString(R.string.all_bookmarks_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ba.titleView.getVisibility());
        assertEquals(View.GONE, lv.getVisibility());
    }

    @Test
    public void referencesFollowEachRowsModeAndTheScreenItsPalette() throws InterruptedException {
        ActivityController<MainActivity> mc = launch();
        MainActivity ma = mc.get();
        // No bookmarks: the title view stands in for the list.
        ActivityController<BookmarkActivity> bc = openBookmarks(mc);
        assertEquals(View.VISIBLE, bc.get().titleView.getVisibility());
        assertEquals(View.GONE, bc.get().listView.getVisibility());
        bc.pause().stop().destroy();
        mc.restart().resume();

        BibleDatabase db = new BibleDatabase(ma);
        db.open();
        // Arguments are a timestamp string, a position, start and end verse, and a display mode.
        // Positions 0, 3 and 6 show as Genèse 1, Exodus 1 and Leviticus 1. The zero-based verse
        // pairs 1,2 and 4,4 show as 2-3 and 5.
        db.insertBookmark("1000", 0, 0, 0, 0);   // French names
        db.insertBookmark("2000", 3, 1, 2, 1);   // English names
        db.insertBookmark("3000", 6, 4, 4, 2);   // follows French_First
        db.close();
        // COLOR_POSITION 5 selects the palette whose blue foreground and background colours are
        // checked below.
        PreferenceManager.getDefaultSharedPreferences(ma).edit().putInt("COLOR_POSITION", 5).apply();
        bc = openBookmarks(mc);
        BookmarkActivity ba = bc.get();
        // Newest first, so the third insert heads the list. With French_First unset, the mode-2
        // row uses the English name.
        assertEquals(List.of("Leviticus 1:5", "Exodus 1:2-3", "Genèse 1:1"), shownRows(ba));
        int fg = ba.getColor(R.color.rgoundBlueForground);
        int bg = ba.getColor(R.color.rgoundBluekBackground);
        assertEquals(fg, ba.titleView.getCurrentTextColor());
        // The toolbar background carries the palette's background colour, while the title text
        // carries its foreground.
        assertEquals(bg, ((ColorDrawable) ba.findViewById(R.id.app_bar).getBackground()).getColor());
        View row = ba.listView.getChildAt(0);
        // Rows take the bgx and itemx colours, not the screen's blue pair.
        assertEquals(ba.getColor(R.color.bgx), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals(ba.getColor(R.color.itemx), ((TextView) row.findViewById(R.id.label)).getCurrentTextColor());

        // "NO" in the delete-all dialog keeps every bookmark.
        shadowOf(ba).clickMenuItem(R.id.bookmark_settings_delete_all);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(ba.getString(R.string.dialog_delete_all_str),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // NO only dismisses the dialog; 700 ms later both the table and the list still hold three
        // entries.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        advance(700);
        assertFalse(dialog.isShowing());
        assertEquals(3, bookmarkRows().size());
        assertEquals(3, shownRows(ba).size());
        bc.pause().stop().destroy();
        mc.restart().resume();

        // With French_First set, only the mode-2 row switches to Lévitique; the rows with fixed
        // modes keep their language.
        PreferenceManager.getDefaultSharedPreferences(ma).edit().putBoolean("French_First", true).apply();
        bc = openBookmarks(mc);
        assertEquals(List.of("Lévitique 1:5", "Exodus 1:2-3", "Genèse 1:1"), shownRows(bc.get()));
    }
}
