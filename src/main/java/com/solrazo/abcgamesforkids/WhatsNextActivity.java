/*
 * Runs a game where four consecutive letters are shown and the player taps the picture of the
 * letter that follows. playGame picks the letter run and the answer. A Handler runnable reposts
 * itself every three seconds, and each tick runs a GameHandler that draws eight different letters
 * including the current answer. Back on the main thread, GameHandler stores them in showImages and
 * sets each button's picture. onButtonClick checks taps against showImages and alphabetToFind,
 * adding to the score or using up chances until a dialog ends the game. onPause and onResume stop
 * and restart the shuffle.
 */
package com.solrazo.abcgamesforkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rizwan.learning.R;
import com.solrazo.abcgamesforkids.utils.SoundPlayer;

import java.util.Random;

public class WhatsNextActivity extends Activity {
    /**
     * Source of each five-letter run that playGame cuts out; the indexes differ from alphabets,
     * which adds a trailing "empty" entry.
     */
    String allalphabets = "abcdefghijklmnopqrstuvwxyz";
    TextView tvs[] = new TextView[5];
    Button btns[] = new Button[8];
    /**
     * One drawable per letter in the same order as alphabets, so the index from findLocation
     * selects a letter's picture.
     */
    int alphaImages[] = new int[]{R.drawable.a_, R.drawable.b_, R.drawable.c_,
            R.drawable.d_, R.drawable.e_, R.drawable.f_, R.drawable.g_,
            R.drawable.h_, R.drawable.i_, R.drawable.j_, R.drawable.k_,
            R.drawable.l_, R.drawable.m_, R.drawable.n_, R.drawable.o_,
            R.drawable.p_, R.drawable.q_, R.drawable.r_, R.drawable.s_,
            R.drawable.t_, R.drawable.u_, R.drawable.v_, R.drawable.w_,
            R.drawable.x_, R.drawable.y_, R.drawable.z_, R.drawable.__};
    String alphabetToFind = "";
    String alphabets[] = new String[]{"a", "b", "c", "d", "e", "f", "g", "h",
            "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u",
            "v", "w", "x", "y", "z", "empty"};
    /**
     * The eight letters now on the buttons, indexed like btns; null until the first shuffle
     * finishes.
     */
    String showImages[];
    /**
     * Wrong taps left; the dialog opens when this reaches zero.
     */
    int chances = 5;
    /**
     * Length of each letter run: four shown as clues plus the answer.
     */
    int difference = 5;
    boolean isGamePlaying = false;
    InterstitialAd mInterstitialAd;
    int score = 0;
    TextView scoretv;
    Handler timerHandler = null;
    Runnable runnable;
    GameHandler handler;

