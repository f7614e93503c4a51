package com.lanrator.kbcquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.app.core.AppManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import rbm.kbcquiz.R;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Before
	public void clearManager() {
		AppManager.instance = null;
	}

	@Test
	public void launcherStartShowsFourButtons() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("rbm.kbcquiz", HomeScreen.class.getName());
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
		ShadowLooper.idleMainLooper();
		int[] ids = { R.id.normalPlayBtn, R.id.fingerFirstBtn, R.id.shareBtn, R.id.languageSwitchBtn };
		String[] words = { "Play", "Fastest Finger", "Share", "Hindi / English" };
		for (int i = 0; i < ids.length; i++) {
			Button button = home.findViewById(ids[i]);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertTrue(button.isShown());
			assertEquals(words[i], button.getText().toString());
		}
	}
}
