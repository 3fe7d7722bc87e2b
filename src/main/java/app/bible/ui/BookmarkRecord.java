/*
 * Mutable holder with public fields and no behaviour; callers fill and read the fields directly.
 */
package app.bible.ui;

/**
 * One bookmarks row as read by position; bookId holds the chapter column (the ViewPager page
 * index) and the verses are zero-based.
 */
public final class BookmarkRecord {

    public int id;
    public int bookId;
    public int startVerse;
    public int endVerse;
    public int displayMode;
}