    /**
     * Index of key in alphabets, used to pick its drawable; a key that is not found gives 0.
     */
    private int findLocation(String key) {
        for (int i = 0; i < alphabets.length; i++) {
            if (alphabets[i].equals(key))
                return i;
        }
        return 0;
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so the player must choose. Play
     * Again finishes and relaunches through an action string; Back to Menu only finishes.
     */
    private void selectOption() {
        final CharSequence[] options = {"Play Again", "Back to Menu"};
        AlertDialog.Builder builder = new AlertDialog.Builder(
                WhatsNextActivity.this);
        builder.setTitle("You Lose");
        builder.setCancelable(false);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Play Again")) {

                    score = 0;
                    chances = 4;
                    finish();
                    startActivity(new Intent("com.rizwan.learning.WhatsNextActivity"));
                }
                if (options[which].equals("Back to Menu")) {
                    finish();
                }
            }
        });
        builder.show();
    }

    /**
     * Splits a string into one-character strings, so "vwxyz" gives {"v","w","x","y","z"}; an empty
     * string gives an empty array.
     */
    public String[] convertToStringArray(String str) {
        final char[] ca = str.toCharArray();
        final int n = ca.length;
        final String[] ret = new String[n];
        for (int i = 0; i < n; i++) {
            ret[i] = ca[i] + "";
        }
        return ret;
    }

    /**
     * Compares the letter under the tapped button with the answer. A match plays a sound, starts a
     * new run and adds a point, but the buttons keep the old letters until the next shuffle tick
     * publishes a set with the new answer. A miss costs one chance and opens the dialog at zero.
     */
    public void onButtonClick(int position) {
        // No pictures are shown before the first shuffle ends, so a tap then does nothing.
        if (showImages == null)
            return;
        if (showImages[position].equals(alphabetToFind)) {
            SoundPlayer.playSound(this,"sounds/ocassions/thats_right.mp3");
            playGame();
            score++;
            scoretv.setText("Score:" + score);

        } else {
            SoundPlayer.playSound(this,"sounds/ocassions/try_again.mp3");
            chances--;
            if(chances==0)
                selectOption();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whats_next_activity);

        tvs[0] = findViewById(R.id.textView1);
        tvs[1] = findViewById(R.id.textView2);
        tvs[2] = findViewById(R.id.textView3);
        tvs[3] = findViewById(R.id.textView4);
        tvs[4] = findViewById(R.id.textView5);

        // Each button reports its own index, which matches btns and showImages.
        btns[0] = findViewById(R.id.button1);
        btns[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onButtonClick(0);
            }
        });
        btns[1] = findViewById(R.id.button2);
        btns[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onButtonClick(1);
            }
        });
        btns[2] = findViewById(R.id.button3);
        btns[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onButtonClick(2);
            }
        });
        btns[3] = findViewById(R.id.button4);
        btns[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onButtonClick(3);
            }
        });
        btns[4] = findViewById(R.id.button5);
        btns[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onButtonClick(4);
            }
        });
        btns[5] = findViewById(R.id.button6);
        btns[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onButtonClick(5);
            }
        });
        btns[6] = findViewById(R.id.button7);
        btns[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onButtonClick(6);
            }
        });
        btns[7] = findViewById(R.id.button8);
        btns[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onButtonClick(7);
            }
        });

        scoretv = findViewById(R.id.score);
        // The first run is chosen before the shuffle starts, so the first generated set already
        // holds its answer.
        playGame();

        // AdMob
        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // With a loaded interstitial the ad is shown and onAdClosed does the navigation; otherwise
        // MainActivity starts at once and finishAffinity closes this task's matching activities.
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi") public void onClick(View view) {
                if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                else {
                    Intent i = new Intent(WhatsNextActivity.this, MainActivity.class);
                    startActivity(i);
                    finishAffinity();
                }
            }
        });

        // Set the adListener
        mInterstitialAd.setAdListener(new AdListener() {
            @SuppressLint("NewApi") public void onAdClosed() {
                Intent i = new Intent(WhatsNextActivity.this, MainActivity.class);
                startActivity(i);
                finishAffinity();
            }
        });
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);

        // Starts the repeating shuffle once the first run is set.
        startShuffleTimer();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending runnable stops shuffles while the activity is paused.
        if (timerHandler != null)
            timerHandler.removeCallbacks(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the shuffle again after onPause stopped it, without doubling the run that onCreate
        // posted.
        if (timerHandler != null) {
            timerHandler.removeCallbacks(runnable);
            timerHandler.postDelayed(runnable, 0);
        }
    }

    /**
     * Posts a runnable that shuffles at once and then reposts itself every 3000 ms, so the buttons
     * change every three seconds until onPause removes it.
     */
    private void startShuffleTimer() {
        timerHandler = new Handler();
        runnable = new Runnable() {

            @Override
            public void run() {
                Log.e("WHatsNextActivity", "Log is printing every two seconds");
                runGameHandler();
                timerHandler.postDelayed(this, 3000);
            }
        };

        timerHandler.postDelayed(runnable, 0);
    }

    /**
     * A new task object is made for each tick because an AsyncTask instance can be executed only
     * once.
     */
    private void runGameHandler() {
        handler = new GameHandler();
        handler.execute();
    }

    /**
     * Builds the eight button letters in doInBackground, then publishes them and sets the
     * drawables in onPostExecute on the main thread.
     */
    private class GameHandler extends AsyncTask<Random, Integer, Void> {
        String images[];

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Clicks read the letters only once they are complete and shown.
            showImages = images;
            for (int i = 0; i < showImages.length; i++) {
                btns[i].setBackgroundResource(alphaImages[findLocation(showImages[i])]);
            }
        }

        @Override
        protected Void doInBackground(Random... params) {
            images = new String[btns.length];
            Random random = new Random();
            // The answer is placed first, so checkIfValueExist keeps any other slot from repeating
            // it.
            int shouldSet = random.nextInt(images.length);
            images[shouldSet] = alphabetToFind;
            // A drawn letter that is already present, or is "empty", is rejected and the same
            // index is retried, so all eight letters differ. At the answer's slot a new unique
            // letter is still drawn but not stored, because the slot is already filled.
            for (int i = 0; i < images.length; i++) {
                int generate = random.nextInt(alphabets.length);
                String element = alphabets[generate];
                if (checkIfValueExist(element)
                        || element
                        .equalsIgnoreCase("empty")) {
                    i--;
                    continue;
                } else {
                    if (images[i] == null)
                        images[i] = element;

                }
            }
            return null;
        }

        /**
         * True when any filled slot matches element, ignoring case.
         */
        private boolean checkIfValueExist(String element) {
            boolean allready = false;
            for (int i = 0; i < images.length; i++) {
                if (images[i] != null && images[i].equalsIgnoreCase(element)) {
                    allready = true;
                    break;
                }
            }
            return allready;
        }
    }

    public void playGame() {
        // nextInt(27 - 5) gives 0..21, so substring(generated, generated + 5) ends at most at
        // 26. For example, 21 gives "vwxyz" with answer "z".
        int generated = new Random().nextInt(alphabets.length - difference);
        String[] temp = convertToStringArray(allalphabets.substring(generated, generated+difference));
        // The loop writes the first four letters to tvs[0] through tvs[3] and stops before the
        // last, which becomes the hidden answer.
        int counter=0;
        for (String string : temp) {
            if(counter==temp.length-1)
                break;
            tvs[counter++].setText(string);
        }
        alphabetToFind = temp[temp.length - 1];
        isGamePlaying = true;
    }

    /**
     * Restarts this activity with its own intent and no transition animation, calling
     * overridePendingTransition(0, 0) both before and after finish.
     */
    public void reload() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    public void run() {
    }

}
