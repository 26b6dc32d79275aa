/*
 * Runs a drag game in which five letter buttons are dragged onto one of two target buttons. The
 * letters are random consonants plus two or three vowels from one vowel set. playAgain fills the
 * buttons and resets the counters. onTouch passes each touch to performMovement, which calls
 * moveOnDrag to move the button and flag which target it entered, then scores the letter by
 * whether it is a consonant and hides the button. The drop flags, lastButton and down are shared:
 * moveOnDrag sets them and performMovement reads and clears them. isLosser ends the round once all
 * buttons are used.
 */
package com.solrazo.abcgamesforkids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rizwan.learning.R;
import com.solrazo.abcgamesforkids.utils.SoundPlayer;

import java.util.Random;

public class VovelsDropperActivity extends Activity implements View.OnTouchListener {

    /**
     * Four vowel sets; playAgain picks one at random and puts each of its two or three letters on
     * a separate button, so a round holds two or three vowels among five buttons.
     */
    String[][] volves = {{"a", "i", "o"}, {"a", "e"}, {"o", "u"}, {"a", "i", "u"}};
    Button thisbtn, anbtn;
    /**
     * Set by moveOnDrag when a dragged button enters a target, and cleared by performMovement
     * after scoring. thisDropped marks entry into anbtn's bounds and anDropped marks entry into
     * thisbtn's bounds.
     */
    boolean thisDropped = false, anDropped = false;
    int width, height;
    InterstitialAd mInterstitialAd;
    Display display;
    /**
     * Touch offset inside the dragged button, recorded on ACTION_DOWN and subtracted from the raw
     * screen coordinates, so the button's corner is tested and placed rather than the finger.
     */
    private float mPrevX;
    private float mPrevY;
    /**
     * True from ACTION_DOWN until a drop is scored; while it is false, move events neither test
     * the targets nor move the button.
     */
    boolean down = false;
    Button btns[] = new Button[5];
    TextView scoretv;
    /**
     * One entry only, so the letter colour drawn in playAgain is always white.
     */
    int colors[] = {android.R.color.white};
    String alphabetsWithoutVolves[] = {"b", "c", "d", "f", "g", "h", "j", "k", "l", "m", "n", "p", "q", "r", "t", "v", "w",
            "x", "y", "z"};

