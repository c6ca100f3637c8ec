/*
 * Stand-in for the phone's application settings: its user sets the three permissions that MP3Player
 * checks to 'Always Allowed' (MicroEmulator answers -1 for each until then), then MicroEmulator's
 * device window starts with the same arguments.
 */
import org.microemu.app.Main;
import org.microemu.app.util.MIDletSystemProperties;

public class PermissionsLauncher
{
	public static void main(String[] args)
	{
		MIDletSystemProperties.setPermission("javax.microedition.io.Connector.file.read", 1);
		MIDletSystemProperties.setPermission("javax.microedition.io.Connector.file.write", 1);
		MIDletSystemProperties.setPermission("javax.microedition.io.Connector.http", 1);
		Main.main(args);
	}
}
