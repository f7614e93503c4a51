/*
 * Holds one process-wide instance that owns the app's sound player, preferences, asset line
 * readers and screen size helper, creating each helper on first request. The first getInstance
 * call fixes the activity that every later helper uses, and the constructor loads fifteen sounds
 * under ids 0 to 14.
 */
package com.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.app.assets.AssetLineLoader;
import com.app.assets.AssetLineParser;
import com.app.layout.ScreenSizeHelper;
import com.app.sound.SoundManager;

import rbm.kbcquiz.R;

public class AppManager {
	public static AppManager instance;
	private Activity activity;
	private SharedPreferences preferences;
	private AssetLineLoader lineLoader;
	private AssetLineParser lineParser;
	private SoundManager soundManager;
	private ScreenSizeHelper screenHelper;

	private AppManager(Activity activity){
		this.activity = activity;
		// Creates the sound manager first, since the field is still null and initialize is called
		// on it next.
		getSoundManager();
		soundManager.initialize(activity);
		
		// These slot numbers are the ids used to choose a sound, so changing one changes which
		// sound that id plays.
		soundManager.loadSound(0,R.raw.audions_poll);
		soundManager.loadSound(1,R.raw.button_click);
		soundManager.loadSound(2,R.raw.clock_sound);
		soundManager.loadSound(3,R.raw.double_tip);
		soundManager.loadSound(4,R.raw.fifty_fifty);
		soundManager.loadSound(5,R.raw.flip);
		soundManager.loadSound(6,R.raw.game_padao);
		soundManager.loadSound(7,R.raw.game_start);
		soundManager.loadSound(8,R.raw.hindi_english_convert);
		soundManager.loadSound(9,R.raw.question_start);
		soundManager.loadSound(10,R.raw.right_answer);
		soundManager.loadSound(11,R.raw.time_up);
		soundManager.loadSound(12,R.raw.wrong_answer);
		soundManager.loadSound(13,R.raw.fon_ring);
		soundManager.loadSound(14,R.raw.fon_ring6sec);
	}

	public static AppManager getInstance(Activity activity){
		// Later calls get the existing instance, and their activity argument is ignored.
		if(instance == null){
			instance = new AppManager(activity);
		}
		return instance;
	}

	public SharedPreferences getPreferences(){
		if(preferences == null){
			// The preferences file is named after the package and is private to the app.
			preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
		}
		return preferences;
	}

	public AssetLineLoader getLineLoader(){
		if(lineLoader == null){
			lineLoader = new AssetLineLoader(this);
		}
		return lineLoader;
	}
	
	public AssetLineParser getLineParser(){
		if(lineParser == null){
			lineParser = new AssetLineParser(this);
		}
		return lineParser;
	}
	
	public SoundManager getSoundManager(){
		if(soundManager == null){
			soundManager = new SoundManager();
		}
		return soundManager;
	}

	public ScreenSizeHelper getScreenHelper() {
		if(screenHelper == null){
			screenHelper = new ScreenSizeHelper(this,activity);
		}
		return screenHelper;
	}

}
