package app.bible.ui;

/**
 * One pager page's place in the Bible: its book and its chapter, both 1-based.
 */
public final class IndexRange {
	
	/** The book's id. */
	public int bookId;
	
	/** The chapter's number within its book. */
	public int chapterOfBook;
}
