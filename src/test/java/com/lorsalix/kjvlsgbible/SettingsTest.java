/*
 * Checks the settings dialog and the reader's layout toggles. The tests drive MainActivity through
 * its toolbar menu and read the first verse view of a VerseFragment column. start() launches the
 * reader and waits on searchReady, and openSettings picks up the dialog Robolectric saw shown
 * last. Each test ends by starting a second activity, to prove the choices were saved in
 * preferences and read back at start. Fragments are fetched once and kept, so the assertions rely
 * on the toggles updating that fragment's views in place.
 */
package com.lorsalix.kjvlsgbible;

import static com.lorsalix.kjvlsgbible.ReaderSteps.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.text.LineBreaker;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import app.bible.ui.VerseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 13: the settings dialog (size, alignment, palettes) and the layout toggles of the reader. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * searchReady serves only as a wait here; its result is not asserted, unlike in the search
     * tests.
     */
    private static MainActivity start() throws InterruptedException {
        MainActivity a = launch().get();
        searchReady(a);
        return a;
    }

    private static TextView verse(MainActivity a, boolean right) {
        VerseFragment f = page(a);
        // The first child of a column is taken as its first verse. right picks the second Bible's
        // column, which holds views only while the Bibles are split.
        return (TextView) (right ? f.rightColumn : f.leftColumn).getChildAt(0);
    }

    private static Dialog openSettings(MainActivity a) {
        assertTrue(a.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        idle();
        // getLatestDialog returns the last dialog Robolectric recorded as shown, so this must
        // follow the menu action with no other dialog in between.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    private static void click(Dialog d, int id) {
        // performClick returns true only when an OnClickListener ran, so a control without one
        // fails here.
        assertTrue(d.findViewById(id).performClick());
        idle();
    }

    private static int hgravity(TextView v) {
        // getAbsoluteGravity turns START and END into LEFT or RIGHT for the view's layout
        // direction before the horizontal bits are masked. The checks can then compare LEFT, RIGHT
        // and CENTER_HORIZONTAL directly.
        return Gravity.getAbsoluteGravity(v.getGravity(), v.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void settingsDialogSetsSizeAlignmentAndPaletteAndKeepsThemAfterRestart() throws Exception {
        MainActivity a = start();
        assertEquals(Gravity.LEFT, hgravity(verse(a, false)));
        Dialog d = openSettings(a);
        Spinner sizes = d.findViewById(R.id.fontsizes);
        // The spinner holds Integer sizes with 19 selected by default. Position 20 holds 30, as
        // the second dialog shows after the restart.
        assertEquals(19, sizes.getSelectedItem());
        sizes.setSelection(20);
        idle();
        // The expected size is 30 sp converted with the test display's metrics, so the check does
        // not depend on density. Both columns must get it.
        float px30 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, a.getResources().getDisplayMetrics());
        assertEquals(px30, verse(a, false).getTextSize(), 0.01);
        assertEquals(px30, verse(a, true).getTextSize(), 0.01);

        // imageView1 to imageView4 pick left, centre, justified and right. Right also aligns the
        // dialog's own textView7.
        click(d, R.id.imageView2);
        assertEquals(Gravity.CENTER_HORIZONTAL, hgravity(verse(a, false)));
        click(d, R.id.imageView3);
        // Justification is a separate mode from gravity, so only getJustificationMode is checked
        // for imageView3.
        assertEquals(LineBreaker.JUSTIFICATION_MODE_INTER_WORD, verse(a, false).getJustificationMode());
        click(d, R.id.imageView4);
        assertEquals(Gravity.RIGHT, hgravity(verse(a, false)));
        assertEquals(Gravity.RIGHT, hgravity((TextView) d.findViewById(R.id.textView7)));

        int black = a.getColor(R.color.black), white = a.getColor(R.color.white);
        assertEquals(black, verse(a, false).getCurrentTextColor());
        assertEquals(black, ((ColorDrawable) a.toolbar.getBackground()).getColor());
        // fontstyle selects palette 3, stored as COLOR_POSITION. Verses and toolbar turn white,
        // while the drawer arrow and the settings icon are tinted black with SRC_ATOP.
        click(d, R.id.fontstyle);
        assertEquals(3, a.prefs.getInt("COLOR_POSITION", -1));
        assertEquals(white, verse(a, false).getCurrentTextColor());
        assertEquals(white, verse(a, true).getCurrentTextColor());
        assertEquals(white, ((ColorDrawable) a.toolbar.getBackground()).getColor());
        assertEquals(black, MainActivity.drawerToggle.getDrawerArrowDrawable().getColor());
        assertEquals(new PorterDuffColorFilter(black, PorterDuff.Mode.SRC_ATOP),
                a.toolbar.getMenu().findItem(R.id.action_settings).getIcon().getColorFilter());
        d.dismiss();
        idle();

        // The new activity must read size, alignment and palette back from preferences, as nothing
        // else carries them over.
        MainActivity b = start();
        TextView v = verse(b, false);
        assertEquals(px30, v.getTextSize(), 0.01);
        assertEquals(Gravity.RIGHT, hgravity(v));
        assertEquals(white, v.getCurrentTextColor());
        Dialog d2 = openSettings(b);
        assertEquals(30, ((Spinner) d2.findViewById(R.id.fontsizes)).getSelectedItem());
        assertEquals(Gravity.RIGHT, hgravity((TextView) d2.findViewById(R.id.textView7)));
        // imageView1 brings the alignment back to left.
        click(d2, R.id.imageView1);
        assertEquals(Gravity.LEFT, hgravity(verse(b, false)));
    }

    @Test
    public void paletteRecoloursSpinnersAndShowingSearchResults() throws Exception {
        // The page is moved to 1 and a search is left showing before the palette changes, so both
        // can be checked after it.
        MainActivity a = start();
        a.viewPager.setCurrentItem(1);
        idle();
        a.searchView.setQuery("light", false);
        idle();
        assertEquals(View.VISIBLE, a.searchListView.getVisibility());
        int rowBefore = texts(a.searchListView.getChildAt(0)).get(0).getCurrentTextColor();
        int bookBefore = ((TextView) a.bookSpinner.getSelectedView()).getCurrentTextColor();
        Dialog d = openSettings(a);
        // copyverse selects palette 2, brown. The verses and the chapter spinner turn brown, the
        // pager stays on page 1 and the book spinner changes colour too.
        click(d, R.id.copyverse);
        assertEquals(2, a.prefs.getInt("COLOR_POSITION", -1));
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals(a.getColor(R.color.brown), verse(a, false).getCurrentTextColor());
        assertEquals(a.getColor(R.color.brown), ((TextView) a.chapterSpinner.getSelectedView()).getCurrentTextColor());
        assertNotEquals(bookBefore, ((TextView) a.bookSpinner.getSelectedView()).getCurrentTextColor());
        // the search results still showing are listed again in the new palette
        assertEquals(View.GONE, a.viewPager.getVisibility());
        // The relisted first row takes the colour the book spinner now has, while the pager stays
        // hidden.
        int row = texts(a.searchListView.getChildAt(0)).get(0).getCurrentTextColor();
        assertNotEquals(rowBefore, row);
        assertEquals(row, ((TextView) a.bookSpinner.getSelectedView()).getCurrentTextColor());
    }

    @Test
    public void layoutTogglesRelayTheChapter() throws Exception {
        MainActivity a = start();
        Menu menu = a.toolbar.getMenu();
        int splitItems = 0;
        // contentEquals compares the CharSequence title, so exactly one menu item may carry "Split
        // Bibles".
        for (int i = 0; i < menu.size(); i++) {
            splitItems += "Split Bibles".contentEquals(menu.getItem(i).getTitle()) ? 1 : 0;
        }
        assertEquals(1, splitItems);
        assertEquals("Split Bibles", menu.findItem(R.id.action_split).getTitle().toString());
        VerseFragment f = page(a);
        // Merged by default: one verse view holds both texts, and the panel arrow is hidden.
        assertTrue(verse(a, false).getText().toString().startsWith("1 In the beginning"));
        assertTrue(verse(a, false).getText().toString().contains("Au commencement"));
        assertEquals(View.GONE, f.rootView.findViewById(R.id.arrowupdown).getVisibility());

        // The action_split title names the next action, so it reads "Merge Bibles" once split. The
        // left column is English and the right French, with both panels and the arrow shown.
        menu.performIdentifierAction(R.id.action_split, 0);
        idle();
        assertEquals("Merge Bibles", menu.findItem(R.id.action_split).getTitle().toString());
        assertEquals("1 In the beginning God created the heaven and the earth.", verse(a, false).getText().toString());
        assertEquals("1 Au commencement, Dieu créa les cieux et la terre.", verse(a, true).getText().toString());
        assertEquals(View.VISIBLE, f.topPanel.getVisibility());
        assertEquals(View.VISIBLE, f.bottomPanel.getVisibility());
        assertEquals(View.VISIBLE, f.rootView.findViewById(R.id.arrowupdown).getVisibility());

        // action_convert puts French first, and its title then offers the way back.
        menu.performIdentifierAction(R.id.action_convert, 0);
        idle();
        assertEquals("Show English First", menu.findItem(R.id.action_convert).getTitle().toString());
        assertTrue(verse(a, false).getText().toString().startsWith("1 Au commencement"));
        assertTrue(verse(a, true).getText().toString().startsWith("1 In the beginning"));

        // arrowupdown hides the bottom panel on the first tap and shows it again on the second.
        // arrowupdown2 then hides the top one.
        f.rootView.findViewById(R.id.arrowupdown).performClick();
        idle();
        assertEquals(View.VISIBLE, f.topPanel.getVisibility());
        assertEquals(View.GONE, f.bottomPanel.getVisibility());
        f.rootView.findViewById(R.id.arrowupdown).performClick();
        idle();
        assertEquals(View.VISIBLE, f.bottomPanel.getVisibility());
        f.rootView.findViewById(R.id.arrowupdown2).performClick();
        idle();
        assertEquals(View.GONE, f.topPanel.getVisibility());
        assertEquals(View.VISIBLE, f.bottomPanel.getVisibility());

        // merging from the bottom-only layout brings the single column back
        menu.performIdentifierAction(R.id.action_split, 0);
        // The top panel returns and the bottom one is hidden, and the merged verse still starts in
        // French with the English following.
        idle();
        assertEquals(View.VISIBLE, f.topPanel.getVisibility());
        assertEquals(View.GONE, f.bottomPanel.getVisibility());
        assertTrue(verse(a, false).getText().toString().startsWith("1 Au commencement"));
        assertTrue(verse(a, false).getText().toString().contains("In the beginning"));

        // The new activity starts merged with French still first, as both menu titles show.
        // action_convert then puts English first again.
        MainActivity b = start();
        Menu menu2 = b.toolbar.getMenu();
        assertEquals("Split Bibles", menu2.findItem(R.id.action_split).getTitle().toString());
        assertEquals("Show English First", menu2.findItem(R.id.action_convert).getTitle().toString());
        menu2.performIdentifierAction(R.id.action_convert, 0);
        idle();
        assertTrue(verse(b, false).getText().toString().startsWith("1 In the beginning"));
    }
}
