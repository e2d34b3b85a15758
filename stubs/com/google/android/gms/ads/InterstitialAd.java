// Stand-in for Google Mobile Ads, which no registry here serves: only what callgads calls.
// No ad is fetched: a load completes later on the main looper, and show displays nothing real.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** Completes on a later turn of the main looper, then tells the listener set by then. */
	public void loadAd(AdRequest request) {
		// The request is ignored and there is no check that an ad unit ID was set. The Google
		// Mobile Ads SDK throws when loadAd comes before setAdUnitId.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** Only logs that the interstitial would be shown over the given context. */
	public void show() {
		Log.i("InterstitialAd", "show " + adUnitId + " over " + context.getClass().getSimpleName());
	}
}
