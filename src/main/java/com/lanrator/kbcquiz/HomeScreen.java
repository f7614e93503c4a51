/*
 * Serves as the start menu. A language toggle swaps the button images between Hindi and English,
 * and the play buttons load the matching question asset into the shared AppManager before starting
 * the normal or fastest-finger game. An interstitial starts loading in onCreate and shows itself
 * as soon as it is ready. The share button offers a plain-text message through the system chooser.
 */
package com.lanrator.kbcquiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.core.AppManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import rbm.kbcquiz.R;

public class HomeScreen extends Activity implements View.OnClickListener, InterstitialAdListener {

	private InterstitialAd interstitialAd;
	private Button normalPlayButton, fingerFirstButton, shareButton,
			languageSwitchButton;
	private AppManager gameManager;
	/**
	 * Read by both play buttons to choose the asset file and the activity; it starts as English.
	 */
	private boolean isHindi = false;
	/**
	 * Only 0 and 1 last between presses, because 2 is reset to 0 within the same press.
	 */
	private int languageClickCount = 0;

	/**
	 * Only starts loading; onAdLoaded shows the ad and onDestroy destroys it.
	 */
	private void loadInterstitialAd() {
		this.interstitialAd = new InterstitialAd(this,
				getString(R.string.fb_interstitial));
		this.interstitialAd.setAdListener(this);
		this.interstitialAd.loadAd();

	}

	private void initViews() {
		normalPlayButton = (Button) findViewById(R.id.normalPlayBtn);
		normalPlayButton.setOnClickListener(this);
		fingerFirstButton = (Button) findViewById(R.id.fingerFirstBtn);
		fingerFirstButton.setOnClickListener(this);
		shareButton = (Button) findViewById(R.id.shareBtn);
		shareButton.setOnClickListener(this);
		languageSwitchButton = (Button) findViewById(R.id.languageSwitchBtn);
		languageSwitchButton.setOnClickListener(this);
	}

	/**
	 * Sends plain text through a chooser, so the user picks the target app.
	 */
	private void shareApp() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);

		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"I am using an awesome Quiz app. Get your Quiz Appon Android now! link:- "
								+ "https://play.google.com/store/apps/details?id=rbm.kbcquiz");
		shareIntent.setType("text/plain");

		startActivity(Intent.createChooser(shareIntent, "Share  To...."));

	}

	// Show the interstitial as soon as it has loaded
	@Override
	public void onAdLoaded(Ad ad) {
		if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
			this.interstitialAd.show();

		}

	}

	@Override
	public void onError(Ad ad, AdError error) {

	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	@Override
	public void onInterstitialDismissed(Ad ad) {

	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	/**
	 * super finishes the activity, and the slide-out transition is applied after it.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.languageSwitchBtn:
			// Toggles between Hindi and English on each press
			languageClickCount++;
			// While Hindi is active, the switch button shows the English image as the way back.
			if (languageClickCount == 1) {
				isHindi = true;
				languageSwitchButton
						.setBackgroundResource(R.drawable.english);
				shareButton.setBackgroundResource(R.drawable.share_hindi);
				normalPlayButton.setBackgroundResource(R.drawable.normal_play_hindi);
				fingerFirstButton.setBackgroundResource(R.drawable.fastest_finger_play_hindi);
			} else if (languageClickCount == 2) {
				isHindi = false;
				languageClickCount = 0;
				languageSwitchButton.setBackgroundResource(R.drawable.hindi);
				shareButton.setBackgroundResource(R.drawable.share);
				normalPlayButton.setBackgroundResource(R.drawable.normal_play);
				fingerFirstButton.setBackgroundResource(R.drawable.fastest_finger_play);
			}

			break;
		case R.id.normalPlayBtn:
			if (isHindi) {
				// The question file must be in the shared loader before the game starts, because
				// GameScreenHindi reads its first line in onCreate and clears the lines in
				// onDestroy.
				gameManager.getLineLoader().loadFromAssets("kbcdb_hindi.txt", this);
				startActivity(new Intent(HomeScreen.this,
						GameScreenHindi.class));
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
			}

			else {
				gameManager.getLineLoader().loadFromAssets("kbcdb_eng.txt", this);
				startActivity(new Intent(this, GameScreen.class));
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
			}

			break;
		case R.id.fingerFirstBtn:
			if (isHindi) {

				// The fastest-finger modes load through getLineParser rather than getLineLoader.
				gameManager.getLineParser().loadFromAssets("fastest_hindi.txt", this);
				startActivity(new Intent(HomeScreen.this,
						FastestFingerHindi.class));
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
			}

			else {
				gameManager.getLineParser().loadFromAssets("fastest.txt", this);
				startActivity(new Intent(HomeScreen.this, FastestFinger.class));
				overridePendingTransition(R.anim.pull_in_right,
						R.anim.push_out_left);
			}

			break;
		case R.id.shareBtn:
			shareApp();
			break;
		}
	}

	/**
	 * The ad starts loading before AppManager and the views are set up; its listener touches only
	 * the ad itself.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		loadInterstitialAd();
		gameManager = AppManager.getInstance(this);
		initViews();

	}

	/**
	 * The ad is destroyed before super.onDestroy, and the null check covers an ad that was never
	 * created.
	 */
	@Override
	protected void onDestroy() {
		if (this.interstitialAd != null) {
			this.interstitialAd.destroy();

		}
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

}
