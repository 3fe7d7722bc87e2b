/*
 * Plain holder for a note row's three text views and four action icons, read by
 * ToggleClickListener.
 */
package app.bible.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class NoteRowViews {
	public TextView dateView, verseView, titleView;
	public ImageView deleteNoteIcon, shareNoteIcon, openPassageIcon;
	public ImageView editNoteIcon;
}
