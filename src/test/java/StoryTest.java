/*
 * Rests onto dated story days. The first date opens lowTechScript. With stat 1 at 200 and
 * countdownLimit enlarged, the second date opens challengeScript. Its challenge runs in state 19,
 * ignores Back and, with no input, ends back in state 6 on loseScript.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryTest {
    @Test
    public void datedDialogThenStatChallengeEndsInTheLoseDialog() {
        Phone.toMenu(Phone.LEFT_SOFT);
        Phone.newGame("Lee");
        BasketballGame game = Phone.game;
        Phone.restOnto(2007, 4, 2, 4);
        assertTrue(BasketballGame.dialogActive);
        assertSame(game.lowTechScript, BasketballGame.currentScript);
        Phone.endDialogs();

        game.statValues[1] = 200;
        BasketballGame.countdownLimit = 1000;
        Phone.restOnto(2007, 6, 1, 5);
        assertSame(game.challengeScript, BasketballGame.currentScript);
        Phone.endDialogs();
        assertEquals(19, BasketballGame.gameState);
        // Back is ignored during a story challenge
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(19, BasketballGame.gameState);
        Phone.waitFor("the result dialog", () -> BasketballGame.gameState == 6 && BasketballGame.dialogActive);
        assertSame(game.loseScript, BasketballGame.currentScript);
    }
}
