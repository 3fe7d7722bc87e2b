/*
 * Handles clicks on a reading-list row's icons. One instance is built per row with the row's item,
 * adapter and parent view, plus a mode chosen by the caller. Mode 0 builds an ACTION_SEND
 * plain-text intent from the note's reference, HTML-stripped verse and text. The other modes look
 * up book and chapter through data.BibleDatabase and start MainActivity with INTENTID, chapterId,
 * book, chapter and the verse range as extras. Each branch opens its own BibleDatabase and closes
 * it before returning.
 */
package app.bible.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorsalix.kjvlsgbible.FavoriteActivity;
import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.NoteActivity;
import com.lorsalix.kjvlsgbible.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Mode 0 shares a Note, mode 1 opens the Note's passage, and any other mode opens a VerseItem
 * favorite's passage.
 */
public final class RowIconClickListener implements View.OnClickListener {

	/**
	 * All four fields are fixed at construction; item is cast to its concrete type only inside
	 * onClick, according to mode.
	 */
	public final int mode;
	public final ArrayAdapter adapter;
    public final ViewGroup group;
    public final Object item;

    /**
     * item must be a Note for modes 0 and 1 and a VerseItem otherwise. adapter must be a
     * ReadingListAdapter whose host is a NoteActivity or FavoriteActivity to match, or the casts
     * throw.
     */
    public RowIconClickListener(ArrayAdapter adapter,ViewGroup group, Object o, int type) {
		this.mode = type;
		this.adapter = adapter;
		this.group = group;
		this.item = o;
	}

