package app.bible.ui;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.lorsalix.kjvlsgbible.MainActivity;

import s1.d_2;
import s1.i_2;
import s1.t_2;

/**
 * type selects the action, and target must be the class that case casts to. Any other class throws
 * ClassCastException on click.
 */
public final class SwitchClickListener implements View.OnClickListener {
	public final int type;
    public final Object target;
	public SwitchClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }
	@Override public final void onClick(View v) {
		Object param = target;
		switch (type) {
			case 0: {
				StringBuilder builder = MainActivity.textBuilder;
				final Dialog dialog = (Dialog)param;
				dialog.dismiss();
				break;
				}
			case 1:
                ((com.google.android.material.datepicker.k_2)param).g();
				throw null;
			case 2:
                {
					d_2 binding = (d_2)param;
					// Without the field nothing happens, and q() is not called either.
					if (binding.i != null) {
                        Editable text = binding.i.getText();
						if (text != null) {
							text.clear();
						}
						binding.q();
					}
				}
				break;
			case 3:
                ((i_2)param).u();
				break;
			// Every type above 3 lands here.
			default:
                {
					t_2 binding = (t_2)param;
					if (binding.f != null) {
                        // Saved before the transformation changes so the cursor can be put back.
                        // getSelectionEnd returns -1 with no selection, hence the check below.
                        int pos = binding.f.getSelectionEnd();
						// This toggles: masked text becomes plain, and anything else becomes
						// masked.
						if (binding.f != null && binding.f.getTransformationMethod() instanceof PasswordTransformationMethod) {
							binding.f.setTransformationMethod(null);
						} else {
							binding.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
						}
						if (pos >= 0) {
							binding.f.setSelection(pos);
						}
						binding.q();
					}
				}
		}
	}
}
