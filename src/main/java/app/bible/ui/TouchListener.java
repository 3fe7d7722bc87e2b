package app.bible.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

import m.M0_2;
import r1.h_2;

/**
 * Mode 0 expects a `MainActivity` target and other modes an `M0_2` target.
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
			// Any touch sets this flag, which `SpinnerSelectListener` mode 0 needs before it
			// changes the language.
			activity.speechInitAttempted = true;
			if (activity.localeList.isEmpty()) {
				activity.settingsDialog.dismiss();
				h_2 s = h_2.f(activity.findViewById(R.id.controlpanell), "Text to Speech didn't initialize. \nChoose the preferred Engine from the Settings(language voice and speech) and try again");
				s.g("Go To Settings", new MultiActionClickListener(this, 1));
				s.h();
			}
			break;
		}
		default: {
			int motionAction = event.getAction();
			int posX = (int) event.getX();
			int posY = (int) event.getY();
			M0_2 popupTarget = (M0_2) this.target;
			// a press inside the popup schedules its runnable, a release cancels it
			if (motionAction == 0) {
				PopupWindow popup = popupTarget.E;
				if (popup != null && popup.isShowing() && posX >= 0 && posX < popupTarget.E.getWidth() && posY >= 0 && posY < popupTarget.E.getHeight())
					popupTarget.A.postDelayed(popupTarget.w, 250L);

			}
			if (motionAction == 1)
				popupTarget.A.removeCallbacks(popupTarget.w);
			break;
		}
		}
		// Returning false leaves the event unconsumed, so the view still handles it.
		return false;
	}
}
