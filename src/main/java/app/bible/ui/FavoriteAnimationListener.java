package app.bible.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.lorsalix.kjvlsgbible.FavoriteActivity;
import com.lorsalix.kjvlsgbible.R;

/**
 * Mode 0 runs after a delete animation; any other mode runs after a different end-of-animation
 * step and always leaves the empty title showing.
 */
public final class FavoriteAnimationListener implements Animation.AnimationListener {
	
	public final int mode;
	public final FavoriteActivity activity;
	public FavoriteAnimationListener(final FavoriteActivity activity, final int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		
		switch (mode) {
					
			case 0:
				Toast.makeText(activity, activity.getResources().getString(R.string.bookmark_deleted), Toast.LENGTH_SHORT).show();
				// The row is gone by now, so a count of 0 means the list is empty and the title replaces
				// the list.
				if(activity.listView.getAdapter().getCount() == 0){
					activity.titleView.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				}else{
					activity.titleView.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				// The toast shows only when fadedRowCount reaches the adapter count exactly; the
				// title and list switch happens regardless.
				activity.fadedRowCount++;
				
				if(activity.fadedRowCount==activity.adapter.getCount()){
					Toast.makeText(activity, activity.getResources().getString(R.string.audio_copy_prompt), Toast.LENGTH_SHORT).show();
				}
				
				activity.titleView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		switch (mode) {
			case 0:
				break;
			case 1:
				break;
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		switch (mode) {
			case 0:
				break;
			case 1:
				break;
		}
	}
}
