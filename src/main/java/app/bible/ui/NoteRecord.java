/*
 * Holds one notes-table row as read from the cursor, before formatting.
 */
package app.bible.ui;

public final class NoteRecord {
	
	public int noteId;
	public int bookId;
	public int startVerse;
	public int endVerse;
	public String savedAt;
	public String noteText;
	public int displayMode;
}
