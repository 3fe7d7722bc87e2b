/*
 * Adapts the ads SDK's AdListener callbacks to a receiver chosen by the kind number fixed at
 * construction. For kind 0 the target is the main activity, whose banner is shown on load and
 * hidden on a click or close, and a load failure schedules a task five seconds later. For kinds 1
 * to 3 the target is a primary, secondary or tertiary forwarder: each callback runs the superclass
 * method first and then relays the event to that forwarder's listener. On a load failure these
 * kinds also detach the holder's ad view from its container before reporting. Impression and open
 * events for kind 0 reach only the superclass.
 */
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

import primaryads.PrimaryAdForwarder;
import primaryads.PrimaryAdHolder;
import secondaryads.SecondaryAdForwarder;
import secondaryads.SecondaryAdHolder;
import tasks.UiUpdateTask;
import tertiaryads.TertiaryAdForwarder;
import tertiaryads.TertiaryAdHolder;

// kind 0 drives the MainActivity banner; the other kinds forward events to the wrapped listener
public final class AdListenerAdapter extends AdListener {
    /**
     * In the click, close, load and failure callbacks any value above 2 is cast as tertiary, while
     * impression and open forward only for 1, 2 or 3 and otherwise just call the superclass.
     */
    public final int kind;
    /**
     * Cast to the type matching kind on each callback, so a mismatched target throws
     * ClassCastException when the event arrives, not at construction.
     */
    public final Object target;

    public AdListenerAdapter(Object t, int kind) {
        this.kind = kind;
        this.target = t;
    }

    @Override
    public void onAdClicked() {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                // The count is raised in memory and written under adsclicked together with an
                // expiry stamp; the dismiss listener compares this same field against 4.
                activity.adClickCount++;
                activity.adView.setVisibility(View.GONE);

                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putInt("adsclicked", activity.adClickCount);
                // 1440 minutes is 24 hours, so a click at time t stores t + 86,400,000 ms under
                // ExpiredDate.
                long tomorrow = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1440);
                editor.putLong("ExpiredDate", tomorrow);
                editor.apply();

