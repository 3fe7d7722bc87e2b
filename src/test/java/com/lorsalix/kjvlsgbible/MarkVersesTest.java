/*
 * Tests marking runs of verses in the reader and the actions that follow: note, bookmark, share,
 * copy, reading-list entry and back handling, plus sharing the app from the toolbar menu. Each
 * test launches MainActivity and taps verse views in the left or right column of the current
 * VerseFragment page. Marking is checked in three places. The "MARKED_0" preference holds the run
 * as "start-end", the marked views carry the marker colour, and the action bar replaces the
 * reader's bar. Actions are then checked against one-row database queries through row(), intents
 * recorded by the shadow activity, and the clipboard.
 */
package com.lorsalix.kjvlsgbible;

import static com.lorsalix.kjvlsgbible.ReaderSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.bible.ui.VerseFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 4 (mark verses and act on them) and 7 (share the app), from the launcher's start. */
@RunWith(RobolectricTestRunner.class)
public class MarkVersesTest {

    /**
     * True only for a ColorDrawable background in the marker colour, so a flash or any other
     * colour does not count as marked.
     */
    private static boolean marked(View v) {
        return v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor()
                == RuntimeEnvironment.getApplication().getColor(R.color.marker);
    }

    /**
     * Both conditions must hold: the marked-verse bar visible and the reader's bar gone.
     */
    private static boolean actionBarShown(MainActivity a) {
        return a.findViewById(R.id.sabbath_layout).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.constraintBack).getVisibility() == View.GONE;
    }

    /**
     * Runs the query on the repository's database, fails with the query as message unless exactly
     * one row comes back, and returns every column as a string.
     */
    private static String[] row(MainActivity a, String sql) {
        Cursor c = a.bibleRepository.db.rawQuery(sql, null);
        assertEquals(sql, 1, c.getCount());
        c.moveToFirst();
        String[] out = new String[c.getColumnCount()];
        for (int i = 0; i < out.length; i++) out[i] = c.getString(i);
        c.close();
        return out;
    }

    /**
     * Sends both the down and up events of the back key, then idles so the handler's work is done
     * before the caller asserts.
     */
    private static void back(MainActivity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * Returns the latest dialog after the tap; for a button that opens none, this is whatever
     * dialog was shown last.
     */
    private static Dialog press(MainActivity a, int id) {
        tap(a.findViewById(id));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void markVersesThenNoteBookmarkShareCopyAndBack() {
        MainActivity a = launch().get();
        LinearLayout left = page(a).leftColumn;
        tap(left.getChildAt(1));
        tap(left.getChildAt(3));
        // Tapping children 1 and 3 stores the run "1-3"; the verse in between is marked too.
        assertEquals("1-3", a.prefs.getString("MARKED_0", null));
        assertFalse(marked(left.getChildAt(0)));
        for (int i = 1; i <= 3; i++) assertTrue("verse " + (i + 1), marked(left.getChildAt(i)));
        assertFalse(marked(left.getChildAt(4)));
        assertTrue("the action bar replaces the reader's bar", actionBarShown(a));
        Menu menu = a.toolbar.getMenu();
        // The app-share item is hidden while verses are marked.
        assertFalse(menu.findItem(R.id.action_bookmark).isVisible());

        // note dialog: cancel saves nothing; save is dimmed and disabled while empty
        Dialog d = press(a, R.id.nextButton);
        tap(d.findViewById(R.id.btSearchCopy));
        assertFalse(d.isShowing());
        assertEquals(0, a.bibleRepository.db.rawQuery("SELECT * FROM notes", null).getCount());
        d = press(a, R.id.nextButton);
        assertTrue(d.isShowing());
        EditText text = d.findViewById(R.id.etSearch);
        Button save = d.findViewById(R.id.btSearchShare);
        assertFalse(save.isEnabled());
        // A disabled save button is drawn at 0.3 alpha and returns to 1 once text is entered.
        assertEquals(0.3f, save.getAlpha(), 0.001f);
        text.setText("Light first");
        assertTrue(save.isEnabled());
        assertEquals(1f, save.getAlpha(), 0.001f);
        tap(save);
        assertFalse(d.isShowing());
        // The note row keeps chapter 0 and the zero-based run 1 to 3 with the typed text.
        assertArrayEquals(new String[] {"0", "1", "3", "Light first"},
                row(a, "SELECT chapter, startVerse, endVerse, note FROM notes"));

        // The read button stores a bookmark for the same run.
        tap(a.findViewById(R.id.readbutton));
        assertArrayEquals(new String[] {"0", "1", "3"}, row(a, "SELECT chapter, startVerse, endVerse FROM bookmarks"));

        tap(a.findViewById(R.id.bookmarkButton));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The subject is one-based, so the run 1-3 is shared as "Genesis 1:2-4", and the text
        // stops before verse 5.
        assertEquals("Genesis 1:2-4", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Genesis 1:2-4\n\nAnd the earth was without form"));
        assertTrue(shared, shared.contains("God divided the light from the darkness."));
        assertFalse(shared, shared.contains("God called the light Day"));

        tap(a.findViewById(R.id.note_button));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // Copying puts each marked verse's text, each followed by a newline, on the clipboard.
        assertEquals(((TextView) left.getChildAt(1)).getText() + "\n" + ((TextView) left.getChildAt(2)).getText()
                + "\n" + ((TextView) left.getChildAt(3)).getText() + "\n", copied);
        assertTrue(copied, copied.contains("And God said, Let there be light"));

        // back leaves the marked state first, then the app
        back(a);
        // The first back only leaves the marked state: preference, colours and bar are reset and
        // the app-share item returns, while the activity keeps running.
        assertFalse(a.prefs.contains("MARKED_0"));
        assertFalse(actionBarShown(a));
        assertFalse(marked(page(a).leftColumn.getChildAt(1)));
        assertTrue(a.toolbar.getMenu().findItem(R.id.action_bookmark).isVisible());
        assertFalse(a.isFinishing());
        back(a);
        // The second back, with nothing marked, finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondTapInTheRightColumnExtendsOrClearsTheRange() {
        MainActivity a = launch().get();
        LinearLayout right = page(a).rightColumn;
        tap(right.getChildAt(2));
        // A single tap marks a one-verse run, "2-2".
        assertEquals("2-2", a.prefs.getString("MARKED_0", null));
        assertTrue(actionBarShown(a));
        tap(right.getChildAt(2));
        // Tapping the only marked verse again removes the preference and restores the reader's
        // bar.
        assertFalse("tapping the only marked verse clears it", a.prefs.contains("MARKED_0"));
        assertFalse(marked(right.getChildAt(2)));
        assertFalse(actionBarShown(a));

        tap(right.getChildAt(5));
        tap(right.getChildAt(2));
        // A tap before the marked verse extends the run backwards, so 5 then 2 gives "2-5".
        assertEquals("2-5", a.prefs.getString("MARKED_0", null));
        tap(right.getChildAt(9));
        // A tap after the run extends it forward to that verse.
        assertEquals("2-9", a.prefs.getString("MARKED_0", null));
        for (int i = 2; i <= 9; i++) assertTrue("verse " + (i + 1), marked(right.getChildAt(i)));
        // A tap on a verse inside the run clears the whole run, not just that verse.
        tap(right.getChildAt(4));
        assertFalse("tapping inside a run clears it", a.prefs.contains("MARKED_0"));
        for (int i = 2; i <= 9; i++) assertFalse(marked(right.getChildAt(i)));
        assertFalse(actionBarShown(a));
    }

    @Test
    public void marksOnARebuiltPageClearByTapping() {
        MainActivity a = launch().get();
        mark(a, 1, 3);
        // Moving two pages away and back without smooth scrolling rebuilds page 0, whose marks
        // must come back from the preference.
        a.viewPager.setCurrentItem(2, false);
        idle(50);
        a.viewPager.setCurrentItem(0, false);
        idle(50);
        LinearLayout left = page(a).leftColumn;
        for (int i = 1; i <= 3; i++) assertTrue("rebuilt verse " + (i + 1), marked(left.getChildAt(i)));
        // On the rebuilt page, a tap inside the run still clears it.
        tap(left.getChildAt(2));
        assertFalse(a.prefs.contains("MARKED_0"));
        for (int i = 1; i <= 3; i++) assertFalse(marked(left.getChildAt(i)));
    }

    @Test
    public void addTheLastVerseReadToTheReadingList() {
        MainActivity a = launch().get();
        VerseFragment f = page(a);
        tap(a.findViewById(R.id.action_read));
        // With no verse read yet, the read action adds nothing to the reading list.
        assertEquals("nothing read yet", 0, a.bibleRepository.db.rawQuery("SELECT * FROM favorites", null).getCount());

        f.upperScroll.scrollTo(0, 400);
        // the frame a device draws after a scroll tells the scroll listeners; Robolectric draws none
        ReflectionHelpers.callInstanceMethod(f.upperScroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        // The scroll listener stores the verse at the top, which must differ from verse 0 after
        // scrolling down 400 pixels.
        String last = a.prefs.getString("LASTVERSE_0", null);
        assertNotNull("scrolling stores the top verse", last);
        assertNotEquals("0", last);
        tap(a.findViewById(R.id.action_read));
        // The entry's start and end verse are both the stored last verse.
        assertArrayEquals(new String[] {"0", last, last}, row(a, "SELECT chapter, startVerse, endVerse FROM favorites"));
        assertTrue(a.toolbar.getMenu().performIdentifierAction(R.id.action_read, 0));
        // The same action from the menu adds a second, identical row; duplicates are kept.
        assertEquals(2, a.bibleRepository.db.rawQuery("SELECT * FROM favorites WHERE startVerse = " + last, null).getCount());
    }

    @Test
    public void shareTheAppAsLinkOrPackageAndCancel() {
        MainActivity a = launch().get();
        Menu menu = a.toolbar.getMenu();
        menu.performIdentifierAction(R.id.action_bookmark, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog opens with the share-application option already checked.
        assertTrue(((RadioButton) d.findViewById(R.id.radioShareApplication)).isChecked());
        tap(d.findViewById(R.id.share_dialog_ok));
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // Sharing the app sends plain text that ends with the store page for this package.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.lorsalix.kjvlsgbible"));
        assertFalse(d.isShowing());

        menu.performIdentifierAction(R.id.action_bookmark, 0);
        d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.radioShareHtml)).setChecked(true);
        tap(d.findViewById(R.id.share_dialog_ok));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent file = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The other option sends the installed package file through a chooser.
        assertEquals("application/vnd.android.package-archive", file.getType());
        // the package goes as a content URI the receiver may read: the provider resolves it to the whole file
        Uri apk = file.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", apk.getScheme());
        assertTrue((file.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor size = a.getContentResolver().query(apk, new String[] {OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(size.moveToFirst());
            // The size the provider reports must equal the installed package file's length, so the
            // whole file is offered.
            assertEquals(new File(a.getApplicationInfo().sourceDir).length(), size.getLong(0));
        }
        assertFalse(d.isShowing());

        menu.performIdentifierAction(R.id.action_bookmark, 0);
        d = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without starting anything.
        tap(d.findViewById(R.id.share_dialog_cancel));
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
