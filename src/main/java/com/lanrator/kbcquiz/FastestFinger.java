/*
 * Runs a timed ordering round: one question with four options comes from the shared line parser,
 * and the player taps the options into four answer slots to build a letter sequence such as
 * "BDAC". Tapping a slot gives its option back and strips its letter. Once four letters are
 * chosen, the check button appears and compares the sequence with field 5 of the question. A Timer
 * started on window focus counts a field down from 60 and ends the round at zero. A correct answer
 * loads the English question file and opens GameScreen after two seconds; a wrong answer or a
 * timeout shows the wrong-answer dialog and requests an interstitial ad that shows itself once
 * loaded.
 */
package com.lanrator.kbcquiz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.core.AppManager;
import com.app.layout.LayoutSizeAdjuster;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Timer;
import java.util.TimerTask;

import rbm.kbcquiz.R;

/**
 * Acts as the click listener for every option, slot and button, and as its own ad listener, so a
 * requested interstitial is displayed from onAdLoaded.
 */
public class FastestFinger extends Activity implements OnClickListener , InterstitialAdListener{
	
	/**
	 * A new instance is made on each focus gain; it is cancelled on focus loss, pause, check or
	 * timeout.
	 */
	private Timer timer;
	private Handler handler;
	private AppManager manager;
	private InterstitialAd interstitialAd;
	
	private TextView timerView;
	private TextView questionView;
	private TextView userAnswerView;
	
	/**
	 * The three TextView arrays and two layout arrays get four entries in the constructor and are
	 * filled in initViews. For option views, index 0..3 maps to options A..D; for answer views, it
	 * maps to the first..fourth chosen position.
	 */
	private TextView optionTexts[] ; 
	private TextView answerTexts[] ;
	private TextView answerLabels[] ;
	
	private RelativeLayout answerLayouts[] ;
	private RelativeLayout optionLayouts[] ;
	private RelativeLayout wrongAnswerDialog;
	private RelativeLayout winDialog;
	
	private TextView wrongAnswerTitleView;
	
	private Button checkButton;
	private Button wrongHomeButton;
	
	/**
	 * Fields of the current line: 0 is the question, 1 to 4 are options A to D, and 5 is the
	 * correct letter sequence.
	 */
	private String [] questionData;
	
	private int displaySeconds;
	/**
	 * Index of the last filled answer slot; it starts at -1 so the first pick, after its
	 * increment, lands in slot 0.
	 */
	private int selectedCount = -1;
	private int questionCount;
	/**
	 * Kept in the activity rather than in the timer task, so a timer recreated after focus returns
	 * resumes from the remaining count instead of restarting at 60.
	 */
	private int secondsRemaining = 60;
	
	/**
	 * Preference key that stores the index of the next question to show.
	 */
	private final String counterPrefKey = "quescounter_fast";

	public  FastestFinger() {
		
		answerLayouts   = new RelativeLayout[4]; 
		optionLayouts   = new RelativeLayout[4];
		
		answerLabels    = new TextView[4] ;
		optionTexts     = new TextView[4] ;
		answerTexts     = new TextView[4] ;
		
	}

