import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs the MIDlet in MicroEmulator's windowless host, in this JVM, and drives it
 * with the key codes the game compares, as a player on the phone would.
 */
public class Phone {
    /**
     * Negative codes are the direction and soft keys; digit keys are passed as their characters.
     */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    public static BasketballGame game;

    public static void start() {
        // The system class loader runs the MIDlet's classes, so the statics read here are the
        // running game's own. The screen is 240 by 320.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "iApp"});
        // The display is checked for null first because it is set only once the MIDlet starts.
        waitFor("the game canvas on screen", () -> iApp.display != null && iApp.display.getCurrent() == iApp.gameCanvas);
        game = iApp.gameCanvas;
    }

    /** Starts the game, skips the logos with a key and answers the sound prompt with the given
     * soft key. */
    public static void toMenu(int soundKey) {
        start();
        // Any key skips the logos.
        press(FIRE);
        waitFor("the sound prompt", () -> BasketballGame.gameState == 2);
        press(soundKey);
        waitForMenu();
    }

    public static void waitForMenu() {
        waitFor("the main menu", () -> BasketballGame.gameState == 3 && game.menuFrame >= 25);
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // A condition unmet after 60 seconds fails the test; it is polled every 2 ms.
        long end = System.currentTimeMillis() + 60000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void frames(int n) {
        // tickCount rises once per game frame, so this returns after at least n frames from now.
        int t = BasketballGame.tickCount;
        waitFor(n + " frames", () -> BasketballGame.tickCount >= t + n);
    }

    /** Holds the key until the game has read it (or for a few frames), then lets it go. */
    public static void press(int key) {
        // The three-tick bound releases even a key the current screen never reads.
        int t = BasketballGame.tickCount;
        game.keyPressed(key);
        waitFor("key " + key + " read", () -> !game.keyPending || BasketballGame.tickCount >= t + 3);
        game.keyReleased(key);
    }

    /** Moves the main menu to the entry and selects it. */
    public static void select(int index) {
        // RIGHT moves forward and wraps, so every entry is reached.
        while (game.menuIndex != index)
            press(RIGHT);
        press(FIRE);
    }

    /** Sends a screen's command on the host's event thread, the way the phone's soft keys do. */
    public static void command(Displayable screen, Command c) {
        // callSerially only queues the call, so this returns before the command has run and
        // callers wait for its effect.
        iApp.display.callSerially(() -> MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(c, screen));
    }

    /** Types the name into the name form and sends OK (or Back). */
    public static void name(String name, boolean ok) {
        TextInputForm form = nameForm();
        // Queued before the command, and serial calls run in order, so the command sees the new
        // name.
        iApp.display.callSerially(() -> form.nameField.setString(name));
        command(form, ok ? form.okCommand : form.backCommand);
    }

    public static TextInputForm nameForm() {
        waitFor("the name form", () -> iApp.display.getCurrent() instanceof TextInputForm);
        return (TextInputForm)iApp.display.getCurrent();
    }

    /** From the main menu: New game, the name, OK, then reads the intro dialog to its end. */
    public static void newGame(String name) {
        select(0);
        name(name, true);
        waitFor("the intro dialog", () -> BasketballGame.gameState == 6 && BasketballGame.dialogActive);
        endDialogs();
    }

    /** Pages through every dialog line until no dialog is open. */
    public static void endDialogs() {
        while (BasketballGame.dialogActive) {
            // Fire is pressed only once the page is typed out. The loop ends when the last page
            // closes the dialog.
            waitFor("the dialog page typed out", () -> game.lineDone || !BasketballGame.dialogActive);
            if (BasketballGame.dialogActive)
                press(FIRE);
        }
    }

    /** A training key from the idle game screen; returns once the activity is over and the
     * story has had its frame to open a dialog. */
    public static void train(char key) {
        // Stage 4 and above is an activity in progress.
        waitFor("the idle game screen", () -> BasketballGame.stage < 4 && !BasketballGame.dialogActive);
        press(key);
        // press returns once the key is read, and the activity has begun by then.
        waitFor("the activity to end", () -> BasketballGame.stage < 4);
        frames(2);
    }

    /** The calendar: year, month, week and day of the week. */
    public static int[] date() {
        return new int[] {BasketballGame.year, BasketballGame.month, BasketballGame.week, BasketballGame.dayOfWeek};
    }

    /** Sets the calendar so that a rest (key 6) ends on the given date, then rests. */
    public static void restOnto(int year, int month, int week, int day) {
        // from idle stage 1 a rest turns five days (its start and four quarters), else one
        for (int n = BasketballGame.stage == 1 ? 5 : 1; n > 0; n--)
            if (--day < 0) {
                day = 6;
                if (--week < 1) {
                    week = 4;
                    if (--month < 1) {
                        month = 12;
                        year = 2007;
                    }
                }
            }
        BasketballGame.year = year;
        BasketballGame.month = month;
        BasketballGame.week = week;
        BasketballGame.dayOfWeek = day;
        train('6');
    }
}
