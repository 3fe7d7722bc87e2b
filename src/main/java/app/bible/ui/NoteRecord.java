package app.bible.ui;

/**
 * One notes-table row, copied out of the cursor before verse lookup.
 */
public final class NoteRecord {
	
	public int noteId;
	public int bookId;
	public int startVerse;
	public int endVerse;
	public String body;
	public String title;
	public int displayMode;
}
