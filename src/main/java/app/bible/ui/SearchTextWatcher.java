package app.bible.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.NoteActivity;

import data.ReaderSettings;
import m.d1_2;

/**
 * Mode 0 drives `MainActivity`'s share button and mode 1 `NoteActivity`'s button. Other modes
 * drive a SearchView. `target` must be of the matching type, or the cast throws.
 */
public final class SearchTextWatcher implements TextWatcher {
	public final int mode;
	public final KeyEvent.Callback target;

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
			// Empty text dims the button to 0.3 and disables it. Any character restores it.
			if (activity.searchEditText.length() < 1) {
				activity.shareButton.setAlpha(0.3f);
				activity.shareButton.setEnabled(false);
			} else {
				activity.shareButton.setAlpha(1.0f);
				activity.shareButton.setEnabled(true);
			}
			break;
		case 1:
			NoteActivity note = (NoteActivity) this.target;
			if (note.editText.length() < 1) {
				note.button.setAlpha(0.3f);
				note.button.setEnabled(false);
			} else {
				note.button.setAlpha(1.0f);
				note.button.setEnabled(true);
			}
			break;
		default:
			SearchView s1 = (SearchView) this.target;
			boolean hasText = !TextUtils.isEmpty(s1.g0 = s1.u.getText());
			s1.x(hasText);
			int visibility = View.GONE;
			if (s1.e0 && !s1.U && !hasText) {
				s1.z.setVisibility(View.GONE);
				visibility = View.VISIBLE;
			}
			s1.B.setVisibility(visibility);
			s1.t();
			s1.w();
			// A search runs only when the text differs from the value saved into `f0` at the end
			// of the previous call. Repeated callbacks with the same text therefore don't search
			// again.
			if (s1.P != null && !TextUtils.equals(s, s1.f0)) {
				String s0 = s.toString();
				d1_2 callback = s1.P;
				ReaderSettings listener = (ReaderSettings) callback;
				String searchText = s0.trim();
				// keep only letters, digits, whitespace and colons
				s0 = searchText.replaceAll("[^a-zA-Z\\d\\s:]", "");
				System.out.println("str is " + s0);
				if (s0.length() > 0 && !s0.matches("[ ]*")) {
					((MainActivity) listener.target).searchVerses(s0);
					// The list replaces the pager only when there are results. With no results,
					// visibility is left as it was.
					if (!((MainActivity) listener.target).searchResultList.isEmpty()) {
						((MainActivity) listener.target).viewPager.setVisibility(View.GONE);
						((MainActivity) listener.target).searchListView.setVisibility(View.VISIBLE);
					}
				} else
					((MainActivity) listener.target).searchVerses("dasdadasdasd");
				
			}
			s1.f0 = s.toString();
			break;
		}
	}
}
