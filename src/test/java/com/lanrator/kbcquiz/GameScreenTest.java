/*
 * Checks the 15-question game on both the English and the Hindi game screens, started from the
 * home screen's play button through Screens.open. A question line's field 5 holds the right
 * letter, and answer clicks that option or the next one along to answer right or wrong. Because
 * the answer dialogs appear after a delay, the tests advance the paused main looper by simulated
 * time. The countdown runs on real timer threads, so clock tests force its seconds field by
 * reflection and then sleep and idle with runClock or waitFor. Shared preferences hold the
 * question counter, which stores the shown question's index plus one.
 */
package com.lanrator.kbcquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameter;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import rbm.kbcquiz.R;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class GameScreenTest extends Screens {
	/**
	 * Indexed by a letter's position in "ABCD".
	 */
	private static final int[] OPTIONS = { R.id.optionLayoutA, R.id.optionLayoutB, R.id.optionLayoutC,
			R.id.optionLayoutD };

	/**
	 * Each row supplies the game screen, the Hindi flag, its question asset, the counter's
	 * preferences key, the counter value used in the wrap test, the time-out title in that
	 * language, and the drawable expected on the final dialog's image.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> games() {
		return Arrays.asList(
				new Object[] { GameScreen.class, false, "kbcdb_eng.txt", "questioncounter", 487, "Time Out",
						R.drawable.last_text },
				new Object[] { GameScreenHindi.class, true, "kbcdb_hindi.txt", "quescounter_hindi", 434,
						"समय समाप्त", R.drawable.last_text_hindi });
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
	public int finalImage;
	private List<String> questions;

	private Activity play() throws Exception {
		questions = lines(file);
		return open(screen, R.id.normalPlayBtn, hindi);
	}

	/**
	 * A wrong answer picks the next option cyclically: for right letter D (3), (3 + 1) % 4 = 0
	 * clicks A. The second of simulated time lets the delayed answer dialog appear.
	 */
	private void answer(Activity game, int line, boolean right) {
		int letter = "ABCD".indexOf(letterOf(questions.get(line)));
		game.findViewById(OPTIONS[right ? letter : (letter + 1) % 4]).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void playsFromTheHomeScreen() throws Exception {
		Activity game = play();
		assertEquals(questions.get(0).split(":")[0], text(game, R.id.questionStrip));
		answer(game, 0, true);
		assertTrue(shown(game, R.id.rightAnswerDialog));
		game.findViewById(R.id.nextQuesBtnRightDialog).performClick();
		assertEquals(questions.get(1).split(":")[1], text(game, R.id.optionAans));
		// Moving to the next question resets the clock to 60.
		assertEquals("60", text(game, R.id.timerCounter));
	}

	@Test
	public void rightAnswerMarksThePrizeRowAndShowsTheDialogASecondLater() throws Exception {
		Activity game = play();
		int letter = "ABCD".indexOf(letterOf(questions.get(0)));
		View chosen = game.findViewById(OPTIONS[letter]);
		chosen.performClick();
		// The dialog is not shown yet; it only appears once a second has passed.
		assertFalse(shown(game, R.id.rightAnswerDialog));
		assertEquals(R.drawable.right_answer, background(chosen));
		LinearLayout prizes = game.findViewById(R.id.prizeLayout);
		// The row marked after the first right answer is child 14 of prizeLayout.
		assertEquals(R.drawable.back_answer, background(prizes.getChildAt(14)));
		assertEquals("Que_No 1", text(game, R.id.winningAmtView));
		assertFalse(game.findViewById(OPTIONS[(letter + 1) % 4]).isClickable());
		// The counter is already saved as 1 when the answer is clicked, before the dialog appears.
		assertEquals(1, preferences(game).getInt(counterKey, -1));
		assertTrue(played(R.raw.right_answer));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(shown(game, R.id.rightAnswerDialog));
	}

	@Test
	public void wrongAnswerLightsTheRightOptionAndShowsTheAmountWon() throws Exception {
		Activity game = play();
		answer(game, 0, false);
		assertTrue(shown(game, R.id.wrongAnswerDialog));
		assertEquals("Wrong Answer", text(game, R.id.wrongAnsTitleView));
		assertEquals("Que_No 0", text(game, R.id.wrongwinningAmtView));
		int letter = "ABCD".indexOf(letterOf(questions.get(0)));
		assertEquals(R.drawable.right_answer, background(game.findViewById(OPTIONS[letter])));
		assertEquals(R.drawable.wrong_answer, background(game.findViewById(OPTIONS[(letter + 1) % 4])));
		assertTrue(played(R.raw.wrong_answer));
		game.findViewById(R.id.wrongHomeBtn).performClick();
		assertTrue(game.isFinishing());

		// The safe levels: four and eight right answers fill in the amount at once.
		game = play();
		// A game that shows question n stores n + 1, so counter - 1 is the index of the question
		// now on screen.
		int first = preferences(game).getInt(counterKey, 0) - 1;
		for (int i = 0; i < 8; i++) {
			answer(game, first + i, true);
			// After the 4th and 8th right answers the amount won is already filled in; a wrong 9th
			// answer then keeps "Que_No 8".
			if (i == 3 || i == 7) {
				assertEquals("Que_No " + (i + 1), text(game, R.id.wrongwinningAmtView));
			}
			game.findViewById(R.id.nextQuesBtnRightDialog).performClick();
		}
		answer(game, first + 8, false);
		assertEquals("Que_No 8", text(game, R.id.wrongwinningAmtView));
	}

	@Test
	public void wrongAnswerLocksTheOptionsAndStopsTheClock() throws Exception {
		Activity game = play();
		int letter = "ABCD".indexOf(letterOf(questions.get(0)));
		game.findViewById(OPTIONS[(letter + 1) % 4]).performClick();
		assertFalse(game.findViewById(OPTIONS[letter]).isClickable());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		set(game, "timeLeft", 1);
		refocus();
		runClock(1500);
		assertEquals("Wrong Answer", text(game, R.id.wrongAnsTitleView));
		assertFalse(played(R.raw.time_up));
	}

	@Test
	public void clockTurnsRedAtNineAndTimesOutOnce() throws Exception {
		Activity game = play();
		assertClockRunsOut(game, R.id.timerCounter, "timeLeft", timeOutTitle);
		ShadowLooper.idleMainLooper();
		// Counts the log entries that InterstitialAd.show() writes, taken after the time-out; the
		// count must stay the same after refocusing, so no second time-out path runs.
		int ads = ShadowLog.getLogsForTag("InterstitialAd").size();
		refocus();
		runClock(1500);
		assertEquals(ads, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void clockStaysStoppedOverTheAnswerAndRunsOnceForTheNextQuestion() throws Exception {
		Activity game = play();
		answer(game, 0, true);
		String stopped = text(game, R.id.timerCounter);
		refocus();
		runClock(1500);
		assertEquals(stopped, text(game, R.id.timerCounter));
		game.findViewById(R.id.nextQuesBtnRightDialog).performClick();
		// A single clock started at 60 reads about 58 after 2.5 s; two clocks running together
		// would drop it to about 55, below the 57 bound.
		runClock(2500);
		assertTrue(Integer.parseInt(text(game, R.id.timerCounter)) >= 57);
	}

	@Test
	public void quitAsksThenNoGoesOnAndYesEnds() throws Exception {
		Activity game = play();
		answer(game, 0, true);
		game.findViewById(R.id.quitBtnRightDialog).performClick();
		assertTrue(shown(game, R.id.quitPopUp));
		assertFalse(shown(game, R.id.rightAnswerDialog));
		game.findViewById(R.id.quitNoBtn).performClick();
		assertFalse(shown(game, R.id.quitPopUp));
		// "No" dismisses the popup and leaves the game on question 1, the next question.
		assertEquals(questions.get(1).split(":")[0], text(game, R.id.questionStrip));
		assertFalse(game.isFinishing());
		answer(game, 1, true);
		game.findViewById(R.id.quitBtnRightDialog).performClick();
		game.findViewById(R.id.quitYesBtn).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void fifteenRightAnswersShowTheFinalDialogWhichEndsTheGame() throws Exception {
		Activity game = play();
		// The first 14 right answers each show the right-answer dialog; the 15th shows the final
		// dialog instead.
		for (int i = 0; i < 15; i++) {
			answer(game, i, true);
			if (i < 14) {
				assertTrue(shown(game, R.id.rightAnswerDialog));
				game.findViewById(R.id.nextQuesBtnRightDialog).performClick();
			}
		}
		assertFalse(shown(game, R.id.rightAnswerDialog));
		// The final dialog is not part of the activity's layout, so it is fetched as the latest
		// dialog.
		Dialog last = ShadowDialog.getLatestDialog();
		assertTrue(last.isShowing());
		View image = last.findViewById(R.id.lastTextImage);
		int width = game.getResources().getDisplayMetrics().widthPixels;
		// The image is 60% of the screen width, truncated: 1080 px gives 648.
		assertEquals((int) (width * 0.6f), image.getLayoutParams().width);
		assertEquals(finalImage, background(image));
		assertTrue(played(R.raw.game_padao));
		last.dismiss();
		// The activity finishes only after the dismissal has been processed on the looper.
		ShadowLooper.idleMainLooper();
		assertTrue(game.isFinishing());
	}

	@Test
	public void prizePanelSlidesInAndOut() throws Exception {
		Activity game = play();
		View arrow = game.findViewById(R.id.closePrizePannelBtn);
		arrow.performClick();
		// 1100 ms of simulated time lets the slide animation finish before the panel is checked.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertTrue(shown(game, R.id.prizePannel));
		assertEquals(R.drawable.slide_arrow_back, background(arrow));
		LinearLayout prizes = game.findViewById(R.id.prizeLayout);
		// The current question's row, child 14, is marked while the panel is open.
		assertEquals(R.drawable.current_answer, background(prizes.getChildAt(14)));
		arrow.performClick();
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertFalse(shown(game, R.id.prizePannel));
		assertEquals(R.drawable.slide_arrow, background(arrow));
	}

	@Test
	public void savedCounterWrapsToTheFirstQuestion() throws Exception {
		preferences(home).edit().putInt(counterKey, wrapsPast)
				.commit();
		Activity game = play();
		assertEquals(questions.get(wrapsPast).split(":")[1], text(game, R.id.optionAans));
		preferences(game).edit().putInt(counterKey, wrapsPast + 1).commit();
		game = play();
		assertEquals(questions.get(0).split(":")[1], text(game, R.id.optionAans));
		// After wrapping, the game stored 1 because it showed question 0.
		assertEquals(1, preferences(game).getInt(counterKey, -1));
	}
}
