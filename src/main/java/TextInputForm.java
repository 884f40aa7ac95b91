/*
 * Collects the player's name, at most 8 characters, and either starts the game with it or resumes
 * the canvas without it.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class TextInputForm extends Form implements CommandListener
{
	public TextField nameField;

	public Command okCommand = new Command("确定", Command.OK, 1);

	public Command backCommand = new Command("返回", Command.BACK, 1);

	public TextInputForm(String preName)
	{
		super("");
		nameField = new TextField("您的名字：", preName, 8, TextField.ANY);
		append(nameField);
		addCommand(okCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable s)
	{
		if(c == okCommand)
		{
			// An empty or blank entry shows an alert and returns to this form instead of starting the game.
			if(nameField.getString().trim().length() <= 0)
			{
				iApp.showAlert("您的名字是空的吗？", this);
			}
			else
			{
				// On success the trimmed name is stored, menu images are swapped for game
				// resources, state 6 at stage 1 is set, and running resumes only after the canvas
				// is shown again.
				iApp.playerName = nameField.getString().trim();
				iApp.gameCanvas.releaseMenuImages();
				iApp.gameCanvas.loadResources();
				BasketballGame.gameState = 6;
				BasketballGame.stage = 1;
				iApp.showGame();
				BasketballGame.running = true;
			}
		}
		else if(c == backCommand)
		{
			// Back keeps any earlier name and game state.
			BasketballGame.running = true;
			iApp.showGame();
		}
	}
}
