package com.app.sound;

import android.app.Activity;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays the short effects that AppManager loads under the ids 0 to 14. The stream of the last
 * play of each id is kept, so stopSound can stop it.
 */
public class SoundManager {
	private SoundPool soundPool;
	private Activity activity;
	private final SparseIntArray soundIds = new SparseIntArray();
	private final SparseIntArray streamIds = new SparseIntArray();

	public void initialize(Activity theActivity) {
		activity = theActivity;
		soundPool = new SoundPool.Builder().setMaxStreams(4).build();
	}

	public void loadSound(int id, int resId) {
		soundIds.put(id, soundPool.load(activity, resId, 1));
	}

	public void playSound(int id) {
		streamIds.put(id, soundPool.play(soundIds.get(id), 1f, 1f, 1, 0, 1f));
	}

	public void stopSound(int id) {
		soundPool.stop(streamIds.get(id));
	}
}
