/*
 * Runs one quiz game of up to 15 questions, where each question comes from the app manager's line
 * loader at a stored position that persists between launches. A java.util.Timer counts down 60
 * seconds and posts each tick to the UI thread. Picking an option stops the clock, checks the
 * letter against the question's answer field, and lowers prizeLevel on a right answer. After a
 * one-second pause it shows the right-answer panel, the wrong-answer panel or the final dialog.
 * timeLeft, optionsLocked, prizeLevel and the current timer are shared between the click handlers,
 * the timer thread and the window-focus callbacks, and window focus starts, pauses and resumes the
 * clock.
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
import android.util.Log;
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

public class GameScreen extends Activity implements View.OnClickListener, InterstitialAdListener {
	/**
	 * Fields of the current question: index 0 is the question, 1 to 4 are options A to D, and 5 is
	 * the correct option letter.
	 */
	private String[] questionData;
	private Handler handler;
	private RelativeLayout wrongAnswerDialog;
	private RelativeLayout quitPopUp, rightAnswerDialog, prizePanel, prizeMainLayout;

	private TextView questionStrip, optionTexts[], questionStripFake;
	private RelativeLayout optionLayouts[];
	private AppManager gameManager;
	private Button closePrizePanelButton;
	private LinearLayout prizeRows[], prizeLayout;
	private ImageView prizeIcons[];
	private int screenWidth, secondsLeft;
	private Timer timer;
	/**
	 * optionsLocked is set when a question is answered or times out and cleared by loadQuestion;
	 * window focus reads it to decide whether the clock may restart.
	 */
	private boolean answered, optionsLocked;
	private TextView timerText, winningAmountText, wrongWinningAmountText, wrongAnswerTitle;
	private int questionCounter;
	private Dialog lastTextDialog;
	private InterstitialAd interstitialAd;
	/**
	 * panelStep goes 0, 2, 0 across clicks of the prize panel button, so alternate clicks slide
	 * the panel in and out.
	 */
	private int panelStep = 0, screenHeight;

	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}

	/**
	 * Row labels from the top of the prize list down, so index i reads question 15 - i;
	 * setQuestionLabel takes only the part after the first space, so the extra space after 14 has
	 * no effect.
	 */
	String[] questionLabels = { "Que_No 15", "Que_No 14 ", "Que_No 13", "Que_No 12", "Que_No 11", "Que_No 10",
			"Que_No 9", "Que_No 8", "Que_No 7", "Que_No 6", "Que_No 5", "Que_No 4", "Que_No 3", "Que_No 2",
			"Que_No 1" };
	/**
	 * Questions still to answer: it starts at 15, drops by one on each right answer, and the game
	 * is won at 0; it is also the index of the prize row just reached.
	 */
	private int prizeLevel = 15;

	/**
	 * Leaves timeLeft and the timer untouched, so callers reset timeLeft to 60 and call startTimer
	 * themselves.
	 */
	private void loadQuestion(int pos) {
		// set the question values on the respective views
		gameManager.getLineLoader().selectLine(pos, this);
		// Valid only after selectLine has moved the loader to pos.
		questionData = gameManager.getLineLoader().getCurrentFields();
		questionStrip.setText(questionData[0]);
		questionStripFake.setText(questionData[0]);
		optionTexts[0].setText(questionData[1]);
		optionTexts[1].setText(questionData[2]);
		optionTexts[2].setText(questionData[3]);
		optionTexts[3].setText(questionData[4]);
		enableOptions();
		for (RelativeLayout relativeLayout : optionLayouts) {
			relativeLayout.setBackgroundResource(R.drawable.answer_strip);
		}
		timerText.setTextColor(Color.parseColor("#ffe7de01"));
		answered = false;
		optionsLocked = false;
		timerText.setText("60");
		gameManager.getSoundManager().playSound(9);

		// save the current question counter in the preferences
		gameManager.getPreferences().edit().putInt("questioncounter", questionCounter + 1).commit();
	}

	/**
	 * Read and written by both the timer thread and the UI thread; focus changes do not reset it,
	 * so a resumed clock carries on from where it paused.
	 */
	private int timeLeft = 60; // 60 secs timer initially

	/**
	 * Slides the prize list horizontally from startPoint to endPoint pixels over one second;
	 * getBack true means it is coming into view, false means it is leaving and is hidden at the
	 * end.
	 */
	private void slidePanel(int startPoint, int endPoint, final boolean getBack) {
		final TranslateAnimation slide = new TranslateAnimation(startPoint, endPoint, 0f, 0f);
		slide.setDuration(1000);
		slide.setFillEnabled(true);
		// fillAfter holds the layout at endPoint until the animation is cleared when it ends.
		slide.setFillAfter(true);
		prizeMainLayout.startAnimation(slide);

		slide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				prizePanel.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				slide.cancel();
				// Clearing returns the layout to its laid-out place, which is on screen after a
				// slide-in; after a slide-out the panel is hidden instead.
				prizeMainLayout.clearAnimation();
				if (getBack) {
					closePrizePanelButton.setBackgroundResource(R.drawable.slide_arrow_back);
				} else {
					prizePanel.setVisibility(View.GONE);
					closePrizePanelButton.setBackgroundResource(R.drawable.slide_arrow);
				}
			}
		});
	}

	/**
	 * For example, level 13 gives "Que_No 2". A level outside 0 to 14, such as the starting 15,
	 * throws an index error, and the catch shows question 0 instead.
	 */
	private void setQuestionLabel(int prizeLevel, TextView tv) {
		try {
			tv.setText("Que_No " + questionLabels[prizeLevel].split(" ")[1]);
		} catch (Exception e) {
			tv.setText("Que_No 0");
		}

	}

	/**
	 * Compares case-insensitively against the trimmed answer field; only the letter passed by
	 * onClick decides the outcome.
	 */
	private void checkAnswer(String answer, final RelativeLayout yourAnswerLayout) {
		// play answer select sound
		gameManager.getSoundManager().playSound(2);
		// The question is closed, so a window that regains focus does not restart the clock.
		optionsLocked = true;
		// Either way the clock stops and every option locks at once, so a countdown tick cannot
		// raise the time-out screen over the result, and no second answer counts.
		timer.cancel();
		timer.purge();
		disableOptions();
		if (answer.equalsIgnoreCase(questionData[5].trim())) {

			// play correct answer sound
			gameManager.getSoundManager().playSound(10);

			// selection over, move up to the next prize level
			prizeLevel--;

			Log.e("right answer counter", "== " + prizeLevel);

			// mark the reached prize row
			prizeRows[prizeLevel].setBackgroundResource(R.drawable.back_answer);

			// set the question label too
			setQuestionLabel(prizeLevel, winningAmountText);

			// set answer as right
			yourAnswerLayout.setBackgroundResource(R.drawable.right_answer);

			// show the right answer dialog
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

					// check if the game is over
					if (prizeLevel == 0) {
						// shout a right sound
						gameManager.getSoundManager().playSound(6);

						// show the last text congratulation dialog
						showLastTextDialog();

					} else {
						// prizeLevel reaches 0 only after the fifteenth right answer; at any other
						// level the player must choose to go on or quit.
						rightAnswerDialog.setVisibility(View.VISIBLE);
					}
				}
			}, 1000);

			// Levels 7 and 11 are the rows for questions 8 and 4, which findViews draws green
			// along with question 15; reaching one fixes the amount the wrong-answer panel will
			// later show.
			if ((prizeLevel == 7) || (prizeLevel == 11)) {
				gameManager.getSoundManager().playSound(6);
				setQuestionLabel(prizeLevel, wrongWinningAmountText);
			}

		}

		// if wrong answer is selected
		else {
			// load an interstitial ad here
			loadInterstitialAd();
			// show the highlighted wrong answer selection and show the wrong
			// answer screen
			yourAnswerLayout.setBackgroundResource(R.drawable.wrong_answer);

			// play wrong answer sound
			gameManager.getSoundManager().playSound(12);

			// disable the selected option
			yourAnswerLayout.setEnabled(false);
			yourAnswerLayout.setClickable(false);
			// The one-second delay lets the red highlight and sound play before the panel covers
			// the options.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					wrongAnswerDialog.setVisibility(View.VISIBLE);
					highlightCorrectAnswer();
					wrongAnswerTitle.setText("Wrong Answer");
					// Past a safe level the label keeps the amount that level set.
					if (prizeLevel > 11) {
						// For example, a wrong answer at prizeLevel 13, after two right answers,
						// shows "Que_No 2"; at 15 the lookup fails and shows "Que_No 0".
						setQuestionLabel(prizeLevel, wrongWinningAmountText);
					}
					disableOptions();

				}
			}, 1000);

		}

	}

	/**
	 * Expects onCreate to have sized the arrays and read the screen size first. The stored
	 * question counter wraps to 0 and is saved once it passes 487.
	 */
	private void findViews() {
		gameManager = AppManager.getInstance(this);
		questionCounter = gameManager.getPreferences().getInt("questioncounter", 0);
		if (questionCounter > 487) {
			questionCounter = 0;
			gameManager.getPreferences().edit().putInt("questioncounter", questionCounter).commit();
		}
		prizeLayout = (LinearLayout) findViewById(R.id.prizeLayout);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams layParamsIcon = new LinearLayout.LayoutParams(50, 50);
		LinearLayout.LayoutParams layParamsRow = new LinearLayout.LayoutParams((int) (0.21f * screenWidth),
				(int) (0.053f * screenHeight));
		for (int i = 0; i < 15; i++) {

			// initialise the prize list icons and rows
			prizeRows[i] = new LinearLayout(this);
			prizeRows[i].setOrientation(LinearLayout.HORIZONTAL);
			prizeRows[i].setBackgroundResource(R.drawable.up_answer);

			prizeIcons[i] = new ImageView(this);
			// The icon and text layout params are single objects shared by every row, so each pass
			// only sets the same values again.
			layParamsIcon.leftMargin = 2;
			layParamsIcon.gravity = Gravity.CENTER_VERTICAL;
			prizeIcons[i].setLayoutParams(layParamsIcon);
			prizeRows[i].addView(prizeIcons[i]);

			TextView textview = new TextView(this);
			textview.setText(questionLabels[i]);
			textview.setTextSize(gameManager.getScreenHelper().optionSize);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;

			// Rows 0, 7 and 11 are questions 15, 8 and 4, the same levels checkAnswer treats
			// specially.
			if ((i == 0) || (i == 7) || (i == 11)) {
				textview.setTextColor(Color.GREEN);
			} else {
				textview.setTextColor(Color.WHITE);
			}
			textview.setLayoutParams(layoutParams);
			prizeRows[i].addView(textview);
			prizeLayout.addView(prizeRows[i]);
		}

		questionStrip = (TextView) findViewById(R.id.questionStrip);
		questionStripFake = (TextView) findViewById(R.id.questionStripFake);
		prizePanel = (RelativeLayout) findViewById(R.id.prizePannel);
		prizePanel.setVisibility(View.GONE);
		prizeMainLayout = (RelativeLayout) findViewById(R.id.prizeMain);
		// Raised above its sibling views so the list draws over the question area as it slides in.
		prizeMainLayout.bringToFront();
		// question option text
		optionTexts[0] = (TextView) findViewById(R.id.optionAans);
		optionTexts[1] = (TextView) findViewById(R.id.optionBans);
		optionTexts[2] = (TextView) findViewById(R.id.optionCans);
		optionTexts[3] = (TextView) findViewById(R.id.optionDans);

		// option layout

		optionLayouts[0] = (RelativeLayout) findViewById(R.id.optionLayoutA);
		optionLayouts[1] = (RelativeLayout) findViewById(R.id.optionLayoutB);
		optionLayouts[2] = (RelativeLayout) findViewById(R.id.optionLayoutC);
		optionLayouts[3] = (RelativeLayout) findViewById(R.id.optionLayoutD);

		// set click listener to options layout

		for (RelativeLayout relativeLayout : optionLayouts) {
			relativeLayout.setOnClickListener(this);
		}

		// dialog reference
		rightAnswerDialog = (RelativeLayout) findViewById(R.id.rightAnswerDialog);
		quitPopUp = (RelativeLayout) findViewById(R.id.quitPopUp);
		wrongAnswerDialog = (RelativeLayout) findViewById(R.id.wrongAnswerDialog);

		findViewById(R.id.quitBtnRightDialog).setOnClickListener(this);
		findViewById(R.id.nextQuesBtnRightDialog).setOnClickListener(this);
		findViewById(R.id.wrongHomeBtn).setOnClickListener(this);
		findViewById(R.id.quitNoBtn).setOnClickListener(this);
		findViewById(R.id.quitYesBtn).setOnClickListener(this);
		winningAmountText = (TextView) findViewById(R.id.winningAmtView);
		wrongWinningAmountText = (TextView) findViewById(R.id.wrongwinningAmtView);
		wrongAnswerTitle = (TextView) findViewById(R.id.wrongAnsTitleView);

		// 60-sec timer
		timerText = (TextView) findViewById(R.id.timerCounter);

		// prize panel slide trigger button
		closePrizePanelButton = (Button) findViewById(R.id.closePrizePannelBtn);
		closePrizePanelButton.setOnClickListener(this);
	}

	private void disableOptions() {
		for (int i = 0; i < 4; i++) {
			optionLayouts[i].setEnabled(false);
			optionLayouts[i].setClickable(false);
		}
	}

	private void enableOptions() {
		for (int i = 0; i < 4; i++) {
			optionLayouts[i].setEnabled(true);
			optionLayouts[i].setClickable(true);
			optionLayouts[i].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Like checkAnswer, this match trims, so an answer with surrounding spaces still highlights
	 * its option.
	 */
	private void highlightCorrectAnswer() {
		String correctOption = questionData[5].trim();
		if (correctOption.equalsIgnoreCase("A")) {
			optionLayouts[0].setBackgroundResource(R.drawable.right_answer);
		} else if (correctOption.equalsIgnoreCase("B")) {
			optionLayouts[1].setBackgroundResource(R.drawable.right_answer);
		} else if (correctOption.equalsIgnoreCase("C")) {
			optionLayouts[2].setBackgroundResource(R.drawable.right_answer);
		} else if (correctOption.equalsIgnoreCase("D")) {
			optionLayouts[3].setBackgroundResource(R.drawable.right_answer);
		}
	}

	/**
	 * Each call makes a new Timer, because a cancelled java.util.Timer cannot take new tasks;
	 * ticks come every second after a one-second delay and count down from the current timeLeft.
	 */
	private void startTimer() {
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			String strSeconds;

			int id;
			MediaPlayer mp;
			{
				// Each new timer creates its own tick player from the clock_sound raw resource.
				id = getResources().getIdentifier("clock_sound", "raw", getPackageName());
				mp = MediaPlayer.create(getApplicationContext(), id);
			}

			@Override
			public void run() {
				if (timeLeft > 0) {
					timeLeft = timeLeft - 1;
					// The count drops before it is formatted, so the display runs from 59 down to
					// 00; for example, 7 becomes "07".
					secondsLeft = (timeLeft % 60);
					if (secondsLeft < 10) {
						strSeconds = "0" + secondsLeft;
					} else {
						strSeconds = "" + secondsLeft;
					}
					mp.start();
				}
				// send the thread to UI thread for changing the UI

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Views may only be changed on the UI thread. Once timeLeft is 0 the tick
						// branch above no longer runs, so strSeconds keeps its last value.
						timerText.setText("" + strSeconds);
						mp.start();
						// The text turns red with nine seconds left and stays red until
						// loadQuestion sets it back to yellow.
						if (timeLeft == 9) {// red color
							timerText.setTextColor(Color.RED);
						}
						if (timeLeft == 0) {
							// Time-out: locking first keeps a later focus gain from restarting the
							// clock behind the Time Out panel, and cancelling the timer ends the
							// ticks.
							optionsLocked = true;
							loadInterstitialAd();
							mp.stop();
							timer.cancel();
							timer.purge();
							timerText.setText("00");
							gameManager.getSoundManager().playSound(11);
							wrongAnswerDialog.setVisibility(View.VISIBLE);
							wrongAnswerTitle.setText("Time Out");
						}

					}
				});

			}
		}, 1000, 1000);
	}

	@SuppressWarnings("deprecation")
	private void showLastTextDialog() {
		// Builds a dialog with no title and a transparent window; dismissing it ends the activity
		// with the slide transition.
		lastTextDialog = new Dialog(this);
		lastTextDialog.setCanceledOnTouchOutside(false);
		lastTextDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lastTextDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		lastTextDialog.setContentView(R.layout.last_text_dialog);
		lastTextDialog.show();
		// The image is 60% of screen width by 30% of height, centred; on a 1080 by 1920 screen
		// that is 648 by 576 pixels.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (screenWidth * 0.6f),
				(int) (screenHeight * 0.3f));

		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Looked up only after setContentView, since the view exists only in that layout.
		ImageView lastTextImage = (ImageView) lastTextDialog.findViewById(R.id.lastTextImage);
		lastTextImage.setLayoutParams(layoutParams);

		lastTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			}

		});
	}

	/**
	 * Shows the interstitial as soon as it has loaded.
	 */
	@Override
	public void onAdLoaded(Ad ad) {

		// Ad Code to display
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			// Ads are requested only on a wrong answer or a time-out, so the interstitial shows
			// over that panel once it arrives.
			interstitialAd.show();
		}
	}

	/**
	 * A failed load is ignored and the game goes on without an ad.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		case R.id.quitBtnRightDialog:
			rightAnswerDialog.setVisibility(View.GONE);
			quitPopUp.setVisibility(View.VISIBLE);
			break;
		case R.id.nextQuesBtnRightDialog:
			// The counter moves on before loading, and timeLeft is reset before the new timer
			// starts, so the clock begins at 60.
			questionCounter = questionCounter + 1;
			loadQuestion(questionCounter);
			timeLeft = 60;
			startTimer();
			rightAnswerDialog.setVisibility(View.GONE);
			break;
		case R.id.closePrizePannelBtn:
			// Marks the row of the question now in play; at prizeLevel 15 that is row 14, "Que_No
			// 1".
			prizeRows[prizeLevel - 1].setBackgroundResource(R.drawable.current_answer);
			panelStep++;

			// Trace: a click from 0 makes 1, then 2, and slides the panel in; the next click makes
			// 3, which resets to 0 and slides it out.
			if (panelStep == 1) {
				panelStep++;
				slidePanel(prizePanel.getWidth(), 0, true);

			} else {
				if (panelStep == 3) {
					panelStep = 0;
					slidePanel(0, prizePanel.getWidth(), false);
				}
			}
			break;

		case R.id.wrongHomeBtn:
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			break;
		// Declining to quit carries on exactly like choosing the next question.
		case R.id.quitNoBtn:
			questionCounter = questionCounter + 1;
			loadQuestion(questionCounter);
			timeLeft = 60;
			startTimer();
			quitPopUp.setVisibility(View.GONE);
			break;
		case R.id.quitYesBtn:
			quitPopUp.setVisibility(View.GONE);
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_screen);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		// The arrays must exist before findViews fills them.
		prizeRows = new LinearLayout[15];
		prizeIcons = new ImageView[15];
		optionTexts = new TextView[4];
		optionLayouts = new RelativeLayout[4];
		handler = new Handler();
		findViews();

		// load first question
		loadQuestion(questionCounter);
	}

	@Override
	protected void onDestroy() {
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		super.onDestroy();

		// Empties the loader's lines when the game screen is destroyed.
		gameManager.getLineLoader().lines.clear();
		timer.cancel();
		timer.purge();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing stops the ticks but keeps timeLeft.
		timer.cancel();
		timer.purge();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			timer.cancel();
			timer.purge();
		} else {
			// The clock restarts only while the question is still open.
			if (!optionsLocked) {
				// The first question's clock also starts here, because onCreate never starts it.
				startTimer();
			}
		}
	}

}
