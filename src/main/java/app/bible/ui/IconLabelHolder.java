/*
 * Pairs one ImageView with one TextView in public fields set by callers.
 */
package app.bible.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconLabelHolder {
	
	public ImageView icon;
	
	public TextView label;
}
