/*
 * Plays a 15-question Hindi quiz round. Questions come from the shared AppManager line loader, the
 * four option layouts take the answer, and a background Timer counts each question down from 60. A
 * saved question counter in preferences picks the starting line and moves forward each time a
 * question is shown, so the next game continues from there. A correct answer lowers questionsLeft
 * and lights the matching row of the prize ladder. A wrong answer or time-up requests an
 * interstitial and opens the wrong-answer dialog, while answerLocked tells the focus handler
 * whether a question is still open.
 */
package com.lanrator.kbcquiz;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.core.AppManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Timer;
import java.util.TimerTask;

import rbm.kbcquiz.R;

/**
 * Runs one Hindi game of 15 questions. The 60-second clock does not start in onCreate; it starts
 * when the window gains focus while a question is open, and stops whenever focus is lost.
 */
public class GameScreenHindi extends Activity implements View.OnClickListener, InterstitialAdListener {

	/**
	 * Indexes 0 to 3 map to options A to D, and both onClick and highlightCorrectAnswer rely on
	 * this order.
	 */
	private RelativeLayout[] optionLayouts = new RelativeLayout[4];
	private TextView[] optionTextViews = new TextView[4];
	/**
	 * Ladder arrays hold the top row (question 15) at index 0 and the first question at index 14,
	 * matching questionLabels. So questionsLeft - 1 indexes the row of the question being played.
	 */
	private ImageView[] prizeIcons = new ImageView[15];
	private LinearLayout[] prizeRows = new LinearLayout[15];
	private InterstitialAd interstitialAd;
	private boolean isFinished = false;
	/**
	 * Set once the current question has an outcome, from an answer or from time-up, and cleared by
	 * showQuestion. onWindowFocusChanged checks it before restarting the clock.
	 */
	private boolean answerLocked;
	private boolean lifelineAudienceUsed, lifelinePhoneUsed;
	private int screenWidth, screenHeight;
	private int questionIndex;
	private int clickCount = 0;
	private TextView winningAmountView, wrongWinningAmountView,
			wrongAnswerTitleView, timerText, questionStrip, questionStripFake;
	/**
	 * Top-down ladder labels. setQuestionLabel keeps only the text after the space, so index 14
	 * gives "1". The trailing space in the second entry does no harm, because split drops trailing
	 * empty pieces.
	 */
	String[] questionLabels = { "Que_No 15", "Que_No 14 ", "Que_No 13",
			"Que_No 12", "Que_No 11", "Que_No 10", "Que_No 9", "Que_No 8",
			"Que_No 7", "Que_No 6", "Que_No 5", "Que_No 4", "Que_No 3",
			"Que_No 2", "Que_No 1" };
	private LinearLayout prizeLayout;
	/**
	 * Fields of the current line: 0 is the question, 1 to 4 are options A to D, and 5 is the
	 * correct letter, as read below.
	 */
	private String[] questionFields;
	private AppManager gameManager;
	private Handler handler;
	private RelativeLayout prizePanelLayout, wrongAnswerDialog,
			quitPopUpLayout, rightAnswerDialogLayout, prizeMainLayout;
	/**
	 * Counts down from 15 with each correct answer; 0 means the whole ladder is won.
	 */
	private int questionsLeft = 15;
	private Button closePrizePanelButton;
	/**
	 * Preference key holding the index of the next question to show.
	 */
	private final String counterPrefKey = "quescounter_hindi";
	String rupeeSymbol = "\u20B9";
	private Timer timer;
	private int displaySeconds;
	/**
	 * Seconds left for the current question. Callers reset it to 60 before starting the clock for
	 * a new question, but it is kept across focus changes, so a restart resumes from where it
	 * stopped.
	 */
	private int timeLeft = 60;

	/**
	 * Builds a fresh ad on each call and only starts loading it. onAdLoaded shows it once it is
	 * ready, so the ad appears shortly after the wrong answer or time-up that requested it.
	 */
	private void loadInterstitialAd() {
		this.interstitialAd = new InterstitialAd(this,
				getString(R.string.fb_interstitial));
		this.interstitialAd.setAdListener(this);
		this.interstitialAd.loadAd();

	}

