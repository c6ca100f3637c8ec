/*
 * Shows a white splash canvas with a centred title and an optional logo at the bottom edge. A
 * background thread started by the constructor waits two seconds, then switches the display to the
 * midlet's playlist, but only if the splash is still on screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends Canvas
{
	/**
	 * Delay in milliseconds; an interrupt ends the wait early and the switch still runs.
	 */
	private static final long SPLASH_TIME = 2000;

	private MP3Player midlet;
	private Image logo;

	public SplashScreen(MP3Player midlet)
	{
		this.midlet = midlet;
		logo = midlet.getImage("BottomStrips_ Logo_208");
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Thread.sleep(SPLASH_TIME);
				}
				catch (InterruptedException e) {}
				// Runs on the timer thread, not the UI event thread.
				showPlayList();
			}
		}).start();
	}

	private void showPlayList()
	{
		// * An alert that startMIDlet put in front stays, with the Playlist behind it.
		if (isShown())
		{
			midlet.switchDisplayable(null, midlet.getLstPlayList());
		}
	}

	protected void paint(Graphics g)
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x993300);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.drawString("Ganesha 100 Songs", getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
		// The logo may be null, and then only the title is drawn.
		if (logo != null)
		{
			g.drawImage(logo, getWidth() / 2, getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
		}
	}
}