                Log.d("Ad counter", "ad " + activity.adClickCount);
                // The timer gets this adapter and kind 1 here, whereas onAdClosed starts the same
                // type with kind 0.
                new SpeechTimeoutTimer(this, 1).start();
                super.onAdClicked();
                return;
            }
            case 1: {
                super.onAdClicked();
                // Every forwarding branch calls super before the forwarder's listener, so the base
                // AdListener always sees the event first.
                PrimaryAdForwarder forwarder = (PrimaryAdForwarder) target;
                forwarder.listener.onAdClicked();
                return;
            }
            case 2: {
                super.onAdClicked();
                SecondaryAdForwarder forwarder = (SecondaryAdForwarder) target;
                forwarder.listener.onAdClicked();
                return;
            }
            default: {
                super.onAdClicked();
                TertiaryAdForwarder forwarder = (TertiaryAdForwarder) target;
                forwarder.listener.onAdClicked();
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
            case 1: {
                super.onAdClosed();
                PrimaryAdForwarder forwarder = (PrimaryAdForwarder) target;
                forwarder.listener.onAdClosed();
                return;
            }
            case 2: {
                super.onAdClosed();
                SecondaryAdForwarder forwarder = (SecondaryAdForwarder) target;
                forwarder.listener.onAdClosed();
                return;
            }
            default: {
                super.onAdClosed();
                TertiaryAdForwarder forwarder = (TertiaryAdForwarder) target;
                forwarder.listener.onAdClosed();
                return;
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        switch (kind) {
            case 0: {
                // Kind 0 skips super: it logs the error and posts a UiUpdateTask on a Handler
                // bound to the calling thread's looper, to run 5000 ms later.
                Log.e("Ad failed", error.toString());
                new Handler().postDelayed(new UiUpdateTask(this, 7), 5000L);
                return;
            }
            case 1: {
                super.onAdFailedToLoad(error);
                PrimaryAdForwarder forwarder = (PrimaryAdForwarder) target;
                PrimaryAdHolder holder = forwarder.holder;
                ViewGroup viewGroup = holder.container;
                // The ad view is removed only when both container and ad view are non-null; a
                // holder missing either still reports the failure below.
                if (viewGroup != null) {
                    AdView adView = holder.adView;
                    if (adView != null) {
                        viewGroup.removeView(adView);
                    }
                }
                // The LoadAdError is reduced to its integer code and message for the forwarded
                // listener.
                forwarder.listener.onAdFailedToLoad(error.getCode(), error.getMessage());
                return;
            }
            case 2: {
                super.onAdFailedToLoad(error);
                SecondaryAdForwarder forwarder = (SecondaryAdForwarder) target;
                SecondaryAdHolder holder = forwarder.holder;
                ViewGroup viewGroup = holder.container;
                if (viewGroup != null) {
                    AdView adView = holder.adView;
                    if (adView != null) {
                        viewGroup.removeView(adView);
                    }
                }
                forwarder.listener.onAdFailedToLoad(error.getCode(), error.getMessage());
                return;
            }
            default: {
                super.onAdFailedToLoad(error);
                TertiaryAdForwarder forwarder = (TertiaryAdForwarder) target;
                TertiaryAdHolder holder = forwarder.holder;
                ViewGroup viewGroup = holder.container;
                if (viewGroup != null) {
                    AdView adView = holder.adView;
                    if (adView != null) {
                        viewGroup.removeView(adView);
                    }
                }
                forwarder.listener.onAdFailedToLoad(error.getCode(), error.getMessage());
                return;
            }
        }
    }

    @Override
    public void onAdImpression() {
        // There is no kind 0 branch here or in onAdOpened, so for the banner these events go no
        // further than the superclass.
        switch (kind) {
            case 1: {
                super.onAdImpression();
                PrimaryAdForwarder forwarder = (PrimaryAdForwarder) target;
                forwarder.listener.onAdImpression();
                return;
            }
            case 2: {
                super.onAdImpression();
                SecondaryAdForwarder forwarder = (SecondaryAdForwarder) target;
                forwarder.listener.onAdImpression();
                return;
            }
            case 3: {
                super.onAdImpression();
                TertiaryAdForwarder forwarder = (TertiaryAdForwarder) target;
                forwarder.listener.onAdImpression();
                return;
            }
            default:
                super.onAdImpression();
        }
    }

    @Override
    public void onAdLoaded() {
        switch (kind) {
            // Kind 0 does not call super; each successful load makes the banner visible again,
            // undoing the GONE set by a click or close.
            case 0: {
                MainActivity activity = (MainActivity) target;
                activity.adView.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                super.onAdLoaded();
                PrimaryAdForwarder forwarder = (PrimaryAdForwarder) target;
                forwarder.listener.onAdLoaded();
                return;
            }
            case 2: {
                super.onAdLoaded();
                SecondaryAdForwarder forwarder = (SecondaryAdForwarder) target;
                forwarder.listener.onAdLoaded();
                return;
            }
            default: {
                super.onAdLoaded();
                TertiaryAdForwarder forwarder = (TertiaryAdForwarder) target;
                forwarder.listener.onAdLoaded();
                return;
            }
        }
    }

    @Override
    public void onAdOpened() {
        switch (kind) {
            case 1: {
                super.onAdOpened();
                PrimaryAdForwarder forwarder = (PrimaryAdForwarder) target;
                forwarder.listener.onAdOpened();
                return;
            }
            case 2: {
                super.onAdOpened();
                SecondaryAdForwarder forwarder = (SecondaryAdForwarder) target;
                forwarder.listener.onAdOpened();
                return;
            }
            case 3: {
                super.onAdOpened();
                TertiaryAdForwarder forwarder = (TertiaryAdForwarder) target;
                forwarder.listener.onAdOpened();
                return;
            }
            default:
                super.onAdOpened();
        }
    }
}
