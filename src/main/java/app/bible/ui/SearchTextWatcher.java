/*
 * Enables or dims a save button while text is typed, and only onTextChanged acts. It checks the
 * length of the target's own note field, not the CharSequence passed to the callback, so it sees
 * the field's current contents.
 */
package app.bible.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.NoteActivity;

/**
 * Mode 0 drives `MainActivity`'s save button and mode 1 `NoteActivity`'s button. Other modes
 * do nothing. `target` must be of the matching type, or the cast throws.
 */
public final class SearchTextWatcher implements TextWatcher {
	public final int mode;
	public final KeyEvent.Callback target;

	/**
	 * Activities implement KeyEvent.Callback, so either activity type fits this parameter; the
	 * concrete cast happens later, on every keystroke.
	 */
	public SearchTextWatcher(KeyEvent.Callback target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	private final void onSequenceChanged(int startIndex, int count, int after, CharSequence newText) {
	}

	private final void onSequenceReplaced(int startIndex, int count, int after, CharSequence newText) {
	}

	private final void onSequenceApplied(int startIndex, int count, int after, CharSequence newText) {
	}

	private final void onEditableChanged(Editable editable) {
	}

	private final void onEditableEdited(Editable editable) {
	}

	private final void onEditableTextChanged(Editable editable) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Every mode, 2 included, does nothing once an edit is finished; the button state is
		// already set in onTextChanged.
		switch (this.mode) {
		case 0: {
			break;
		}
		case 1: {
			break;
		}
		case 2: {
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		switch (this.mode) {
		case 0: {
			break;
		}
		case 1: {
			break;
		}
		case 2: {
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		switch (this.mode) {
		case 0:
			MainActivity activity = (MainActivity) this.target;
			// An empty field dims the button to 30% opacity and disables it, and any other length
			// restores full opacity. For example, deleting the last character blocks saving, and
			// typing one character allows it again.
			if (activity.noteEditText.length() < 1) {
				activity.noteSaveButton.setAlpha(0.3f);
				activity.noteSaveButton.setEnabled(false);
			} else {
				activity.noteSaveButton.setAlpha(1.0f);
				activity.noteSaveButton.setEnabled(true);
			}
			break;
		case 1:
			NoteActivity note = (NoteActivity) this.target;
			if (note.noteField.length() < 1) {
				note.saveButton.setAlpha(0.3f);
				note.saveButton.setEnabled(false);
			} else {
				note.saveButton.setAlpha(1.0f);
				note.saveButton.setEnabled(true);
			}
			break;
		}
	}
}
