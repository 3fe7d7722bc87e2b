package app.bible.ui;

import android.view.animation.Animation;
import android.widget.Toast;

import com.lorsalix.kjvlsgbible.NoteActivity;
import com.lorsalix.kjvlsgbible.R;

/**
 * Updates the note screen when an animation ends; action picks which handler runs.
 */
public final class NoteAnimationListener implements Animation.AnimationListener {
	
	public final int action;
	public final NoteActivity activity;
	
	public NoteAnimationListener(NoteActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Action 0 runs handleEndAnimation; every other value runs handleUnusedAnimation.
		switch (action) {
			case 0:
				 handleEndAnimation(animation);
				 break;
			default:
				 handleUnusedAnimation(animation);
				 break;
		}
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}
   
    /**
     * Handles the animation end event.
     * @param animation			the animation that ended
     */
    private void handleEndAnimation(Animation animation) {
		Toast.makeText(this.activity, this.activity.getResources().getString(R.string.note_deleted), Toast.LENGTH_SHORT).show();
		NoteActivity indicatorModel = this.activity;
		// The removal, posted for the same 600 ms, has run first: 0 means empty. The title view is shown
		// and the list hidden.
		if (indicatorModel.listView.getAdapter().getCount() == 0) {
			indicatorModel.titleView.setVisibility(0);
			indicatorModel.listView.setVisibility(8);
		} else {
			indicatorModel.titleView.setVisibility(8);
			indicatorModel.listView.setVisibility(0);

		}
	}
	
	private void handleRepeatAnimation(Animation animation) {}
	
	private void handleStartAnimation(Animation animation) {}
	
	/**
	 * Handles the animation end event for any action other than 0.
	 * @param animation			the animation that ended
	 */
	private void handleUnusedAnimation(Animation animation) {
		NoteActivity indicatorModel = this.activity;
		// fadedRowCount is incremented before the comparison. The toast appears only when the new
		// value equals the adapter count.
		if (++indicatorModel.fadedRowCount == indicatorModel.adapter.getCount()) {
			Toast.makeText(this.activity, this.activity.getResources().getString(R.string.all_notes_deleted), Toast.LENGTH_SHORT).show();
		}
		// The title is always shown and the list hidden, whether or not the toast appeared.
		indicatorModel.titleView.setVisibility(0);
		indicatorModel.listView.setVisibility(8);
	}
}
