/*
 * Holder for a history row's label, note icon and marker icon, used by BibleItemAdapter.
 */
package app.bible.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class NoteViewHolder {

	 public TextView textView;
	 public ImageView iconView;
	 public ImageView markerView;
	
}
