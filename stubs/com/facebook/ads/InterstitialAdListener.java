// Stand-in for the ad network's SDK, which is not rebuilt here: just what the screens call.
package com.facebook.ads;

public interface InterstitialAdListener {
	void onAdLoaded(Ad ad);

	void onError(Ad ad, AdError error);

	void onAdClicked(Ad ad);

	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);

	void onLoggingImpression(Ad ad);
}
