/*
 * From the game screen the left soft key opens the student card (state 22), and after two frames
 * key 9 returns to play.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StudentCardTest {
    @Test
    public void cardOpensFromTheGameAndAnyKeyReturns() {
        Phone.toMenu(Phone.LEFT_SOFT);
        Phone.newGame("Lee");
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(22, BasketballGame.gameState);
        Phone.frames(2);
        Phone.press('9');
        assertEquals(6, BasketballGame.gameState);
    }
}
