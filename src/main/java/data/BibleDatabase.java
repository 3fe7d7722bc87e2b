package data;

import android.content.Context;
import android.database.Cursor;

import app.bible.ui.BibleOpenHelper;
import app.bible.ui.HistoryRecord;
import app.bible.ui.IndexRange;

import java.util.ArrayList;

import org.sqlite.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the bundled Bible database. Book and chapter numbers are 1-based as in the
 * tables; a page index is chapters.id - 1; verse indices passed in are zero-based. The second
 * text (French, Louis Segond) and the French book name sit beside the English ones in each row.
 */
public final class BibleDatabase {

	private static final String TEXT = "verseText";
	private static final String TEXT_FR = "verseText_fr";

	public BibleOpenHelper openHelper;
	/** One shared instance slot, filled by MainActivity. */
	public Object databaseConnection;
	/** Null until open(). */
	public SQLiteDatabase db;
	/** The chapter last picked from a search result; nothing reads it back. */
	public int chapter;

	public BibleDatabase(Context context) {
		this.openHelper = new BibleOpenHelper(context);
	}

	/** Opens the database for writing unless it is open already, so repeated calls are cheap. */
	public void open() {
		if (db == null || !db.isOpen()) {
			db = openHelper.getWritableDatabase();
		}
	}

	public void close() {
		openHelper.close();
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	/** English book names; index = book_id - 1. */
	public ArrayList<String> getBookNames() {
		ArrayList<String> names = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT book FROM books ORDER BY id", null);
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	public String getBookName(int bookId, boolean french) {
		return firstString("SELECT " + (french ? "book_fr" : "book") + " FROM books WHERE id = ?", bookId);
	}

	/** One entry per page: bookId = book_id, chapterOfBook = chapter (both 1-based). */
	public ArrayList<IndexRange> getChapterInfos() {
		ArrayList<IndexRange> list = new ArrayList<IndexRange>();
		Cursor c = db.rawQuery("SELECT book_id, chapter FROM chapters ORDER BY id", null);
		while (c.moveToNext()) {
			IndexRange range = new IndexRange();
			range.bookId = c.getInt(0);
			range.chapterOfBook = c.getInt(1);
			list.add(range);
		}
		c.close();
		return list;
	}

	/** The verses of one chapter in order; french picks the French text, otherwise English. */
	public ArrayList<String> getVerses(int book, int chapter, boolean french) {
		ArrayList<String> verses = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT " + (french ? TEXT_FR : TEXT) + " FROM vpl WHERE book_id = ? AND chapter = ? ORDER BY id",
				args(book, chapter));
		while (c.moveToNext()) {
			verses.add(c.getString(0));
		}
		c.close();
		return verses;
	}

	/** [book_id, chapter] of a page; empty when the page does not exist. */
	public ArrayList<Integer> getBookAndChapter(int page) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		Cursor c = db.rawQuery("SELECT book_id, chapter FROM chapters WHERE id = ?", args(page + 1));
		if (c.moveToFirst()) {
			list.add(c.getInt(0));
			list.add(c.getInt(1));
		}
		c.close();
		return list;
	}

	/** chapters.id (1-based) of a book and chapter given as spinner positions; 0 if none. */
	public int findChapterIndex(int book0, int chapter0) {
		return firstInt("SELECT id FROM chapters WHERE book_id = ? AND chapter = ?", book0 + 1, chapter0 + 1);
	}

	/** vpl.id of a verse given by its zero-based index; 0 if none. */
	public int getVerseId(int book, int chapter, int verse0) {
		return firstInt("SELECT id FROM vpl WHERE book_id = ? AND chapter = ? AND startVerse = ?", book, chapter, verse0 + 1);
	}

	public String getVerseText(int vplId, boolean french) {
		return firstString("SELECT " + (french ? TEXT_FR : TEXT) + " FROM vpl WHERE id = ?", vplId);
	}

	/**
	 * Text of one verse for a saved entry's mode: 0 French, 1 English, 2 (both texts were shown)
	 * English, then the French in italics on the next line, as the single-column reader shows them.
	 */
	public String getVerseText(int book, int chapter, int verse0, int mode) {
		Cursor c = db.rawQuery("SELECT " + TEXT + ", " + TEXT_FR + " FROM vpl WHERE book_id = ? AND chapter = ? AND startVerse = ?",
				args(book, chapter, verse0 + 1));
		String text = "";
		if (c.moveToFirst()) {
			text = mode == 0 ? c.getString(1) : mode == 1 ? c.getString(0) : c.getString(0) + "<br><i>" + c.getString(1) + "</i>";
		}
		c.close();
		return text;
	}

	/** The newest history row, or a record with chapter -1 when there is none. */
	public HistoryRecord getLastHistoryRecord() {
		Cursor c = db.rawQuery("SELECT id, chapter, startVerse, endVerse, mode FROM history ORDER BY timestamp DESC, id DESC LIMIT 1", null);
		HistoryRecord record = new HistoryRecord(0, -1, -1, -1, 0);
		if (c.moveToFirst()) {
			record = new HistoryRecord(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4));
		}
		c.close();
		return record;
	}

	public void saveHistory(String ts, int chapter, int start, int end, int mode) {
		insert("history", ts, chapter, start, end, mode);
	}

	public void insertBookmark(String ts, int chapter, int start, int end, int mode) {
		insert("bookmarks", ts, chapter, start, end, mode);
	}

	/** Adds the range to the reading list (favorites). */
	public void insertFavorite(String ts, int chapter, int start, int end, int mode) {
		insert("favorites", ts, chapter, start, end, mode);
	}

	/** Adds a note with its text. */
	public void saveNote(int chapter, int from, int to, String ts, String note, int mode) {
		db.execSQL("INSERT INTO notes (chapter, startVerse, endVerse, timestamp, note, mode) VALUES (?, ?, ?, ?, ?, ?)",
				new Object[] {chapter, from, to, ts, note, mode});
	}

	private void insert(String table, String ts, int chapter, int start, int end, int mode) {
		db.execSQL("INSERT INTO " + table + " (chapter, startVerse, endVerse, timestamp, mode) VALUES (?, ?, ?, ?, ?)",
				new Object[] {chapter, start, end, ts, mode});
	}

	private int firstInt(String sql, int... values) {
		Cursor c = db.rawQuery(sql, args(values));
		int result = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return result;
	}

	private String firstString(String sql, int... values) {
		Cursor c = db.rawQuery(sql, args(values));
		String result = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return result;
	}

	private static String[] args(int... values) {
		String[] out = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			out[i] = Integer.toString(values[i]);
		}
		return out;
	}
}
