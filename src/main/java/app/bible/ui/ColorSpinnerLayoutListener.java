/*
 * Applies a color scheme to spinners after layout, when a selected view exists to be tinted. For
 * type 0 the target is cast to MainActivity. The scheme index stored under COLOR_POSITION in the
 * default shared preferences then picks which palette colors from resources go to the book
 * spinner. Any other type casts the target to a Spinner and turns its selected text black. It runs
 * on each global layout pass it is attached to, so the colors are reapplied every time.
 */
package app.bible.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

/**
 * The layout callback cannot carry arguments, so the instance holds the target to tint and a type
 * that selects the branch.
 */
public final class ColorSpinnerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	public final int type;
    /**
     * The target must match the type: a MainActivity for 0 and a Spinner for any other value, or
     * the cast in onGlobalLayout throws ClassCastException.
     */
    public final KeyEvent.Callback target;
	public ColorSpinnerLayoutListener(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }
	@Override public final void onGlobalLayout() {
		KeyEvent.Callback param = target;
		switch (type) {
			case 0:
                {
					final MainActivity mainActivity = (MainActivity)param;
					final View selectedView = mainActivity.bookSpinner.getSelectedView();
					// Until the adapter has built the selected view, getSelectedView returns null.
					// Returning here skips tinting until a later layout pass and avoids casting
					// null to TextView.
					if(selectedView == null){
						return;
					}
					final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mainActivity);
					// With no scheme stored this yields 0, which uses palette0_fg for all three
					// parts.
					final int colorPosition = prefs.getInt("COLOR_POSITION", 0);

					// Each position sets three colors: the popup drawable is tinted with SRC_IN,
					// so the color replaces its pixels but keeps their alpha; the selected item's
					// text color is set; and the spinner background is tinted with SRC_ATOP. For
					// example, position 6 uses palette6_bg for the popup and palette6_fg for the
					// text and background.
					if (colorPosition == 0) {
						mainActivity.bookSpinner.getPopupBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette0_fg), PorterDuff.Mode.SRC_IN);
						((TextView) mainActivity.bookSpinner.getSelectedView()).setTextColor(mainActivity.getResources().getColor(R.color.palette0_fg));
						mainActivity.bookSpinner.getBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette0_fg), PorterDuff.Mode.SRC_ATOP);
					} else if (colorPosition == 1) {
						mainActivity.bookSpinner.getPopupBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette1_fg), PorterDuff.Mode.SRC_IN);
						((TextView) mainActivity.bookSpinner.getSelectedView()).setTextColor(mainActivity.getResources().getColor(R.color.palette1_fg));
						mainActivity.bookSpinner.getBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette0_fg), PorterDuff.Mode.SRC_ATOP);
					} else if (colorPosition == 2) {
						mainActivity.bookSpinner.getPopupBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette2_fg), PorterDuff.Mode.SRC_IN);
						((TextView) mainActivity.bookSpinner.getSelectedView()).setTextColor(mainActivity.getResources().getColor(R.color.palette2_fg));
						mainActivity.bookSpinner.getBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette2_fg), PorterDuff.Mode.SRC_ATOP);
					} else if(colorPosition == 3) {
						mainActivity.bookSpinner.getPopupBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette0_fg), PorterDuff.Mode.SRC_IN);
						((TextView) mainActivity.bookSpinner.getSelectedView()).setTextColor(mainActivity.getResources().getColor(R.color.palette0_bg));
						mainActivity.bookSpinner.getBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette0_bg), PorterDuff.Mode.SRC_ATOP);
					}
					// Positions 4 to 7 are tested in a second chain. A value from 0 to 3 matches
					// none of them, so at most one branch runs. A value outside 0 to 7 leaves the
					// spinner's colors as they were.
					if(colorPosition == 4) {
						mainActivity.bookSpinner.getPopupBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette1_fg), PorterDuff.Mode.SRC_IN);
						((TextView) mainActivity.bookSpinner.getSelectedView()).setTextColor(mainActivity.getResources().getColor(R.color.palette1_bg));
						mainActivity.bookSpinner.getBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette0_bg), PorterDuff.Mode.SRC_ATOP);
					} else if(colorPosition == 5) {
						mainActivity.bookSpinner.getPopupBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette5_bg), PorterDuff.Mode.SRC_IN);
						((TextView) mainActivity.bookSpinner.getSelectedView()).setTextColor(mainActivity.getResources().getColor(R.color.palette0_bg));
						mainActivity.bookSpinner.getBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette0_bg), PorterDuff.Mode.SRC_ATOP);
					} else if (colorPosition == 6) {
						mainActivity.bookSpinner.getPopupBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette6_bg), PorterDuff.Mode.SRC_IN);
						((TextView) mainActivity.bookSpinner.getSelectedView()).setTextColor(mainActivity.getResources().getColor(R.color.palette6_fg));
						mainActivity.bookSpinner.getBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette6_fg), PorterDuff.Mode.SRC_ATOP);
					} else if (colorPosition == 7) {
						mainActivity.bookSpinner.getPopupBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette7_bg), PorterDuff.Mode.SRC_IN);
						((TextView) mainActivity.bookSpinner.getSelectedView()).setTextColor(mainActivity.getResources().getColor(R.color.palette7_fg));
						mainActivity.bookSpinner.getBackground().setColorFilter(mainActivity.getResources().getColor(R.color.palette7_fg), PorterDuff.Mode.SRC_ATOP);
					}
				}
				break;
			// For any type other than 0 the selected view is cast to TextView without a null
			// check, so it must already exist. Color.rgb(0,0,0) is opaque black.
			default:
                StringBuilder sb = MainActivity.textBuffer;
				((TextView) ((Spinner)param).getSelectedView()).setTextColor(Color.rgb(0,0,0));
		}
	}
}
