package app.bible.ui;

import android.os.CountDownTimer;
import android.widget.ScrollView;

import com.lorsalix.kjvlsgbible.MainActivity;

/**
 * While music audio is active, each tick may scroll. Before speech starts, ticks animate the
 * loading dots in the header.
 */
public final class ScrollCountdownTimer extends CountDownTimer {
    public final ScrollView scrollView;
    public final ControlClickListener owner;

    public ScrollCountdownTimer(ControlClickListener controlClickListener, long millisInFuture, long countDownInterval, ScrollView scrollView) {
        super(millisInFuture, countDownInterval);
        this.owner = controlClickListener;
        this.scrollView = scrollView;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        if (this.owner.activity.audioManager.isMusicActive()) {
            this.owner.activity.ttsState++;
            // The counter grows by 200 per tick whatever the real interval is. Scrolling starts
            // once it passes `scrollStartLevel`, and it resets to 200 when it reaches `scrollResetLevel`, which
            // pauses scrolling. Example with the portrait default: scrolling begins after 361
            // ticks and resets at tick 1750.
            owner.activity.scrollTickCount += 200;
            int resetRatio = owner.activity.scrollTickCount / owner.activity.scrollResetLevel;
            if (resetRatio != 1 && owner.activity.scrollTickCount > owner.activity.scrollStartLevel)
                this.scrollView.scrollBy(0, this.owner.activity.scrollStepPixels);
            else if (resetRatio == 1)
                owner.activity.scrollTickCount = 200;
            // Only the first audible tick restores the title over the loading text.
            if (owner.activity.ttsState == 1) {
                owner.activity.speechTitleView.setText(owner.activity.currentTitle);
            }
        } else if (owner.activity.ttsState == 0) {
            // animate the loading text while speech has not started
            owner.activity.loadingDotTicks += 1.0D;
            // `loadingDotTicks` only holds whole numbers, so exact comparison works. A dot changes
            // every 21 ticks. Resetting to 1 at 84 makes the next cycle start 20 ticks later.
            double dotStep = owner.activity.loadingDotTicks / 21.0D;
            if (dotStep == 1.0D) {
                owner.activity.speechTitleView.setText("Loading.");
            } else if (dotStep == 2.0D) {
                owner.activity.speechTitleView.setText("Loading..");
            } else if (dotStep == 3.0D) {
                owner.activity.speechTitleView.setText("Loading...");
            } else if (dotStep == 4.0D) {
                owner.activity.speechTitleView.setText("Loading");
                owner.activity.loadingDotTicks = 1.0D;
            }
        }
    }
}
