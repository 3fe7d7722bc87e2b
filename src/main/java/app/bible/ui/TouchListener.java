/*
 * Handles touches on a speech control by recording that speech setup was attempted. When no voice
 * names are available, it closes the speech dialog and shows a Snackbar offering settings.
 */
package app.bible.ui;

import android.view.MotionEvent;
import android.view.View;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

import com.google.android.material.snackbar.Snackbar;

/**
 * Mode 0 expects a `MainActivity` target; other modes do nothing.
 */
public final class TouchListener implements View.OnTouchListener {
	public final int mode;
	public final Object target;

	public TouchListener(Object target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (mode) {
		case 0: {
			MainActivity activity = (MainActivity) this.target;
			// This flag is what lets SpinnerSelectListener mode 0 apply locale selections.
			activity.speechInitAttempted = true;
			if (activity.voiceNames.isEmpty()) {
				activity.speechDialog.dismiss();
				Snackbar s = Snackbar.make(activity.findViewById(R.id.controlpanell), "Text to Speech didn't initialize. \nChoose the preferred Engine from the Settings(language voice and speech) and try again", Snackbar.LENGTH_LONG);
				s.setAction("Go To Settings", new MultiActionClickListener(this, 1));
				s.show();
			}
			break;
		}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
