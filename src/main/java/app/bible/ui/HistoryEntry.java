/*
 * Carries text, a row id and a first-to-last verse range as public mutable fields.
 */
package app.bible.ui;

/**
 * Plain holder for a verse's text with its book, chapter and verse numbers.
 */
public final class HistoryEntry {

    public String text;
    public int lastVerse;
    public int rowId;
    public int firstVerse;
}
