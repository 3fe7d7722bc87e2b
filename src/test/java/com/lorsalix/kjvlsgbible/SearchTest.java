/*
 * Drives the reader's search through its SearchView. startAndOpenSearch builds MainActivity, waits
 * until searchReady reports search usable and taps the search button. It fills the fields the
 * helpers use, so it must run first in each test. Queries are set without submitting, so results
 * come from typing alone, and rows() flattens each result into its text views joined by " | ". A
 * tapped result closes the search and opens its chapter, where a paused choreographer lets advance
 * step the verse fade one frame at a time.
 */
package com.lorsalix.kjvlsgbible;

import static com.lorsalix.kjvlsgbible.ReaderSteps.*;
import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.bible.ui.VerseFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Job 3: the search view finds verses by reference or by words; a result opens its chapter. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set by startAndOpenSearch and shared by every helper. list is the result list that replaces
     * the pager while a search shows.
     */
    private MainActivity activity;
    private SearchView searchView;
    private ListView list;

    /** Starts the reader, waits until the index thread re-enabled search, and opens the search. */
    private void startAndOpenSearch() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        searchView = activity.findViewById(R.id.search_view);
        list = activity.findViewById(R.id.search_list);
        // The result of searchReady is asserted here, so a search that never becomes enabled fails
        // at once instead of in a later step.
        assertTrue("search enabled after the FTS rebuild", searchReady(activity));
        // search_button is the appcompat SearchView's own magnifier. Clicking it expands the view
        // and hides the spinners and the pager.
        click(androidx.appcompat.R.id.search_button);
    }

    /** Moves the clock frame by frame. */
    private static void advance(int millis) {
        // Moves the clock in steps of 20 ms, rounded up. advance(100) runs 5 steps, while
        // advance(50) would run 3 and move 60 ms.
        for (int t = 0; t < millis; t += 20) ReaderSteps.advance(20);
    }

    /**
     * Every click is followed by idle, so the views are settled before the next assertion.
     */
    private void click(int id) {
        searchView.findViewById(id).performClick();
        idle();
    }

    private void type(String text) {
        // submit is false, so the search runs from the text change alone, as it would while
        // typing.
        searchView.setQuery(text, false);
        idle();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Index i matches a child only while the first visible row is row 0. Rows with no
            // child view are built from the adapter, so off-screen results are still read.
            View row = list.getChildAt(i) != null ? list.getChildAt(i) : list.getAdapter().getView(i, null, list);
            StringBuilder b = new StringBuilder();
            // Each row becomes its text views joined by " | ", for example "Genesis 1:4 | And God
            // saw the light...".
            for (TextView t : texts(row)) b.append(b.length() > 0 ? " | " : "").append(t.getText());
            rows.add(b.toString());
        }
        return rows;
    }

    /**
     * Closed means the spinners and pager are back, the result list is hidden and the SearchView
     * is collapsed.
     */
    private void assertSearchClosed() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bookSpinner).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chapterSpinner).getVisibility());
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(searchView.isIconified());
    }

    @Test
    public void wordsAndReferenceFindVersesAndATapOpensTheChapterWithTheVerseFaded() throws Exception {
        startAndOpenSearch();
        assertEquals(View.GONE, activity.findViewById(R.id.bookSpinner).getVisibility());
        assertEquals(View.GONE, activity.viewPager.getVisibility());

        // Words: full-text match, hits in bold, long verses cut by the snippet.
        type("light darkness");
        // Three verses hold both words. Genesis 1:5 is long enough that its snippet is cut and
        // ends in "...".
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> rows = rows();
        assertEquals(3, rows.size());
        assertEquals("Genesis 1:4 | And God saw the light, that it was good: and God divided the light from the darkness.", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("Genesis 1:5 | And God called the light Day") && rows.get(1).endsWith("..."));
        assertTrue(rows.get(2), rows.get(2).startsWith("Genesis 1:18 | "));
        Spanned snippet = (Spanned) texts(list.getChildAt(0)).get(1).getText();
        StyleSpan[] bold = snippet.getSpans(0, snippet.length(), StyleSpan.class);
        // Row 0 is Genesis 1:4, which holds "light" twice and "darkness" once. That gives three
        // bold spans in text order, the last one on "darkness".
        assertEquals(3, bold.length);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals("darkness", snippet.subSequence(snippet.getSpanStart(bold[2]), snippet.getSpanEnd(bold[2])).toString());

        // A word found nowhere leaves an empty list rather than the previous rows.
        type("zzzq");
        assertTrue(rows().isEmpty());

        // A reference: matched by title, outside the chapter being read.
        type("Exodus 2:3");
        rows = rows();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Exodus 2:3 | And when she could not longer hide him"));

        ShadowChoreographer.setPaused(true); // let the fade run only as the clock moves
        // The result row is tapped while frames are paused, so the fade cannot start before the
        // clock moves.
        list.getChildAt(0).performClick();
        advance(100); // a few frames: the pager lays out
        assertSearchClosed();
        // Page 4 is Exodus 2 in this data. Verse tags are page times 1000 plus the zero-based
        // verse, so verse 3 is 4002 and verse 2 is 4001.
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertEquals("Exodus", ((Spinner) activity.findViewById(R.id.bookSpinner)).getSelectedItem().toString());
        assertEquals("2", ((Spinner) activity.findViewById(R.id.chapterSpinner)).getSelectedItem().toString());
        VerseFragment page = page(activity, 4);
        TextView verse = page.leftColumn.findViewWithTag(4 * 1000 + 2);
        assertTrue(verse.getText().toString(), verse.getText().toString().startsWith("3 And when she could not longer hide him"));
        // 600 ms in, the verse shows its flash background. After 2000 ms more the fade has cleared
        // it, and no FADE_VERSES_4 preference is left behind.
        advance(500);
        assertTrue("verse flashes", verse.getBackground() instanceof ColorDrawable);
        assertNull("only the found verse", ((TextView) page.leftColumn.findViewWithTag(4 * 1000 + 1)).getBackground());
        advance(2000);
        assertNull("fade ends", verse.getBackground());
        assertFalse(activity.prefs.contains("FADE_VERSES_4"));

        // Opening search again reruns the query kept by the tap.
        click(androidx.appcompat.R.id.search_button);
        assertEquals("Exodus 2:3", searchView.getQuery().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.viewPager.getVisibility());
        assertEquals(1, rows().size());
    }

    @Test
    public void queryRulesPaletteRerunAndClosingByHand() throws Exception {
        startAndOpenSearch();
        type("?!"); // nothing left after cleaning
        assertTrue(rows().isEmpty());
        type("::"); // only colons: no word to match
        assertTrue(rows().isEmpty());

        // Punctuation is dropped as one types; a palette change while results show reruns the
        // query as typed, punctuation and all, in the new colours.
        type("light, darkness");
        // The comma is dropped, so this gives the same three rows as "light darkness".
        assertEquals(3, rows().size());
        int before = texts(list.getChildAt(0)).get(0).getCurrentTextColor();
        // With the settings dialog open, the click on readAloudButton is the palette change. The
        // results stay listed, so only the first text colour differs.
        activity.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        idle();
        activity.readAloudButton.performClick();
        idle();
        assertEquals(View.GONE, activity.viewPager.getVisibility());
        assertEquals(3, rows().size());
        assertNotEquals(before, texts(list.getChildAt(0)).get(0).getCurrentTextColor());

        // 50 characters or more run no search and keep the previous rows; 49 do search.
        type("z".repeat(50));
        assertEquals(3, rows().size());
        type("z".repeat(49));
        assertTrue(rows().isEmpty());

        // The close button: the first tap clears the text, the second closes the search.
        click(androidx.appcompat.R.id.search_close_btn);
        assertFalse(searchView.isIconified());
        click(androidx.appcompat.R.id.search_close_btn);
        assertSearchClosed();
        // A close by hand forgets the query kept when the settings opened.
        click(androidx.appcompat.R.id.search_button);
        assertEquals("", searchView.getQuery().toString());
        assertEquals(View.GONE, list.getVisibility());
    }
}
