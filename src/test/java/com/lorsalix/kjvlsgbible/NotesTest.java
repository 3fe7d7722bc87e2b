/*
 * Tests notes from writing them in the reader to managing them in NoteActivity: listing, editing,
 * showing row icons, sharing, opening the passage and deleting one or all. writeNote marks verses
 * and saves through the reader's note dialog. openNotes goes through the drawer's handler and
 * builds NoteActivity from the intent it starts, then waits for loading to finish. notesRows
 * counts rows straight from the repository database, so each step can be checked against both the
 * table and the list.
 */
package com.lorsalix.kjvlsgbible;

import static com.lorsalix.kjvlsgbible.ReaderSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * One test walks the whole flow, and its steps share the same rows, so their order matters.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /** Marks the given verse rows of the open chapter and saves a note with the given text. */
    private static void writeNote(MainActivity a, String text, int... rows) throws Exception {
        mark(a, rows);
        a.findViewById(R.id.nextButton).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        Button save = d.findViewById(R.id.btSearchShare);
        // Save stays disabled until text is entered, so setting the text must come before the
        // click.
        assertFalse(save.isEnabled());
        ((EditText) d.findViewById(R.id.etSearch)).setText(text);
        assertTrue(save.isEnabled());
        save.performClick();
        idle();
        Thread.sleep(5);
    }

    private static NoteActivity openNotes(MainActivity a) throws Exception {
        NavigationView nav = a.findViewById(R.id.navigation);
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_notes));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), i.getComponent().getClassName());
        NoteActivity n = Robolectric.buildActivity(NoteActivity.class, i).setup().get();
        // Polls up to 200 times at 10 ms while the progress bar shows, idling each time so loaded
        // rows can reach the list; a final idle handles the last posted work.
        for (int k = 0; k < 200 && n.progressBar.getVisibility() == View.VISIBLE; k++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        return n;
    }

    private static String rowText(NoteActivity n, int row, int id) {
        return ((TextView) n.listView.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static int notesRows(MainActivity a, String where) {
        // The repository is opened before querying; the where clause is pasted into the query, so
        // "1" counts every note.
        a.bibleRepository.open();
        Cursor c = ((org.sqlite.database.sqlite.SQLiteDatabase) a.bibleRepository.db)
                .rawQuery("SELECT count(*) FROM notes WHERE " + where, null);
        c.moveToFirst();
        int k = c.getInt(0);
        c.close();
        return k;
    }

    @Test
    public void notesFromReaderListedEditedSharedOpenedAndDeleted() throws Exception {
        MainActivity a = launch().get();
        // The first note covers row 1 of chapter 0, later shared as "Genesis 1:2".
        writeNote(a, "first note", 1);
        a.viewPager.setCurrentItem(1);
        idle();
        // On chapter 1, the second note covers rows 3 and 4.
        writeNote(a, "second note", 3, 4);
        assertEquals(2, notesRows(a, "1"));

        NoteActivity n = openNotes(a);
        assertEquals(View.VISIBLE, n.listView.getVisibility());
        assertEquals(2, n.listView.getChildCount());
        // newest first: the note's text, the verses' text, the date
        assertEquals("second note", rowText(n, 0, R.id.note_title));
        assertEquals("first note", rowText(n, 1, R.id.note_title));
        // Each row shows its verses with one-based numbers, so row 3 appears as verse 4.
        assertTrue(rowText(n, 0, R.id.note_verse).startsWith("4 These are the generations"));
        assertTrue(rowText(n, 1, R.id.note_verse).startsWith("2 And the earth was without form"));
        assertFalse(rowText(n, 1, R.id.note_date).isEmpty());

        // edit the older note: the dialog holds its own text; empty text dims and disables save
        View row = n.listView.getChildAt(1);
        row.findViewById(R.id.note_edit).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText et = d.findViewById(R.id.dialog_note_edittext);
        Button save = d.findViewById(R.id.dialog_note_button_save);
        assertEquals("first note", et.getText().toString());
        et.setText("");
        assertFalse(save.isEnabled());
        assertEquals(0.3f, save.getAlpha(), 0.01f);
        et.setText("first note, edited");
        assertTrue(save.isEnabled());
        save.performClick();
        idle();
        assertFalse(d.isShowing());
        // The edit is written to the table as well as shown in the row.
        assertEquals(1, notesRows(a, "note = 'first note, edited'"));
        assertEquals("first note, edited", rowText(n, 1, R.id.note_title));

        // a tap on the date shows the row's icons, a second one hides them
        View share = row.findViewById(R.id.note_share);
        row.findViewById(R.id.note_date).performClick();
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.note_delete).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.open_passage).getVisibility());
        // a tap on another row shows that row's icons too
        View newest = n.listView.getChildAt(0);
        newest.findViewById(R.id.note_date).performClick();
        assertEquals(View.VISIBLE, newest.findViewById(R.id.note_share).getVisibility());
        // Icons are shown per row: opening the newest row's icons leaves the older row's icons
        // visible.
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent chooser = shadowOf(n).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the reference, a blank line, the numbered verse, and the note at the
        // end.
        assertTrue(text, text.startsWith("Genesis 1:2\n\n2 And the earth was without form"));
        assertTrue(text, text.endsWith("first note, edited"));

        row.findViewById(R.id.open_passage).performClick();
        Intent open = shadowOf(n).getNextStartedActivity();
        assertEquals("NOTE", open.getStringExtra("INTENTID"));
        // A new reader built from the NOTE intent lands on the note's chapter, page 0, without
        // storing FADE_VERSES_0.
        MainActivity reader = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idle();
        assertEquals(0, reader.viewPager.getCurrentItem());
        assertFalse(reader.prefs.contains("FADE_VERSES_0"));
        row.findViewById(R.id.note_verse).performClick();
        // A tap on the verse text hides that row's icons again.
        assertEquals(View.GONE, share.getVisibility());

        // delete the newest note
        n.listView.getChildAt(0).findViewById(R.id.note_delete).performClick();
        // The 700 ms advance lets the delete finish before the table and list are checked.
        advance(700);
        assertEquals(1, notesRows(a, "1"));
        assertEquals(View.VISIBLE, n.listView.getVisibility());
        // One note remains, so the list stays and the title view stays hidden.
        assertEquals(View.GONE, n.titleView.getVisibility());
        assertEquals(1, n.listView.getChildCount());
        assertEquals("first note, edited", rowText(n, 0, R.id.note_title));

        // delete all after confirming
        shadowOf(n).clickMenuItem(R.id.note_settings_delete_all);
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(700);
        assertEquals(0, notesRows(a, "1"));
        assertEquals(n.getString(R.string.all_notes_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, n.titleView.getVisibility());
        assertEquals(View.GONE, n.listView.getVisibility());

        // an empty table opens on the title view
        NoteActivity empty = openNotes(a);
        assertEquals(View.VISIBLE, empty.titleView.getVisibility());
        assertEquals(View.GONE, empty.listView.getVisibility());
    }
}
