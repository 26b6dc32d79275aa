/*
 * Runs a spelling game: a fruit picture is shown and the player must tap, in order, the letters of
 * its name among twelve letter buttons. start() picks a quest word, resets per-round state and has
 * randomizer() spread the word's letters over distinct buttons, with random filler letters
 * elsewhere. Every letter button routes to onClick, which compares the tapped text with the quest
 * letter at counter; a match extends word and calls isWinner(), a miss calls isLosser(). The
 * fields counter, word, score, chances and replay are shared by these methods, and onClick's final
 * block advances counter and score only when isLosser() has not set replay.
 */
package com.solrazo.abcgamesforkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rizwan.learning.R;
import com.solrazo.abcgamesforkids.utils.SoundPlayer;

import java.util.Random;

/**
 * Serves as the click listener for all twelve letter buttons; the back, refresh and dialog buttons
 * use their own anonymous listeners.
 */
public class PatternMatcherActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Source of filler letters for randomizer. They are lowercase like the quest words, so a
	 * filler can equal the needed letter, and tapping it still counts because onClick compares
	 * text, not which button was tapped.
	 */
	String[] alphabets = {"a","b","c","d","e","f",
						  "g","h","i","j","k","l","m",
						  "n","o","p","q","r","s",
						  "t","u","v","w","x","y",
						  "z"};
	/**
	 * Filled in onCreate from button1..button6 and button11..button61; the array index is the
	 * charVal used in onClick, and the length limits how many quest letters randomizer can place.
	 */
	Button[] buttons = new Button[12];

	/**
	 * Lives left in a round. Starting from 2, the first miss leaves 1 and shows a toast, and the
	 * second reaches 0 and opens the lose dialog.
	 */
	int chances = 2;
	/**
	 * Color resource ids; start() picks one at random for each button.
	 */
	int[] colors = {R.color.blue,R.color.brown,R.color.green,R.color.orange,R.color.pink,R.color.purple,R.color.red,R.color.seagreen,R.color.skyblue,R.color.yellow};
	int counter = 0; //Global counter used for checking letter in quest string
	/**
	 * Each entry needs a branch in getImageToShow and at most buttons.length letters (the longest
	 * here has six), or randomizer cannot place every letter.
	 */
	String[] quests = {"apple","banana","mango","orange"};
	int questInUse = 0;
	
	boolean replay = false;
	/**
	 * Raised by one per correct tap; zeroed by Play Again and the refresh button. A won round
	 * restarts the activity, and the new instance starts again from 0.
	 */
	int score = 0;
	String word = ""; //Global Word to make
	
	TextView wordDisplayer,statusText;
	ImageView questImageView;
	InterstitialAd mInterstitialAd;
	/**
	 * Text for statusText; after two correct letters and one miss it reads "Score : 2" and "Life :
	 * 1" on two lines.
	 */
	private String getStatus(){
		return "Score : " + score + "\n" + "Life : " + chances;
	}
	
	/**
	 * Handles a wrong tap: spends a life and refreshes the status before choosing between a toast
	 * and the lose dialog.
	 */
	private void isLosser(){
		--chances;
		statusText.setText(getStatus());
		// On the last life the round-over dialog replaces the toast. replay is set here too, so the
		// wrong tap earns no point.
		if(chances == 0){
			replay = true;
			SoundPlayer.playSound(this, "sounds/ocassions/try_again.mp3");
			selectOption();
		}else{
			Toast.makeText(getApplicationContext(), "Wrong Key Pressed. " + chances + " turn/s remaing.", Toast.LENGTH_SHORT).show();
			replay = true;
		}
	}
	/**
	 * Shows the lose dialog with cancel disabled, so back or an outside tap cannot close it and
	 * the player must pick an item.
	 */
	private void selectOption(){
		final CharSequence[] options = {
				"Play Again",
				"Back to Menu"
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("You Lose");
		builder.setCancelable(false);
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Play Again resets score and chances here because start() leaves them unchanged.
				if(options[which].equals("Play Again")){
					score = 0;
					chances = 2;
					playAgain();
				}
				if(options[which].equals("Back to Menu")){
					finish();
				}
			}
		});
		builder.show();
	}

	/**
	 * Maps a quest word to its picture by exact, case-sensitive match; any other word yields 0.
	 */
	int getImageToShow(String questWord){
		return questWord.equals("apple") ? R.drawable.apple : 
		questWord.equals("orange") ? R.drawable.orange : 
		questWord.equals("mango") ? R.drawable.mango : 
		questWord.equals("banana") ? R.drawable.banana : 0;
	}
	
	/**
	 * Ends the round once the last letter is matched. counter still holds the index of the letter
	 * just matched, because onClick increments it only after this call; for "mango" the check
	 * passes when counter is 4, the fifth letter.
	 */
	void isWinner(){
		if(counter == quests[questInUse].length()-1){
			try {
				Thread.sleep(300);
				final Dialog dialog = new Dialog(PatternMatcherActivity.this);
				dialog.setContentView(R.layout.dailog);
				// With cancel disabled, the dialog's button is the only way out of the win dialog.
				dialog.setCancelable(false);
				TextView textView = dialog.findViewById(R.id.textView1);
				textView.setText(word);
				// All four current quest words have five or more letters, so each gets the 65
				// size.
				if(word.length()>=5){
					textView.setTextSize(65.0f);
				}
				Button button = dialog.findViewById(R.id.button1);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					
						// Restarts through a fresh instance of this activity rather than start(),
						// so score and chances go back to their field defaults, 0 and 2.
						startActivity(new Intent(getApplicationContext(), PatternMatcherActivity.class));
						finish();
					}
				});
				dialog.show();
				Toast.makeText(getApplicationContext(), "You wins", Toast.LENGTH_SHORT).show();
				SoundPlayer.playSound(this, "sounds/ocassions/thats_right.mp3");
			} catch (InterruptedException e) {
				while (true) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Every case runs the same steps for the button at index charVal: play that letter's sound,
	 * compare its first character with the quest letter at counter, then either record the match
	 * or spend a life.
	 */
	@Override
	public void onClick(View v) {
		int charVal = 0;
		boolean isLetterFound = false;
		switch (v.getId()) {
		// Reached by button1, the only registered button without its own case; charVal keeps its
		// initial 0.
		default:
			SoundPlayer.playSound(this, "sounds/alphabets/" + buttons[charVal].getText().toString().toLowerCase()+".mp3");
			// Example: with quest "apple" and counter 1, the needed letter is 'p', and any button
			// showing p matches, filler or not.
			isLetterFound = (quests[questInUse].charAt(counter) == buttons[charVal].getText().charAt(0));
			if(isLetterFound){
				word += buttons[charVal].getText();
				// Disabling the matched button keeps that letter from being used twice; for
				// repeated letters, as in "banana", randomizer put each occurrence on its own
				// button.
				buttons[charVal].setEnabled(false);
				buttons[charVal].setTextColor(getResources().getColor(R.color.grey));
				wordDisplayer.setText(word);
				isWinner();
			}else{
				isLosser();
			}
			break;
		case R.id.button2:
			charVal = 1;
			SoundPlayer.playSound(this, "sounds/alphabets/" + buttons[charVal].getText().toString().toLowerCase()+".mp3");
			isLetterFound = (quests[questInUse].charAt(counter) == buttons[charVal].getText().charAt(0));
			if(isLetterFound){
				word += buttons[charVal].getText();
				buttons[charVal].setEnabled(false);
				buttons[charVal].setTextColor(getResources().getColor(R.color.grey));
				wordDisplayer.setText(word);
				isWinner();
			}else{
				isLosser();
			}
			break;
		case R.id.button3:
			charVal = 2;
			SoundPlayer.playSound(this, "sounds/alphabets/" + buttons[charVal].getText().toString().toLowerCase()+".mp3");
			isLetterFound = (quests[questInUse].charAt(counter) == buttons[charVal].getText().charAt(0));
			if(isLetterFound){
				word += buttons[charVal].getText();
				buttons[charVal].setEnabled(false);
				buttons[charVal].setTextColor(getResources().getColor(R.color.grey));
				wordDisplayer.setText(word);
				isWinner();
			}else{
				isLosser();
			}
			break;
			
		case R.id.button4:
			charVal = 3;
			SoundPlayer.playSound(this, "sounds/alphabets/" + buttons[charVal].getText().toString().toLowerCase()+".mp3");
			isLetterFound = (quests[questInUse].charAt(counter) == buttons[charVal].getText().charAt(0));
			if(isLetterFound){
				word += buttons[charVal].getText();
				buttons[charVal].setEnabled(false);
				buttons[charVal].setTextColor(getResources().getColor(R.color.grey));
				wordDisplayer.setText(word);
				isWinner();
			}else{
				isLosser();
			}
			break;

		case R.id.button5:
			charVal = 4;
			SoundPlayer.playSound(this, "sounds/alphabets/" + buttons[charVal].getText().toString().toLowerCase()+".mp3");
			isLetterFound = (quests[questInUse].charAt(counter) == buttons[charVal].getText().charAt(0));
			if(isLetterFound){
				word += buttons[charVal].getText();
				buttons[charVal].setEnabled(false);
				buttons[charVal].setTextColor(getResources().getColor(R.color.grey));
				wordDisplayer.setText(word);
				isWinner();
			}else{
				isLosser();
			}
			break;

		case R.id.button6:
			charVal = 5;
			SoundPlayer.playSound(this, "sounds/alphabets/" + buttons[charVal].getText().toString().toLowerCase()+".mp3");
			isLetterFound = (quests[questInUse].charAt(counter) == buttons[charVal].getText().charAt(0));
			if(isLetterFound){
				word += buttons[charVal].getText();
				buttons[charVal].setEnabled(false);
				buttons[charVal].setTextColor(getResources().getColor(R.color.grey));
				wordDisplayer.setText(word);
				isWinner();
			}else{
				isLosser();
			}
			break;

		case R.id.button11:
			charVal = 6;
			SoundPlayer.playSound(this, "sounds/alphabets/" + buttons[charVal].getText().toString().toLowerCase()+".mp3");
			isLetterFound = (quests[questInUse].charAt(counter) == buttons[charVal].getText().charAt(0));
			if(isLetterFound){
				word += buttons[charVal].getText();
				buttons[charVal].setEnabled(false);
				buttons[charVal].setTextColor(getResources().getColor(R.color.grey));
				wordDisplayer.setText(word);
				isWinner();
			}else{
				isLosser();
			}
			break;

		case R.id.button21:
			charVal = 7;
			SoundPlayer.playSound(this, "sounds/alphabets/" + buttons[charVal].getText().toString().toLowerCase()+".mp3");
			isLetterFound = (quests[questInUse].charAt(counter) == buttons[charVal].getText().charAt(0));
			if(isLetterFound){
				word += buttons[charVal].getText();
				buttons[charVal].setEnabled(false);
				buttons[charVal].setTextColor(getResources().getColor(R.color.grey));
				wordDisplayer.setText(word);
				isWinner();
			}else{
				isLosser();
			}
			break;

		case R.id.button31:
			charVal = 8;
			SoundPlayer.playSound(this, "sounds/alphabets/" + buttons[charVal].getText().toString().toLowerCase()+".mp3");
			isLetterFound = (quests[questInUse].charAt(counter) == buttons[charVal].getText().charAt(0));
			if(isLetterFound){
				word += buttons[charVal].getText();
				buttons[charVal].setEnabled(false);
				buttons[charVal].setTextColor(getResources().getColor(R.color.grey));
				wordDisplayer.setText(word);
				isWinner();
			}else{
				isLosser();
			}
			break;

		case R.id.button41:
			charVal = 9;
			SoundPlayer.playSound(this, "sounds/alphabets/" + buttons[charVal].getText().toString().toLowerCase()+".mp3");
			isLetterFound = (quests[questInUse].charAt(counter) == buttons[charVal].getText().charAt(0));
			if(isLetterFound){
				word += buttons[charVal].getText();
				buttons[charVal].setEnabled(false);
				buttons[charVal].setTextColor(getResources().getColor(R.color.grey));
				wordDisplayer.setText(word);
				isWinner();
			}else{
				isLosser();
			}
			break;

		case R.id.button51:
			charVal = 10;
			SoundPlayer.playSound(this, "sounds/alphabets/" + buttons[charVal].getText().toString().toLowerCase()+".mp3");
			isLetterFound = (quests[questInUse].charAt(counter) == buttons[charVal].getText().charAt(0));
			if(isLetterFound){
				word += buttons[charVal].getText();
				buttons[charVal].setEnabled(false);
				buttons[charVal].setTextColor(getResources().getColor(R.color.grey));
				wordDisplayer.setText(word);
				isWinner();
			}else{
				isLosser();
			}
			break;

		case R.id.button61:
			charVal = 11;
			SoundPlayer.playSound(this, "sounds/alphabets/" + buttons[charVal].getText().toString().toLowerCase()+".mp3");
			isLetterFound = (quests[questInUse].charAt(counter) == buttons[charVal].getText().charAt(0));
			if(isLetterFound){
				word += buttons[charVal].getText();
				buttons[charVal].setEnabled(false);
				buttons[charVal].setTextColor(getResources().getColor(R.color.grey));
				wordDisplayer.setText(word);
				isWinner();
			}else{
				isLosser();
			}
			break;
		}
		// replay is set only by a wrong tap, the last life's included. It keeps counter on the
		// same letter for the next try, and the flag is cleared here so the following tap advances
		// normally.
		if (!replay){
			++counter;
			score+=1;
			statusText.setText(getStatus());
		} else {
			replay = false;
		}
	}

	/**
	 * Binds the views and sets up the listeners and the interstitial ad, then calls start(), which
	 * needs buttons, wordDisplayer, statusText and questImageView bound first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pattern_matcher_activity);
		

		buttons[0] = findViewById(R.id.button1);
		buttons[1] = findViewById(R.id.button2);
		buttons[2] = findViewById(R.id.button3);
		buttons[3] = findViewById(R.id.button4);
		buttons[4] = findViewById(R.id.button5);
		buttons[5] = findViewById(R.id.button6);

		buttons[6] = findViewById(R.id.button11);
		buttons[7] = findViewById(R.id.button21);
		buttons[8] = findViewById(R.id.button31);
		buttons[9] = findViewById(R.id.button41);
		buttons[10] = findViewById(R.id.button51);
		buttons[11] = findViewById(R.id.button61);
		statusText = findViewById(R.id.textView1);
		wordDisplayer = findViewById(R.id.textView2);

		// The interstitial is requested once, below; the back button shows it only if it has
		// finished loading.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		final View backButton =  findViewById(R.id.backbtn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(final View v) {
				// Both paths end at MainActivity with finishAffinity(): at once when no ad is
				// ready, otherwise from onAdClosed after the shown ad is dismissed.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					Intent i = new Intent(PatternMatcherActivity.this,MainActivity.class);
					startActivity(i);
					finishAffinity();
				}
			}
		});

		mInterstitialAd.setAdListener(new AdListener() {
			@SuppressLint("NewApi")
			@Override
			public void onAdClosed() {
				Intent i = new Intent(PatternMatcherActivity.this,MainActivity.class);
				startActivity(i);
				finishAffinity();
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
		
		final View refreshButton =  findViewById(R.id.refreshbtn);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Same reset as Play Again in the lose dialog.
				score = 0;
				chances = 2;
				playAgain();
			}
		});

		questImageView = findViewById(R.id.item);
		// Registering this activity on each letter button is what routes taps into onClick's
		// switch.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(this);
		}
		start();
	}

	/**
	 * Only calls start(); both callers reset score and chances beforehand.
	 */
	public void playAgain(){
		start();
	}

	/**
	 * Places the quest letters by repeated random draws: an index is drawn again until an unused
	 * button comes up, so later letters take more draws. With 12 buttons and 6 letters, each draw
	 * for the sixth letter hits a free button with chance 7/12.
	 */
	void randomizer(String questWord) {
		Random random = new Random();
		Boolean[] used;
		int range = buttons.length-1;
		used = new Boolean[buttons.length];
		// Fill every button with a random letter first
		for (int i = 0; i < buttons.length; i++) {
			// used is a Boolean array whose slots start as null; they are set to false only when
			// the word is non-empty.
			if (questWord.length() > 0) {
				used[i] = false;
			}
			buttons[i].setText(alphabets[random.nextInt(alphabets.length)]);
		}
		// Then place each letter of the quest word on a distinct random button
		int j = 0;
		// The body runs before any length check, so the word must be non-empty, and it may have at
		// most buttons.length letters, or no free button remains and the loop never ends.
		do {
			int ranNum = random.nextInt(range + 1);
			if (!used[ranNum]) {
				buttons[ranNum].setText(questWord.charAt(j) + "");
				used[ranNum] = true;
				j++;
			}
		} while (j < questWord.length());
	}

	/**
	 * Resets a round without touching score or chances, so those carry over unless the caller
	 * resets them.
	 */
	public void start() {
		counter = 0;
		word = "";
		Random random = new Random();
		for (int j = 0; j < buttons.length; j++) {
			// Gives each button a random color and re-enables it, undoing the grey, disabled state
			// left by correct taps.
			buttons[j].setTextColor(getResources().getColor(colors[random.nextInt(colors.length)]));
			buttons[j].setEnabled(true);
		}
		wordDisplayer.setText(word);
		statusText.setText(getStatus());
		// The quest is drawn independently each round, so the same word can come up twice in a
		// row.
		questInUse = random.nextInt(quests.length);
		questImageView.setImageResource(getImageToShow(quests[questInUse]));
		randomizer(quests[questInUse]);

	}

}
