/*
 * Public mutable fields only: the first six mirror the stored row, while reference, verse and date
 * are filled in separately for display.
 */
package app.bible.ui;

/**
 * One note for the notes list: the notes row (page index, zero-based verse range, timestamp, the
 * user's text) plus the reference and verse HTML built for display.
 */
public final class Note {

    public int id;
    /** ViewPager page index (chapters.id - 1) of the passage. */
    public int chapter;
    public int startVerse;
    public int endVerse;
    /** Epoch milliseconds as a decimal string, as stored in the row. */
    public String timestamp;
    /** The note the user typed. */
    public String text;
    /**
     * RowIconClickListener appends this to the share subject and the chooser title, and puts it
     * first in the shared text.
     */
    public String reference;
    /** The passage as HTML. */
    public String verse;
    /** The date shown in the row. */
    public String date;
}
