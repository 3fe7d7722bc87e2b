/*
 * Favorite row data: HTML text, reference, a verse range and a row id.
 */
package app.bible.ui;

public final class VerseItem {
    public String text;
    public String reference;
    public int lastVerse;
    public int rowId;
    public int firstVerse;
}
