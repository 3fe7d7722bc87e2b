package app.bible.ui;

/**
 * Plain holder for a note's id, book, chapter and verse range.
 */
public final class PositionHolder {


    public int noteId;
    public int bookId;

    public int endVerse;

    public int startVerse;

    public int chapterId;
}
