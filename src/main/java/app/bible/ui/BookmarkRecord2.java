package app.bible.ui;

/**
 * Plain holder for a verse's text with its book, chapter and verse numbers.
 */
public final class BookmarkRecord2 {

    public String text;
    public int bookNumber;
    public int chapterNumber;
    public int verseNumber;
}
