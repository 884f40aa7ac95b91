/*
 * Presses training keys 4, 6, 5, 1, 2, 3 from the idle screen. Each must move the calendar on and
 * raise its stat. All but rest cost stamina, and a weekend rest leaves skills and their label
 * colours alone. Key 7 on another day only sets a prompt.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TrainingTest {
    static int dayNumber() {
        // Packs the date into one number that grows with time, since 13, 5 and 7 exceed month 12,
        // week 4 and day 6. For example, 2007, 3, 4, 6 gives ((26091 + 3) * 5 + 4) * 7 + 6 =
        // 913324.
        return ((BasketballGame.year * 13 + BasketballGame.month) * 5 + BasketballGame.week) * 7 + BasketballGame.dayOfWeek;
    }

    @Test
    public void keysOneToSixTurnTheCalendarAndStatsSevenOnlyOnItsDay() {
        Phone.toMenu(Phone.LEFT_SOFT);
        Phone.newGame("Lee");
        int[] stats = Phone.game.statValues;
        // the stat each of keys 1 to 6 raises
        int[] raised = {5, 2, 1, 3, 4, 0};
        // key 4 turns five days, to a Friday, so the first rest lands on a Saturday
        for (char key : "465123".toCharArray()) {
            int[] before = stats.clone();
            int[] colors = Phone.game.statColors.clone();
            int day = dayNumber();
            Phone.train(key);
            assertTrue("key " + key + " turns the calendar", dayNumber() > day);
            // key - '1' maps keys 1 to 6 onto indexes 0 to 5 of raised.
            assertTrue("key " + key + " raises its stat", stats[raised[key - '1']] > before[raised[key - '1']]);
            if (key == '6') {
                assertEquals(5, BasketballGame.dayOfWeek);
                for (int i = 1; i < 6; i++) {
                    assertEquals("a weekend rest costs no skill", before[i], stats[i]);
                    assertEquals("nor flags a skill's label", colors[i], Phone.game.statColors[i]);
                }
            } else {
                assertTrue("key " + key + " costs stamina", stats[0] < before[0]);
            }
            Phone.endDialogs();
        }

        // Key 7 is expected to be refused here, so the day must not be 4.
        assertTrue(BasketballGame.dayOfWeek != 4);
        int day = dayNumber();
        int[] before = stats.clone();
        Phone.press('7');
        Phone.frames(2);
        assertEquals("\u8fd9\u9879\u53ea\u80fd\u5468\u516d\u7ec3\u4e60\u3002", BasketballGame.tomorrowPrompt);
        assertEquals(day, dayNumber());
        assertTrue(BasketballGame.stage < 4);
        assertArrayEquals(before, stats);
    }
}
