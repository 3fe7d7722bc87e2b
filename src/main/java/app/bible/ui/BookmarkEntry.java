/*
 * Holds one bookmark list entry: row id, reference text and verse range.
 */
package app.bible.ui;

public final class BookmarkEntry {
	
	public int bookmarkId;
	public String reference;
	public int startVerse;
	public int endVerse;
}
