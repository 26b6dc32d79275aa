/*
 * Robolectric tests for the sequence game: four letters in order are shown, and the player taps
 * the one of eight picture buttons that shows the next letter while a timer reshuffles them. The
 * pictures are built on AsyncTask's serial executor, so shuffle idles the looper, waits for that
 * executor and idles again before any check. The tests read btns, handler, alphabetToFind and
 * chances, and count sounds through PlayedSounds.
 */
package com.solrazo.abcgamesforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.rizwan.learning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WhatsNextActivityTest {
	private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz";

	private PlayedSounds sounds;
	private ActivityController<WhatsNextActivity> controller;
	private WhatsNextActivity game;

	@Before
	public void startGame() throws InterruptedException {
		sounds = new PlayedSounds();
		controller = Robolectric.buildActivity(WhatsNextActivity.class).setup();
		game = controller.get();
		// The first pictures are built in the background at start, so setup alone does not finish
		// them.
		shuffle(Duration.ZERO);
	}

	/** Lets the timer run for the given time, then the reshuffle it started to its end. */
	private void shuffle(Duration time) throws InterruptedException {
		// Moves the main looper's clock forward, firing any timer due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(time);
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so when this task runs, every
		// task queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// Idling again delivers what those tasks posted back to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The letter whose picture the button shows: "a" for a_, "_" for __. */
	private String pictureOn(Button button) {
		int picture = shadowOf(button.getBackground()).getCreatedFromResId();
		return game.getResources().getResourceEntryName(picture).substring(0, 1);
	}

	/** The letter after the four shown, after checking that they run in order. */
	private String answer() {
		// The first letter sets the run: if textView1 shows "c", the others must show d, e and f,
		// and the answer is "g".
		int first = ALPHABET.indexOf(((TextView) game.findViewById(R.id.textView1)).getText().toString());
		int[] shown = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4};
		for (int i = 0; i < shown.length; i++) {
			assertEquals(ALPHABET.substring(first + i, first + i + 1),
					((TextView) game.findViewById(shown[i])).getText().toString());
		}
		return ALPHABET.substring(first + 4, first + 5);
	}

	private Button buttonShowing(String letter, boolean showing) {
		for (Button button : game.btns) {
			// With showing false, the first picture not of the letter is returned, which gives a
			// sure wrong tap.
			if (pictureOn(button).equals(letter) == showing) {
				return button;
			}
		}
		throw new AssertionError("no button " + (showing ? "showing " : "without ") + letter);
	}

	private void assertPicturesHoldTheAnswerOnce() {
		Set<String> pictures = new HashSet<>();
		for (Button button : game.btns) {
			// "_" is not in ALPHABET, so no blank picture may appear among the eight.
			assertTrue(ALPHABET.contains(pictureOn(button)));
			pictures.add(pictureOn(button));
		}
		// Eight different letters, one of them the answer, so the right picture appears exactly
		// once.
		assertEquals(8, pictures.size());
		assertTrue(pictures.contains(answer()));
	}

	@Test
	public void aRunShowsFourLettersAndEightPicturesReshuffledEveryThreeSeconds() throws InterruptedException {
		assertEquals("?", ((TextView) game.findViewById(R.id.textView5)).getText().toString());
		assertPicturesHoldTheAnswerOnce();
		// A different handler object after 3 s shows that the timer fired and reshuffled.
		Object tick = game.handler;
		shuffle(Duration.ofMillis(3000));
		assertNotSame(tick, game.handler);
		assertPicturesHoldTheAnswerOnce();
	}

	@Test
	public void theRightPictureScoresAndStartsANewRun() throws IOException {
		buttonShowing(answer(), true).performClick();
		assertEquals(1, sounds.count("sounds/ocassions/thats_right.mp3"));
		assertEquals("Score:1", ((TextView) game.findViewById(R.id.score)).getText().toString());
		// After a right tap, the game must be looking for the new run's answer.
		assertEquals(game.alphabetToFind, answer());
	}

	@Test
	public void fiveWrongPicturesLoseTheGame() throws IOException, InterruptedException {
		Button wrong = buttonShowing(answer(), false);
		// Four misses out of the five chances leave no dialog yet.
		for (int i = 0; i < 4; i++) {
			wrong.performClick();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		wrong.performClick();
		// Each miss plays try_again, so five misses play it five times.
		assertEquals(5, sounds.count("sounds/ocassions/try_again.mp3"));
		AlertDialog lost = MainActivityTest.lostDialogThatBackKeeps();
		shadowOf(lost).clickOnItem(0);
		Intent again = shadowOf(game).getNextStartedActivity();
		// The intent is resolved through the package manager instead of read from its component,
		// so any intent that reaches WhatsNextActivity passes.
		assertEquals(WhatsNextActivity.class.getName(),
				game.getPackageManager().resolveActivity(again, 0).activityInfo.name);
		assertTrue(game.isFinishing());

		// Starts a second game with fresh sounds, controller and activity.
		startGame();
		wrong = buttonShowing(answer(), false);
		for (int i = 0; i < 5; i++) {
			wrong.performClick();
		}
		// This time item 1 quits: nothing is started and the game finishes.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(game.isFinishing());
	}

	@Test
	public void pausingStopsTheReshuffleAndResumingStartsItAgain() throws InterruptedException {
		// While paused, the timer must not fire: 10 s later the same handler is still in place.
		controller.pause();
		Object tick = game.handler;
		shuffle(Duration.ofMillis(10000));
		assertSame(tick, game.handler);
		controller.resume();
		shuffle(Duration.ZERO);
		assertNotSame(tick, game.handler);
		assertPicturesHoldTheAnswerOnce();
	}

	@Test
	public void aTapWhileTheFirstPicturesAreBuiltCostsNothing() throws IOException {
		CountDownLatch tapped = new CountDownLatch(1);
		// Blocks the serial executor until the tap is done, so the first pictures cannot be built
		// before it.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				tapped.await();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		WhatsNextActivity early = Robolectric.buildActivity(WhatsNextActivity.class).setup().get();
		try {
			early.btns[0].performClick();
		} finally {
			// Released in finally so a failing click does not leave the executor blocked for later
			// tests.
			tapped.countDown();
		}
		assertEquals(0, sounds.count("sounds/ocassions/try_again.mp3"));
		// No miss is charged, so chances stays at 5, the same count that
		// fiveWrongPicturesLoseTheGame spends.
		assertEquals(5, early.chances);
	}

	@Test
	public void backOpensTheMenuAndClosesTheGame() {
		MainActivityTest.assertBackOpensTheMenuAndClosesTheGame(game);
	}
}
