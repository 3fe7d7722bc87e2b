/*
 * Static helper with a private constructor; its one method writes into the caller's builder and
 * returns nothing.
 */
package util;

import data.BibleDatabase;

/**
 * Builds the book part of a verse reference.
 */
public final class BookTitleFormatter {

    private BookTitleFormatter() {
    }

    /** Appends the book's name, French when french is true, then the separator. */
    public static void appendBookName(BibleDatabase db, int bookId, boolean french, StringBuilder out, String separator) {
        // For example, a name of "Exodus" and a separator of " " append "Exodus " to out, which
        // the caller then extends.
        out.append(db.getBookName(bookId, french)).append(separator);
    }
}
