package app.bible.ui;

/**
 * Plain pair of indices; nothing here orders or bounds them.
 */
public final class IndexRange {
	
	/** The starting index of the range. */
	public int startIndex;
	
	/** The ending index of the range. */
	public int endIndex;
}
