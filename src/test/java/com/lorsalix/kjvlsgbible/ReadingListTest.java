/*
 * Exercises the reading list from both ends. A Robolectric MainActivity adds favorites through its
 * action_read control, and the favorites table is read back with plain SQL. A FavoriteActivity
 * built from the drawer's intent is then checked for its rows, share chooser, open intent and
 * deletions. The reader controller is a field because openList goes through it, so each test
 * builds the reader before opening the list. Rows are compared as space-joined, zero-based
 * chapter, start verse, end verse and mode, so "1 2 2 2" is listed as Genesis 2:3.
 */
package com.lorsalix.kjvlsgbible;

import static com.lorsalix.kjvlsgbible.ReaderSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Job 10: the reading list (favorites) filled from the reader, listed, opened, shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ReadingListTest {

    /**
     * Controller of the reader activity, built at the start of each test. openList, and the later
     * newIntent, restart and stop calls, all go through this one controller.
     */
    private ActivityController<MainActivity> reader;

    /** Picks the reading list in the drawer; the reader goes to the background. */
    private FavoriteActivity openList() {
        // drawer gets the reader and the drawer item and hands back the intent aimed at
        // FavoriteActivity. The list activity is built from that intent here, because Robolectric
        // records a started activity without launching it.
        Intent intent = drawer(reader, R.id.nav_favorites, FavoriteActivity.class);
        FavoriteActivity fa = Robolectric.buildActivity(FavoriteActivity.class, intent).setup().get();
        // Callers check the list views as soon as this returns, so loaded is given the progress
        // bar before fa is handed back.
        loaded(fa.progressBar);
        return fa;
    }

    /** Rows of the favorites table, oldest first: "chapter startVerse endVerse mode". */
    private static List<String> favorites() {
        // Ordered by insertion id, oldest first, which is the reverse of the list screen, where
        // the newest entry is on top.
        return dbRows("SELECT chapter, startVerse, endVerse, mode FROM favorites ORDER BY id");
    }

    @Test
    public void addOpenShareAndDeleteFavorites() {
        reader = Robolectric.buildActivity(MainActivity.class).setup();
        idle(50);
        MainActivity a = reader.get();
        // Genesis 1 from the top: the bar's "read" view; Genesis 2 scrolled: the menu item.
        read(reader, 0, 0);
        // read(reader, 0, 0) leaves the reader at the top of chapter 0, so this click stores
        // chapter 0 with verses 0 to 0.
        a.findViewById(R.id.action_read).performClick();
        assertEquals("Added to reading list", ShadowToast.getTextOfLatestToast());
        read(reader, 1, 2);
        // The last verse is kept as chapter times 1000 plus verse. Chapter 1, verse 2 gives 1002,
        // the same number the verse view is tagged with further down.
        assertEquals("1002", a.prefs.getString("LASTVERSE_1", null));
        // This time the favorite is added through the toolbar menu item with the same id. A true
        // result shows that the item was found and run.
        assertTrue(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_read, 0));
        // Both entries are stored in mode 2, whose text holds the English and then the French
        // verse, as the list text below shows.
        assertEquals(List.of("0 0 0 2", "1 2 2 2"), favorites());

        FavoriteActivity fa = openList();
        assertEquals("Favorites", fa.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, fa.listView.getVisibility());
        assertEquals(View.GONE, fa.titleView.getVisibility());
        // Row 0 is the newest entry. Each reference adds one to the stored zero-based chapter and
        // verse, so "1 2 2 2" becomes Genesis 2:3.
        assertEquals(List.of("Genesis 2:3", "Genesis 1:1"), column(fa.listView, R.id.favorite_reference));
        List<String> texts = column(fa.listView, R.id.favorite_text);
        assertEquals("1 In the beginning God created the heaven and the earth.\n"
                + "Au commencement, Dieu créa les cieux et la terre.", texts.get(1));
        // The verse text is passed as the message, so a failed prefix check prints it.
        assertTrue(texts.get(0), texts.get(0).startsWith("3 And God blessed the seventh day"));

        // A tap on the text shows the row's three icons.
        View row = fa.listView.getChildAt(0);
        row.findViewById(R.id.favorite_text).performClick();
        for (int id : new int[] {R.id.favorite_delete, R.id.favorite_share, R.id.open_passage}) {
            assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        }

        row.findViewById(R.id.favorite_share).performClick();
        // The share click starts a chooser whose EXTRA_INTENT carries the send intent. The subject
        // is the reference, and the text is the reference, a blank line, then the numbered verse.
        Intent chooser = shadowOf(fa).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Genesis 2:3", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Genesis 2:3", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Genesis 2:3\n\n3 And God blessed the seventh day"));

        // Open: the reader (single task) comes back on Genesis 2 with verse 3 flashed.
        row.findViewById(R.id.open_passage).performClick();
        // Robolectric only records this start, so the test hands the intent to the existing reader
        // with newIntent and then restarts and resumes that reader itself.
        Intent open = shadowOf(fa).getNextStartedActivity();
        assertEquals("FAVORITE", open.getStringExtra("INTENTID"));
        // Frames run only as idle moves the clock. The flash is caught after 600 ms and seen gone
        // after 1500 ms more, and the choreographer is unpaused right after.
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the flash can be seen
        reader.newIntent(open);
        reader.restart().resume();
        idle(600);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        // Tag 1002 on page 1 is verse 3 of Genesis 2. A ColorDrawable background is the flash, and
        // a null background later means the fade has ended.
        View verse = page(a, 1).leftColumn.findViewWithTag(1002);
        assertTrue(verse.getBackground() instanceof ColorDrawable);
        idle(1500);
        assertNull(verse.getBackground());
        ShadowChoreographer.setPaused(false);
        // The reader goes back to the background so that fa is again the activity in use.
        reader.pause().stop();

        // Delete one: gone from the table and the list, the other row stays shown.
        row.findViewById(R.id.favorite_delete).performClick();
        // row still holds the first list child, the Genesis 2:3 entry, whose icons the earlier tap
        // showed. idle(700) gives the removal time on the clock before the table and list are
        // read.
        idle(700);
        assertEquals("Removed from reading list", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("0 0 0 2"), favorites());
        assertEquals(List.of("Genesis 1:1"), column(fa.listView, R.id.favorite_reference));
        assertEquals(View.VISIBLE, fa.listView.getVisibility());
        assertEquals(View.GONE, fa.titleView.getVisibility());

        // Delete all after the confirmation.
        deleteAll(fa, R.id.reading_list_settings_delete_all, "Delete all Favorites?");
        // deleteAll has answered the "Delete all Favorites?" confirmation for the menu item, so
        // both the table and the list are now empty.
        assertEquals("Reading list cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), favorites());
        // With no rows left, the list view is hidden and the title view is shown in its place.
        assertEquals(View.GONE, fa.listView.getVisibility());
        assertEquals(View.VISIBLE, fa.titleView.getVisibility());
    }

    @Test
    public void emptyListFrenchEntryIconsAndLastDelete() {
        // Parallel texts with the French first: entries are stored in mode 0 (French only).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("split_Bible", true).putBoolean("French_First", true).commit();
        // The preferences were committed before this build, so MainActivity starts in split,
        // French-first mode. commit writes synchronously, unlike apply.
        reader = Robolectric.buildActivity(MainActivity.class).setup();
        idle(50);
        MainActivity a = reader.get();
        // Nothing read yet in this chapter: nothing is added.
        assertFalse(a.prefs.contains("LASTVERSE_0"));
        // No toast has been shown at all in this test, so a null latest toast proves that this
        // click showed none.
        a.findViewById(R.id.action_read).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), favorites());

        FavoriteActivity fa = openList();
        assertEquals(View.VISIBLE, fa.titleView.getVisibility());
        assertEquals(View.GONE, fa.listView.getVisibility());

        // openList left the reader in the background, so it is restarted and resumed before it
        // reads again.
        reader.restart().resume();
        read(reader, 0, 0);
        a.findViewById(R.id.action_read).performClick();
        // Mode 0 is stored here, so the list below shows only the French book name and verse.
        assertEquals(List.of("0 0 0 0"), favorites());

        // A fresh list activity is built, since the first one was built while the table was still
        // empty.
        fa = openList();
        assertEquals(List.of("Genèse 1:1"), column(fa.listView, R.id.favorite_reference));
        assertEquals(List.of("1 Au commencement, Dieu créa les cieux et la terre."), column(fa.listView, R.id.favorite_text));

        // A second tap hides the icons again.
        View row = fa.listView.getChildAt(0);
        row.findViewById(R.id.favorite_text).performClick();
        row.findViewById(R.id.favorite_text).performClick();
        for (int id : new int[] {R.id.favorite_delete, R.id.favorite_share, R.id.open_passage}) {
            assertEquals(View.GONE, row.findViewById(id).getVisibility());
        }

        // Deleting the last row leaves the empty title, not an empty list.
        row.findViewById(R.id.favorite_delete).performClick();
        // idle(700) moves the clock past the removal before the empty state is checked.
        idle(700);
        assertEquals(List.of(), favorites());
        assertEquals(View.GONE, fa.listView.getVisibility());
        assertEquals(View.VISIBLE, fa.titleView.getVisibility());
    }
}
