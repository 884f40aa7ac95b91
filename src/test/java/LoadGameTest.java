/*
 * Checks loading from the main menu. An empty slot with no name opens the name form, and Back
 * there returns to the slot list. A slot saved from a running game brings back its player name,
 * calendar and stats.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoadGameTest {
    @Test
    public void emptySlotWithNoNameAsksForOneSavedSlotGivesEverythingBack() {
        Phone.toMenu(Phone.LEFT_SOFT);
        Phone.select(1);
        assertEquals(7, BasketballGame.gameState);
        Phone.press(Phone.FIRE);
        Phone.name("", false);
        Phone.waitFor("the slot list again", () -> iApp.display.getCurrent() == iApp.gameCanvas);
        Phone.press(Phone.RIGHT_SOFT);
        Phone.waitForMenu();

        Phone.newGame("Lee");
        Phone.train('4');
        Phone.endDialogs();
        // Cloned because returning to the menu resets the live stat array.
        int[] stats = Phone.game.statValues.clone();
        int[] saved = Phone.date();
        // pause menu: save into the third slot, then back to the menu
        for (int key : new int[] {Phone.RIGHT_SOFT, Phone.DOWN, Phone.FIRE, Phone.UP, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE})
            Phone.press(key);
        Phone.waitForMenu();
        // A different name before loading shows that the load puts back the saved one.
        iApp.playerName = "Kim";

        Phone.select(1);
        Phone.press(Phone.FIRE);
        assertEquals(6, BasketballGame.gameState);
        assertEquals("Lee", iApp.playerName);
        assertArrayEquals(saved, Phone.date());
        assertArrayEquals(stats, Phone.game.statValues);
    }
}
