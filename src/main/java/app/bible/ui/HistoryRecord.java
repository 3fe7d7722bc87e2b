/*
 * Value holder whose constructor sets all five fields in one call; the fields stay public and
 * mutable, so callers may change them afterwards.
 */
package app.bible.ui;

/**
 * One history row; chapter is the ViewPager page index and the verses are zero-based. A chapter
 * of -1 stands for "no history yet".
 */
public final class HistoryRecord {

    public int id;
    public int chapter;
    public int startVerse;
    public int endVerse;
    public int displayMode;

    /**
     * Arguments follow field order: id, chapter, startVerse, endVerse, displayMode.
     */
    public HistoryRecord(int id, int chapter, int startVerse, int endVerse, int displayMode) {
        this.id = id;
        this.chapter = chapter;
        this.startVerse = startVerse;
        this.endVerse = endVerse;
        this.displayMode = displayMode;
    }
}
