/*
 * Creates an interstitial ad and shows it once it has loaded; the nested class keeps a static flag
 * that callers use to decide when an ad is due.
 */
package com.solreren.flashblinkoncall;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class callgads {

		private InterstitialAd interstitialAd;

		public void showInterstitial(Context ct) {

			interstitialAd = new InterstitialAd(ct);
			// Insert the Ad Unit ID
			interstitialAd.setAdUnitId(ct.getString(R.string.entrycode));

			// Request for Ads
			AdRequest adRequest = new AdRequest.Builder().build();

			// Load ads into Interstitial Ads
			interstitialAd.loadAd(adRequest);


			// The listener is attached after loadAd, and isLoaded is checked again before show is
			// called.
			interstitialAd.setAdListener(new AdListener() {
				public void onAdLoaded() {
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					}
				}
			});

		}

		public static class classsonce {
			/**
			 * Global for the process: 1 means the next creation of ToggleFlashSettings shows an ad
			 * and resets the flag to 0.
			 */
			public static int _once = 1;

			public static void setonce(int once) {
				_once = once;
			}

		}
	}
