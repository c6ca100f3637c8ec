/*
 * Stand-in for the phone's javax.microedition.media.Manager: MicroEmulator 2.0.4's createPlayer(String)
 * returns null and these machines have no audio device. It comes ahead of MicroEmulator's Manager on the
 * classpath and answers a SilentPlayer for the song that the locator names.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;

public final class Manager
{
	public static Player createPlayer(String locator) throws IOException, MediaException
	{
		InputConnection connection = (InputConnection) Connector.open(locator, Connector.READ);
		try
		{
			InputStream in = connection.openInputStream();
			byte[] buffer = new byte[8192];
			long size = 0;
			int count;
			while ((count = in.read(buffer)) >= 0)
			{
				size += count;
			}
			in.close();
			return new SilentPlayer(size);
		}
		finally
		{
			connection.close();
		}
	}
}
