// Stand-in for the ad network's SDK, which is not rebuilt here: loadAd fetches nothing and
// reports the ad loaded on the main thread; show() displays nothing and only logs.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {
	private final String placementId;
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			if (listener != null) {
				listener.onAdLoaded(this);
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		Log.i("InterstitialAd", "stand-in shows no ad for " + placementId);
	}

	public void destroy() {
		listener = null;
		loaded = false;
	}
}
