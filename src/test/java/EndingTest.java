import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.Test;

public class EndingTest {
    /** Rests onto the eve of the final, reads through it and the result, back to the menu. */
    static void finalDay(String[][] result) {
        // Kept before the final so that this player can be checked as closed once the menu has
        // started music of its own.
        Player gameMusic = Phone.game.musicPlayer;
        // From idle stage 1 this leaves the calendar at 2008, 3, 4, 0, and the rest's fifth day
        // reaches the final's eve.
        Phone.restOnto(2008, 3, 4, 5);
        assertSame(Phone.game.finalScript, BasketballGame.currentScript);
        Phone.endDialogs();
        Phone.waitFor("the result", () -> BasketballGame.dialogActive);
        assertSame(result, BasketballGame.currentScript);
        Phone.endDialogs();
        // gameActive is cleared last, once the data is reset
        Phone.waitFor("the menu with fresh data", () -> BasketballGame.gameState == 3 && !BasketballGame.gameActive);
        // Ending a game restores stamina to 100, every skill to 50 and the calendar to its start.
        assertArrayEquals(new int[] {100, 50, 50, 50, 50, 50}, Phone.game.statValues);
        assertArrayEquals(new int[] {2007, 3, 4, 6}, Phone.date());
        assertEquals("the game music is closed", Player.CLOSED, gameMusic.getState());
        assertNotNull("the menu music stays", Phone.game.musicPlayer);
    }

    @Test
    public void championAndOtherResultBothEndInTheMenuAndTheNextGamePlaysOn() {
        Phone.toMenu(Phone.LEFT_SOFT);
        Phone.newGame("Lee");
        // weekday rests on the way cost a point a day
        for (int i = 1; i < 6; i++)
            Phone.game.statValues[i] = 310;
        finalDay(Phone.game.championScript);

        Phone.newGame("Kim");
        Phone.train('1');
        Phone.frames(70);
        // A single training leaves the stats near their start, so this final gives the announce
        // result and not the champion one.
        assertEquals(6, BasketballGame.gameState);
        assertFalse(Phone.game.championScene);
        finalDay(Phone.game.announceScript);
    }
}