	private void loadInterstitialAd(){
		
		interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));
		interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
        
    }	
	
	/**
	 * Selects line quesNo in the parser, copies its fields into the views, then stores quesNo + 1
	 * so the next launch moves on; for example, loading 12 writes 13.
	 */
	private void loadQuestion(int quesNo)
	{
		manager.getLineParser().selectLine(quesNo , this);
		questionData = manager.getLineParser().getCurrentFields();
		questionView.setText(questionData[0]);
		
		optionTexts[0].setText(questionData[1]);
		optionTexts[1].setText(questionData[2]);
		optionTexts[2].setText(questionData[3]);
		optionTexts[3].setText(questionData[4]);
		
		manager.getSoundManager().playSound(9);
		
		// commit writes synchronously, so the counter is saved before the round can be left.
		manager.getPreferences().edit().putInt(counterPrefKey, quesNo +1 ).commit();
	}
	
	/**
	 * Shows answer slot id with its option letter label, such as "A:", and the option text.
	 */
	private void showSelectedAnswer(int id,String text , String answer){
		
		answerLayouts[id].setVisibility(View.VISIBLE);
		answerTexts[id].setText(answer);
		answerLabels[id].setText(text);
	}
	
	/**
	 * Reads the slot's label, such as "C:", to find which option it holds, makes that option
	 * tappable again and deletes its letter from the answer string. A label other than A: to D:
	 * changes nothing but the check button.
	 */
	private void removeAnswer(TextView view){
	
		// Removing any slot leaves fewer than four letters, so the check button stays hidden until
		// the set is complete again.
		if(checkButton.getVisibility()== View.VISIBLE)
			checkButton.setVisibility(View.GONE);
			String title = view.getText().toString();
		
		if(title.equalsIgnoreCase("A:")){
			
			optionLayouts[0].setVisibility(View.VISIBLE);
			removeLetter("A");
		}else if(title.equalsIgnoreCase("B:")){
			
			optionLayouts[1].setVisibility(View.VISIBLE);
			removeLetter("B");
		} 
		else if(title.equalsIgnoreCase("C:")){
		
			optionLayouts[2].setVisibility(View.VISIBLE);
			removeLetter("C");
		}
		else if(title.equalsIgnoreCase("D:")){
			
			optionLayouts[3].setVisibility(View.VISIBLE);
			removeLetter("D");
		}
	}
	
	/**
	 * Appends one letter to the answer string. ans holds the text before the append, so a length
	 * of 3 means the fourth letter was just added ("ABC" plus "D" gives "ABCD"), and the check
	 * button is shown.
	 */
	private void appendAnswer(String text){
		
		String ans = userAnswerView.getText().toString();
		userAnswerView.setText(ans + text);
		
		if(ans.length() == 3)
			checkButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Binds views from the content layout, so it must run after setContentView and before
	 * loadQuestion, which writes into them. It also needs manager set for the timer text size.
	 */
	private void initViews(){
		
		handler = new Handler();
		
		optionLayouts[0] = (RelativeLayout)findViewById(R.id.optionLayoutAFast);
		optionLayouts[1] = (RelativeLayout)findViewById(R.id.optionLayoutBFast);
		optionLayouts[2] = (RelativeLayout)findViewById(R.id.optionLayoutCFast);
		optionLayouts[3] = (RelativeLayout)findViewById(R.id.optionLayoutDFast);
		
		for (int index = 0; index < 4; index++) {
			optionLayouts[index].setOnClickListener(this);
		}
		
		optionTexts[0]   = (TextView)findViewById(R.id.optionAansFast);
		optionTexts[1]   = (TextView)findViewById(R.id.optionBansFast);
		optionTexts[2]   = (TextView)findViewById(R.id.optionCansFast);
		optionTexts[3]   = (TextView)findViewById(R.id.optionDansFast);
		
        questionView = (TextView)findViewById(R.id.questionStripFast);
		
		answerLayouts[0] = (RelativeLayout)findViewById(R.id.Layout1);
		answerLayouts[1] = (RelativeLayout)findViewById(R.id.Layout2);
		answerLayouts[2] = (RelativeLayout)findViewById(R.id.Layout3);
		answerLayouts[3] = (RelativeLayout)findViewById(R.id.Layout4);
		
		for (RelativeLayout element : answerLayouts) {
			element.setOnClickListener(this);
		}
		
		userAnswerView = (TextView)findViewById(R.id.userAnsView);
		userAnswerView.setText("");
		
		answerTexts[0] = (TextView)findViewById(R.id.layout1_view2);
		answerTexts[1] = (TextView)findViewById(R.id.layout2_view2);
		answerTexts[2] = (TextView)findViewById(R.id.layout3_view2);
		answerTexts[3] = (TextView)findViewById(R.id.layout4_view2);
		
		answerLabels[0] = (TextView)findViewById(R.id.layout1_view1);
		answerLabels[1] = (TextView)findViewById(R.id.layout2_view1);
		answerLabels[2] = (TextView)findViewById(R.id.layout3_view1);
		answerLabels[3] = (TextView)findViewById(R.id.layout4_view1);
		
		checkButton = (Button)findViewById(R.id.checkBtn);
		checkButton.setOnClickListener(this);
		checkButton.setVisibility(View.GONE);
		
		wrongAnswerDialog = (RelativeLayout)findViewById(R.id.wrongAnswerDialog);
		
		wrongHomeButton = (Button)findViewById(R.id.wrongHomeBtn);
		wrongHomeButton.setOnClickListener(this);
		
		winDialog = (RelativeLayout)findViewById(R.id.windDialog);
		
		timerView = (TextView)findViewById(R.id.timerCounterFast);
		timerView.setTextSize(manager.getScreenHelper().titleSize);
		
		wrongAnswerTitleView = (TextView)findViewById(R.id.wrongAnsTitleView);
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
	
    
	/**
	 * Removing by replace works because each letter occurs at most once: an option becomes
	 * invisible once picked.
	 */
	private void removeLetter(String letter) {
		
		String stringText = userAnswerView.getText().toString();
		userAnswerView.setText(stringText.replace(letter, ""));
		// Keeps selectedCount in step with the number of letters, so the next pick fills the next
		// slot index.
		selectedCount--;
	}

	/**
	 * Stops the chosen slots from reacting once the round has been checked or has timed out.
	 */
	private void disableAnswerLayouts(){
		
		for (int index = 0; index < answerLayouts.length; index++) {
			
			answerLayouts[index].setEnabled(false);
			answerLayouts[index].setClickable(false);
		}
		
	}
	
	@Override
	public void onClick(View view) {
		
		// Option taps increment selectedCount, hide the option and fill the next slot; slot taps
		// undo a pick; the check and home buttons end the round.
		switch (view.getId()) {
		case R.id.optionLayoutAFast:
			
			manager.getSoundManager().playSound(1);
			selectedCount++;
			optionLayouts[0].setVisibility(View.INVISIBLE);
			appendAnswer("A");
			showSelectedAnswer(selectedCount,"A:", optionTexts[0].getText().toString());
			break;
		case R.id.optionLayoutBFast:
			
			manager.getSoundManager().playSound(1);
			selectedCount++;
			optionLayouts[1].setVisibility(View.INVISIBLE);
			appendAnswer("B");
			showSelectedAnswer(selectedCount,"B:", optionTexts[1].getText().toString());
			break;
		case R.id.optionLayoutCFast:
			
			manager.getSoundManager().playSound(1);
			selectedCount++;
			optionLayouts[2].setVisibility(View.INVISIBLE);
			appendAnswer("C");
			showSelectedAnswer(selectedCount,"C:", optionTexts[2].getText().toString());
			break;
		case R.id.optionLayoutDFast:
			
			manager.getSoundManager().playSound(1);
			selectedCount++;
			optionLayouts[3].setVisibility(View.INVISIBLE);
			appendAnswer("D");
			showSelectedAnswer(selectedCount,"D:", optionTexts[3].getText().toString());
			break;
		case R.id.Layout1:
			manager.getSoundManager().playSound(1);
			removeAnswer(answerLabels[0]);
			answerLayouts[0].setVisibility(View.GONE);
			break;
		case R.id.Layout2:
			manager.getSoundManager().playSound(1);
			removeAnswer(answerLabels[1]);
			answerLayouts[1].setVisibility(View.GONE);
			break;
		case R.id.Layout3:
			manager.getSoundManager().playSound(1);
			removeAnswer(answerLabels[2]);
			answerLayouts[2].setVisibility(View.GONE);
			break;
		case R.id.Layout4:
			manager.getSoundManager().playSound(1);
			removeAnswer(answerLabels[3]);
			answerLayouts[3].setVisibility(View.GONE);
			break;
		case R.id.checkBtn:
			
			String userAns = userAnswerView.getText().toString();
			// Stops the countdown before judging, so the timeout path cannot also fire for this
			// round.
			timer.cancel();
			timer.purge();
			disableAnswerLayouts();
			checkButton.setClickable(false);
			// Compares the whole sequence, case-insensitively, with the trimmed stored answer, so
			// order matters: "ABCD" against "ABDC" fails.
			if(userAns.equalsIgnoreCase(questionData[5].trim())){
				
				winDialog.setVisibility(View.VISIBLE);
				manager.getSoundManager().playSound(10);
				// The two-second delay keeps the win dialog and sound on screen before the
				// question file is loaded and the game screen replaces this one.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						
						manager.getLineLoader().loadFromAssets("kbcdb_eng.txt", FastestFinger.this);
						startActivity(new Intent(FastestFinger.this, GameScreen.class));
						finish();
						overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
					}
				}, 2000);
				
			}else{
				// The ad is only requested here; onAdLoaded shows it when loading finishes.
				loadInterstitialAd();
				wrongAnswerDialog.setVisibility(View.VISIBLE);
				manager.getSoundManager().playSound(12);
			}
			
			break;
		// Finishes this screen with the same slide animation as the back key.
		case R.id.wrongHomeBtn:
			finish();
			overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
			break;
		}
		
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fastest_finger);
		new LayoutSizeAdjuster(this);
		
		manager = AppManager.getInstance(this);
		// A missing counter reads as 0. A stored value above 275 wraps back to 0 and is saved, so
		// questions start over.
		questionCount = manager.getPreferences().getInt(counterPrefKey,0);
		
		if(questionCount > 275){
			questionCount = 0;
			manager.getPreferences().edit().putInt(counterPrefKey,questionCount).commit();
		}
		
		initViews();
		loadQuestion(questionCount);
	}

    @Override
	protected void onDestroy() {
		
    	if(interstitialAd != null)
    	{
    		interstitialAd.destroy();
    	}
    	super.onDestroy();
    	Log.e("OnDestroyed " , "Called");
    	// Empties the parser's loaded lines when this screen is destroyed.
    	manager.getLineParser().lines.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops ticks while paused; the count is kept in secondsRemaining for the next start.
		timer.cancel();
		timer.purge();
	}

	@Override
	protected void onResume() {
		
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("OnStop ","Called");
	}

	/**
	 * Pre-decrements and returns the new value; callers here use only the side effect.
	 */
	int decrementSeconds(){
		
		return --secondsRemaining;
		
	}

    /**
     * Schedules a task every 1000 ms after an initial 1000 ms delay; each call creates its own
     * MediaPlayer for the clock sound.
     */
    private void startTimer(){
		
    	timer = new Timer();
    	
		timer.scheduleAtFixedRate(new TimerTask() {

			private String secondsText;
			int soundID  = getResources().getIdentifier("clock_sound", "raw", getPackageName());
			final	MediaPlayer clockSound = MediaPlayer.create(getApplicationContext(), soundID);
			
			@Override
			public void run() {
				
				clockSound.start();
				
				// Counting and formatting run on the timer thread; only view work is passed to the
				// UI thread.
				if(secondsRemaining > 0)
				{
					 decrementSeconds();
					 // Pads to two digits: 60 first ticks to 59, shown as "59", and 7 becomes
					 // "07".
					 displaySeconds = secondsRemaining % 60;
					
					 if(displaySeconds < 10)
			           	secondsText = "0" + displaySeconds;
				
					 else
						secondsText = ""+ displaySeconds;
				}
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						clockSound.start();
						timerView.setText(""+ secondsText);
						
						// The countdown text turns red when nine seconds are left.
						if(secondsRemaining == 9){
							
							timerView.setTextColor(Color.RED);
						}
						
						// At zero the round ends: options and slots are locked, and the timer is
						// cancelled so no later tick reaches this block. The time-out dialog is
						// shown and an interstitial is requested.
						if(secondsRemaining == 0){
							
							loadInterstitialAd();
							clockSound.stop();
							disableAnswerLayouts();
							
							for (int index = 0; index < 4; index++) {
								
								optionLayouts[index].setClickable(false);
							}
							
							timerView.setText("00");
							timer.cancel();
							timer.purge();
							manager.getSoundManager().playSound(11);
							wrongAnswerDialog.setVisibility(View.VISIBLE);
							wrongAnswerTitleView.setText("Time Out");
						}
					}
				});

			}
		}, 1000, 1000);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	Log.e("OnFocus"," Outer");
    	
    	// Starting on focus gain and cancelling on focus loss pauses the countdown whenever
    	// another window takes focus.
    	if(hasFocus){
    		Log.e("OnFocus"," Has Focus");
    		startTimer();
    	}
    	else { 
    		Log.e("OnFocus"," Not Has Focus");
        	timer.cancel();
    		timer.purge();
    	}
    	
    }	

	@Override
	public void onLoggingImpression(Ad ad) {}

	@Override
	public void onInterstitialDisplayed(Ad ad) {}

	@Override
	public void onAdClicked(Ad ad) {}

	@Override
	public void onInterstitialDismissed(Ad ad) {}

	@Override
	public void onError(Ad ad, AdError error) {}

	/**
	 * Shows the interstitial as soon as it finishes loading, after checking that it exists and
	 * reports itself loaded.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
		
			if(interstitialAd != null && interstitialAd.isAdLoaded())
			{
			  interstitialAd.show();
			}
		
	}

}
