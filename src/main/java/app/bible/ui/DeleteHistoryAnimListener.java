package app.bible.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.lorsalix.kjvlsgbible.HistoryActivity;
import com.lorsalix.kjvlsgbible.R;

/**
 * Runs when the history fade ends.
 */
public final class DeleteHistoryAnimListener implements Animation.AnimationListener {

    public final int mode;
    public final HistoryActivity activity;

    public DeleteHistoryAnimListener(HistoryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {

            case 0: {
                HistoryActivity self = activity;

                Toast.makeText(self, "deleted", Toast.LENGTH_SHORT).show();

                // The count is read after the fade, once the row is removed. No row shows the title in
                // place of the list; any other count shows the list.
                if (self.listView.getAdapter().getCount() == 0) {
                    self.titleView.setVisibility(View.VISIBLE);
                    self.listView.setVisibility(View.GONE);
                } else {
                    self.titleView.setVisibility(View.GONE);
                    self.listView.setVisibility(View.VISIBLE);
                }
                break;
            }

            default: {
                HistoryActivity self = activity;

                // Other modes advance fadedRowCount and show the message only when it reaches the
                // adapter count. The title is always shown.
                self.fadedRowCount++;

                if (self.fadedRowCount == self.adapter.getCount()) {
                    Toast.makeText(
                            self,
                            self.getResources().getString(R.string.history_cleared),
                            Toast.LENGTH_SHORT
                    ).show();
                }

                self.titleView.setVisibility(View.VISIBLE);
                self.listView.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
