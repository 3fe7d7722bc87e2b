package app.bible.ui;

import android.view.View;

import com.lorsalix.kjvlsgbible.NoteActivity;

/**
 * Shows or hides a note row's delete, share and open icons on each click.
 */
public final class ToggleClickListener implements View.OnClickListener {
	public final NoteRowViews views;
	public final ReadingListAdapter holder;

	public final int mode;

	public ToggleClickListener(ReadingListAdapter holder, NoteRowViews views, int type) {
		this.mode = type;
		this.holder = holder;
		this.views = views;
	}


	@Override
	public void onClick(View v) {
		// Both branches behave the same, so mode does not change the result.
		switch (mode){
			case 0:
				final NoteActivity activity = (NoteActivity) holder.host;
				// The counter lives on the NoteActivity shared by all rows, so it is first set from
				// this row's icons, 1 while they show. Odd shows the icons and even hides them: a
				// click on a row whose icons are hidden makes 1
				// and shows.
				activity.iconToggleCount = views.deleteNoteIcon.getVisibility() == View.VISIBLE ? 1 : 0;
				activity.iconToggleCount++;
				final int select = activity.iconToggleCount % 2;
				if (select != 0) {

					views.deleteNoteIcon.setVisibility(View.VISIBLE);
					views.shareNoteIcon.setVisibility(View.VISIBLE);
					views.openPassageIcon.setVisibility(View.VISIBLE);

				} else {

					views.deleteNoteIcon.setVisibility(View.GONE);
					views.shareNoteIcon.setVisibility(View.GONE);
					views.openPassageIcon.setVisibility(View.GONE);
				}

				break;
			default:
				final NoteActivity activity3 = (NoteActivity) holder.host;
				activity3.iconToggleCount = views.deleteNoteIcon.getVisibility() == View.VISIBLE ? 1 : 0;
				activity3.iconToggleCount++;
				final int select2 = activity3.iconToggleCount % 2;
				if (select2 != 0) {

					views.deleteNoteIcon.setVisibility(View.VISIBLE);
					views.shareNoteIcon.setVisibility(View.VISIBLE);
					views.openPassageIcon.setVisibility(View.VISIBLE);

				} else {

					views.deleteNoteIcon.setVisibility(View.GONE);
					views.shareNoteIcon.setVisibility(View.GONE);
					views.openPassageIcon.setVisibility(View.GONE);
				}
				break;
		}
	}

}
