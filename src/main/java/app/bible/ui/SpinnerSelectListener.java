/*
 * Reacts to three spinners, with the behavior chosen by mode. The locale spinner stores the chosen
 * locale in preferences, works out which locale string to use, and passes each matching installed
 * speech locale to the engine. The book and chapter spinners reset the search view, update
 * bookIndex or chapterInBook, and move the pager to the page that the repository reports for that
 * book and chapter.
 */
package app.bible.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lorsalix.kjvlsgbible.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Mode 0 sets the speech locale, mode 1 changes the book, and other modes change `chapterInBook`.
 */
public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
	public final int mode;
	public final MainActivity activity;

	public SpinnerSelectListener(MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	private final void onSelectionReset(AdapterView parent) {
	}

	private final void onSelectionUpdated(AdapterView parent) {
	}

	private final void onSelectionChanged(AdapterView parent) {
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		switch (mode) {
		case 0: {
			MainActivity activity = this.activity;
			// speechInitAttempted is set by TouchListener mode 0, so selections are ignored until
			// that touch handler has run.
			if (activity.speechInitAttempted) {
				parent.setSelection(pos);
				SharedPreferences.Editor editor = activity.prefs.edit();
				// The removal is committed synchronously before the new value is put and applied
				// on the same editor.
				editor.remove("selected_locale").commit();
				HashMap<String, Locale> localeByName = activity.localeMap;
				editor.putString("selected_locale", String.valueOf(localeByName.get(activity.localeSpinner.getSelectedItem())));
				editor.apply();
				String wantedLocale = activity.prefs.getString("selected_locale", "en_GB");
				// In split view the fallback becomes fr_FR when French text comes first, or when
				// the second pane is full and French is not first; otherwise it stays en_GB.
				if (activity.prefsHelper.isSplitBible()) {
					if (activity.prefsHelper.isBible1Full() && activity.prefsHelper.isFrenchTextFirst()) {
						wantedLocale = activity.prefs.getString("selected_locale", "fr_FR");
					} else if (activity.prefsHelper.isBible2Full() && !activity.prefsHelper.isFrenchTextFirst()) {
						wantedLocale = activity.prefs.getString("selected_locale", "fr_FR");
					} else if (activity.prefsHelper.isFrenchTextFirst()) {
						wantedLocale = activity.prefs.getString("selected_locale", "fr_FR");
					} else wantedLocale = activity.prefs.getString("selected_locale", "en_GB");
				}
				// Each locale whose toString equals the wanted string, such as Locale.FRANCE for
				// "fr_FR", goes to setLanguage. If none matches, languageResult keeps its earlier
				// value.
				Iterator<Locale> localeIterator = ((ArrayList<Locale>) MainActivity.speechLocales).iterator();
				while (localeIterator.hasNext()) {
					Locale candidate = localeIterator.next();
					if (candidate.toString().equals(wantedLocale))
						activity.languageResult = activity.textToSpeech.setLanguage(candidate);
				}
				System.out.println("setting " + activity.textToSpeech.getLanguage() + "displayNames.get(localespinner.getSelectedItem()) " + localeByName.get(activity.localeSpinner.getSelectedItem()) + " spinner item is" + activity.localeSpinner.getSelectedItem().toString() + " &&displayedLocaleStrings.get(pos)) " + activity.voiceNames.get(pos));
				Toast.makeText(activity.getBaseContext(), activity.localeSpinner.getSelectedItem().toString(), Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 1: {
			MainActivity activity = this.activity;
			// Picking the book already shown changes nothing. A new book always opens at its first
			// chapter, because chapterInBook is reset before the page is looked up.
			if (pos != activity.bookIndex) {
				activity.resumedFromIntent = true;
				activity.pendingQuery = activity.searchView.getQuery();
				activity.searchView.setIconified(true);
				// SearchView.setIconified(true) first clears a non-empty query and only collapses
				// the view on the next call, so it is called twice; the query is saved beforehand
				// in pendingQuery.
				activity.searchView.setIconified(true);
				activity.chapterInBook = 0;
				activity.bookIndex = pos;
				activity.bibleRepository.open();
				// The pager position is one less than the value the repository returns, so a
				// return of 1 selects page 0. The repository is opened first, before the lookup.
				activity.chapterIndex = activity.bibleRepository.findChapterIndex(activity.bookIndex, activity.chapterInBook) - 1;
				activity.viewPager.setCurrentItem(activity.chapterIndex);
			}
			break;
		}
		default: {
			MainActivity activity = this.activity;
			// pos is the zero-based chapter, so position 2 means chapter 3, while the book stays
			// as it is.
			if (activity.chapterInBook != pos) {
				activity.resumedFromIntent = true;
				activity.pendingQuery = activity.searchView.getQuery();
				activity.searchView.setIconified(true);
				activity.searchView.setIconified(true);
				activity.chapterInBook = pos;
				activity.bibleRepository.open();
				activity.chapterIndex = activity.bibleRepository.findChapterIndex(activity.bookIndex, activity.chapterInBook) - 1;
				activity.viewPager.setCurrentItem(activity.chapterIndex);
			}
			break;
		}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		switch (mode) {
		case 0: {
			break;
		}
		case 1: {
			break;
		}
		default: {
			break;
		}
		}
	}
}
