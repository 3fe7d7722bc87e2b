/*
 * Groups a primary and a secondary TextView as two public fields.
 */
package app.bible.ui;

import android.widget.TextView;

public final class TextViewPair {
	
	public TextView primaryView;
	public TextView secondaryView;
	
}
