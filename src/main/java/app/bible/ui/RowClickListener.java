/*
 * Click handler for two kinds of row, chosen by the constructor used. The adapter-and-holder form
 * toggles a reading-list row's delete, share and open icons, and the verse-and-group form shares a
 * verse as plain text through a chooser. host and payload are stored as Object and cast back to
 * the types of the mode that set them.
 */
package app.bible.ui;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.lorsalix.kjvlsgbible.FavoriteActivity;
import com.lorsalix.kjvlsgbible.R;

public final class RowClickListener implements View.OnClickListener {

    public final int mode;
	public final Object host;
	public final Object payload;
	public RowClickListener(final ReadingListAdapter host, final FavoriteViewHolder holder) {
		this.mode = 0;
		this.host = host;
		this.payload = holder;
	}
	public RowClickListener(final VerseItem item, final ViewGroup group) {
		this.mode = 1;
		this.payload = item;
		this.host = group;
	}
	@Override
	public void onClick(View v) {
		switch (mode) {

            case 0:
                // The adapter's host must be a FavoriteActivity or this cast fails.
                final FavoriteActivity activity = (FavoriteActivity) (((ReadingListAdapter) this.host).host);
                // The counter is shared across rows through FavoriteActivity, so it is first set
                // from this row's icons, 1 while they show; odd shows the icons.
                activity.iconToggleCount = ((FavoriteViewHolder) this.payload).deleteFavoriteIcon.getVisibility() == View.VISIBLE ? 1 : 0;
                activity.iconToggleCount++;

                // Example: hidden icons give 0, then 1, which is odd, so they show; visible icons
                // give 1, then 2, which is even, so they hide.
                final int select = activity.iconToggleCount % 2;

				final FavoriteViewHolder holder = (FavoriteViewHolder) this.payload;
				if (select != 0) {


					holder.deleteFavoriteIcon.setVisibility(View.VISIBLE);
					holder.shareFavoriteIcon.setVisibility(View.VISIBLE);
					holder.openPassageIcon.setVisibility(View.VISIBLE);

                } else {

					holder.deleteFavoriteIcon.setVisibility(View.GONE);
					holder.shareFavoriteIcon.setVisibility(View.GONE);
					holder.openPassageIcon.setVisibility(View.GONE);
                }
                break;
            default:
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				final VerseItem item = (VerseItem) this.payload;
				intent.putExtra(Intent.EXTRA_SUBJECT, item.reference);
				// Html.fromHtml drops the verse markup, so the shared body is the reference, a
				// blank line, then plain text.
				intent.putExtra(Intent.EXTRA_TEXT, item.reference + "\n\n" + Html.fromHtml(item.text).toString());
				final ViewGroup group = (ViewGroup) host;
				// The chooser title is the localized prefix plus the reference.
				group.getContext().startActivity(Intent.createChooser(intent, group.getContext().getResources().getString(R.string.note_share_via) + " " + item.reference));
				break;
        }
	}
}
