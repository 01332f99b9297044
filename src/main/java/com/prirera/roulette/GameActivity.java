/*
 * Runs an even/odd roulette round. A tap on the spin button reads the chosen parity and the bet,
 * checks the bet against the bank, then rotates the wheel card by a random angle. When the
 * animation ends, the final angle is mapped to a wheel number and its parity. The bank then grows
 * by twice the bet on a match or shrinks by the bet otherwise. The fields type, bet, bank, degree
 * and the result strings are shared between the click handler and the animation listener, which
 * reads them only after the spin finishes.
 */
package com.prirera.roulette;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.util.Random;

public class GameActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Number of wheel sectors; it sets FACTOR, so 38 gives half-widths of about 4.74 degrees and
     * sectors of about 9.47 degrees around the full 360.
     */
    public static final int SLOTS_COUNT = 38;

    /**
     * Multiplier applied to the bet on a win. The stake is never deducted first, so bank 2000 with
     * bet 100 becomes 2200 on a win and 1900 on a loss.
     */
    public static final int COEFFICIENT = 2;

    // Half of a sector's width; sector bounds are odd multiples of it
    private static final float FACTOR = 180F / SLOTS_COUNT;

    CardView cardView;

    ImageButton buttonSpin;
    ImageView imageViewHelp;
    TextView textViewBank;
    TextView textViewRules;
    EditText editTextBet;
    RadioGroup radioGroup;

    Random random;

    /**
     * Chosen parity, "even" or "odd"; it keeps its previous value when the checked button is not
     * one of the first two children of the group.
     */
    String type;

    /**
     * Filled in by currentResult; the parity string is "even", "odd" or the empty string for a
     * zero sector.
     */
    int rouletteResultNumber;
    String rouletteResultEvenOdd;

    /**
     * degree is the absolute end angle of the latest spin and degreeOld its start angle; degree
     * starts at 0, so the first spin starts from the card's resting position.
     */
    int degree = 0;
    int degreeOld = 0;

    int bet;
    int bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        Intent intent = getIntent();

        buttonSpin = findViewById(R.id.buttonSpin);
        imageViewHelp = findViewById(R.id.imageViewHelp);
        buttonSpin.setOnClickListener(this);
        imageViewHelp.setOnClickListener(this);

        cardView = findViewById(R.id.card);

        radioGroup = findViewById(R.id.radioGroup);

        editTextBet = findViewById(R.id.editTextBet);

        textViewBank = findViewById(R.id.textViewBank);
        textViewRules = findViewById(R.id.textViewRules);
        // Falls back to 0 when the extra is absent, in which case any positive bet exceeds the
        // bank and is refused.
        bank = intent.getIntExtra("bank", 0);
        textViewBank.setText(String.valueOf(bank));

        random = new Random();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSpin:
                // Cleared so the previous spin's parity does not linger until currentResult sets
                // it again.
                rouletteResultEvenOdd = null;

                int radioButtonID = radioGroup.getCheckedRadioButtonId();
                View radioButton = findViewById(radioButtonID);
                // The checked button's position in the group, not its id, decides the parity, so
                // child order in the layout matters: the first child means even, the second odd.
                int idx = radioGroup.indexOfChild(radioButton);
                switch (idx) {
                    case 0:
                        type = "even";
                        break;
                    case 1:
                        type = "odd";
                        break;
                    default:
                        break;
                }

                // A blank or non-numeric entry sets bet to 0, which is refused below.
                try {
                    bet = Integer.parseInt(editTextBet.getText().toString());
                } catch (NumberFormatException e) {
                    bet = 0;
                }

                // A bet of 0 covers both an explicit zero and unparseable input; a bet equal to
                // the whole bank is allowed.
                if (bet == 0) {
                    Toast.makeText(this, R.string.toast_text_1, Toast.LENGTH_SHORT).show();
                } else if (bet > bank) {
                    Toast.makeText(this, R.string.toast_text_5, Toast.LENGTH_SHORT).show();
                } else {
                    // Reduces the last end angle to 0..359. Because setFillAfter leaves the card
                    // at that end angle, which looks the same, the next spin starts without a
                    // visible jump.
                    degreeOld = degree % 360;
                    // Gives 720..4319 degrees, at least two full turns plus up to ten more;
                    // nextInt returning 280 gives degree 1000.
                    degree = random.nextInt(3600) + 720;

                    // Pivot at half the card's width and height, so the card turns about its
                    // center.
                    RotateAnimation rotate = new RotateAnimation(degreeOld, degree,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    // Lasts 3.6 seconds and slows toward the end under the decelerate
                    // interpolator.
                    rotate.setDuration(3600);
                    // Keeps the card at the end angle after the animation; without it the card
                    // would snap back to its start and the next degreeOld would not match what is
                    // shown.
                    rotate.setFillAfter(true);
                    rotate.setInterpolator(new DecelerateInterpolator());

                    rotate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Stops a second spin from starting while this one runs; only
                            // onAnimationEnd or the help toggle can enable the button again.
                            buttonSpin.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // degree % 360 is 0..359, so the lookup angle is 1..360. Example:
                            // degree 1000 leaves 280, giving 80, which falls in [71.05, 80.53) and
                            // yields 32, "even".
                            rouletteResultEvenOdd = currentResult(360 - (degree % 360));

                            Toast.makeText(GameActivity.this, getScreenResult(rouletteResultEvenOdd), Toast.LENGTH_SHORT).show();

                            // A zero sector yields an empty string, which matches neither "even"
                            // nor "odd", so the bet is lost.
                            if (type.equals(rouletteResultEvenOdd)) {
                                // bet is overwritten with the payout here; the next tap re-reads
                                // it from the text field, so the doubling does not carry over.
                                bet *= COEFFICIENT;
                                bank += bet;
                                Toast.makeText(GameActivity.this, R.string.toast_text_3, Toast.LENGTH_SHORT).show();
                            } else {
                                bank -= bet;
                                Toast.makeText(GameActivity.this, R.string.toast_text_2, Toast.LENGTH_SHORT).show();
                            }
                            textViewBank.setText(String.valueOf(bank));

                            // When the bank falls to 0 or below, the button stays disabled from
                            // onAnimationStart, which ends play on this screen.
                            if (bank > 0) {
                                buttonSpin.setEnabled(true);
                            } else {
                                Toast.makeText(GameActivity.this, R.string.toast_text_4, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // Starting the animation triggers onAnimationStart; the result and the bank
                    // update happen only in onAnimationEnd.
                    cardView.startAnimation(rotate);
                }
                break;
            case R.id.imageViewHelp:
                // Showing the rules disables both spinning and bet entry. Hiding them enables both
                // again, spinning only if no spin is running and the bank is not empty.
                if (textViewRules.getVisibility() == View.VISIBLE) {
                    textViewRules.setVisibility(View.GONE);
                    Animation spin = cardView.getAnimation();
                    buttonSpin.setEnabled(bank > 0 && (spin == null || spin.hasEnded()));
                    editTextBet.setEnabled(true);
                } else {
                    textViewRules.setVisibility(View.VISIBLE);
                    buttonSpin.setEnabled(false);
                    editTextBet.setEnabled(false);
                }
                break;
        }
    }

    /**
     * Maps an angle to the number in that sector and also stores it in rouletteResultNumber.
     * Sector k covers [(2k-1)*FACTOR, (2k+1)*FACTOR), about 9.47 degrees wide, listed in wheel
     * order. The ranges do not overlap, so at most one number branch applies.
     */
    private String currentResult(int degRotationToShow) {
        // Every angle from 0 to 360 falls in exactly one branch. The 37 ranges with odd-multiple
        // bounds cover FACTOR to 75 * FACTOR, and the final wrap-around check covers the rest, for
        // 38 sectors in all.
        float deg = degRotationToShow;

        if (deg >= (1 * FACTOR) && deg < (3 * FACTOR)) {
            // Example: angle 5 lies in [4.74, 14.21), so the number is 28 and the parity is even.
            rouletteResultNumber = 28;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (3 * FACTOR) && deg < (5 * FACTOR)) {
            rouletteResultNumber = 9;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (5 * FACTOR) && deg < (7 * FACTOR)) {
            rouletteResultNumber = 26;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (7 * FACTOR) && deg < (9 * FACTOR)) {
            rouletteResultNumber = 30;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (9 * FACTOR) && deg < (11 * FACTOR)) {
            rouletteResultNumber = 11;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (11 * FACTOR) && deg < (13 * FACTOR)) {
            rouletteResultNumber = 7;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (13 * FACTOR) && deg < (15 * FACTOR)) {
            rouletteResultNumber = 20;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (15 * FACTOR) && deg < (17 * FACTOR)) {
            rouletteResultNumber = 32;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (17 * FACTOR) && deg < (19 * FACTOR)) {
            rouletteResultNumber = 17;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (19 * FACTOR) && deg < (21 * FACTOR)) {
            rouletteResultNumber = 5;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (21 * FACTOR) && deg < (23 * FACTOR)) {
            rouletteResultNumber = 22;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (23 * FACTOR) && deg < (25 * FACTOR)) {
            rouletteResultNumber = 34;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (25 * FACTOR) && deg < (27 * FACTOR)) {
            rouletteResultNumber = 15;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (27 * FACTOR) && deg < (29 * FACTOR)) {
            rouletteResultNumber = 3;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (29 * FACTOR) && deg < (31 * FACTOR)) {
            rouletteResultNumber = 24;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (31 * FACTOR) && deg < (33 * FACTOR)) {
            rouletteResultNumber = 36;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (33 * FACTOR) && deg < (35 * FACTOR)) {
            rouletteResultNumber = 13;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (35 * FACTOR) && deg < (37 * FACTOR)) {
            rouletteResultNumber = 1;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (37 * FACTOR) && deg < (39 * FACTOR)) {
            // This sector, [175.26, 184.74), is one of two that yield 0 and an empty parity; the
            // other is the wrap-around sector at 0 degrees.
            rouletteResultNumber = 0;
            rouletteResultEvenOdd = "";
        }
        if (deg >= (39 * FACTOR) && deg < (41 * FACTOR)) {
            rouletteResultNumber = 27;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (41 * FACTOR) && deg < (43 * FACTOR)) {
            rouletteResultNumber = 10;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (43 * FACTOR) && deg < (45 * FACTOR)) {
            rouletteResultNumber = 25;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (45 * FACTOR) && deg < (47 * FACTOR)) {
            rouletteResultNumber = 29;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (47 * FACTOR) && deg < (49 * FACTOR)) {
            rouletteResultNumber = 12;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (49 * FACTOR) && deg < (51 * FACTOR)) {
            rouletteResultNumber = 8;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (51 * FACTOR) && deg < (53 * FACTOR)) {
            rouletteResultNumber = 19;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (53 * FACTOR) && deg < (55 * FACTOR)) {
            rouletteResultNumber = 31;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (55 * FACTOR) && deg < (57 * FACTOR)) {
            rouletteResultNumber = 18;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (57 * FACTOR) && deg < (59 * FACTOR)) {
            rouletteResultNumber = 6;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (59 * FACTOR) && deg < (61 * FACTOR)) {
            rouletteResultNumber = 21;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (61 * FACTOR) && deg < (63 * FACTOR)) {
            rouletteResultNumber = 33;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (63 * FACTOR) && deg < (65 * FACTOR)) {
            rouletteResultNumber = 16;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (65 * FACTOR) && deg < (67 * FACTOR)) {
            rouletteResultNumber = 4;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (67 * FACTOR) && deg < (69 * FACTOR)) {
            rouletteResultNumber = 23;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (69 * FACTOR) && deg < (71 * FACTOR)) {
            rouletteResultNumber = 35;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (71 * FACTOR) && deg < (73 * FACTOR)) {
            rouletteResultNumber = 14;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        if (deg >= (73 * FACTOR) && deg < (75 * FACTOR)) {
            rouletteResultNumber = 2;
            rouletteResultEvenOdd = getEvenOrOdd(rouletteResultNumber);
        }
        // && binds tighter than ||, so this reads as (first pair) || (second pair). Both pairs
        // cover the sector around 0 degrees: the first up to 360, the second below FACTOR.
        if (deg >= (75 * FACTOR) && degRotationToShow <= 360 || degRotationToShow >= 0 && deg < FACTOR) {
            // Lookup angles 1..4 and 356..360 land here, since FACTOR is about 4.74 and 75 *
            // FACTOR about 355.26.
            rouletteResultNumber = 0;
            rouletteResultEvenOdd = "";
        }
        // The parity is both returned and left in the field; rouletteResultNumber is stored but
        // not returned.
        return rouletteResultEvenOdd;
    }

    private String getEvenOrOdd(int rouletteResultNumber) {
        String result;
        // Parity by remainder: 28 % 2 is 0, so "even"; 9 % 2 is 1, so "odd".
        if (rouletteResultNumber % 2 == 0) {
            result = "even";
        } else {
            result = "odd";
        }
        return result;
    }

    private String getScreenResult(String rouletteResultEvenOdd) {
        String result;
        // Only "even" picks text_screen_5; "odd" and the empty string from a zero sector both pick
        // text_screen_6.
        if (rouletteResultEvenOdd.equals("even")) {
            result = getResources().getString(R.string.text_screen_5);
        } else {
            result = getResources().getString(R.string.text_screen_6);
        }
        return result;
    }
}
