/*
 * Walks the pause menu that the right soft key opens during play. Its first entry closes it. The
 * second opens the save slots (state 16), where saving to the second slot stores the name and date
 * and leaves the first slot's empty label. The third toggles sound, and the fourth returns to the
 * main menu with stats and calendar at their starting values.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseMenuTest {
    @Test
    public void continueSaveSoundAndBackToMenu() {
        Phone.toMenu(Phone.LEFT_SOFT);
        Phone.newGame("Lee");
        Phone.train('1');
        Phone.endDialogs();
        BasketballGame game = Phone.game;

        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(game.menuOpen);
        Phone.press(Phone.FIRE);
        assertFalse(game.menuOpen);

        Phone.press(Phone.RIGHT_SOFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(16, BasketballGame.gameState);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(6, BasketballGame.gameState);
        assertEquals("Lee", game.saveNames[1]);
        assertArrayEquals(Phone.date(), game.saveStats[1]);
        assertEquals("\u7a7a", game.saveNames[0]);

        // The cursor is still on the save entry, so one DOWN reaches the sound toggle, and each
        // FIRE flips soundOn.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(0, BasketballGame.soundOn);
        Phone.press(Phone.FIRE);
        assertEquals(1, BasketballGame.soundOn);

        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(3, BasketballGame.gameState);
        assertFalse(game.menuOpen);
        assertArrayEquals(new int[] {100, 50, 50, 50, 50, 50}, game.statValues);
        assertArrayEquals(new int[] {2007, 3, 4, 6}, Phone.date());
    }
}
