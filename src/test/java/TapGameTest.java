/*
 * Plays the tap mini-game (state 19). Each tap waits for roundFrames to be between 2 and 5 within
 * its ten-frame cycle, then presses the side leftPressed marks or the other one. A wrong side
 * clears pressCount but keeps the score, and the round ends in the mini-game menu with pressScore
 * cleared.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TapGameTest {
    /** Presses the prompted side, or the other one, early in a prompt so that it still holds. */
    static void tap(boolean prompted) {
        BasketballGame game = Phone.game;
        Phone.waitFor("a fresh prompt", () -> game.roundFrames % 10 >= 2 && game.roundFrames % 10 <= 5);
        Phone.press(game.leftPressed == prompted ? Phone.LEFT : Phone.RIGHT);
    }

    @Test
    public void promptedSideScoresByComboTiersOtherSideResetsRoundEndsInMenu() {
        Phone.toMenu(Phone.LEFT_SOFT);
        // The longer limit keeps the round open through all six taps.
        BasketballGame.countdownLimit = 8000;
        Phone.select(2);
        Phone.press(Phone.FIRE);
        assertEquals(19, BasketballGame.gameState);
        BasketballGame game = Phone.game;
        Phone.waitFor("the clock", () -> BasketballGame.countdownStart > 0L);
        for (int i = 0; i < 4; i++)
            tap(true);
        assertEquals(4, game.pressCount);
        // three presses at 5, the fourth at 10
        assertEquals(25, game.pressScore);
        tap(false);
        assertEquals(0, game.pressCount);
        assertEquals(25, game.pressScore);
        tap(true);
        // The reset restarts the combo at the first tier: 25 + 5 = 30.
        assertEquals(30, game.pressScore);
        Phone.waitFor("the mini-game menu", () -> BasketballGame.gameState == 17);
        assertEquals(0, game.pressScore);
    }
}
