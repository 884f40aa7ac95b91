/*
 * Checks the main menu's exit entry: Back from its confirm screen (state 18) returns to the menu,
 * and confirming ends with the MIDlet instance cleared.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExitTest {
    @Test
    public void cancelReturnsConfirmDestroysTheMidlet() {
        Phone.toMenu(Phone.LEFT_SOFT);
        Phone.select(5);
        assertEquals(18, BasketballGame.gameState);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, BasketballGame.gameState);
        Phone.select(5);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the MIDlet destroyed", () -> iApp.instance == null);
    }
}
