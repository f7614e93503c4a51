package com.lanrator.kbcquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.core.AppManager;
import com.app.sound.SoundManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import rbm.kbcquiz.R;

/** Starts the screens as the app joins them: from the launcher's HomeScreen and its buttons. */
abstract class Screens {
	private final List<ActivityController<?>> focused = new ArrayList<>();
	HomeScreen home;
	private boolean inHindi;

	@Before
	public void startHome() {
		AppManager.instance = null;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("rbm.kbcquiz", HomeScreen.class.getName());
		home = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
	}

	/** Stops the clocks, which run on timer threads in real time. */
	@After
	public void stopClocks() {
		for (ActivityController<?> controller : focused) {
			controller.windowFocusChanged(false);
		}
	}

	/** Presses a home button, in Hindi first if asked, and starts the screen it asks for. */
	<T extends Activity> T open(Class<T> screen, int buttonId, boolean hindi) {
		if (hindi != inHindi) {
			home.findViewById(R.id.languageSwitchBtn).performClick();
			inHindi = hindi;
		}
		home.findViewById(buttonId).performClick();
		return start(screen, shadowOf(home).getNextStartedActivity());
	}

	<T extends Activity> T start(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup()
				.windowFocusChanged(true);
		focused.add(controller);
		return controller.get();
	}

	/** The window loses focus and gets it back, as when an ad covers the screen and closes. */
	void refocus() {
		focused.get(focused.size() - 1).windowFocusChanged(false).windowFocusChanged(true);
	}

	/** Lets the real-time clock run, then runs what it posted. */
	static void runClock(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static boolean played(int rawId) throws Exception {
		SoundManager sounds = AppManager.instance.getSoundManager();
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(sounds)).wasResourcePlayed(rawId);
	}

	static void set(Object target, String field, int value) throws Exception {
		Field f = target.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.setInt(target, value);
	}

	/** Lets the real-time clock tick and runs what it posts, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The clock turns red at nine and ends in the time-out dialog, in the screen's words. */
	static void assertClockRunsOut(Activity screen, int clockId, String secondsField, String title)
			throws Exception {
		TextView clock = screen.findViewById(clockId);
		set(screen, secondsField, 10);
		waitFor(() -> clock.getCurrentTextColor() == Color.RED);
		assertEquals("09", clock.getText().toString());
		set(screen, secondsField, 1);
		waitFor(() -> shown(screen, R.id.wrongAnswerDialog));
		assertEquals(title, text(screen, R.id.wrongAnsTitleView));
		assertEquals("00", clock.getText().toString());
		assertTrue(played(R.raw.time_up));
	}

	static SharedPreferences preferences(Activity screen) {
		return screen.getSharedPreferences("rbm.kbcquiz", Activity.MODE_PRIVATE);
	}

	static List<String> lines(String asset) throws Exception {
		return Files.readAllLines(Paths.get("src/main/assets", asset), StandardCharsets.UTF_8);
	}

	static String letterOf(String line) {
		return line.split(":")[5];
	}
}
