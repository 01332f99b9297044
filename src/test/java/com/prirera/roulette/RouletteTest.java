/*
 * Robolectric tests follow the app from the launcher intent through BankActivity's GO button into
 * GameActivity, then place bets, spin the wheel and check the toasts, the bank text and which
 * controls are enabled. The helpers chain together: openBank sets up the launcher activity, tapGo
 * captures the intent that GO starts, and startGame builds the game from that intent. spin fixes
 * the wheel's result by replacing the game's Random, and finishSpin advances the main looper past
 * the animation so the outcome has been applied before anything is asserted. The tests read and
 * assign GameActivity fields directly, so those fields must stay reachable from this package.
 */
package com.prirera.roulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RouletteTest {

    private BankActivity openBank() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at BankActivity, before any
        // game logic runs.
        assertEquals(BankActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(BankActivity.class, launcher).setup().get();
    }

    private Intent tapGo(BankActivity bank) {
        bank.findViewById(R.id.buttonGo).performClick();
        // Returns the intent the click started, or null if the click started nothing; callers pass
        // it straight into buildActivity.
        return shadowOf(bank).getNextStartedActivity();
    }

    private ActivityController<GameActivity> startGame() {
        return Robolectric.buildActivity(GameActivity.class, tapGo(openBank())).setup();
    }

    private GameActivity openGame() {
        return startGame().get();
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static void chooseOdd(GameActivity game) {
        // Relies on the order of radioGroup's children: index 1 must be the odd option.
        game.radioGroup.getChildAt(1).performClick();
    }

    /** Replaces the wheel's Random with one whose nextInt gives value, bets and taps SPIN. */
    private static void spin(GameActivity game, int value, String bet) {
        // The override ignores bound, so every draw gives value. From the degree comments in the
        // tests, the degree is 720 plus value, so 280 gives 1000, and 1000 minus two full turns
        // leaves 280.
        game.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
        game.editTextBet.setText(bet);
        game.buttonSpin.performClick();
    }

    /**
     * Opening and then closing help checks that closing it does not re-enable SPIN when it should
     * stay off.
     */
    private static void toggleHelp(GameActivity game) {
        game.imageViewHelp.performClick();
        game.imageViewHelp.performClick();
    }

    private static void finishSpin(GameActivity game) {
        // Confirms a spin really started; the 3600 ms idle must outlast the spin animation, or the
        // result will not have been applied yet.
        assertNotNull(game.cardView.getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
    }

    private static boolean toasted(GameActivity game, int id) {
        // Matches any toast shown so far in the test, not only the latest one.
        return ShadowToast.showedToast(game.getString(id));
    }

    @Test
    public void launcherOpensBankAndGoStartsGameWithStartingBank() {
        BankActivity bank = openBank();
        assertEquals("2000", ((TextView) bank.findViewById(R.id.cashStart)).getText().toString());

        Intent go = tapGo(bank);
        assertEquals(GameActivity.class.getName(), go.getComponent().getClassName());
        // The starting bank reaches the game as the int extra "bank".
        assertEquals(2000, go.getIntExtra("bank", 0));

        GameActivity game = Robolectric.buildActivity(GameActivity.class, go).setup().get();
        assertEquals("2000", text(game, R.id.textViewBank));
    }

    @Test
    public void matchingEvenPaysTwiceTheBet() {
        ActivityController<GameActivity> controller = startGame();
        GameActivity game = controller.get();
        // even is checked at start; degree 1000 leaves 280, and the lookup angle 80 is 32's sector
        spin(game, 280, "100");
        finishSpin(game);

        assertTrue(toasted(game, R.string.text_screen_5));
        assertTrue(toasted(game, R.string.toast_text_3));
        // 2000 becomes 2200, a gain of twice the 100 stake.
        assertEquals("2200", text(game, R.id.textViewBank));
        assertTrue(game.buttonSpin.isEnabled());

        Configuration turned = new Configuration(game.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Rotating recreates the activity, so the bank must survive recreation.
        controller.configurationChange(turned);
        assertEquals("2200", text(controller.get(), R.id.textViewBank));
    }

    @Test
    public void missingOnOddLosesTheBet() {
        GameActivity game = openGame();
        chooseOdd(game);
        spin(game, 280, "100");
        finishSpin(game);

        assertTrue(toasted(game, R.string.toast_text_2));
        // 32 is even, so the odd bet loses its stake: 2000 - 100 = 1900.
        assertEquals("1900", text(game, R.id.textViewBank));
    }

    @Test
    public void zeroLosesOnEven() {
        GameActivity game = openGame();
        // degree 720 leaves 0; the lookup angle 360 is the top zero
        spin(game, 0, "100");
        finishSpin(game);

        // Zero gets its own message and still counts as a loss for an even bet.
        assertTrue(toasted(game, R.string.text_screen_6));
        assertTrue(toasted(game, R.string.toast_text_2));
        assertEquals("1900", text(game, R.id.textViewBank));

        // degree 900 leaves 180; the lookup angle 180 is the zero between 1 and 27
        spin(game, 180, "100");
        finishSpin(game);
        // A second zero, at the other end of the lookup, also takes the stake: 1900 - 100 = 1800.
        assertEquals("1800", text(game, R.id.textViewBank));
    }

    @Test
    public void blankBetAndBetOverBankAreRefused() {
        GameActivity game = openGame();
        spin(game, 280, "");
        assertTrue(toasted(game, R.string.toast_text_1));

        spin(game, 280, "2001");
        assertTrue(toasted(game, R.string.toast_text_5));

        // Neither refused bet starts the wheel or changes the bank.
        assertNull(game.cardView.getAnimation());
        assertEquals("2000", text(game, R.id.textViewBank));
    }

    @Test
    public void losingTheWholeBankEndsTheGame() {
        GameActivity game = openGame();
        chooseOdd(game);
        spin(game, 280, "2000");
        finishSpin(game);

        // An odd bet of the whole 2000 loses on 32 and leaves 0.
        assertEquals("0", text(game, R.id.textViewBank));
        assertFalse(game.buttonSpin.isEnabled());
        assertTrue(toasted(game, R.string.toast_text_4));

        toggleHelp(game);
        // With the bank at zero, closing help must not turn SPIN back on.
        assertFalse(game.buttonSpin.isEnabled());
    }

    @Test
    public void helpShowsRulesAndPausesPlayUntilTappedAgain() {
        GameActivity game = openGame();
        assertEquals(View.GONE, game.textViewRules.getVisibility());

        game.imageViewHelp.performClick();
        assertEquals(View.VISIBLE, game.textViewRules.getVisibility());
        assertFalse(game.buttonSpin.isEnabled());
        assertFalse(game.editTextBet.isEnabled());

        game.imageViewHelp.performClick();
        assertEquals(View.GONE, game.textViewRules.getVisibility());
        assertTrue(game.buttonSpin.isEnabled());
        assertTrue(game.editTextBet.isEnabled());

        spin(game, 280, "100");
        toggleHelp(game);
        // Closing help while the wheel is still turning leaves SPIN disabled until the spin
        // finishes.
        assertFalse(game.buttonSpin.isEnabled());
        finishSpin(game);
        toggleHelp(game);
        assertTrue(game.buttonSpin.isEnabled());
    }
}
