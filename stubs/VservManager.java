/*
 * Stand-in for the Vserv ad SDK's VservManager, which can't be had here. It shows no ad:
 * showAtStart() starts the app as the SDK did after its start ad, showAtEnd() ends the MIDlet
 * as the SDK did after its end ad.
 */
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager
{
	public static boolean startMainApp = false;

	private MP3Player midlet;

	public VservManager(MIDlet midlet, Hashtable config)
	{
		this.midlet = (MP3Player) midlet;
	}

	public void showAtStart()
	{
		startMainApp = true;
		midlet.constructorMainApp();
		midlet.startMainApp();
	}

	public void showAtEnd()
	{
		midlet.notifyDestroyed();
	}
}
