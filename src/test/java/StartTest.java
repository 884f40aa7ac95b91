/*
 * Follows start-up through three logo frames to the sound prompt (state 2), with the logo images
 * already freed. The left soft key turns sound on and reaches the menu, whose entries wrap from 0
 * to 5 with LEFT and back with RIGHT.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StartTest {
    @Test
    public void logosThenSoundOnThenMenuWrapsBothWays() {
        Phone.start();
        Phone.waitFor("the second logo", () -> Phone.game.logoFrame == 1);
        Phone.waitFor("the third logo", () -> Phone.game.logoFrame == 2);
        Phone.waitFor("the sound prompt", () -> BasketballGame.gameState == 2);
        assertNull(Phone.game.logoImages);
        Phone.press(Phone.LEFT_SOFT);
        Phone.waitForMenu();
        assertEquals(1, BasketballGame.soundOn);
        Phone.press(Phone.LEFT);
        assertEquals(5, Phone.game.menuIndex);
        Phone.press(Phone.RIGHT);
        assertEquals(0, Phone.game.menuIndex);
    }
}
