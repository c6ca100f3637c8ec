/*
 * Shows the song now playing and the volume, and turns the user's commands and keys into calls on
 * MP3Player's shared statics. Pause and Resume stop and start MP3Player.player and swap
 * themselves, and Playlist switches back to the list. UP and DOWN change MP3Player.volumeLevel,
 * while RIGHT and LEFT set nextFlag or prevFlag. Both key paths end in setVolumeLevel, which
 * pushes the level into MP3Player.volumeControl so that a VOLUME_CHANGED event reaches the
 * player's listener, then repaints.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

public class MusicCanvas extends Canvas implements CommandListener
{
	private static final int VOLUME_STEP = 10;

	private List playList;
	private MP3Player midlet;

	private Command cmdPause;
	private Command cmdResume;
	private Command cmdToLstPlayList;

	public MusicCanvas(List playList, MP3Player midlet)
	{
		this.playList = playList;
		this.midlet = midlet;
		// Pause and Resume are made here but not added; Pause comes in through addPauseCommand,
		// and commandAction swaps the two after each press.
		cmdPause = new Command(" Pause", Command.ITEM, 1);
		cmdResume = new Command("Resume", Command.ITEM, 1);
		cmdToLstPlayList = new Command(" Playlist", Command.BACK, 2);
		addCommand(cmdToLstPlayList);
		setCommandListener(this);
	}

	public void setCurrentPlaying(String title)
	{
		setTitle(title);
		repaint();
	}

	public void addPauseCommand()
	{
		addCommand(cmdPause);
	}

	public void removePauseCommand()
	{
		removeCommand(cmdPause);
	}

	public void removeResumeCommand()
	{
		removeCommand(cmdResume);
	}

	public void commandAction(Command command, Displayable displayable)
	{
		try
		{
			if (command == cmdPause)
			{
				// The player call comes before the command swap, so if it throws, the commands
				// stay as they were and the alert below is shown instead.
				MP3Player.player.stop();
				removeCommand(cmdPause);
				addCommand(cmdResume);
			}
			else if (command == cmdResume)
			{
				MP3Player.player.start();
				removeCommand(cmdResume);
				addCommand(cmdPause);
			}
			else if (command == cmdToLstPlayList)
			{
				midlet.switchDisplayable(null, playList);
			}
		}
		catch (Exception e)
		{
			midlet.switchDisplayable(new Alert("Error", "Error with the Player. Error message: " + e.getMessage(), null, AlertType.WARNING), this);
		}
	}

	protected void keyPressed(int keyCode)
	{
		switch (getGameAction(keyCode))
		{
			case UP:
				// Steps of 10 are clamped to 0..100: 95 goes up to 100, and 5 goes down to 0.
				setVolumeLevel(Math.min(100, MP3Player.volumeLevel + VOLUME_STEP));
				break;
			case DOWN:
				setVolumeLevel(Math.max(0, MP3Player.volumeLevel - VOLUME_STEP));
				break;
			case RIGHT:
				// * The VOLUME_CHANGED that setVolumeLevel brings makes MP3Player.playerUpdate play the next song.
				MP3Player.nextFlag = true;
				setVolumeLevel(MP3Player.volumeLevel);
				break;
			case LEFT:
				MP3Player.prevFlag = true;
				setVolumeLevel(MP3Player.volumeLevel);
				break;
		}
	}

	private void setVolumeLevel(int level)
	{
		MP3Player.volumeLevel = level;
		if (MP3Player.volumeControl != null)
		{
			// * VOLUME_CHANGED comes only when the level changes: at the same level, step off it first.
			if (MP3Player.volumeControl.getLevel() == level)
			{
				// With 60 already set, this sets 59 and then 60, which is two changes. At 0 it
				// sets 1 and then 0.
				MP3Player.volumeControl.setLevel(level == 0 ? 1 : level - 1);
			}
			MP3Player.volumeControl.setLevel(level);
		}
		repaint();
	}

	protected void paint(Graphics g)
	{
		// Rows are counted in default-font line heights: the label goes on row 1, the title on row
		// 2 and the volume on row 4, leaving row 3 blank.
		int lineHeight = Font.getDefaultFont().getHeight();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x993300);
		g.drawString("Now playing:", 2, lineHeight, Graphics.TOP | Graphics.LEFT);
		g.drawString(getTitle(), 2, 2 * lineHeight, Graphics.TOP | Graphics.LEFT);
		g.drawString("Volume: " + MP3Player.volumeLevel, 2, 4 * lineHeight, Graphics.TOP | Graphics.LEFT);
	}
}