	/**
	 * Selects line currentQuestion from the loader, then fills the question strips and the four
	 * options. It then resets per-question state: options enabled on plain backgrounds, yellow
	 * clock text at 60, answerLocked cleared. It never starts the clock; the caller does that, or
	 * the first focus gain does after onCreate.
	 */
	private void showQuestion(int currentQuestion) {
		gameManager.getLineLoader().selectLine(currentQuestion, this);
		questionFields = gameManager.getLineLoader().getCurrentFields();
		questionStrip.setText(questionFields[0]);
		questionStripFake.setText(questionFields[0]);
		optionTextViews[0].setText(questionFields[1]);
		optionTextViews[1].setText(questionFields[2]);
		optionTextViews[2].setText(questionFields[3]);
		optionTextViews[3].setText(questionFields[4]);
		enableOptions();

		for (RelativeLayout optionLayout : optionLayouts) {
			optionLayout.setBackgroundResource(R.drawable.answer_strip);
		}
		timerText.setTextColor(Color.parseColor("#ffe7de01"));
		this.answerLocked = false;
		this.lifelineAudienceUsed = false;
		this.lifelinePhoneUsed = false;
		timerText.setText("60");
		gameManager.getSoundManager().playSound(9);

		// Remember the next question so a new game continues from there
		gameManager.getPreferences().edit().putInt(counterPrefKey,
				this.questionIndex + 1).commit();

	}

