// The start: does the host's part alone. It launches HomeScreen under Robolectric as Android does
// from the launcher entry (created, resumed, visible, with window focus), prints the words on its
// screen and saves a picture of the screen to target/home-screen.png.
package com.lanrator.kbcquiz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * RobolectricTestRunner supplies the Android framework on the JVM, and NATIVE graphics mode makes
 * Canvas drawing produce real pixels, so the bitmap written below shows the actual screen rather
 * than a blank image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {

	/**
	 * Runs this class's one test through JUnitCore so it can be started as a plain program; each
	 * failure's stack trace goes to stderr, and the exit status is 0 on success and 1 otherwise,
	 * so a calling script can read the outcome.
	 */
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartHome.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		// The same intent the launcher sends: ACTION_MAIN with CATEGORY_LAUNCHER, aimed at
		// HomeScreen inside the rbm.kbcquiz package.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("rbm.kbcquiz", HomeScreen.class.getName());
		// setup() runs create, start, postCreate, resume and visible in order;
		// windowFocusChanged(true) then gives the window focus, which is the last step of a real
		// launch.
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class, launch).setup()
				.windowFocusChanged(true).get();
		// Runs the work posted to the main looper during startup, so the screen is in its settled
		// state before its text is read and it is drawn.
		ShadowLooper.idleMainLooper();

		View screen = home.getWindow().getDecorView();
		printWords(screen);
		// The bitmap takes the decor view's laid-out size, so the picture covers the whole window,
		// and ARGB_8888 keeps full colour with alpha.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The stream is relative to the working directory, and FileOutputStream throws if the
		// target directory does not exist; PNG is lossless, so the quality value of 100 has no
		// effect.
		try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/home-screen.png");
	}

	/**
	 * Depth-first walk in layout order. isShown() is false when the view or any ancestor is not
	 * visible, so the early return skips whole hidden subtrees; buttons are TextViews, so their
	 * labels print as well.
	 */
	private static void printWords(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printWords(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
