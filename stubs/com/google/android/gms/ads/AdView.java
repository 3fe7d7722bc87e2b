/*
 * Stand-in for the ad service's banner view AdView (com.google.android.gms.ads), which is not
 * rebuilt here: a plain placeholder (the word "Ad" on a grey bar, 50dp high) usable from a layout.
 * loadAd tells the listener onAdLoaded (posted to the main thread, as a real load ends later);
 * a click on the banner tells it onAdClicked. It shows no ads and reaches no network.
 * This is not the real library.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener adListener;

	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.DKGRAY);
		setBackgroundColor(Color.LTGRAY);
		setMinHeight(Math.round(50 * context.getResources().getDisplayMetrics().density));
		setClickable(true);
	}

	public AdListener getAdListener() {
		return adListener;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/** A load always succeeds: the listener hears onAdLoaded on the main thread. */
	public void loadAd(AdRequest request) {
		// Reports onAdLoaded for every request without checking the ad size or ad unit id. The
		// real AdView needs both set before loadAd and can report onAdFailedToLoad.
		new Handler(Looper.getMainLooper()).post(() -> {
			AdListener listener = adListener;
			if (listener != null) {
				listener.onAdLoaded();
			}
		});
	}

	@Override
	public boolean performClick() {
		AdListener listener = adListener;
		if (listener != null) {
			listener.onAdClicked();
		}
		super.performClick();
		// the banner itself takes the click, as a real ad opens its page
		return true;
	}
}
