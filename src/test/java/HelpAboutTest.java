/*
 * Opens the help and about entries from the main menu and checks that each text fits on one page,
 * so paging down or up never moves listTop, and that the given soft key leads back to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HelpAboutTest {
    /** Opens a menu entry, pages down and up, and leaves with the given soft key. */
    static void read(int entry, int state, int softKey) {
        Phone.select(entry);
        assertEquals(state, BasketballGame.gameState);
        BasketballGame game = Phone.game;
        // A line count no larger than visibleLines means nothing lies below the page, which is why
        // both presses leave listTop at 0.
        assertTrue(game.lineCount > 1 && game.lineCount <= game.visibleLines);
        Phone.press(Phone.DOWN);
        assertEquals(0, game.listTop);
        Phone.press(Phone.UP);
        assertEquals(0, game.listTop);
        Phone.press(softKey);
        assertEquals(3, BasketballGame.gameState);
    }

    @Test
    public void helpAndAboutShowTheirTextPageWithinBoundsAndReturn() {
        Phone.toMenu(Phone.LEFT_SOFT);
        read(3, 4, Phone.LEFT_SOFT);
        assertEquals("\u4ecb\u7ecd\uff1a", Phone.game.helpLines[0]);
        read(4, 5, Phone.RIGHT_SOFT);
        assertEquals("\u5ba2\u670d\u4fe1\u606f\uff1a", Phone.game.contactLines[0]);
    }
}
