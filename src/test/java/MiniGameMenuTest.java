/*
 * Checks that the mini-game menu (state 17) ignores FIRE on a game whose miniGameOpen flag is
 * cleared, and that Back returns to the main menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MiniGameMenuTest {
    @Test
    public void aGameNotYetOpenedIgnoresSelect() {
        Phone.toMenu(Phone.LEFT_SOFT);
        Phone.select(2);
        assertEquals(17, BasketballGame.gameState);
        Phone.game.miniGameOpen[1] = false;
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        Phone.frames(3);
        assertEquals(17, BasketballGame.gameState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, BasketballGame.gameState);
    }
}
