/*
 * Runs a timed ordering round for Hindi questions. The player taps four options into answer slots
 * in sequence, can tap a slot to undo it, and submits with a check button once four letters are
 * chosen. The resulting string is compared with field 5 of the parsed line. A countdown from 60
 * runs on a Timer created whenever the window gains focus, and reaching zero ends the round with a
 * time-up dialog. A correct answer shows the win dialog, then loads the Hindi question file and
 * opens GameScreenHindi; a wrong answer or a timeout requests an interstitial that displays itself
 * from onAdLoaded.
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
 * Listens for clicks on all options, slots and buttons, and receives ad callbacks so a loaded
 * interstitial can be shown at once.
 */
public class FastestFingerHindi extends Activity implements OnClickListener , InterstitialAdListener{
	
	/**
	 * Created in startTimer on each focus gain; the pause, focus-loss, check and timeout paths all
	 * cancel it.
	 */
	private Timer timer;
	private Handler handler;
	private AppManager manager;
	private InterstitialAd interstitialAd;
	
	private TextView timerView;
	private TextView questionView;
	private TextView userAnswerView;
	
	/**
	 * Allocated with four entries in the constructor and bound in initViews. For options,
	 * positions 0..3 are A..D; for the answer arrays, they are the order of picking.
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
	 * Parsed line: question at 0, options A to D at 1 to 4, correct sequence at 5.
	 */
	private String [] questionData;
	
	private int displaySeconds;
	/**
	 * Starts at -1, so the first option tap increments it to 0 and fills slot 0; removals
	 * decrement it again.
	 */
	private int selectedCount = -1;
	private int questionCount;
	/**
	 * Lives on the activity, so the count carries over when focus loss cancels one timer and focus
	 * gain starts another.
	 */
	private int secondsRemaining = 60;
	
	/**
	 * Preference key that holds the next question index for this screen.
	 */
	private final String counterPrefKey = "quescounter_fast_hindi";

	public  FastestFingerHindi() {
		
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
	 * Fills the question and four options from parser line quesNo, then saves quesNo + 1 so the
	 * following launch shows the next line; loading 40 stores 41.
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
		
		manager.getPreferences().edit().putInt(counterPrefKey, quesNo +1 ).commit();
	}
	
	/**
	 * Makes slot id visible and writes the picked option's label, such as "B:", and text into it.
	 */
	private void showSelectedAnswer(int id,String text , String answer){
		
		answerLayouts[id].setVisibility(View.VISIBLE);
		answerTexts[id].setText(answer);
		answerLabels[id].setText(text);
	}
	
