package app.bible.ui;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.lorsalix.kjvlsgbible.MainActivity;

import java.util.concurrent.TimeUnit;

import tasks.UiUpdateTask;

// kind 0 drives the MainActivity banner
public final class AdListenerAdapter extends AdListener {
    /**
     * kind picks the branch in every callback. Only kind 0 is created; it needs target to be a
     * MainActivity, or the first event throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    /**
     * The target's type must match kind; nothing here checks the pairing.
     */
    public AdListenerAdapter(Object t, int kind) {
        this.kind = kind;
        this.target = t;
    }

    @Override
    public void onAdClicked() {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                // The in-memory count goes up before it is persisted, so AdDismissListener's limit
                // of 4 sees the new value at once.
                activity.adClickCount++;
                activity.adView.setVisibility(View.GONE);

                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putInt("adsclicked", activity.adClickCount);
                // 1440 minutes is one day, so a click at t ms stores ExpiredDate = t + 86,400,000.
                long tomorrow = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1440);
                editor.putLong("ExpiredDate", tomorrow);
                // apply() writes asynchronously; the stored values may land after the timer below
                // has started.
                editor.apply();

                Log.d("Ad counter", "ad " + activity.adClickCount);
                // A click starts the timer with 1 and a close starts it with 0.
                new SpeechTimeoutTimer(this, 1).start();
                super.onAdClicked();
                return;
            }
        }
    }

    @Override
    public void onAdClosed() {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                activity.adView.setVisibility(View.GONE);
                new SpeechTimeoutTimer(this, 0).start();
                super.onAdClosed();
                return;
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        switch (kind) {
            case 0: {
                // Kind 0 does not call super or hide the banner. It posts UiUpdateTask 5000 ms
                // later on a Handler bound to the calling thread's Looper.
                Log.e("Ad failed", error.toString());
                new Handler().postDelayed(new UiUpdateTask(this, 7), 5000L);
                return;
            }
        }
    }

    @Override
    public void onAdImpression() {
        switch (kind) {
            default:
                super.onAdImpression();
        }
    }

    @Override
    public void onAdLoaded() {
        switch (kind) {
            case 0: {
                // Kind 0 shows the banner only when a load succeeds, and does not call super.
                MainActivity activity = (MainActivity) target;
                activity.adView.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    @Override
    public void onAdOpened() {
        switch (kind) {
            default:
                super.onAdOpened();
        }
    }
}