    /**
     * moveOnDrag overwrites this in the same step that sets a drop flag, so isThis, reached only
     * after such a flag, reads the id of the button just dropped.
     */
    int lastButton = 7;
    /**
     * Marks buttons that already hold a vowel so the placement loop never puts two vowels on one
     * button; playAgain resets every entry to false first.
     */
    Boolean btnsSetter[] = new Boolean[btns.length];
    /**
     * Correct drops on each target and wrong drops; isLosser compares their sums with the five
     * buttons.
     */
    int anScore = 0, thisScore = 0, wrongDrop;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vovels_dropper_activity);

        btns[0] = findViewById(R.id.button1);
        btns[1] = findViewById(R.id.button2);
        btns[2] = findViewById(R.id.button3);
        btns[3] = findViewById(R.id.button4);
        btns[4] = findViewById(R.id.button5);
        scoretv = findViewById(R.id.score);
        //set buttons text to alphabets
        playAgain();
        // Screen size in pixels, used by moveOnDrag to bound where a button may be placed.
        display = getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x;
        height = size.y;

        thisbtn = findViewById(R.id.thisbtn);
        anbtn = findViewById(R.id.anbtn);

        //AdMob
        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // With a loaded interstitial the ad is shown and navigation waits for onAdClosed.
        // Otherwise MainActivity starts at once, and finishAffinity closes this activity and those
        // below it in the task that share its affinity.
        findViewById(R.id.backbtn).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                else {

                    Intent i = new Intent(VovelsDropperActivity.this,
                            MainActivity.class);
                    startActivity(i);
                    finishAffinity();
                }
            }
        });
        // Set the adListener
        mInterstitialAd.setAdListener(new AdListener() {
            @SuppressLint("NewApi")
            public void onAdClosed() {
                Intent i = new Intent(VovelsDropperActivity.this,
                        MainActivity.class);
                startActivity(i);
                finishAffinity();
            }
        });
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);

        // Restarts the round by relaunching this activity with its own intent, which runs onCreate
        // and playAgain again.
        findViewById(R.id.refreshbtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                startActivity(getIntent());
            }
        });
    }

    /**
     * Routes touches on the five letter buttons to performMovement; any other view returns false,
     * so its touch is not consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        boolean perform = false;
        switch (view.getId()) {
            case R.id.button1:
                perform = performMovement(view, motionEvent);
                break;

            case R.id.button2:
                perform = performMovement(view, motionEvent);
                break;

            case R.id.button3:
                perform = performMovement(view, motionEvent);
                break;

            case R.id.button4:
                perform = performMovement(view, motionEvent);
                break;

            case R.id.button5:
                perform = performMovement(view, motionEvent);
                break;

            default:
                break;
        }
        return perform;
    }

    /**
     * Runs after each drop. Five correct drops win. Otherwise, once correct and wrong drops
     * together reach five, every button has been dropped and the round is lost. Example: 4 correct
     * plus 1 wrong gives 5, so the try-again sound plays and "You Lose" shows.
     */
    private void isLosser() {
        if ((anScore + thisScore) == btns.length) {
            selectOption("You Wins");
        } else if (anScore + thisScore + wrongDrop == btns.length) {
            SoundPlayer.playSound(this,"sounds/ocassions/try_again.mp3");
            selectOption("You Lose");
        }
    }

    /**
     * Offers to restart, by finishing and relaunching the same intent, or to leave by finishing
     * this activity.
     */
    private void selectOption(String title) {
        final CharSequence[] options = {"Play Again", "Back to Menu"};
        AlertDialog.Builder builder = new AlertDialog.Builder(
                VovelsDropperActivity.this);
        builder.setTitle(title);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (options[which].equals("Play Again")) {
                    finish();
                    startActivity(getIntent());
                }
                if (options[which].equals("Back to Menu")) {
                    finish();
                }
            }
        });
        builder.show();
    }

    /**
     * Fills all five buttons with random uppercase consonants, then overwrites two or three of
     * them with one vowel set, and zeroes the counters.
     */
    private void playAgain() {

        Random rand = new Random();

        for (int i = 0; i < btns.length; i++) {
            btns[i].setTextColor(getResources()
                    .getColor(
                            colors[rand.nextInt(colors.length)]));
            btns[i].setText(alphabetsWithoutVolves[rand.nextInt(alphabetsWithoutVolves.length)].toUpperCase());
            // A button that is already GONE is made visible, but gets no touch listener in this
            // pass.
            if (btns[i].getVisibility() != View.GONE)
                btns[i].setOnTouchListener(this);
            else
                btns[i].setVisibility(View.VISIBLE);
            btnsSetter[i] = false;
        }

        // set volves to buttons

        int selector = new Random().nextInt(volves.length);
        // Picks a random button and retries the same vowel index when that button already holds a
        // vowel; with at most three vowels for five buttons a free button always exists.
        for (int i = 0; i < volves[selector].length; i++) {
            int setting = rand.nextInt(btns.length);
            if (btnsSetter[setting]) {
                i--;
                continue;
            }
            btns[setting].setText(volves[selector][i].toUpperCase());
            btnsSetter[setting] = true;
        }
        this.wrongDrop = 0;
        this.anScore = 0;
        this.thisScore = 0;
    }

    /**
     * Moves the button, then handles any drop flagged during that move. A consonant dropped in
     * anbtn's bounds (thisDropped) adds to thisScore, a vowel in thisbtn's bounds (anDropped) adds
     * to anScore, and every other drop adds to wrongDrop.
     */
    public boolean performMovement(View view, MotionEvent motionEvent) {
        boolean ans = moveOnDrag(view, motionEvent);
        if (thisDropped || anDropped) {
            if (thisDropped) {
                if (isThis()) {
                    thisScore++;
                    SoundPlayer.playSound(this,"sounds/ocassions/thats_right.mp3");
                    scoretv.setText("Score : " + (anScore + thisScore));
                } else {
                    wrongDrop++;
                }
            } else {
                if (isThis()) {
                    wrongDrop++;
                } else {
                    anScore++;
                    SoundPlayer.playSound(this,"sounds/ocassions/thats_right.mp3");
                    scoretv.setText("Score : " + (anScore + thisScore));
                }
            }
            // Clearing down makes the rest of this gesture's moves do nothing, and GONE takes the
            // button out of play so it scores once; the flags are cleared before the end-of-round
            // check.
            down = false;
            view.setVisibility(View.GONE);
            anDropped = false;
            thisDropped = false;
            isLosser();
        }
        return ans;
    }

    /**
     * True only when the button whose id equals lastButton shows a consonant; a vowel, or no
     * matching id, gives false.
     */
    private boolean isThis() {
        boolean answer = false;
        for (int i = 0; i < btns.length; i++) {
            if (btns[i].getId() == lastButton) {
                for (String consonant : alphabetsWithoutVolves) {
                    if (btns[i].getText().toString().toLowerCase()
                            .equals(consonant)) {
                        answer = true;
                        break;
                    }
                }
            }
        }
        return answer;
    }

    @SuppressLint("NewApi")
    public boolean moveOnDrag(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remember where we started
                mPrevX = motionEvent.getX();
                mPrevY = motionEvent.getY();
                down = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // The raw screen position minus the start offset gives the button's would-be
                // top-left corner, which is tested against each target's getTop, getBottom,
                // getLeft and getRight.
                float evX = motionEvent.getRawX();
                float evY = motionEvent.getRawY();
                if (down) {

                    if ((int) (evY - mPrevY) >= anbtn.getTop()
                            && (int) (evY - mPrevY) <= anbtn.getBottom()
                            && (int) (evX - mPrevX) >= anbtn.getLeft()
                            && (int) (evX - mPrevX) <= anbtn.getRight()) {
                        // Entering a target flags the drop and records the button; break leaves
                        // the switch, so the button is not moved on this event.
                        thisDropped = true;
                        this.lastButton = view.getId();
                        break;
                    } else if ((int) (evY - mPrevY) >= thisbtn.getTop()
                            && (int) (evY - mPrevY) <= thisbtn.getBottom()
                            && (int) (evX - mPrevX) >= thisbtn.getLeft()
                            && (int) (evX - mPrevX) <= thisbtn.getRight()) {
                        anDropped = true;
                        this.lastButton = view.getId();
                        break;
                    }

                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                            view.getLayoutParams());
                    // The button moves only while its corner stays at least 10 px from the top and
                    // left, below 90% of the width and below 80% of the height. With a width of
                    // 1080, the x margin must lie in [10, 972). Moves outside that range are
                    // ignored.
                    if (((evX - mPrevX) < (width - (width * .1)))
                            && ((evX - mPrevX) >= 10)
                            && ((evY - mPrevY) < (height - (height * .2)))
                            && ((evY - mPrevY) >= 10)) {
                        layoutParams.setMargins((int) (evX - mPrevX),
                                (int) (evY - mPrevY), 0, 0);
                        view.setLayoutParams(new RelativeLayout.LayoutParams(
                                layoutParams));
                    }
                }
                break;
            // Lifting the finger changes nothing; the button stays where the last move put it.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;

        }
        return true;
    }

}
