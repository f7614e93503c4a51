/*
 * Runs the same fastest-finger checks against the English and the Hindi round screens through the
 * parameterized runner. Each test reaches the round the way a user does, through Screens.open and
 * the home screen's fastest-finger button, switching language first for Hindi. It reads the same
 * asset file the screen reads and drives the round by clicking option layouts by letter. In a
 * question line, field 0 is the question, fields 1 to 4 are options A to D, and field 5 is the
 * correct order written as letters. Shared preferences carry the question counter between rounds.
 */
package com.lanrator.kbcquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameter;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowLooper;

import rbm.kbcquiz.R;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class FastestFingerTest extends Screens {
	/**
	 * Indexed by "ABCD".indexOf(letter), so A to D map to positions 0 to 3.
	 */
	private static final int[] OPTIONS = { R.id.optionLayoutAFast, R.id.optionLayoutBFast,
			R.id.optionLayoutCFast, R.id.optionLayoutDFast };
	/**
	 * Answer slots, filled in the order the options are tapped; slot i shows the i-th tapped
	 * option.
	 */
	private static final int[] SLOTS = { R.id.Layout1, R.id.Layout2, R.id.Layout3, R.id.Layout4 };

	@Parameters(name = "{0}")
	public static List<Object[]> rounds() {
		// Each row supplies the round screen, the Hindi flag, its question asset, the preferences
		// key of its counter, the counter value used in the wrap test, the expected time-out
		// title, the game screen it leads to, and that game's asset file.
		return Arrays.asList(
				new Object[] { FastestFinger.class, false, "fastest.txt", "quescounter_fast", 275, "Time Out",
						GameScreen.class, "kbcdb_eng.txt" },
				new Object[] { FastestFingerHindi.class, true, "fastest_hindi.txt", "quescounter_fast_hindi", 188,
						"समय समाप्त", GameScreenHindi.class, "kbcdb_hindi.txt" });
	}

	@Parameter(0)
	public Class<? extends Activity> screen;
	@Parameter(1)
	public boolean hindi;
	@Parameter(2)
	public String file;
	@Parameter(3)
	public String counterKey;
	@Parameter(4)
	public int wrapsPast;
	@Parameter(5)
	public String timeOutTitle;
	@Parameter(6)
	public Class<? extends Activity> game;
	@Parameter(7)
	public String gameFile;
	private List<String> questions;

	/**
	 * Reloads the asset on every call, because savedCounterWrapsToTheFirstQuestion opens the round
	 * twice and compares both times.
	 */
	private Activity play() throws Exception {
		questions = lines(file);
		return open(screen, R.id.fingerFirstBtn, hindi);
	}

	/**
	 * Clicks one option per character, in order; a character outside ABCD gives index -1 and
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static void tap(Activity round, String letters) {
		for (char letter : letters.toCharArray()) {
			round.findViewById(OPTIONS["ABCD".indexOf(letter)]).performClick();
		}
	}

	@Test
	public void rightOrderOpensTheGameOfTheSameLanguage() throws Exception {
		Activity round = play();
		String[] first = questions.get(0).split(":");
		assertEquals(first[0], text(round, R.id.questionStripFast));
		tap(round, first[5]);
		round.findViewById(R.id.checkBtn).performClick();
		assertTrue(shown(round, R.id.windDialog));
		assertTrue(played(R.raw.right_answer));
		// Advances the paused main looper by two simulated seconds, which runs the delayed step
		// that finishes the round and starts the game.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(round.isFinishing());
		// start() asserts that the intent targets the expected game class; on a fresh install the
		// game opens at question 0 of its own asset.
		Activity started = start(game, shadowOf(round).getNextStartedActivity());
		assertEquals(lines(gameFile).get(0).split(":")[0],
				text(started, R.id.questionStrip));
	}

	@Test
	public void tapsBuildTheOrderAndATapOnASlotPutsItsOptionBack() throws Exception {
		Activity round = play();
		String[] first = questions.get(0).split(":");
		// Each tap moves an option into the next free slot: C, tapped third, lands in Layout3 as
		// "C:" with option C's text (field 3), and its option layout becomes invisible.
		tap(round, "ABC");
		assertEquals("ABC", text(round, R.id.userAnsView));
		assertTrue(shown(round, R.id.Layout3));
		assertEquals("C:", text(round, R.id.layout3_view1));
		assertEquals(first[3], text(round, R.id.layout3_view2));
		assertEquals(View.INVISIBLE, round.findViewById(OPTIONS[2]).getVisibility());
		// The check button stays hidden until all four slots are filled.
		assertFalse(shown(round, R.id.checkBtn));
		tap(round, "D");
		assertTrue(shown(round, R.id.checkBtn));

		// Tapping the fourth slot undoes D: the order shrinks back to "ABC", the slot hides,
		// option D reappears and the check button hides again.
		round.findViewById(SLOTS[3]).performClick();
		assertEquals("ABC", text(round, R.id.userAnsView));
		assertFalse(shown(round, R.id.Layout4));
		assertTrue(shown(round, OPTIONS[3]));
		assertFalse(shown(round, R.id.checkBtn));
		assertTrue(played(R.raw.button_click));
		tap(round, "D");
		assertEquals("D:", text(round, R.id.layout4_view1));
		assertTrue(shown(round, R.id.checkBtn));
	}

	@Test
	public void wrongOrderShowsTheWrongAnswerDialogWhoseButtonGoesHome() throws Exception {
		Activity round = play();
		String answer = questions.get(0).split(":")[5];
		// Rotates the right order left by one, so "BDAC" becomes "DACB", which is a wrong order.
		tap(round, answer.substring(1) + answer.charAt(0));
		round.findViewById(R.id.checkBtn).performClick();
		assertTrue(shown(round, R.id.wrongAnswerDialog));
		assertFalse(shown(round, R.id.windDialog));
		// After a wrong check the slots stop accepting taps.
		assertFalse(round.findViewById(R.id.Layout1).isClickable());
		assertTrue(played(R.raw.wrong_answer));
		round.findViewById(R.id.wrongHomeBtn).performClick();
		assertTrue(round.isFinishing());
	}

	@Test
	public void clockTurnsRedAtNineAndTimesOut() throws Exception {
		// The round's countdown field is named secondsRemaining.
		assertClockRunsOut(play(), R.id.timerCounterFast, "secondsRemaining", timeOutTitle);
	}

	@Test
	public void savedCounterWrapsToTheFirstQuestion() throws Exception {
		// Every screen uses the same "rbm.kbcquiz" preferences file, so a value written through
		// home is what the round reads. With wrapsPast 275 in English, the round shows question
		// 275; a stored 276 sends the next round back to question 0.
		preferences(home).edit().putInt(counterKey, wrapsPast)
				.commit();
		Activity round = play();
		assertEquals(questions.get(wrapsPast).split(":")[1], text(round, R.id.optionAansFast));
		preferences(round).edit().putInt(counterKey, wrapsPast + 1)
				.commit();
		round = play();
		assertEquals(questions.get(0).split(":")[1], text(round, R.id.optionAansFast));
	}
}
