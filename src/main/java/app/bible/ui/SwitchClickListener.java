/*
 * Closes a dialog when clicked with type 0 and does nothing for any other type.
 */
package app.bible.ui;

import android.app.Dialog;
import android.view.View;

import com.lorsalix.kjvlsgbible.MainActivity;

public final class SwitchClickListener implements View.OnClickListener {
	public final int type;
    public final Object target;
	/**
	 * For type 0 the target must be a Dialog, or the cast in onClick throws.
	 */
	public SwitchClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
	@Override public final void onClick(View v) {
		Object param = target;
		switch (type) {
			case 0: {
				StringBuilder builder = MainActivity.textBuffer;
				final Dialog dialog = (Dialog)param;
				dialog.dismiss();
				break;
				}
		}
	}
}
