/*
 * One search hit: reference and text, both rendered as HTML, plus a verse id.
 */
package app.bible.ui;

public final class SearchResult {
    public String reference;
    public String text;
    public int verseId;
}
