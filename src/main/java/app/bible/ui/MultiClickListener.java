/*
 * Handles two click actions chosen by type. Type 0 saves the note typed in MainActivity's editor
 * for the marked verse range. Type 1 opens the chapter of a tapped search result and marks its
 * verse. Both read and write state held on MainActivity, such as prefs, chapterIndex and
 * bibleRepository, and open the repository before querying it. For type 1, the verse id is
 * resolved through the vpl and chapters tables to a chapter index, which is saved to preferences
 * before the pager is rebuilt on that chapter.
 */
package app.bible.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.lorsalix.kjvlsgbible.MainActivity;
import com.lorsalix.kjvlsgbible.R;

import java.util.ArrayList;

import org.sqlite.database.sqlite.SQLiteDatabase;

public final class MultiClickListener implements View.OnClickListener {
	/**
	 * For type 0 the target is a MainActivity and data is the note Dialog; for type 1 the target
	 * is a ReadingListAdapter and data is a SearchResult.
	 */
	public final int type;
    public final Object target;
    public final Object data;
	public MultiClickListener(int i, Object obj, Object obj2) {
        this.type = i;
        this.target = obj;
        this.data = obj2;
    }
	@Override public final void onClick(View v) {
		Object param = target;
		switch (type) {
			case 0:
                {
					final MainActivity mainActivity = (MainActivity)param;
					final StringBuilder builder = MainActivity.textBuffer;
                    // The success toast and the dismissal come before the save, so if the save
                    // fails the error toast follows the success message.
                    mainActivity.showToast(mainActivity.getResources().getString(R.string.note_text_saved));

					final Dialog noteDialog = (Dialog)data;
					noteDialog.dismiss();

					// The range is stored per chapter as "from-to", so "3-7" gives from 3 and to
					// 7. The default "0" splits into a single element, so reading index 1 throws
					// and the catch below reports it.
					final String[] markedVerses = mainActivity.prefs.getString("MARKED_" + mainActivity.chapterIndex, String.valueOf(0)).split("-");

					try {
						final int from = Integer.parseInt(markedVerses[0]);
                        final int to = Integer.parseInt(markedVerses[1]);

						final long timestampMillis = System.currentTimeMillis();
						mainActivity.bibleRepository.open();
						// The last argument picks the text the note belongs to: 2 when the bible
						// is not split. In split mode it is 0 or 1: full with French first gives
						// 1, and not full with French first gives 0.
						if (mainActivity.prefsHelper.isSplitBible()) {
							if (mainActivity.prefsHelper.isBible2Full()) {
								if (mainActivity.prefsHelper.isFrenchTextFirst()) {
									mainActivity.bibleRepository.saveNote(mainActivity.chapterIndex, from, to, Long.toString(timestampMillis), mainActivity.noteEditText.getText().toString(), 1);
								} else {
									mainActivity.bibleRepository.saveNote(mainActivity.chapterIndex, from, to, Long.toString(timestampMillis), mainActivity.noteEditText.getText().toString(), 0);
								}
							} else {
								if (mainActivity.prefsHelper.isFrenchTextFirst()) {
									mainActivity.bibleRepository.saveNote(mainActivity.chapterIndex, from, to, Long.toString(timestampMillis), mainActivity.noteEditText.getText().toString(), 0);
								} else {
									mainActivity.bibleRepository.saveNote(mainActivity.chapterIndex, from, to, Long.toString(timestampMillis), mainActivity.noteEditText.getText().toString(), 1);
								}
							}
						} else {
							mainActivity.bibleRepository.saveNote(mainActivity.chapterIndex, from, to, Long.toString(timestampMillis), mainActivity.noteEditText.getText().toString(), 2);
						}
					} catch (Exception e) {
						Toast.makeText(mainActivity.getApplicationContext(), "error while saving", Toast.LENGTH_SHORT).show();
						System.out.println(e);
					}
				}
				break;
			case 1:
                {
					ReadingListAdapter listAdapter = (ReadingListAdapter) param;
					final MainActivity mainActivity = (MainActivity)listAdapter.host;
					mainActivity.bibleRepository.open();

                    SearchResult item = (SearchResult) data;
					int hitId = item.verseId;
					ArrayList<Integer> bookAndChapter = new ArrayList<>();
					// Maps the verse id to its book id and chapter number. moveToPosition(0)
					// assumes the row exists.
					Cursor cursor = ((SQLiteDatabase)mainActivity.bibleRepository.db).rawQuery("Select book_id, chapter FROM vpl WHERE id = " + hitId, null);
					cursor.moveToPosition(0);
					bookAndChapter.add(cursor.getInt(cursor.getColumnIndexOrThrow("book_id")));
					bookAndChapter.add(cursor.getInt(cursor.getColumnIndexOrThrow("chapter")));
					cursor.close();

					mainActivity.bibleRepository.setChapter(bookAndChapter.get(1));

					// If no row matches, startVerseText stays empty and parseInt throws
					// NumberFormatException, which nothing here catches.
					cursor = ((SQLiteDatabase)mainActivity.bibleRepository.db).rawQuery("Select startVerse FROM vpl WHERE id = " + item.verseId, null);
					String startVerseText = "";
					if(cursor.moveToFirst()) {
						startVerseText = cursor.getString(0);
					}
					cursor.close();
					int startVerse = Integer.parseInt(startVerseText);

					// The loop keeps the id of the last matching row. If no row matches, chapterId
					// stays 0 and chapterIndex becomes -1.
					cursor = ((SQLiteDatabase)mainActivity.bibleRepository.db).rawQuery("Select id FROM chapters WHERE book_id = " + bookAndChapter.get(0) + " AND chapter = " + bookAndChapter.get(1), null);
					cursor.moveToFirst();

					int chapterId = 0;
					while (!cursor.isAfterLast()) {
						chapterId = cursor.getInt(0);
						cursor.moveToNext();
					}
					cursor.close();
					// Chapter ids start at 1, while chapterPositions and the pager start at 0. For
					// example, id 51 gives index 50, and the book and chapter-in-book come from
					// that entry minus one.
					mainActivity.chapterIndex = chapterId - 1;
					mainActivity.bookIndex = (mainActivity.chapterPositions.get(mainActivity.chapterIndex).bookId) - 1;
					mainActivity.chapterInBook = (mainActivity.chapterPositions.get(mainActivity.chapterIndex).chapterOfBook) - 1;
					// Converts the verse to 0-based and stores it as a one-verse range, so verse
					// 16 stores "15-15" under FADE_VERSES_ for the chapter.
					startVerse = startVerse -1;

					mainActivity.prefs.edit().putInt("CURRENT_POSITION", mainActivity.chapterIndex).apply();
					mainActivity.prefs.edit().putString("FADE_VERSES_" + mainActivity.chapterIndex, startVerse + "-" + startVerse).apply();

					mainActivity.resumedFromIntent = true;

					// The query is kept before collapsing. With text present, SearchView's first
					// setIconified(true) clears the query and the second collapses the view.
					mainActivity.pendingQuery = mainActivity.searchView.getQuery();

					mainActivity.searchView.setIconified(true);
					mainActivity.searchView.setIconified(true);
					// Setting the adapter again makes the pager rebuild its pages before it moves
					// to the new chapter.
					mainActivity.viewPager.setAdapter(mainActivity.pagerAdapter);
					mainActivity.viewPager.setCurrentItem(mainActivity.chapterIndex);
				}
				break;
		}
	}
}