	@Override
	public void onClick(View v) {
		// Mode is checked on every click. The casts below throw ClassCastException when the item
		// or the adapter's host does not match the mode.
		switch (mode) {
			case 0:
				// ACTION_SEND with type text/plain lets any app that accepts plain text receive
				// the share.
				Intent intent=new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				Context context = group.getContext();
				BibleOpenHelper dbHandler = new BibleOpenHelper(context);
				SharedPreferences prefs = context.getSharedPreferences("filename", Context.MODE_PRIVATE);
				SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences prefs2 = context.getSharedPreferences("PRODUCT_APP", Context.MODE_PRIVATE);
				SharedPreferences prefs4 = context.getSharedPreferences("BIBLE_PREFS", Context.MODE_PRIVATE);
				data.BibleDatabase bibleDatabase;
				Note note;
				ArrayList bookAndChapter;
				int chapterId;
				// Share
				bibleDatabase = new data.BibleDatabase(group.getContext());
				bibleDatabase.open();
				note = (Note) this.item;
				// The note's chapter id maps to a list whose entries 0 and 1 are read
				// as book and chapter.
				bookAndChapter = bibleDatabase.getBookAndChapter(note.chapter);
				// The database is closed before the intent is built; the extras below come from
				// the note's own fields.
				bibleDatabase.close();
				// The subject is the localized prompt, a space, then the reference. The resources
				// come from the NoteActivity that hosts the ReadingListAdapter.
				intent.putExtra(Intent.EXTRA_SUBJECT, ((NoteActivity) (((ReadingListAdapter) this.adapter).host)).activity.getResources().getString(R.string.my_note_prompt) + " " + note.reference);
				// Html.fromHtml strips verse markup so the shared body is plain text.
				intent.putExtra(Intent.EXTRA_TEXT, note.reference + "\n\n" + Html.fromHtml(note.verse).toString() + "\n\n" + ((NoteActivity) (((ReadingListAdapter) this.adapter).host)).activity.getResources().getString(R.string.note) + ": \n\n" + note.text);
				// createChooser wraps the intent so a picker is shown, titled with the share-via
				// string and the reference. The group's context starts it.
				group.getContext().startActivity(Intent.createChooser(intent, group.getContext().getResources().getString(R.string.note_share_via) + " " + note.reference));
				return;
			case 1:
				final Context context3 = group.getContext();
				BibleOpenHelper dbHandler3 = new BibleOpenHelper(context3);
				SharedPreferences prefs5 = context3.getSharedPreferences("filename", Context.MODE_PRIVATE);
				SharedPreferences prefs35 = PreferenceManager.getDefaultSharedPreferences(context3);
				SharedPreferences prefs25 = context3.getSharedPreferences("PRODUCT_APP", Context.MODE_PRIVATE);
				SharedPreferences prefs45 = context3.getSharedPreferences("BIBLE_PREFS", Context.MODE_PRIVATE);
				bibleDatabase = new data.BibleDatabase(group.getContext());
				bibleDatabase.open();
				note = (Note) this.item;
				// The note's stored page index is passed on unchanged as the chapterId extra.
				chapterId=note.chapter;
				bookAndChapter = bibleDatabase.getBookAndChapter(chapterId);
				// Logs under tag SCROLL as chapterId|book|chapter|start|end. get(0) and get(1)
				// throw IndexOutOfBoundsException if the lookup returned fewer than two entries.
				Log.i("SCROLL",chapterId +"|" + bookAndChapter.get(0)+"|" + bookAndChapter.get(1)+"|" + note.startVerse+"|" + note.endVerse);
				Intent intent3 = new Intent(((NoteActivity) (((ReadingListAdapter) this.adapter).host)).activity, MainActivity.class);
				// MainActivity is started from the host activity taken through the adapter, not
				// from the row's own context.
				intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// INTENTID tells MainActivity whether the request came from a note ("NOTE") or a
				// favorite ("FAVORITE").
				intent3.putExtra("INTENTID", "NOTE");
				intent3.putExtra("chapterId", chapterId);
				// Book and chapter are cast to Serializable for putExtra, so whatever the lookup
				// stores in entries 0 and 1 must be Serializable or the cast throws.
				intent3.putExtra("book",(Serializable) bookAndChapter.get(0));
				intent3.putExtra("chapter", (Serializable) bookAndChapter.get(1));
				// The verse range goes through as stored, zero-based, as in the Note fields.
				intent3.putExtra("startVerse",note.startVerse);
				intent3.putExtra("endVerse",note.endVerse);
				// Only the note path sends the user's text; the favorite path below has no note
				// extra.
				intent3.putExtra("note",note.text);
				((NoteActivity) (((ReadingListAdapter) this.adapter).host)).activity.startActivity(intent3);
				// Closed after startActivity; nothing after this point reads the database.
				bibleDatabase.close();
				return;
			default:
				final Context context2 = group.getContext();
				BibleOpenHelper dbHandler1 = new BibleOpenHelper(context2);
				SharedPreferences prefs1 = context2.getSharedPreferences("filename", Context.MODE_PRIVATE);
				SharedPreferences prefs31 = PreferenceManager.getDefaultSharedPreferences(context2);
				SharedPreferences prefs21 = context2.getSharedPreferences("PRODUCT_APP", Context.MODE_PRIVATE);
				SharedPreferences prefs41 = context2.getSharedPreferences("BIBLE_PREFS", Context.MODE_PRIVATE);
				bibleDatabase = new data.BibleDatabase(group.getContext());
				bibleDatabase.open();
				// The cast throws ClassCastException unless the item is a VerseItem, as the
				// constructor comment requires.
				VerseItem verse = (VerseItem) this.item;
				// The item's rowId is used as the favorites row id to look up the stored
				// chapter id.
				int chapter = verse.rowId;
				//select bookmark ref id
				Cursor cursor = ((SQLiteDatabase) bibleDatabase.db).rawQuery("Select chapter FROM favorites WHERE id = "
						+ chapter, null);
				// Assumes a matching row exists; with no match the cursor has no row 0 and the
				// read fails.
				cursor.moveToPosition(0);
				// Reads row 0's chapter. For example, favorites row 12 with chapter 40 gives
				// favoriteChapterId 40, which then keys the book and chapter lookup.
				int favoriteChapterId = cursor.getInt(cursor.getColumnIndexOrThrow("chapter"));
				// The cursor is closed as soon as its value is read, before the next lookup runs
				// on the same database.
				cursor.close();

				// Same book and chapter lookup as the note path, but keyed by the stored chapter
				// id.
				ArrayList favoriteBookAndChapter = bibleDatabase.getBookAndChapter(favoriteChapterId);

				// Same SCROLL log layout as the note path, with the favorite's chapter id and
				// verses.
				Log.i("SCROLL",favoriteChapterId +"|" + favoriteBookAndChapter.get(0)+"|" + favoriteBookAndChapter.get(1)+"|" + verse.firstVerse+"|" + verse.lastVerse);


				// The host is cast to FavoriteActivity here, whereas the note paths cast it to
				// NoteActivity; a host of the other type throws.
				Intent intent1 = new Intent(((FavoriteActivity) (((ReadingListAdapter) this.adapter).host)).activity, MainActivity.class);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent1.putExtra("INTENTID", "FAVORITE");
				intent1.putExtra("chapterId", favoriteChapterId);
				intent1.putExtra("book",(Serializable) favoriteBookAndChapter.get(0));
				intent1.putExtra("chapter", (Serializable) favoriteBookAndChapter.get(1));
				// The verse range comes from the VerseItem's firstVerse and lastVerse, not from
				// the favorites row.
				intent1.putExtra("startVerse",verse.firstVerse);
				intent1.putExtra("endVerse",verse.lastVerse);
				((FavoriteActivity) (((ReadingListAdapter) this.adapter).host)).activity.startActivity(intent1);
				// Closed last, after the intent is handed to startActivity.
				bibleDatabase.close();
		}
	}

}
