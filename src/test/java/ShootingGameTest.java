/*
 * Plays the shooting mini-game (state 20) throw by throw. A hit holds FIRE until the meter is
 * between 10 and 21. A miss releases early or lets the meter run out. Chained hits score 10 and
 * then 20. A miss keeps the score and breaks the chain, so the next hit adds 10 again. Ten throws
 * end the round.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShootingGameTest {
    /** One throw: a hit releases fire with the arrow and the meter in the target box. */
    static void shoot(boolean hit, boolean runOut) {
        BasketballGame game = Phone.game;
        int throwsBefore = game.throwCount;
        Phone.waitFor("the arrow", () -> game.promptReady && (!hit || game.arrowY >= 188 && game.arrowY <= 197));
        // It calls the canvas directly rather than Phone.press, because the release moment decides
        // the result.
        game.keyPressed(Phone.FIRE);
        Phone.waitFor("the meter", () -> game.meterActive);
        if (hit)
            Phone.waitFor("the meter in the box", () -> game.meterPos >= 10 && game.meterPos <= 21);
        if (runOut)
            Phone.waitFor("the meter to run out", () -> !game.meterActive);
        game.keyReleased(Phone.FIRE);
        assertEquals(throwsBefore + 1, game.throwCount);
        assertEquals(hit ? 1 : 2, game.reactionResult);
        Phone.waitFor("the throw to land", () -> game.promptReady || game.shootOver);
    }

    @Test
    public void hitsAndMissesByTheMeterChainScoreTenThrowsEndTheRound() {
        Phone.toMenu(Phone.LEFT_SOFT);
        Phone.select(2);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(20, BasketballGame.gameState);
        BasketballGame game = Phone.game;
        shoot(true, false);
        shoot(true, false);
        assertEquals(10 + 20, game.score);
        shoot(false, true);
        assertEquals(30, game.score);
        shoot(true, false);
        assertEquals(40, game.score);
        for (int i = 4; i < 10; i++)
            shoot(false, false);
        assertEquals(40, game.score);
        Phone.waitFor("the mini-game menu", () -> BasketballGame.gameState == 17);
        assertEquals(0, game.throwCount);
    }
}
