/*
 * Tests the launcher screen itself. Each test starts with the HomeScreen that Screens.startHome
 * built from a launcher intent, with a fresh AppManager. The tests cover the buttons and their
 * art, the language switch that changes both the art and the screens the buttons start, the share
 * chooser, and the text sizes that ScreenSizeHelper picks for a screen size class and density.
 * They also cover how the AssetLineLoader and the AssetLineParser, both reached through
 * AppManager, behave when asked to select a line.
 */
package com.lanrator.kbcquiz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.app.assets.AssetLineLoader;
import com.app.assets.AssetLineParser;
import com.app.core.AppManager;
import com.app.layout.ScreenSizeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import rbm.kbcquiz.R;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends Screens {
	/**
	 * The order here matches both the expected words and the art arrays below.
	 */
	private static final int[] BUTTONS = { R.id.normalPlayBtn, R.id.fingerFirstBtn, R.id.shareBtn,
			R.id.languageSwitchBtn };

	/**
	 * Returns the resource id of each button's background drawable, in BUTTONS order.
	 */
	private int[] art() {
		int[] art = new int[BUTTONS.length];
		for (int i = 0; i < BUTTONS.length; i++) {
			art[i] = background(home.findViewById(BUTTONS[i]));
		}
		return art;
	}

	/**
	 * getNextStartedActivity consumes the recorded intent; if the click started nothing it returns
	 * null and this throws.
	 */
	private String started(int buttonId) {
		home.findViewById(buttonId).performClick();
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void launcherStartShowsFourButtonsAndRequestsAnInterstitial() {
		String[] words = { "Play", "Fastest Finger", "Share", "Hindi / English" };
		for (int i = 0; i < BUTTONS.length; i++) {
			Button button = home.findViewById(BUTTONS[i]);
			assertTrue(button.isShown());
			assertEquals(words[i], button.getText().toString());
		}
		ShadowLooper.idleMainLooper();
		// Once the posted work has run, exactly one show() entry appears under the InterstitialAd
		// tag.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void languageButtonSwapsTheArtAndTheScreensEachPress() {
		int[] english = { R.drawable.normal_play, R.drawable.fastest_finger_play, R.drawable.share, R.drawable.hindi };
		home.findViewById(R.id.languageSwitchBtn).performClick();
		assertArrayEquals(new int[] { R.drawable.normal_play_hindi, R.drawable.fastest_finger_play_hindi,
				R.drawable.share_hindi, R.drawable.english }, art());
		assertEquals(GameScreenHindi.class.getName(), started(R.id.normalPlayBtn));
		assertEquals(FastestFingerHindi.class.getName(), started(R.id.fingerFirstBtn));
		AppManager manager = AppManager.getInstance(home);
		// After switching to Hindi, the loader and the parser hold the Hindi assets' lines.
		assertEquals(449, manager.getLineLoader().lines.size());
		assertEquals(189, manager.getLineParser().lines.size());

		// Emptying both lists first means the English counts after the switch back come only from
		// the reload, not from lines added on top of the Hindi ones.
		manager.getLineLoader().lines.clear();
		manager.getLineParser().lines.clear();
		home.findViewById(R.id.languageSwitchBtn).performClick();
		assertArrayEquals(english, art());
		assertEquals(GameScreen.class.getName(), started(R.id.normalPlayBtn));
		assertEquals(FastestFinger.class.getName(), started(R.id.fingerFirstBtn));
		assertEquals(502, manager.getLineLoader().lines.size());
		assertEquals(276, manager.getLineParser().lines.size());
	}

	@Test
	public void shareSendsTheLinkThroughTheChooser() {
		home.findViewById(R.id.shareBtn).performClick();
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The text is expected to end with the app's store page address.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=rbm.kbcquiz"));
	}

	/**
	 * The qualifiers are set before building the screen, and the shared AppManager is cleared so
	 * the helper reports sizes for this configuration instead of an earlier one.
	 */
	private static ScreenSizeHelper sizesOn(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		AppManager.instance = null;
		HomeScreen screen = Robolectric.buildActivity(HomeScreen.class).setup().get();
		return AppManager.getInstance(screen).getScreenHelper();
	}

	private static void assertSizes(int title, int option, ScreenSizeHelper sizes) {
		assertEquals(title, sizes.titleSize);
		assertEquals(option, sizes.optionSize);
	}

	@Test
	public void textSizesFollowTheScreenSizeClassAndDensity() {
		// Each pair is the expected title and option text size for that size class and density.
		assertSizes(18, 8, sizesOn("small-ldpi"));
		assertSizes(36, 12, sizesOn("normal-xxxhdpi"));
		assertSizes(47, 15, sizesOn("large-mdpi"));
		assertSizes(45, 17, sizesOn("xlarge-hdpi"));
	}

	@Test
	public void otherDensitiesTakeTheStandardBucketBelowThem() {
		// 420dpi lies between xhdpi (320) and xxhdpi (480), and 560dpi between 480 and 640; the
		// helper reports bucket 4 and the sizes tied to it.
		ScreenSizeHelper sizes = sizesOn("normal-420dpi");
		assertEquals(4, sizes.densityBucket);
		assertSizes(35, 10, sizes);
		assertSizes(45, 15, sizesOn("large-560dpi"));
	}

	@Test
	public void selectingALineWithNoLinesLoadedFinishesTheScreen() {
		AssetLineLoader loader = AppManager.getInstance(home).getLineLoader();
		loader.selectLine(0, home);
		assertTrue(home.isFinishing());
		// A second screen is used because home is already finishing.
		HomeScreen other = Robolectric.buildActivity(HomeScreen.class).setup().get();
		AppManager.getInstance(home).getLineParser().selectLine(0, other);
		assertTrue(other.isFinishing());
	}

	@Test
	public void selectingALineDropsItsTrailingEmptyFields() {
		AssetLineLoader loader = AppManager.getInstance(home).getLineLoader();
		// The lists are public and filled directly here; "1 + 1:2:3::" yields three fields,
		// because the trailing empty fields are dropped, as String.split does.
		loader.lines.add("1 + 1:2:3::");
		loader.selectLine(0, home);
		assertArrayEquals(new String[] { "1 + 1", "2", "3" }, loader.getCurrentFields());
		AssetLineParser parser = AppManager.getInstance(home).getLineParser();
		parser.lines.add("Q:A:B:C:D::");
		parser.selectLine(0, home);
		assertEquals(5, parser.getCurrentFields().length);
		// Since lines existed, neither selection finished the screen.
		assertFalse(home.isFinishing());
	}
}
