/*
 * Robolectric tests for the spelling game, where a fruit picture is shown and its name must be
 * tapped out letter by letter. The tests read the game's quests, questInUse and buttons fields to
 * learn the wanted word and find buttons. They count played sounds through PlayedSounds, which is
 * created before the activity so its media hooks are in place. They check the opening picture,
 * scoring, lives, the win and lose dialogs, refresh and Back.
 */
package com.solrazo.abcgamesforkids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rizwan.learning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PatternMatcherActivityTest {
	/**
	 * Maps each quest word to the drawable its picture must come from. A quest missing here makes
	 * get return null, and the int cast then throws.
	 */
	private static final Map<String, Integer> PICTURES = Map.of("apple", R.drawable.apple,
			"banana", R.drawable.banana, "mango", R.drawable.mango, "orange", R.drawable.orange);

	private PlayedSounds sounds;
	private PatternMatcherActivity game;
	private TextView status, word;

	@Before
	public void startGame() {
		sounds = new PlayedSounds();
		game = Robolectric.buildActivity(PatternMatcherActivity.class).setup().get();
		status = game.findViewById(R.id.textView1);
		word = game.findViewById(R.id.textView2);
	}

	private String wanted() {
		return game.quests[game.questInUse];
	}

	/** An enabled letter button that shows the letter, or with showing false one that does not. */
	private Button button(char letter, boolean showing) {
		// Only enabled buttons count, so a used letter is skipped. With showing false, the first
		// enabled button without the letter is returned, and the tests use it as a wrong key.
		for (Button button : game.buttons) {
			if (button.isEnabled() && (button.getText().charAt(0) == letter) == showing) {
				return button;
			}
		}
		throw new AssertionError("no button " + (showing ? "with " : "without ") + letter);
	}

	@Test
	public void spellingTheFruitWinsAndStartsAFreshRound() throws IOException {
		String name = wanted();
		ImageView picture = game.findViewById(R.id.item);
		assertEquals((int) PICTURES.get(name), shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals("Score : 0\nLife : 2", status.getText().toString());

		// Each right tap plays that letter's sound once more, greys and disables the button, and
		// grows the word by one letter. For "apple", the word shows "app" after the third tap. Its
		// second p needs another enabled p button, because the first is disabled by then.
		for (int i = 0; i < name.length(); i++) {
			String sound = "sounds/alphabets/" + name.charAt(i) + ".mp3";
			int played = sounds.count(sound);
			Button letter = button(name.charAt(i), true);
			letter.performClick();
			assertEquals(played + 1, sounds.count(sound));
			assertFalse(letter.isEnabled());
			assertEquals(game.getColor(R.color.grey), letter.getCurrentTextColor());
			assertEquals(name.substring(0, i + 1), word.getText().toString());
		}
		// Each right letter scores one, so a finished word scores its length.
		assertEquals("Score : " + name.length() + "\nLife : 2", status.getText().toString());
		Dialog won = ShadowDialog.getLatestDialog();
		assertEquals(name, ((TextView) won.findViewById(R.id.textView1)).getText().toString());
		assertEquals("You wins", ShadowToast.getTextOfLatestToast());
		assertEquals(1, sounds.count("sounds/ocassions/thats_right.mp3"));
		// Back must not close the win dialog, so play only goes on through its button.
		won.onBackPressed();
		assertTrue(won.isShowing());

		// The dialog's button starts a new PatternMatcherActivity and finishes this one.
		won.findViewById(R.id.button1).performClick();
		assertEquals(PatternMatcherActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void everyLetterButtonPlaysItsOwnLetter() throws IOException {
		for (Button letter : game.buttons) {
			String path = "sounds/alphabets/" + letter.getText() + ".mp3";
			int before = sounds.count(path);
			letter.performClick();
			assertEquals(before + 1, sounds.count(path));
			// Refresh after each tap returns every button to enabled, so each is tested from the
			// same fresh state.
			game.findViewById(R.id.refreshbtn).performClick();
		}
	}

	@Test
	public void wrongLettersCostLivesUntilTheRoundIsLost() throws IOException {
		char first = wanted().charAt(0);
		// A wrong key costs one of the two lives and shows the remaining count in a toast.
		button(first, false).performClick();
		assertEquals("Wrong Key Pressed. 1 turn/s remaing.", ShadowToast.getTextOfLatestToast());
		assertEquals("Score : 0\nLife : 1", status.getText().toString());

		button(first, true).performClick();
		assertEquals(String.valueOf(first), word.getText().toString());

		// The second wrong key uses the last life, loses the round and plays the try-again sound
		// once.
		button(wanted().charAt(1), false).performClick();
		assertEquals(1, sounds.count("sounds/ocassions/try_again.mp3"));
		AlertDialog lost = MainActivityTest.lostDialogThatBackKeeps();
		// Item 0 of the lose dialog retries in place: lives return to two and the spelled word is
		// cleared.
		shadowOf(lost).clickOnItem(0);
		assertEquals("Score : 0\nLife : 2", status.getText().toString());
		assertEquals("", word.getText().toString());

		// Two more wrong keys lose again, and item 1 then ends the game by finishing the activity.
		button(wanted().charAt(0), false).performClick();
		button(wanted().charAt(0), false).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(game.isFinishing());
	}

	@Test
	public void refreshStartsANewWordWithFullLives() {
		button(wanted().charAt(0), true).performClick();
		// Leaves one letter spelled and one life lost, so refresh must undo both.
		button(wanted().charAt(1), false).performClick();

		game.findViewById(R.id.refreshbtn).performClick();
		assertEquals("Score : 0\nLife : 2", status.getText().toString());
		assertEquals("", word.getText().toString());
		for (Button letter : game.buttons) {
			assertTrue(letter.isEnabled());
		}
		button(wanted().charAt(0), true).performClick();
		assertEquals(wanted().substring(0, 1), word.getText().toString());
	}

	@Test
	public void backOpensTheMenuAndClosesTheGame() {
		MainActivityTest.assertBackOpensTheMenuAndClosesTheGame(game);
	}
}
