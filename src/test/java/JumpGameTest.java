/*
 * Drives the jump mini-game. Each jump waits for tapReady, presses key 2, optionally fire, then
 * waits for the landing.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JumpGameTest {
    static void jump(boolean fire) {
        BasketballGame game = Phone.game;
        Phone.waitFor("a jump to be allowed", () -> game.tapReady);
        Phone.press('2');
        if (fire)
            Phone.press(Phone.FIRE);
        Phone.waitFor("the jump to land", () -> game.tapReady);
    }

    @Test
    public void jumpThenFireScoresWithTheComboNoFireMisses() {
        Phone.toMenu(Phone.LEFT_SOFT);
        // Entry 2 opens the mini-game menu, and LEFT then FIRE there picks the jump game (state
        // 21).
        Phone.select(2);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        assertEquals(21, BasketballGame.gameState);
        BasketballGame game = Phone.game;
        jump(true);
        jump(true);
        assertEquals(2, game.pumpCount);
        // Chained jumps score one more each time: 10, then 11.
        assertEquals(10 + 11, game.shotScore);
        jump(false);
        assertEquals(2, game.resultKind);
        assertEquals(0, game.pumpCount);
        assertEquals(21, game.shotScore);
        jump(true);
        // The miss reset the combo, so this hit adds 10 again: 21 + 10 = 31.
        assertEquals(31, game.shotScore);
    }
}
