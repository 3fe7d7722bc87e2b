/*
 * Loads one saved-verse list (bookmarks, favorites, history or notes) from a BibleDatabase on
 * AsyncTask's background thread and shows it in the matching list activity. The type fixed at
 * construction sends each phase to its own branch. onPreExecute shows only the progress bar and
 * clears the adapter. doInBackground reads the table newest first, maps each row to book and
 * chapter, and builds verse HTML and a reference. onPostExecute adds the returned list to the
 * adapter and shows the list, or the title view when the adapter is empty. Each branch casts the
 * activity, so its class must match type.
 */
package app.bible.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.lorsalix.kjvlsgbible.BookmarkActivity;
import com.lorsalix.kjvlsgbible.FavoriteActivity;
import com.lorsalix.kjvlsgbible.HistoryActivity;
import com.lorsalix.kjvlsgbible.NoteActivity;

import androidx.appcompat.app.AppCompatActivity;
import util.BookTitleFormatter;
import data.BibleDatabase;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class ListLoadTask extends AsyncTask {
	
	
	/**
	 * Picks the branch in onPreExecute, doInBackground and onPostExecute alike, so all three
	 * phases serve the same list; being final, one task loads one list.
	 */
	public final int type;
	/**
	 * Each branch casts this to BookmarkActivity, FavoriteActivity, HistoryActivity or
	 * NoteActivity; an activity whose class does not match type throws ClassCastException in that
	 * phase.
	 */
	public final AppCompatActivity activity;
	
	/**
	 * Creates the task that loads one of the activity's lists.
	 * @param activity	the activity whose list is loaded
	 * @param type		0 bookmarks, 1 favorites, 2 history, anything else notes
	 */
	public ListLoadTask(AppCompatActivity activity, int type) {
		this.type = type;
		this.activity = activity;
		
	}
	
	/**
	 * Runs off the UI thread; the value returned here is what onPostExecute receives and casts to
	 * List.
	 */
	@Override
	public final Object doInBackground(Object[] params) {
		// execute() on the raw task hands in an Object[]; the loaders take no arguments.
		params = new Void[0];
		switch (type) {
			case 0:
				return bookmark((Void[])params);
			case 1:
				return favorite((Void[])params);
			case 2:
				return history((Void[])params);
			default:
				return note((Void[])params);
		}
	}
	
	/**
	 * Reads all bookmark rows, newest timestamp first, into BookmarkRecord objects, then turns
	 * each into a BookmarkEntry with its reference; the filled list is returned for
	 * onPostBookmark.
	 */
	private List bookmark(Void[] unused) {
		BookmarkActivity listActivity = (BookmarkActivity) this.activity;
        ArrayList<BookmarkEntry> entries = new ArrayList<BookmarkEntry>();
        new BibleOpenHelper(listActivity);
		listActivity.getSharedPreferences("filename", 0);
        PreferenceManager.getDefaultSharedPreferences(listActivity);
		listActivity.getSharedPreferences("PRODUCT_APP", 0);
		listActivity.getSharedPreferences("BIBLE_PREFS", 0);
        // A new BibleDatabase is opened for this load; it is closed only after every lookup below
        // has run.
        BibleDatabase database = new BibleDatabase(listActivity);
		database.open();
		ArrayList<Integer> bookAndChapter = new ArrayList<Integer>();
		// Columns are read by position: 0 row id, 1 the key that getBookAndChapter maps to book
		// and chapter, 2 and 3 start and end verse, 5 display mode.
		Cursor cr = ((SQLiteDatabase) database.db).rawQuery("Select * FROM bookmarks ORDER by timestamp DESC", null); 
		ArrayList<BookmarkRecord> bookmarkRecords = new ArrayList<BookmarkRecord>();
		// On an empty result isAfterLast is already true after moveToFirst, so the loop never runs
		// and no entries are produced.
		cr.moveToFirst();
		while (cr.isAfterLast() == false)
		{
			int id = cr.getInt(0);
			int bookId = cr.getInt(1);
			int verseStart = cr.getInt(2);
	    	int verseEnd = cr.getInt(3);
	    	String note = cr.getString(4);
	    	int displayMode = cr.getInt(5);
	    	BookmarkRecord record = new BookmarkRecord();
	    	record.id = id;
			record.bookId = bookId;
	    	record.startVerse = verseStart;
			record.endVerse = verseEnd;
			record.displayMode = displayMode;
	    	bookmarkRecords.add(record);
			cr.moveToNext();
		}
		// Every row is copied into a record before the cursor closes; the verse and reference
		// lookups below all run after that.
		cr.close();
		for(BookmarkRecord record : bookmarkRecords){
			// The returned list holds the book at index 0 and the chapter at index 1.
			bookAndChapter = database.getBookAndChapter(record.bookId);
			String verse = "";
			// Builds HTML for verses startVerse to endVerse inclusive: each verse becomes a small
			// superscript number i+1, a space, its text and a line-break tag, so stored verse
			// indexes are 0-based. Example: start 2, end 3 numbers the verses 3 and 4.
			for(int i = record.startVerse; i <= record.endVerse; i++) {
				String text = database.getVerseText(bookAndChapter.get(0), bookAndChapter.get(1), i, record.displayMode);
				String separator = "";
				// A verse containing ¶ has every ¶ removed and, unless it is the first verse
				// added, gets an extra line-break tag before its number.
				if(text.contains("¶")){
					separator = "<br>";
					text = text.replaceAll("¶", "");
				}
				if (verse.equals("")){
					verse += "<sup><small>"+(i+1)+"</small></sup> " + text + "<br>";
				}else{
					verse += separator + "<sup><small>"+(i+1)+"</small></sup> " + text + "<br>";
				}
			}
			// Cuts the four characters of the final line-break tag. The range must hold at least
			// one verse, or substring on the empty string throws StringIndexOutOfBoundsException.
			verse = verse.substring(0, verse.length()-4);
			String reference = "";
			// A single verse gives chapter:verse after the book name, a range gives
			// chapter:start-end, each verse shown one above its stored index. Example: chapter 3,
			// start 4, end 6 gives 3:5-7 after the name.
			if(record.startVerse == record.endVerse){
				StringBuilder builder = new StringBuilder();
				// The book name is appended twice into separate builders, first with the flag
				// false and then true, giving the two candidate references that the display mode
				// chooses between.
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), false, builder, " ");
				reference = builder.append(bookAndChapter.get(1)).append(":").append(record.startVerse+1).toString();
				StringBuilder frenchBuilder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), true, frenchBuilder, " ");
				String frenchReference = frenchBuilder.append(bookAndChapter.get(1)).append(":").append(record.startVerse+1).toString();
				// Mode 0 always uses the variant built with the flag true. Mode 1 keeps the
				// flag-false variant. Any other mode follows the helper's isFrenchTextFirst
				// setting.
				if(record.displayMode == 0){
					reference = frenchReference;
				}
				else if(record.displayMode == 1){
					reference = reference;
				}
				else if(listActivity.helper.isFrenchTextFirst()){
					reference = frenchReference;
				}
			}
			else{
				// Same two candidates as the single-verse case, with a hyphen and the end verse
				// added; the choice between them follows the same mode rules.
				StringBuilder builder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), false, builder, " ");
				reference = builder.append(bookAndChapter.get(1)).append(":").append(record.startVerse+1).append("-").append(record.endVerse+1).toString();
				StringBuilder frenchBuilder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), true, frenchBuilder, " ");
				String frenchReference = frenchBuilder.append(bookAndChapter.get(1)).append(":").append(record.startVerse+1).append("-").append(record.endVerse+1).toString();
				if(record.displayMode == 0){
					reference = frenchReference;
				}
				else if(record.displayMode == 1){
					reference = reference;
				}
				else if(listActivity.helper.isFrenchTextFirst()){
					reference = frenchReference;
				}
			}
			// The entry keeps the row id, the chosen reference and the stored 0-based verse range,
			// and goes into the returned list.
			BookmarkEntry entry = new BookmarkEntry();
			entry.bookmarkId = record.id;
			entry.reference = reference;
			entry.startVerse = record.startVerse;
			entry.endVerse = record.endVerse;
			entries.add(entry);
		}
		// Closed only after all records are processed, since every lookup in the loop uses this
		// connection.
		database.close();
		return entries;
	}
	
	/**
	 * Runs on the UI thread before doInBackground; each branch puts its activity into the loading
	 * state.
	 */
	@Override
	public final void onPreExecute() {
		switch (type) {
			case 0:
				onPreBookmark();
				break;
			case 1:
				onPreFavorite();
				break;
			case 2:
				onPreHistory();
				break;
			default:
				onPreNote();
				break;
		}
		
	}
	
	/**
	 * Runs on the UI thread with doInBackground's result, which each branch casts to List.
	 */
	@Override
	public final void onPostExecute(Object loadedItems) {
		switch (type) {
			case 0:
				onPostBookmark((List) loadedItems);
				break;
			case 1:
				onPostFavorite((List) loadedItems);
				break;
			case 2:
				onPostHistory((List) loadedItems);
				break;
			default:
				onPostNote((List) loadedItems);
				break;
		}
	}
	
	/**
	 * Same steps as bookmark over the favorites table, but each VerseItem also keeps the verse
	 * HTML and is added to the activity's items list; the returned entries list stays empty.
	 */
	private List favorite(Void[] unused) {
		FavoriteActivity listActivity = (FavoriteActivity) this.activity;
        List<VerseItem> entries = new ArrayList<VerseItem>();
        new BibleOpenHelper(listActivity);
		listActivity.getSharedPreferences("filename", 0);
        PreferenceManager.getDefaultSharedPreferences(listActivity);
		listActivity.getSharedPreferences("PRODUCT_APP", 0);
		listActivity.getSharedPreferences("BIBLE_PREFS", 0);
        BibleDatabase database = new BibleDatabase(listActivity);
		database.open();
		ArrayList<Integer> bookAndChapter = new ArrayList<Integer>();
		Cursor cr = ((SQLiteDatabase) database.db).rawQuery("Select * FROM favorites ORDER by timestamp DESC", null); 
		ArrayList<PositionHolder> favoriteRecords = new ArrayList<PositionHolder>();
		cr.moveToFirst();
		while (cr.isAfterLast() == false)
		{
			int id = cr.getInt(0);
			int bookId = cr.getInt(1);
			int verseStart = cr.getInt(2);
	    	int verseEnd = cr.getInt(3);
	    	String note = cr.getString(4);
	    	int displayMode = cr.getInt(5);
	    	// The row's columns in order: id, page index, verse range and display mode.
	    	PositionHolder record = new PositionHolder();
	    	record.favoriteId = id;
			record.pageIndex = bookId;
	    	record.fromVerse = verseStart;
			record.toVerse = verseEnd;
			record.textMode = displayMode;
			favoriteRecords.add(record);
			cr.moveToNext();
		}
		cr.close();
		for(PositionHolder record : favoriteRecords){
			// pageIndex holds column 1, the key mapped to book and chapter.
			bookAndChapter = database.getBookAndChapter(record.pageIndex);
			String verse = "";
			for(int i = record.fromVerse; i <= record.toVerse; i++){
				String text = database.getVerseText(bookAndChapter.get(0), bookAndChapter.get(1), i, record.textMode);
				String separator = "";
				if(text.contains("¶")){
					separator = "<br>";
					text = text.replaceAll("¶", "");
				}
				if (verse.equals("")){
					verse += "<sup><small>"+(i+1)+"</small></sup> " + text + "<br>";
				}else{
					verse += separator + "<sup><small>"+(i+1)+"</small></sup> " + text + "<br>";
				}
			}
			// Same trim as in bookmark: a favorite must cover at least one verse.
			verse = verse.substring(0, verse.length()-4);
			String reference = "";
			if(record.fromVerse == record.toVerse){
				StringBuilder builder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), false, builder, " ");
				reference = builder.append(bookAndChapter.get(1)).append(":").append(record.fromVerse+1).toString();
				StringBuilder frenchBuilder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), true, frenchBuilder, " ");
				String frenchReference = frenchBuilder.append(bookAndChapter.get(1)).append(":").append(record.fromVerse+1).toString();
				if(record.textMode == 0){
					reference = frenchReference;
				}
				else if(record.textMode == 1){
					reference = reference;
				}
				else if(listActivity.helper.isFrenchTextFirst()){
					reference = frenchReference;
				}
			}
			else{
				StringBuilder builder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), false, builder, " ");
				reference = builder.append(bookAndChapter.get(1)).append(":").append(record.fromVerse+1).append("-").append(record.toVerse+1).toString();
				StringBuilder frenchBuilder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), true, frenchBuilder, " ");
				String frenchReference = frenchBuilder.append(bookAndChapter.get(1)).append(":").append(record.fromVerse+1).append("-").append(record.toVerse+1).toString();
				if(record.textMode == 0){
					reference = frenchReference;
				}
				else if(record.textMode == 1){
					reference = reference;
				}
				else if(listActivity.helper.isFrenchTextFirst()){
					reference = frenchReference;
				}
			}
			// text holds the trimmed verse HTML; the item goes to listActivity.items, not to
			// entries.
			VerseItem entry = new VerseItem();
			entry.rowId = record.favoriteId;
			entry.reference = reference;
			entry.text = verse;
			entry.firstVerse = record.fromVerse;
			entry.lastVerse = record.toVerse;
			listActivity.items.add(entry);
		}
		database.close();
		return entries;
	}
	
	/**
	 * Same steps over the history table; entries are written to the activity's items list with the
	 * reference in their text field, and the returned list stays empty.
	 */
	private List history(Void[] unused) {
		HistoryActivity listActivity = (HistoryActivity) this.activity;
        ArrayList<HistoryEntry> entries = new ArrayList<HistoryEntry>();
        new BibleOpenHelper(listActivity);
		listActivity.getSharedPreferences("filename", 0);
        PreferenceManager.getDefaultSharedPreferences(listActivity);
		listActivity.getSharedPreferences("PRODUCT_APP", 0);
		listActivity.getSharedPreferences("BIBLE_PREFS", 0);
        BibleDatabase database = new BibleDatabase(listActivity);
		database.open();
		ArrayList<Integer> bookAndChapter = new ArrayList<Integer>();
		// ORDER BY timestamp DESC before LIMIT 500 keeps only the 500 newest rows.
		Cursor cr = ((SQLiteDatabase) database.db).rawQuery("Select * FROM history ORDER by timestamp DESC LIMIT 500", null); 
		ArrayList<HistoryRecord> historyRecords = new ArrayList<HistoryRecord>();
		cr.moveToFirst();
		while (cr.isAfterLast() == false)
		{
			int id = cr.getInt(0);
			int bookId = cr.getInt(1);
			int verseStart = cr.getInt(2);
	    	int verseEnd = cr.getInt(3);
	    	String note = cr.getString(4);
	    	int displayMode = cr.getInt(5);
	    	// Constructor arguments follow column order: id, the book-and-chapter key, start
	    	// verse, end verse, display mode; the key is read back as chapter.
	    	historyRecords.add(new HistoryRecord(id, bookId, verseStart, verseEnd, displayMode));
			cr.moveToNext();
		}
		cr.close();
		for(HistoryRecord record : historyRecords){
			bookAndChapter = database.getBookAndChapter(record.chapter);
			String verse = "";
			for(int i = record.startVerse; i <= record.endVerse; i++) {
				String text = database.getVerseText(bookAndChapter.get(0), bookAndChapter.get(1), i, record.displayMode);
				String separator = "";
				if(text.contains("¶")){
					separator = "<br>";
					text = text.replaceAll("¶", "");
				}
				if (verse.equals("")){
					verse += "<sup><small>"+(i+1)+"</small></sup> " + text + "<br>";
				}else{
					verse += separator + "<sup><small>"+(i+1)+"</small></sup> " + text + "<br>";
				}
			}
			// As in bookmark, an empty verse range would make this substring throw.
			verse = verse.substring(0, verse.length()-4);
			String reference = "";
			if(record.startVerse == record.endVerse){
				StringBuilder builder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), false, builder, " ");
				reference = builder.append(bookAndChapter.get(1)).append(":").append(record.startVerse+1).toString();
				StringBuilder frenchBuilder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), true, frenchBuilder, " ");
				String frenchReference = frenchBuilder.append(bookAndChapter.get(1)).append(":").append(record.startVerse+1).toString();
				if(record.displayMode == 0){
					reference = frenchReference;
				}
				else if(record.displayMode == 1){
					reference = reference;
				}
				else if(listActivity.helper.isFrenchTextFirst()){
					reference = frenchReference;
				}
			}
			else{
				StringBuilder builder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), false, builder, " ");
				reference = builder.append(bookAndChapter.get(1)).append(":").append(record.startVerse+1).append("-").append(record.endVerse+1).toString();
				StringBuilder frenchBuilder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), true, frenchBuilder, " ");
				String frenchReference = frenchBuilder.append(bookAndChapter.get(1)).append(":").append(record.startVerse+1).append("-").append(record.endVerse+1).toString();
				if(record.displayMode == 0){
					reference = frenchReference;
				}
				else if(record.displayMode == 1){
					reference = reference;
				}
				else if(listActivity.helper.isFrenchTextFirst()){
					reference = frenchReference;
				}
			}
			HistoryEntry entry = new HistoryEntry();
			entry.rowId = record.id;
			// The reference string is stored in the entry's text field.
			entry.text = reference;
			entry.firstVerse = record.startVerse;
			entry.lastVerse = record.endVerse;
			listActivity.items.add(entry);
		}
		database.close();
		return entries;
	}
	
	/**
	 * Same steps over the notes table; each Note keeps the page key, verse HTML, reference, raw
	 * timestamp, note text and a formatted date, and is added to the activity's items list while
	 * the returned list stays empty.
	 */
	private List note(Void[] unused) {
		NoteActivity listActivity = (NoteActivity) this.activity;
        ArrayList<Note> entries = new ArrayList<Note>();
        new BibleOpenHelper(listActivity);
		listActivity.getSharedPreferences("filename", 0);
        PreferenceManager.getDefaultSharedPreferences(listActivity);
		listActivity.getSharedPreferences("PRODUCT_APP", 0);
		listActivity.getSharedPreferences("BIBLE_PREFS", 0);
        BibleDatabase database = new BibleDatabase(listActivity);
		database.open();
		ArrayList<Integer> bookAndChapter = new ArrayList<Integer>();
		// The notes table has one more column: 4 savedAt, 5 noteText, 6 display mode.
		Cursor cr = ((SQLiteDatabase) database.db).rawQuery("Select * FROM notes ORDER by timestamp DESC", null); 
		ArrayList<NoteRecord> noteRecords = new ArrayList<NoteRecord>();
		cr.moveToFirst();
		while (cr.isAfterLast() == false)
		{
			int noteId = cr.getInt(0);
			int bookId = cr.getInt(1);
			int verseStart = cr.getInt(2);
	    	int verseEnd = cr.getInt(3);
	    	// Column 4 is read as text; it becomes both the raw timestamp and the source of the
	    	// formatted date.
	    	String savedAt = cr.getString(4);
	    	String noteText = cr.getString(5);
	    	int displayMode = cr.getInt(6);
	    	NoteRecord record = new NoteRecord();
	    	record.noteId = noteId;
			record.bookId = bookId;
	    	record.startVerse = verseStart;
			record.endVerse = verseEnd;
			record.savedAt = savedAt;
			record.noteText = noteText;
			record.displayMode = displayMode;
	    	noteRecords.add(record);
			cr.moveToNext();
		}
		cr.close();
		for(NoteRecord record : noteRecords){
			bookAndChapter = database.getBookAndChapter(record.bookId);
			String verse = "";
			for(int j = record.startVerse; j <= record.endVerse; j++) {
				String text = database.getVerseText(bookAndChapter.get(0), bookAndChapter.get(1), j, record.displayMode);
				String separator = "";
				if(text.contains("¶")){
					separator = "<br>";
					text = text.replaceAll("¶", "");
				}
				if (verse.equals("")){
					verse += "<sup><small>"+(j+1)+"</small></sup> " + text + "<br>";
				}else{
					verse += separator + "<sup><small>"+(j+1)+"</small></sup> " + text + "<br>";
				}
			}
			// Same trim as in bookmark; a note's range must hold at least one verse.
			verse = verse.substring(0, verse.length()-4);
			String reference = "";
			if(record.startVerse == record.endVerse){
				StringBuilder builder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), false, builder, " ");
				reference = builder.append(bookAndChapter.get(1)).append(":").append(record.startVerse+1).toString();
				StringBuilder frenchBuilder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), true, frenchBuilder, " ");
				String frenchReference = frenchBuilder.append(bookAndChapter.get(1)).append(":").append(record.startVerse+1).toString();
				if(record.displayMode == 0){
					reference = frenchReference;
				}
				else if(record.displayMode == 1){
					reference = reference;
				}
				else if(listActivity.helper.isFrenchTextFirst()){
					reference = frenchReference;
				}
			}
			else{
				StringBuilder builder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), false, builder, " ");
				reference = builder.append(bookAndChapter.get(1)).append(":").append(record.startVerse+1).append("-").append(record.endVerse+1).toString();
				StringBuilder frenchBuilder = new StringBuilder();
				BookTitleFormatter.appendBookName(database, bookAndChapter.get(0), true, frenchBuilder, " ");
				String frenchReference = frenchBuilder.append(bookAndChapter.get(1)).append(":").append(record.startVerse+1).append("-").append(record.endVerse+1).toString();
				if(record.displayMode == 0){
					reference = frenchReference;
				}
				else if(record.displayMode == 1){
					reference = reference;
				}
				else if(listActivity.helper.isFrenchTextFirst()){
					reference = frenchReference;
				}
			}
			Note entry = new Note();
			entry.id = record.noteId;
			// chapter receives the stored book-and-chapter key, not the chapter number from the
			// lookup.
			entry.chapter = record.bookId;
			entry.reference = reference;
			entry.verse = verse;
			entry.startVerse = record.startVerse;
			entry.endVerse = record.endVerse;
			// timestamp keeps the stored string as is. Below, only an all-digit value is
			// formatted, in the default locale's date-time style; any other value, empty or null,
			// is copied unchanged, and a digit string too long for a long makes parseLong throw
			// NumberFormatException.
			entry.timestamp = record.savedAt;
			entry.text = record.noteText;
			// The row shows the stored epoch-millisecond timestamp as a local date and time.
			entry.date = record.savedAt != null && record.savedAt.matches("\\d+") ? java.text.DateFormat.getDateTimeInstance().format(new java.util.Date(Long.parseLong(record.savedAt))) : record.savedAt;
			listActivity.items.add(entry);
		}
		database.close();
		return entries;
	}
	
	/**
	 * Adds the result to the adapter and hides the progress bar (8 is View.GONE); the list is
	 * shown (0 is View.VISIBLE) when the adapter has any rows after addAll, otherwise the title
	 * view.
	 */
	protected final void onPostFavorite(List list) {
		FavoriteActivity listActivity = (FavoriteActivity) this.activity;
		listActivity.adapter.addAll(list);
		listActivity.progressBar.setVisibility(8);
		if (listActivity.adapter.getCount() > 0) {
			listActivity.listView.setVisibility(0);
		}
		else {
			listActivity.titleView.setVisibility(0);
		}
	}
	
	/**
	 * Same steps for bookmarks; here the list is the one bookmark() filled.
	 */
	protected final void onPostBookmark(List list) {
		BookmarkActivity listActivity = (BookmarkActivity) this.activity;
		listActivity.adapter.addAll(list);
		listActivity.progressBar.setVisibility(8);
		if (listActivity.adapter.getCount() > 0) {
			listActivity.listView.setVisibility(0);
		}
		else {
			listActivity.titleView.setVisibility(0);
		}
	}
	
	/**
	 * Same steps for history; the progress bar is a static field of HistoryActivity, reached
	 * through the class.
	 */
	protected final void onPostHistory(List list) {
		HistoryActivity listActivity = (HistoryActivity) this.activity;
		listActivity.adapter.addAll(list);
		HistoryActivity.progressBar.setVisibility(8);
		if (listActivity.adapter.getCount() > 0) {
			listActivity.listView.setVisibility(0);
		}
		else {
			listActivity.titleView.setVisibility(0);
		}
	}
	
	/**
	 * Same steps for notes, acting on NoteActivity's views.
	 */
	protected final void onPostNote(List list) {
		NoteActivity listActivity = (NoteActivity) this.activity;
		listActivity.adapter.addAll(list);
		listActivity.progressBar.setVisibility(8);
		if (listActivity.adapter.getCount() > 0) {
			listActivity.listView.setVisibility(0);
		}
		else {
			listActivity.titleView.setVisibility(0);
		}
	}
	
	/**
	 * Hides title and list, shows the progress bar and empties the adapter, so the addAll in
	 * onPostExecute does not append to rows from an earlier load.
	 */
	protected final void onPreBookmark() {
		BookmarkActivity listActivity = (BookmarkActivity) this.activity;
		listActivity.titleView.setVisibility(8);
		listActivity.listView.setVisibility(8);
		listActivity.progressBar.setVisibility(0);
		listActivity.adapter.clear();
	}
	
	/**
	 * Same loading state for favorites.
	 */
	protected final void onPreFavorite() {
		FavoriteActivity listActivity = (FavoriteActivity) this.activity;
		listActivity.titleView.setVisibility(8);
		listActivity.listView.setVisibility(8);
		listActivity.progressBar.setVisibility(0);
		listActivity.adapter.clear();
	}
	
	/**
	 * Same loading state for history; the progress bar is reached through the HistoryActivity
	 * class.
	 */
	protected final void onPreHistory() {
		HistoryActivity listActivity = (HistoryActivity) this.activity;
		listActivity.titleView.setVisibility(8);
		listActivity.listView.setVisibility(8);
		HistoryActivity.progressBar.setVisibility(0);
		listActivity.adapter.clear();
	}
	
	/**
	 * Same loading state for notes.
	 */
	protected final void onPreNote() {
		NoteActivity listActivity = (NoteActivity) this.activity;
		listActivity.titleView.setVisibility(8);
		listActivity.listView.setVisibility(8);
		listActivity.progressBar.setVisibility(0);
		listActivity.adapter.clear();
	}

	
}
