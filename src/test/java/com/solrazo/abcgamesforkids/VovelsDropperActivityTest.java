/*
 * Robolectric tests for the drag-and-drop game, where each letter button is dragged onto one
 * target if it is a vowel and onto another if not. The tests fake touches with drag and read the
 * game's btns and volves fields. They count sounds through PlayedSounds, created before the
 * activity. They cover the round's letters and colours, following the finger, scoring, the win and
 * lose dialogs, refresh and Back.
 */
package com.solrazo.abcgamesforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rizwan.learning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VovelsDropperActivityTest {
	/**
	 * Upper case, as the buttons show the letters; the volves rows are compared in lower case.
	 */
	private static final Set<String> VOWELS = Set.of("A", "E", "I", "O", "U");

	private PlayedSounds sounds;
	private VovelsDropperActivity game;
	private TextView score;

	@Before
	public void startGame() {
		sounds = new PlayedSounds();
		game = Robolectric.buildActivity(VovelsDropperActivity.class).setup().get();
		score = game.findViewById(R.id.score);
	}

	/** A finger takes the letter near its top-left corner and moves that corner to (left, top) on screen. */
	private void drag(View letter, int left, int top) {
		long now = SystemClock.uptimeMillis();
		// The finger lands 5 px inside the button and moves with the same offset, so the corner
		// ends at (left, top). Dragging to (100, 180) sends the move to (105, 185).
		letter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		letter.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, left + 5, top + 5, 0));
		// Idling the main looper runs the work that the move posted before positions are read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drop(Button letter, boolean right) {
		boolean vowel = VOWELS.contains(letter.getText().toString());
		// With right true, a vowel goes to thisbtn and a consonant to anbtn; with right false the
		// targets swap.
		View target = game.findViewById(vowel == right ? R.id.thisbtn : R.id.anbtn);
		// Aims 10 px inside the target's corner so the dropped button overlaps it.
		drag(letter, target.getLeft() + 10, target.getTop() + 10);
	}

	@Test
	public void aRoundShowsOneRowOfVowelsAmongConsonants() {
		Set<String> vowels = new HashSet<>();
		for (Button letter : game.btns) {
			assertEquals(Color.WHITE, letter.getCurrentTextColor());
			int background = ((ColorDrawable) letter.getBackground()).getColor();
			// Each letter is white text on a dark background, whose red, green and blue sum to
			// less than 200.
			assertTrue(Color.red(background) + Color.green(background) + Color.blue(background) < 200);
			if (VOWELS.contains(letter.getText().toString())) {
				vowels.add(letter.getText().toString().toLowerCase());
			}
		}
		// The vowels shown must equal exactly one row of volves, so a round draws its vowels from
		// a single row.
		assertTrue(Arrays.stream(game.volves).anyMatch(row -> new HashSet<>(Arrays.asList(row)).equals(vowels)));
		assertEquals("Score : 0", score.getText().toString());
	}

	@Test
	public void aLetterFollowsTheFingerAndScoresOnItsTarget() throws IOException {
		Button first = game.btns[0], second = game.btns[1];
		drag(first, 100, 180);
		assertEquals(100, first.getLeft());
		assertEquals(180, first.getTop());
		// This move to x 5 is not followed: the left edge stays at 100 while the top is unchanged.
		drag(first, 5, 180);
		assertEquals(100, first.getLeft());

		// Records the second letter's place, to check that dropping the first does not shift it.
		int left = second.getLeft(), top = second.getTop();
		drop(first, true);
		assertEquals(View.GONE, first.getVisibility());
		assertEquals(left, second.getLeft());
		assertEquals(top, second.getTop());
		assertEquals("Score : 1", score.getText().toString());
		assertEquals(1, sounds.count("sounds/ocassions/thats_right.mp3"));

		// A wrong drop still hides the letter, but it neither scores nor plays the right sound.
		drop(second, false);
		assertEquals(View.GONE, second.getVisibility());
		assertEquals("Score : 1", score.getText().toString());
		assertEquals(1, sounds.count("sounds/ocassions/thats_right.mp3"));
	}

	@Test
	public void fiveRightDropsWinAndPlayAgainStartsAFreshRound() {
		// Dropping every letter on its right target wins the round.
		for (Button letter : game.btns) {
			drop(letter, true);
		}
		AlertDialog won = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You Wins", shadowOf(won).getTitle().toString());
		shadowOf(won).clickOnItem(0);
		assertEquals(VovelsDropperActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void aWrongDropLosesTheRound() throws IOException {
		for (int i = 0; i < game.btns.length; i++) {
			// Only the third letter goes to the wrong target, and that single miss ends in the
			// lose dialog.
			drop(game.btns[i], i != 2);
		}
		assertEquals(1, sounds.count("sounds/ocassions/try_again.mp3"));
		AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You Lose", shadowOf(lost).getTitle().toString());
		shadowOf(lost).clickOnItem(1);
		// Item 1 of the lose dialog finishes the game without starting another activity.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertTrue(game.isFinishing());
	}

	@Test
	public void refreshStartsAFreshRound() {
		drop(game.btns[0], true);
		// Refresh restarts the activity instead of resetting it, even after a scored drop.
		game.findViewById(R.id.refreshbtn).performClick();
		assertEquals(VovelsDropperActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void backOpensTheMenuAndClosesTheGame() {
		MainActivityTest.assertBackOpensTheMenuAndClosesTheGame(game);
	}
}
