/*
 * MIDlet entry point whose constructor creates the one game canvas and shares it, the display and
 * itself through static fields; static helpers switch between the canvas, an alert and the name
 * form.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Screen;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class iApp extends MIDlet
{
	public static BasketballGame gameCanvas;

	public static Display display;

	public static iApp instance;

	public static int mode = 1;

	public static String playerName;

	public iApp()
	{
		super();
		instance = this;
		gameCanvas = new BasketballGame();
		display = Display.getDisplay(this);
	}

	protected void startApp() throws MIDletStateChangeException
	{
		display.setCurrent(gameCanvas);
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
		// exit passes false, so sound is saved and released only once on either path; midiState 3
		// skips both.
		if(unconditional && BasketballGame.midiState != 3)
		{
			gameCanvas.saveSoundState();
			gameCanvas.releaseMusic();
		}
	}

	public static void exit()
	{
		if(BasketballGame.midiState != 3)
		{
			gameCanvas.saveSoundState();
			gameCanvas.releaseMusic();
		}
		instance.destroyApp(false);
		instance.notifyDestroyed();
		instance = null;
	}

	public static void showAlert(String msg, Screen returnTo)
	{
		Alert jyalert = new Alert("", msg, null, AlertType.INFO);
		// The display returns to returnTo once the alert closes.
		display.setCurrent(jyalert, returnTo);
	}

	public static void showNameInput(String preName)
	{
		// The canvas is paused while the form is up; TextInputForm sets running again.
		BasketballGame.running = false;
		display.setCurrent(new TextInputForm(preName));
	}

	public static void showGame()
	{
		Display.getDisplay(instance).setCurrent(gameCanvas);
	}
}
