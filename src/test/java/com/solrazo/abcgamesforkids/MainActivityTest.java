/*
 * Robolectric tests for the menu, plus shared checks that each game's test class calls. The first
 * test checks that MainActivity is the launcher entry, then taps every menu button and builds the
 * started game from that intent. The second test checks that SoundPlayer logs a missing asset. The
 * two static helpers cover the Back button and the lose dialog.
 */
package com.solrazo.abcgamesforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.rizwan.learning.R;
import com.solrazo.abcgamesforkids.utils.SoundPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherOpensTheMenuAndTheMenuOpensEachGame() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving the launcher intent, limited to this package, checks that the manifest makes
		// MainActivity the entry activity.
		ResolveInfo start = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		assertEquals(MainActivity.class.getName(), start.activityInfo.name);

		MainActivity menu = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		int[] buttons = {R.id.patternmatcherbtn, R.id.vovelsdropperbtn, R.id.whatsnextbtn};
		Class<?>[] games = {PatternMatcherActivity.class, VovelsDropperActivity.class, WhatsNextActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// getNextStartedActivity takes the intent that this click started, so each loop pass
			// sees only its own game.
			Intent opened = shadowOf(menu).getNextStartedActivity();
			assertEquals(games[i].getName(), opened.getComponent().getClassName());
			// The game is built from the very intent the menu sent, which checks that it launches
			// and has a Back button.
			Activity game = Robolectric.buildActivity(games[i].asSubclass(Activity.class), opened).setup().get();
			assertNotNull(game.findViewById(R.id.backbtn));
		}
	}

	@Test
	public void aMissingSoundIsLoggedNotThrown() {
		// The test relies on there being no asset at this path, so openFd throws and SoundPlayer
		// logs an error instead.
		SoundPlayer.playSound(RuntimeEnvironment.getApplication(), "sounds/alphabets/A.mp3");
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("SoundPlayer").get(0).type);
	}

	/** A game's Back button: the menu starts and the game's task closes (no ad ever loads). */
	static void assertBackOpensTheMenuAndClosesTheGame(Activity game) {
		game.findViewById(R.id.backbtn).performClick();
		Intent menu = shadowOf(game).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	/** A game's latest "You Lose" dialog, after checking that Back does not close it. */
	static AlertDialog lostDialogThatBackKeeps() {
		AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You Lose", shadowOf(lost).getTitle().toString());
		// Back is sent to the dialog itself, and the next assertion requires that it stays
		// showing.
		lost.onBackPressed();
		assertTrue(lost.isShowing());
		return lost;
	}
}
