package app.bible.ui;

/**
 * Holds a favorites row's id, page index, verse range and display mode.
 */
public final class PositionHolder {


    public int textMode;
    public int fromVerse;

    public int pageIndex;

    public int favoriteId;

    public int toVerse;
}
