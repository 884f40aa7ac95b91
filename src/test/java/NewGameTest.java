import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class NewGameTest {
    /**
     * A player takes a few seconds over the form, and the paused game loop spins all that time:
     * long enough for the JIT to compile the spin. This is the player's pace, not a wait for a
     * result.
     */
    static void lingerOverTheForm() {
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void backReturnsEmptyNameAlertsNamedGameStartsWithIntro() {
        // the sound prompt's other key
        Phone.toMenu(Phone.RIGHT_SOFT);
        // The right soft key leaves sound off.
        assertEquals(0, BasketballGame.soundOn);
        Phone.select(0);
        Phone.nameForm();
        lingerOverTheForm();
        // Back with an empty name returns to the menu.
        Phone.name("", false);
        Phone.waitFor("the game canvas again", () -> iApp.display.getCurrent() == iApp.gameCanvas);
        // A few frames let the menu run again before its state is checked.
        Phone.frames(3);
        assertEquals(3, BasketballGame.gameState);

        Phone.select(0);
        TextInputForm form = Phone.nameForm();
        // OK with an empty name shows an alert. Dismissing it goes back to the same form object,
        // and the game stays in the menu.
        Phone.name("", true);
        Phone.waitFor("the empty-name alert", () -> iApp.display.getCurrent() instanceof Alert);
        Phone.command(iApp.display.getCurrent(), Alert.DISMISS_COMMAND);
        assertSame(form, Phone.nameForm());
        assertEquals(3, BasketballGame.gameState);

        // Lingers again so that the loop spins while the form is current before OK.
        lingerOverTheForm();
        Phone.name("Lee", true);
        Phone.waitFor("the intro dialog", () -> BasketballGame.gameState == 6 && BasketballGame.dialogActive);
        assertEquals("Lee", iApp.playerName);
        assertSame(Phone.game.introScript, BasketballGame.currentScript);
        // The first intro line starts with the player's name.
        assertTrue(BasketballGame.dialogLines[0].startsWith("Lee\uff1a"));
        Phone.endDialogs();
        Phone.frames(3);
    }
}