	/**
	 * Slides the prize panel sideways over one second, from startX to endX pixels. The panel
	 * becomes visible when the slide starts, and fillAfter holds the end position until
	 * onAnimationEnd clears the animation. After a slide out the panel is hidden with GONE, and
	 * the arrow drawable flips to match the new state.
	 */
	private void slidePrizePanel(int startX, int endX, final boolean slideIn) {
		final Animation slide = new TranslateAnimation(startX, endX, 0.0F,
				0.0F);
		slide.setDuration(1000L);
		slide.setFillEnabled(true);
		slide.setFillAfter(true);
		prizeMainLayout.startAnimation(slide);
		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				slide.cancel();
				prizeMainLayout.clearAnimation();
				if (slideIn) {
					closePrizePanelButton
							.setBackgroundResource(R.drawable.slide_arrow_back);
				} else {
					prizePanelLayout.setVisibility(View.GONE);
					closePrizePanelButton
							.setBackgroundResource(R.drawable.slide_arrow);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				prizePanelLayout.setVisibility(View.VISIBLE);

			}

		});

	}

	/**
	 * Writes "Que_No N", where N follows the space in questionLabels[amountToShow]; 11 gives
	 * "Que_No 4" and 0 gives "Que_No 15". An index outside 0 to 14, such as 15 when the first
	 * question is missed, throws and falls back to "Que_No 0".
	 */
	private void setQuestionLabel(int amountToShow, TextView viewToSet) {
		try {
			viewToSet.setText("Que_No " + questionLabels[amountToShow].split(" ")[1]);
		} catch (Exception e) {
			viewToSet.setText("Que_No 0");
		}

	}

	/**
	 * Compares the chosen letter with field 5, trimmed and ignoring case. On a match it lowers
	 * questionsLeft, marks that ladder row and the win label, and after one second shows the
	 * next-question dialog, or the final dialog at zero. On a miss it marks the option red, and
	 * after one second opens the wrong-answer dialog with the correct option lit.
	 */
	private void checkAnswer(String selectedOption,
			RelativeLayout selectedOptionLayout) {
		gameManager.getSoundManager().stopSound(2);
		// The question is closed, so a window that regains focus does not restart the clock.
		this.answerLocked = true;
		// Either way the clock stops and every option locks at once, so time-up cannot fire over
		// the result, and no second answer counts.
		timer.cancel();
		timer.purge();
		disableOptions();
		if (selectedOption.equalsIgnoreCase(questionFields[5].trim())) {
			gameManager.getSoundManager().playSound(10);
			questionsLeft--;
			// After the first correct answer questionsLeft is 14, so row 14 (Que_No 1) is marked.
			prizeRows[questionsLeft].setBackgroundResource(R.drawable.back_answer);

			setQuestionLabel(questionsLeft, winningAmountView);
			selectedOptionLayout.setBackgroundResource(R.drawable.right_answer);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (questionsLeft == 0) {
						gameManager.getSoundManager().playSound(6);
						showLastTextDialog();
					} else {
						rightAnswerDialogLayout.setVisibility(View.VISIBLE);
					}
				}
			}, 1000);
			// questionsLeft reaches 11 after four correct answers and 7 after eight, matching the
			// green rows Que_No 4 and Que_No 8. The wrong-answer label is set here, when the level
			// is reached, rather than when a miss happens.
			if (questionsLeft == 7 || questionsLeft == 11) {
				gameManager.getSoundManager().playSound(6);
				setQuestionLabel(questionsLeft, wrongWinningAmountView);
			}
		} else {
			// Loading starts now, and the ad shows itself from onAdLoaded, independent of the
			// one-second delay below.
			loadInterstitialAd();
			selectedOptionLayout.setBackgroundResource(R.drawable.wrong_answer);
			gameManager.getSoundManager().playSound(12);
			selectedOptionLayout.setEnabled(false);
			selectedOptionLayout.setClickable(false);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

					wrongAnswerDialog.setVisibility(View.VISIBLE);
					highlightCorrectAnswer();
					wrongAnswerTitleView.setText("Wrong Answer");
					// Past a safe level the label keeps the amount that level set.
					if (questionsLeft > 11) {
						// For 12 to 14 this shows the last question answered; for example, 13
						// gives Que_No 2.
						setQuestionLabel(questionsLeft, wrongWinningAmountView);
					}
					disableOptions();
				}
			}, 1000);

		}
	}

	/**
	 * Reads the saved question index, wrapping it to 0 and saving that once it passes 434. It then
	 * builds the 15-row prize ladder in code and binds every view and click listener. It must run
	 * after setContentView and after the screen size fields are set, because the ladder sizes
	 * derive from them.
	 */
	private void initViews() {
		gameManager = AppManager.getInstance(this);
		questionIndex = gameManager.getPreferences().getInt(counterPrefKey, 0);
		if (questionIndex > 434) {
			questionIndex = 0;
			gameManager.getPreferences().edit()
					.putInt(counterPrefKey, questionIndex).commit();
		}

		prizeLayout = (LinearLayout) findViewById(R.id.prizeLayout);

		// The icon side is 1% of the screen width, e.g. 10 px on a 1080 px wide screen. Rows are
		// 21% by 5.3% of the screen, about 226 by 101 px on 1080 by 1920.
		int imageSize = (int) (this.screenWidth * 0.01);
		LinearLayout.LayoutParams prizeNameParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams prizeIconParams = new LinearLayout.LayoutParams(
				imageSize, imageSize);

		LinearLayout.LayoutParams prizeRowParams = new LinearLayout.LayoutParams(
				(int) (this.screenWidth * 0.21F),
				(int) (this.screenHeight * 0.053F));
		for (int x = 0; x < 15; x++) {

			prizeRows[x] = new LinearLayout(this);

			prizeRows[x].setOrientation(LinearLayout.HORIZONTAL);

			prizeRows[x].setLayoutParams(prizeRowParams);
			prizeRows[x].setBackgroundResource(R.drawable.up_answer);

			prizeIcons[x] = new ImageView(this);

			prizeIcons[x].setBackgroundResource(R.drawable.up_answer_point);

			// The same LayoutParams objects are shared by all 15 rows, so these margins and
			// gravity apply to every icon and label.
			prizeIconParams.leftMargin = 5;
			prizeIconParams.gravity = Gravity.CENTER_VERTICAL;

			prizeIcons[x].setLayoutParams(prizeIconParams);
			prizeRows[x].addView(prizeIcons[x]);
			TextView prizeName = new TextView(this);
			prizeName.setText(questionLabels[x]);
			prizeName.setTextSize(gameManager.getScreenHelper().optionSize);
			prizeNameParams.leftMargin = 5;
			prizeNameParams.gravity = Gravity.CENTER_VERTICAL;

			// Top prize and the safe levels are shown in green
			if (x == 0 || x == 7 || x == 11) {

				prizeName.setTextColor(Color.GREEN);
			} else {
				prizeName.setTextColor(Color.WHITE);

			}
			prizeName.setLayoutParams(prizeNameParams);

			prizeRows[x].addView(prizeName);

			// Rows are appended top-down, so Que_No 15 sits at the top of the panel.
			prizeLayout.addView(prizeRows[x]);

		}

		questionStrip = (TextView) findViewById(R.id.questionStrip);
		questionStripFake = (TextView) findViewById(R.id.questionStripFake);

		prizePanelLayout = (RelativeLayout) findViewById(R.id.prizePannel);
		// The panel starts hidden; slidePrizePanel makes it visible when a slide begins.
		prizePanelLayout.setVisibility(View.GONE);
		prizeMainLayout = (RelativeLayout) findViewById(R.id.prizeMain);
		prizeMainLayout.bringToFront();

		optionTextViews[0] = (TextView) findViewById(R.id.optionAans);
		optionTextViews[1] = (TextView) findViewById(R.id.optionBans);
		optionTextViews[2] = (TextView) findViewById(R.id.optionCans);
		optionTextViews[3] = (TextView) findViewById(R.id.optionDans);

		optionLayouts[0] = (RelativeLayout) findViewById(R.id.optionLayoutA);
		optionLayouts[1] = (RelativeLayout) findViewById(R.id.optionLayoutB);
		optionLayouts[2] = (RelativeLayout) findViewById(R.id.optionLayoutC);
		optionLayouts[3] = (RelativeLayout) findViewById(R.id.optionLayoutD);

		// All four options route to onClick, which maps each id to its letter.
		for (RelativeLayout optionLayout : optionLayouts) {
			optionLayout.setOnClickListener(this);
		}

		rightAnswerDialogLayout = (RelativeLayout) findViewById(R.id.rightAnswerDialog);
		quitPopUpLayout = (RelativeLayout) findViewById(R.id.quitPopUp);
		wrongAnswerDialog = (RelativeLayout) findViewById(R.id.wrongAnswerDialog);

		findViewById(R.id.quitBtnRightDialog).setOnClickListener(this);
		findViewById(R.id.nextQuesBtnRightDialog).setOnClickListener(this);
		findViewById(R.id.wrongHomeBtn).setOnClickListener(this);
		findViewById(R.id.quitNoBtn).setOnClickListener(this);
		findViewById(R.id.quitYesBtn).setOnClickListener(this);

		winningAmountView = (TextView) findViewById(R.id.winningAmtView);
		wrongWinningAmountView = (TextView) findViewById(R.id.wrongwinningAmtView);
		wrongAnswerTitleView = (TextView) findViewById(R.id.wrongAnsTitleView);

		timerText = (TextView) findViewById(R.id.timerCounter);
		closePrizePanelButton = (Button) findViewById(R.id.closePrizePannelBtn);
		closePrizePanelButton.setOnClickListener(this);

	}

	/**
	 * Clears both enabled and clickable on all four options; enableOptions restores both and also
	 * resets visibility.
	 */
	private void disableOptions() {
		for (int x = 0; x < 4; x++) {
			optionLayouts[x].setEnabled(false);
			optionLayouts[x].setClickable(false);

		}

	}

	private void enableOptions() {
		for (int x = 0; x < 4; x++) {
			optionLayouts[x].setEnabled(true);
			optionLayouts[x].setClickable(true);
			optionLayouts[x].setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Lights the option whose letter matches field 5. A value other than A to D leaves all four
	 * unchanged.
	 */
	private void highlightCorrectAnswer() {
		String correctOption = questionFields[5].trim();
		if (correctOption.equalsIgnoreCase("A"))
			optionLayouts[0].setBackgroundResource(R.drawable.right_answer);
		else if (correctOption.equalsIgnoreCase("B"))
			optionLayouts[1].setBackgroundResource(R.drawable.right_answer);
		else if (correctOption.equalsIgnoreCase("C"))
			optionLayouts[2].setBackgroundResource(R.drawable.right_answer);
		else if (correctOption.equalsIgnoreCase("D"))
			optionLayouts[3].setBackgroundResource(R.drawable.right_answer);
	}

	/**
	 * Starts a Timer that ticks once a second after a one-second delay. It counts timeLeft down on
	 * the timer thread and updates the view through runOnUiThread. Each call replaces the timer
	 * field with a new Timer that has its own clock MediaPlayer.
	 */
	private void startTimer() {
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			private String secondsText;
			int clockSoundId = getResources().getIdentifier("clock_sound",
					"raw", getPackageName());
			MediaPlayer clockPlayer = MediaPlayer.create(
					getApplicationContext(), clockSoundId);

			public void run() {
				if (timeLeft > 0) {
					--timeLeft;
					// timeLeft is at most 59 here, so the modulo leaves it unchanged; the zero pad
					// turns 5 into "05".
					displaySeconds = timeLeft % 60;
					if (displaySeconds < 10)
						secondsText = "0" + displaySeconds;
					else
						secondsText = displaySeconds + "";
					clockPlayer.start();
				}

				// Views may only be touched on the main thread, so the text update and time-up
				// handling run there; secondsText was set just before on the timer thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						clockPlayer.start();
						timerText.setText(secondsText + "");
						// Turns red with nine seconds left, when "09" is shown.
						if (timeLeft == 9)
							timerText.setTextColor(Color.RED);
						// Time-up ends the question like a wrong answer. It locks the question so
						// a focus gain cannot restart the clock, requests an ad, stops the clock
						// sound and the timer, and opens the wrong-answer dialog with the Hindi
						// time-up title.
						if (timeLeft == 0) {
							answerLocked = true;
							loadInterstitialAd();
							clockPlayer.stop();
							timer.cancel();
							timer.purge();

							timerText.setText("00");
							gameManager.getSoundManager().playSound(11);
							wrongAnswerDialog.setVisibility(View.VISIBLE);
							wrongAnswerTitleView
									.setText(getString(R.string.time_up_hindi));
						}

					}
				});

			}
		}, 1000, 1000);

	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	/**
	 * Shows the end-of-game image in a dialog that touching outside does not close. Any dismissal
	 * finishes the activity with the back transition. The image is sized to 60% by 30% of the
	 * screen.
	 */
	private void showLastTextDialog() {
		final Dialog lastTextDialog = new Dialog(this);
		lastTextDialog.setCanceledOnTouchOutside(false);
		lastTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lastTextDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		lastTextDialog.setContentView(R.layout.last_text_dialog);
		ImageView lastTextImageView = (ImageView) lastTextDialog
				.findViewById(R.id.lastTextImage);

		lastTextImageView.setBackgroundResource(R.drawable.last_text_hindi);

		lastTextDialog.show();

		RelativeLayout.LayoutParams imageViewLP = new RelativeLayout.LayoutParams(
				(int) (screenWidth * 0.6F), (int) (screenHeight * 0.3F));
		imageViewLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		lastTextImageView.setLayoutParams(imageViewLP);

		lastTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.pull_in_left,
						R.anim.push_out_right);

			}
		});

	}

	/**
	 * Routes every click on the screen. The next-question and quit-no buttons both advance
	 * questionIndex, show the question, reset timeLeft to 60 and start the clock, because
	 * showQuestion leaves the timer alone.
	 */
	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.nextQuesBtnRightDialog:
			questionIndex++;
			showQuestion(questionIndex);
			timeLeft = 60;
			startTimer();
			rightAnswerDialogLayout.setVisibility(View.GONE);
			break;

		case R.id.closePrizePannelBtn:
			// Highlights the row of the question in play before sliding; questionsLeft 15 marks
			// row 14 (Que_No 1).
			prizeRows[questionsLeft - 1].setBackgroundResource(R.drawable.current_answer);
			prizeIcons[questionsLeft - 1]
					.setBackgroundResource(R.drawable.current_answer_point);
			// clickCount alternates between 2 and 0. From 0, a press reaches 1 and is bumped to 2
			// for a slide in; the next press reaches 3 and resets to 0 for a slide out.
			clickCount++;

			if (clickCount == 1) {
				clickCount++;
				slidePrizePanel(prizePanelLayout.getWidth(), 0, true);
			} else if (clickCount == 3) {
				clickCount = 0;
				slidePrizePanel(0, prizePanelLayout.getWidth(), false);
			}
			break;

		case R.id.optionLayoutA:
			checkAnswer("A", optionLayouts[0]);
			break;
		case R.id.optionLayoutB:
			checkAnswer("B", optionLayouts[1]);
			break;
		case R.id.optionLayoutC:
			checkAnswer("C", optionLayouts[2]);
			break;
		case R.id.optionLayoutD:
			checkAnswer("D", optionLayouts[3]);
			break;

		// Leaves the game from the quit prompt with the same transition as onBackPressed.
		case R.id.quitYesBtn:
			quitPopUpLayout.setVisibility(View.GONE);
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			break;
		// Declining to quit continues the game exactly like the next-question button.
		case R.id.quitNoBtn:
			questionIndex++;
			showQuestion(questionIndex);
			timeLeft = 60;
			startTimer();
			quitPopUpLayout.setVisibility(View.GONE);

			break;

		case R.id.quitBtnRightDialog:
			rightAnswerDialogLayout.setVisibility(View.GONE);
			quitPopUpLayout.setVisibility(View.VISIBLE);

			break;
		case R.id.wrongHomeBtn:
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

			break;

		}

	}

	/**
	 * Sets the layout and screen size before initViews, which sizes the ladder from them. It then
	 * shows the saved question without starting the clock.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_screen_hindi);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		handler = new Handler();
		initViews();
		showQuestion(questionIndex);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Losing focus, e.g. to another window on top, stops the clock. Regaining focus while the
		// question is open restarts it from timeLeft.
		if (!hasFocus) {
			timer.cancel();
			timer.purge();
		}

		else if (!answerLocked) {
			startTimer();

		}
	}

	/**
	 * The loader's lines are shared through AppManager and are loaded by the home screen before
	 * launch, so clearing them here means each game needs a fresh load.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
		gameManager.getLineLoader().lines.clear();
		timer.cancel();
		timer.purge();

	}

	/**
	 * Stops the clock while paused; onWindowFocusChanged restarts it only while answerLocked is
	 * false.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
		timer.purge();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// Show the interstitial as soon as it has loaded
	@Override
	public void onAdLoaded(Ad ad) {
		if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
			this.interstitialAd.show();

		}

	}

	/**
	 * Load failures are ignored, so no ad appears and the game carries on unchanged.
	 */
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

}
