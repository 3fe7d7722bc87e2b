/*
 * Static helpers shared by the reader tests. They run Robolectric's paused main looper, either all
 * at once or in 10 ms slices so frames come in between; start MainActivity and reach its pages
 * through the pager adapter; tap and scroll verse rows; open drawer screens; wait on background
 * work; read list rows and database rows; and pin the JVM's time zone. Waits combine real
 * Thread.sleep calls with idling, so work finished on background threads can post back and then
 * run on the main looper, which these calls run on the test thread.
 */
package com.lorsalix.kjvlsgbible;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import app.bible.ui.VerseFragment;
import data.BibleDatabase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Steps the reader tests share: starting the reader, running the main looper, reading pages and list screens. */
final class ReaderSteps {

    private ReaderSteps() {}

    static void idle() {
        // Runs every task due now on the main looper without moving the clock; delayed tasks stay
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock by ms at once. */
    static void advance(long ms) {
        // idleFor moves the looper clock forward and runs each task whose time falls within that
        // span, so advance(0) behaves like idle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the clock run in 10 ms steps, so that frames come in between. */
    static void idle(long ms) {
        // The do-while always runs at least once, so idle(0) still performs one advance(0). For ms
        // = 25 it advances 10, then 10, then 5.
        do {
            advance(Math.min(ms, 10));
            ms -= 10;
        } while (ms > 0);
    }

    /** Starts the launcher (MainActivity) and runs what its start posted. */
    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // setup takes the activity through create, start, resume and visible; idle then runs
        // whatever those steps posted.
        idle();
        return c;
    }

    /** Waits (5 s at most) until VersesIndexRunnable has rebuilt the search table and search is enabled again. */
    static boolean searchReady(MainActivity a) throws InterruptedException {
        // 200 tries of 25 ms give the 5 s bound. The sleep gives the background indexer real time,
        // and idle runs what it posted back, including re-enabling search.
        for (int i = 0; i < 200 && !a.searchView.isEnabled(); i++) {
            Thread.sleep(25);
            idle();
        }
        return a.searchView.isEnabled();
    }

    static VerseFragment page(MainActivity a, int position) {
        // The cast assumes that every page held in the adapter's position map is a VerseFragment.
        return (VerseFragment) a.pagerAdapter.fragmentsByPosition.get(position);
    }

    static VerseFragment page(MainActivity a) {
        return page(a, a.viewPager.getCurrentItem());
    }

    static void tap(View v) {
        // The idle after the click runs any work the click posted, so callers see its effects at
        // once.
        v.performClick();
        idle();
    }

    /** Marks verse rows of the shown page by tapping them. */
    static void mark(MainActivity a, int... rows) {
        // Rows are children of the current page's left column, indexed from 0, and each tap is
        // settled before the next one.
        VerseFragment f = page(a);
        for (int r : rows) {
            tap(f.leftColumn.getChildAt(r));
        }
    }

    /**
     * Shows the page and scrolls its text to the verse; the fragment's scroll listener (which a
     * draw would call on a device) stores LASTVERSE_page.
     */
    static void read(ActivityController<MainActivity> reader, int page, int verse) {
        MainActivity a = reader.get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(page, false);
        // idle(50) lets the page jump and lay out, so the row offsets read below are valid.
        idle(50);
        VerseFragment f = page(a, page);
        int y = 0;
        // Rows are tagged page * 1000 + verse, so verse 5 on page 2 has tag 2005. The loop adds up
        // getTop for each view from the row to the scroll view, giving the row's offset within the
        // scrolled content.
        for (View v = f.leftColumn.findViewWithTag(page * 1000 + verse); v != f.upperScroll; v = (View) v.getParent()) {
            y += v.getTop();
        }
        f.upperScroll.scrollTo(0, y);
        f.getScrollListener().onScrollChanged();
        idle(50);
    }

    /** Picks an item in the drawer, checks the screen it starts, and sends the reader to the background. */
    static Intent drawer(ActivityController<MainActivity> reader, int item, Class<?> screen) {
        MainActivity a = reader.get();
        ((NavigationView) a.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
        // The drawer item must start exactly the given class. The reader is then paused and
        // stopped, as if the new screen covered it.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        reader.pause().stop();
        return intent;
    }

    /** Waits (10 s at most) while a list screen shows its progress bar, then lets 50 ms pass. */
    static void loaded(View progressBar) {
        // 1000 checks with 10 ms sleeps give the 10 s bound. idle(0) runs what the loader posted,
        // which is how the progress bar gets hidden.
        for (int i = 0; i < 1000 && progressBar.getVisibility() == View.VISIBLE; i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            idle(0);
        }
        idle(50);
    }

    /** Picks "delete all" in a list screen's menu and confirms the dialog, which asks the question. */
    static void deleteAll(Activity screen, int item, String question) {
        shadowOf(screen).clickMenuItem(item);
        // The latest dialog is the confirmation that the menu item raised. The positive button
        // confirms it, and 700 ms in 10 ms steps lets the deletion and list refresh finish.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(700);
    }

    /** The text of one view (by id) in each row the list shows, top to bottom. */
    static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // Only the rows the ListView has laid out are its children, so off-screen rows are not
        // included.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** The rows a query returns from the app's database, columns joined by blanks. */
    static List<String> dbRows(String sql) {
        // Opens its own connection to the app's database, independent of any activity, and closes
        // it before returning.
        BibleDatabase db = new BibleDatabase(RuntimeEnvironment.getApplication());
        db.open();
        Cursor c = db.db.rawQuery(sql, null);
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            // Columns are joined by one blank, so the row (3, Genesis) becomes "3 Genesis". A NULL
            // column appears as the text null.
            for (int i = 0; i < c.getColumnCount(); i++) row.append(i > 0 ? " " : "").append(c.getString(i));
            out.add(row.toString());
        }
        c.close();
        db.close();
        return out;
    }

    /** The text views in and below v, in layout order. */
    static List<TextView> texts(View v) {
        List<TextView> out = new ArrayList<>();
        // Depth-first: any TextView, buttons included, is taken as a leaf and not searched
        // further, while other groups contribute their children in index order.
        if (v instanceof TextView) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Sets the default time zone so that the JVM's "now" falls on that local weekday and hour (minute 0). */
    static void localTime(int weekday, int hour) {
        // The method takes the current UTC date, replaces its weekday and hour, and uses the
        // millisecond difference as a fixed zone offset. For example, at Monday 09:30 UTC, asking
        // for Wednesday 12 gives Wednesday 12:00 UTC of the same week, an offset of 2 days and 2.5
        // h, so local "now" reads Wednesday 12:00. Seconds cancel out, and the offset may be
        // several days or negative.
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(now);
        c.set(Calendar.DAY_OF_WEEK, weekday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        TimeZone.setDefault(new SimpleTimeZone((int) (c.getTimeInMillis() - now), "test"));
    }
}