	/**
	 * Maps the slot label back to its option, shows that option again and strips its letter from
	 * the answer string.
	 */
	private void removeAnswer(TextView view){
	
		// Any removal drops below four letters, so the check button is hidden.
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
	 * ans is read before the append, so length 3 means this call adds the fourth letter; "DCB"
	 * plus "A" becomes "DCBA" and reveals the check button.
	 */
	private void appendAnswer(String text){
		
		String ans = userAnswerView.getText().toString();
		userAnswerView.setText(ans + text);
		
		if(ans.length() == 3)
			checkButton.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Must run after setContentView, because it looks views up in that layout, and before
	 * loadQuestion, which writes into them.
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
		
		wrongAnswerTitleView = (TextView)findViewById(R.id.wrongAnsTitleView);
		
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
	}
	
    
	/**
	 * replace removes the single occurrence of the letter, since a picked option is hidden and
	 * cannot be added twice.
	 */
	private void removeLetter(String letter) {
		
		String stringText = userAnswerView.getText().toString();
		userAnswerView.setText(stringText.replace(letter, ""));
		// Keeps the slot index aligned with the number of picked letters.
		selectedCount--;
	}

	/**
	 * Locks the answer slots after the round is checked or the time runs out.
	 */
	private void disableAnswerLayouts(){
		
		for (int index = 0; index < answerLayouts.length; index++) {
			
			answerLayouts[index].setEnabled(false);
			answerLayouts[index].setClickable(false);
		}
		
	}
	
	@Override
	public void onClick(View view) {
		
		// Option cases increment selectedCount before showSelectedAnswer, so the pick goes into
		// the next free slot index.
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
			// Cancels the countdown first, so a late tick cannot show the timeout dialog over the
			// result.
			timer.cancel();
			timer.purge();
			disableAnswerLayouts();
			checkButton.setClickable(false);
			// The full picked order must equal the stored sequence, ignoring case and surrounding
			// spaces; "ACBD" against "ABCD" counts as wrong.
			if(userAns.equalsIgnoreCase(questionData[5].trim())){
				
				winDialog.setVisibility(View.VISIBLE);
				manager.getSoundManager().playSound(10);
				// Waits 2000 ms, so the win dialog and sound are shown before the next screen's
				// data is loaded and this screen is finished.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						
						manager.getLineLoader().loadFromAssets("kbcdb_hindi.txt", FastestFingerHindi.this);
						startActivity(new Intent(FastestFingerHindi.this, GameScreenHindi.class));
						finish();
						overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
					}
				}, 2000);
				
			}else{
				// Only starts loading; the ad appears from onAdLoaded.
				loadInterstitialAd();
				wrongAnswerDialog.setVisibility(View.VISIBLE);
				manager.getSoundManager().playSound(12);
			}
			
			break;
		// Closes this screen with the back-key slide animation.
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
		setContentView(R.layout.activity_fastest_finger_hindi);
		new LayoutSizeAdjuster(this);
		
		manager = AppManager.getInstance(this);
		// Reads 0 when no counter is stored; a value above 188 is reset to 0 and saved, so the
		// question list restarts.
		questionCount = manager.getPreferences().getInt(counterPrefKey ,0);
		
		if(questionCount > 188){
			questionCount = 0;
			manager.getPreferences().edit().putInt(counterPrefKey ,questionCount).commit();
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
		// Clears the lines held by the shared parser when the screen goes away.
		manager.getLineParser().lines.clear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("OnPause " , "Called");
		// Halts the countdown while paused, keeping secondsRemaining for the next timer.
		timer.cancel();
		timer.purge();

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("OnRestart" , "Called");
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("OnResume" , " Called");
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		Log.e("OnStart " , "Called");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("OnStop ","Called");
	}

   /**
    * Schedules a tick every 1000 ms, starting 1000 ms from now; each timer builds its own
    * MediaPlayer from the clock_sound raw resource.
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
				
				// The count stops falling at zero, so later ticks keep the last text.
				if(secondsRemaining > 0)
				{
					 decrementSeconds();
					 // Two-digit display: the first tick turns 60 into "59", and 5 seconds shows
					 // as "05".
					 displaySeconds = secondsRemaining % 60;
					
					 if(displaySeconds < 10)
			           	secondsText = "0" + displaySeconds;
				
					 else
						secondsText = ""+ displaySeconds;
				}
				
				// View updates must happen on the UI thread, so they are posted from the timer
				// thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						clockSound.start();
						timerView.setText(""+ secondsText);
						
						// Switches the countdown text to red at nine seconds.
						if(secondsRemaining == 9){
							
							timerView.setTextColor(Color.RED);
						}
						
						// At zero the slots are locked and the timer is cancelled, so this runs
						// once. The time-up title comes from a string resource, and an
						// interstitial is requested.
						if(secondsRemaining == 0){
							
							loadInterstitialAd();
							clockSound.stop();
							disableAnswerLayouts();
							timerView.setText("00");
							timer.cancel();
							timer.purge();
							
							manager.getSoundManager().playSound(11);
							wrongAnswerDialog.setVisibility(View.VISIBLE);
							wrongAnswerTitleView.setText(getString(R.string.time_up_hindi));
						}
					}
				});

			}
		}, 1000, 1000);
    }
	
    /**
     * Returns the count after decrementing it; the returned value is not used here.
     */
    int decrementSeconds(){
		
		return --secondsRemaining;
		
	}
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	Log.e("OnFocus"," Outer");
    	
    	// Each focus gain starts a new timer and each loss cancels the current one, so the
    	// countdown only runs while this window has focus.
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
	 * Displays the interstitial once it has loaded, if it is still present and marked loaded.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
		
			if(interstitialAd != null && interstitialAd.isAdLoaded())
			{
			  interstitialAd.show();
			}
		
	}

}
