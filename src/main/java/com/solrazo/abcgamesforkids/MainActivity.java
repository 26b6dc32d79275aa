/*
 * Builds the menu screen and links each of its three buttons to one game activity through a shared
 * helper. The menu is not finished when a game starts.
 */
package com.solrazo.abcgamesforkids;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rizwan.learning.R;

/**
 * The menu the app starts at, and where each game's Back button returns: one button per game.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before openOnClick runs, because findViewById looks the buttons
		// up in it.
		setContentView(R.layout.main_activity);
		openOnClick(R.id.patternmatcherbtn, PatternMatcherActivity.class);
		openOnClick(R.id.vovelsdropperbtn, VovelsDropperActivity.class);
		openOnClick(R.id.whatsnextbtn, WhatsNextActivity.class);
	}

	/**
	 * The listener keeps the game class, so each tap builds a fresh Intent for that game.
	 */
	private void openOnClick(int buttonId, final Class<? extends Activity> game) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, game));
			}
		});
	}
}
