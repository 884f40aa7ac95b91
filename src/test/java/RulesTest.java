/*
 * Checks rules that need no particular screen, after one shared start into a new game. It covers
 * text wrapping, the shipped sprite sheets, and the calendar's year rollover.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
    @BeforeClass
    public static void startTheGame() {
        Phone.toMenu(Phone.LEFT_SOFT);
        Phone.newGame("Lee");
    }

    @Test
    public void wrapTextSplitsAtWidthAndNewlinesAndDropsALonePunctuationTail() {
        // The width fits exactly four x characters, so five wrap as four plus one.
        int w = BasketballGame.smallFont.stringWidth("xxxx");
        assertArrayEquals(new String[] {"xxxx", "x"}, BasketballGame.wrapText("xxxxx", w));
        // A punctuation mark that would sit alone on the next line is dropped.
        assertArrayEquals(new String[] {"xxxx"}, BasketballGame.wrapText("xxxx\u3002", w));
        // Two newlines in a row give an empty line between the parts.
        assertArrayEquals(new String[] {"ab", "", "cd"}, BasketballGame.wrapText("ab\n\ncd", w));
    }

    /**
     * Parses the PNG and its .bin from the classpath, then bounds-checks the tables before
     * returning the sprite.
     */
    static Sprite load(String name) throws Exception {
        Sprite sprite = new Sprite(Image.createImage("/" + name + ".png"));
        sprite.load(new DataInputStream(RulesTest.class.getResourceAsStream("/" + name + ".bin")));
        // Action bytes come in pairs whose first byte, read unsigned, indexes spriteModules.
        for (byte[] frames : sprite.actions)
            for (int i = 0; i < frames.length; i += 2)
                assertTrue((frames[i] & 0xff) < sprite.spriteModules.length);
        for (byte[] refs : sprite.spriteModules)
            for (int i = 0; i < refs.length; i += 4) {
                int m = (refs[i] & 0xff) * 4;
                assertTrue(m < sprite.modules.length);
                assertTrue(sprite.modules[m] + sprite.modules[m + 2] <= sprite.image.getWidth());
                assertTrue(sprite.modules[m + 1] + sprite.modules[m + 3] <= sprite.image.getHeight());
            }
        return sprite;
    }

    @Test
    public void shippedSheetsHoldEveryActionAndSpriteTheGameLooksUp() throws Exception {
        Sprite role = load("role");
        assertEquals(7, role.actions.length);
        // paint() reads collision boxes up to (frame + 27) in the shooting game (action 3)
        assertTrue(role.spriteModules.length > 27 + role.actions[3].length / 2);
        // Sums the second byte of each pair in action 4 to get the jump's length in steps.
        int jump = 0;
        for (int i = 1; i < role.actions[4].length; i += 2)
            jump += role.actions[4][i];
        // the jump game's miss rule needs jumpSteps > 10 before the jump lands
        assertTrue(jump > 11);
        assertEquals(3, load("basket").actions.length);

        // a stream may hand over fewer bytes than were asked for
        Sprite bytewise = new Sprite(null);
        bytewise.load(new DataInputStream(new FilterInputStream(RulesTest.class.getResourceAsStream("/role.bin")) {
            public int read(byte[] b, int off, int len) throws IOException {
                return super.read(b, off, Math.min(len, 1));
            }
        }));
        assertArrayEquals(role.spriteModules, bytewise.spriteModules);
        assertArrayEquals(role.collisionBoxes, bytewise.collisionBoxes);
        assertArrayEquals(role.actions, bytewise.actions);
    }

    @Test
    public void calendarRollsFromMonthTwelveIntoMonthOneOf2008() {
        // This is the year's last day, day 6 of week 4. Day 6 wraps to 0, rolling week 4 to 1,
        // month 12 to 1 and the year to 2008, and four more days reach day 4.
        BasketballGame.year = 2007;
        BasketballGame.month = 12;
        BasketballGame.week = 4;
        BasketballGame.dayOfWeek = 6;
        // from idle stage 1 a rest turns five days
        Phone.train('6');
        assertArrayEquals(new int[] {2008, 1, 1, 4}, Phone.date());
    }
}
