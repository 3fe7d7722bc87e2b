/*
 * Saves the state of two switches to preferences: auto scroll in mode 0 and reading verse numbers
 * in other modes. It writes only after the matching Clicked flag has been set by
 * ControlClickListener, so check changes made before the user taps the switch are not stored.
 */
package app.bible.ui;

import android.widget.CompoundButton;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final int mode;
	public final MainActivity activity;

	public ToggleCheckListener(MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (mode) {
		case 0: {
			MainActivity activity = this.activity;
			if (activity.autoScrollSwitchClicked)
				if (isChecked) {
					activity.autoScrollSwitch.setText(R.string.autoScActive);
					// The old key is removed with a synchronous commit, and the new value is then
					// applied asynchronously on a fresh editor.
					activity.prefs.edit().remove("Auto_Scroll").commit();
					activity.prefs.edit().putBoolean("Auto_Scroll", true).apply();
				} else {
					activity.autoScrollSwitch.setText(R.string.autoScInactive);
					activity.prefs.edit().remove("Auto_Scroll").commit();
					activity.prefs.edit().putBoolean("Auto_Scroll", false).apply();
				}

			break;
		}
		default: {
			MainActivity activity = this.activity;
			if (activity.verseNumbersSwitchClicked)
				if (isChecked) {
					activity.prefs.edit().remove("Read_Verse_Numbers").commit();
					activity.prefs.edit().putBoolean("Read_Verse_Numbers", true).apply();
				} else {
					activity.prefs.edit().remove("Read_Verse_Numbers").commit();
					activity.prefs.edit().putBoolean("Read_Verse_Numbers", false).apply();
				}
			break;
		}
		}
	}
}
