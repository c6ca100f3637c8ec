/*
 * Boots MP3Player once per test in MicroEmulator's headless launcher, with a temporary folder as
 * user.home that holds the emulated card and record stores. A local HTTP server, reached as the
 * proxy, answers the song downloads. Each test puts song files on the card or the server, calls
 * startPhone, and then acts as the user would: it selects list entries, fires key events and
 * presses commands found by their label. It polls with await until the screen reaches the expected
 * state. The class fixes an order: startSongServer runs before any test, newPhone wipes the
 * emulator folder before each test, closePlayer destroys the MIDlet after each test, and
 * stopSongServer removes everything at the end.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Player;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.util.MIDletSystemProperties;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.DisplayableUI;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs MP3Player in MicroEmulator's Headless host, as the program joins it, and drives it through the
 * screens and commands a user reaches. The song server stand-in answers the song URLs through the proxy.
 */
public class MP3PlayerTest
{
	/**
	 * These are 0xRRGGBB values without alpha, compared with icon(), which masks alpha off the
	 * top-left pixel of a list entry's image.
	 */
	private static final int CHECK = 0x00A000, CROSS = 0xC80000, DOWNLOAD = 0x005AC8, PLAY = 0xF08C00;
	private static final String[] PERMISSIONS = { "javax.microedition.io.Connector.file.read",
		"javax.microedition.io.Connector.file.write", "javax.microedition.io.Connector.http" };
	private static final File HOME;
	private static HttpServer server;

	static
	{
		try
		{
			// A static block can't throw a checked exception, so a failure here is wrapped; HOME
			// is final and so must either be assigned or throw.
			HOME = Files.createTempDirectory("ganesha100").toFile();
		}
		catch (IOException e)
		{
			throw new ExceptionInInitializerError(e);
		}
		// * MicroEmulator keeps its card and record stores below user.home.
		System.setProperty("user.home", HOME.getPath());
	}

	private MP3Player midlet;

	@BeforeClass
	public static void startSongServer() throws IOException
	{
		// Port 0 lets the system pick a free port. The pause of 10 ms after each 1 KB chunk makes
		// a 200000-byte song take about 196 chunks, so roughly 2 s, which leaves time to press
		// Pause.
		server = SongServer.start(new File(HOME, "songs"), 0, 10);
		// The proxy port is known only after the server starts, and it must be set before any test
		// starts the phone.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stopSongServer()
	{
		server.stop(0);
		delete(HOME);
	}

	@Before
	public void newPhone() throws IOException
	{
		// Each test starts with no record stores and an empty card root, so a volume saved by an
		// earlier test can't leak in. mkdirs must return true because the folder was just deleted.
		delete(new File(HOME, ".microemulator"));
		assertTrue(new File(HOME, ".microemulator/filesystem/SDCard").mkdirs());
		for (int i = 0; i < PERMISSIONS.length; i++)
		{
			// Every test grants all three permissions; startWithoutPermissionsAsksForThem takes
			// one back after this runs.
			MIDletSystemProperties.setPermission(PERMISSIONS[i], 1);
		}
	}

	@After
	public void closePlayer()
	{
		if (midlet != null)
		{
			// Destroying the MIDlet keeps a song or download from one test from running on into
			// the next.
			midlet.destroyApp(true);
		}
	}

	@Test
	public void startShowsTheSplashThenThePlaylistWithEachSongsState() throws Exception
	{
		// Only song 7 is on the card, so its entry shows CHECK while its neighbour, song 8, shows
		// CROSS.
		putSong(7, 1000);
		startPhone();
		await("the splash", () -> current() instanceof SplashScreen);
		List list = playList();
		assertEquals(100, list.size());
		assertEquals("Ghalin Lotangana", list.getString(1));
		assertEquals(CHECK, icon(7));
		assertEquals(CROSS, icon(8));
		assertNotNull(command("Exit "));
		assertNotNull(command(" About Us"));
	}

	@Test
	public void startWithoutAnyStorageAlertsThenShowsThePlaylist() throws Exception
	{
		// This removes the card root that newPhone made, so the app finds no storage at all.
		delete(new File(HOME, ".microemulator/filesystem/SDCard"));
		startPhone();
		await("the alert", () -> current() instanceof Alert);
		assertTrue(((Alert) current()).getString().startsWith("Could not get any storages"));
		// The test waits 2.5 s and then checks that the alert is still current, meaning nothing
		// that the splash switches to has replaced it.
		Thread.sleep(2500);
		assertTrue("the splash leaves the alert in front", current() instanceof Alert);
		press("OK");
		await("the Playlist", () -> current() instanceof List);
	}

	@Test
	public void startWithoutPermissionsAsksForThem() throws Exception
	{
		// Entry 2 is the http permission. Setting it after newPhone's grant leaves only that one
		// missing.
		MIDletSystemProperties.setPermission(PERMISSIONS[2], -1);
		startPhone();
		await("the request", () -> current() instanceof Form && "Request permissions".equals(current().getTitle()));
		press("Exit ");
		// Ending the MIDlet is seen as the bridge no longer reporting this MIDlet as current.
		await("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	@Test
	public void downloadShowsProgressPausesResumesAndSavesTheSong() throws Exception
	{
		byte[] song = putServerSong("Maha Ganpati Aarti/Ghalin Lotangana.mp3", 200000);
		startPhone();
		choose(playList(), 1);
		await("the download form", () -> current() instanceof Form);
		Form form = (Form) current();
		assertEquals(" Downloading..", form.getTitle());
		assertEquals("Ghalin Lotangana", form.getTicker().getString());
		assertEquals(DOWNLOAD, icon(1));
		await("Pause", () -> command(" Pause") != null);
		press(" Pause");
		await("paused", () -> info(form).endsWith("Paused...."));
		String paused = info(form);
		// If the download were still running at 10 ms per KB, about 30 KB would arrive in 300 ms,
		// so unchanged text proves the download has paused.
		Thread.sleep(300);
		assertEquals(paused, info(form));
		assertTrue(paused, paused.contains(" KB of 200 KB"));
		// A 200000-byte song gives a gauge maximum of 200, so the form is expected to count 1000
		// bytes as a KB.
		assertEquals(200, ((Gauge) form.get(0)).getMaxValue());
		press("Resume");
		await("done", () -> info(form).endsWith("Done!"));
		await("the check icon", () -> icon(1) == CHECK);
		assertNotNull(command("Play"));
		// Songs are saved under their list index, and the file named 1._a must be gone once the
		// download is done.
		assertArrayEquals(song, Files.readAllBytes(new File(card(), "1.mp3").toPath()));
		assertFalse(new File(card(), "1._a").exists());
		// * A song on the card played while another downloads: the download goes on to its end.
		byte[] other = putServerSong("Maha Ganpati Aarti/Jai Ganesh Deva.mp3", 200000);
		press(" Playlist");
		choose(playList(), 3);
		// Cancel appearing is the sign that the download of song 3 is under way.
		await("the second download", () -> command(" Cancel") != null);
		press(" Playlist");
		choose(playList(), 1);
		playing("Ghalin Lotangana");
		await("the check icon", () -> icon(3) == CHECK);
		assertArrayEquals(other, Files.readAllBytes(new File(card(), "3.mp3").toPath()));
	}

	@Test
	public void songMissingOnTheServerIsUnavailable() throws Exception
	{
		startPhone();
		choose(playList(), 4);
		await("the download form", () -> current() instanceof Form);
		Form form = (Form) current();
		await("the error", () -> info(form).contains("Sorry! This song is temporarily"));
		await("the cross icon", () -> icon(4) == CROSS);
		assertEquals(0, card().list().length);
	}

	@Test
	public void downloadRefusesASecondSongAndCancels() throws Exception
	{
		// At 2000000 bytes, about 1954 chunks times 10 ms takes nearly 20 s. That outlasts every
		// wait here, so the download is still running when the second song is chosen and when
		// Cancel is pressed.
		putServerSong("Maha Ganpati Aarti/Jai Ganesh Deva.mp3", 2000000);
		startPhone();
		List list = playList();
		choose(list, 3);
		await("Cancel", () -> command(" Cancel") != null);
		Form form = (Form) current();
		press(" Playlist");
		choose(list, 5);
		await("the alert", () -> current() instanceof Alert);
		assertEquals("Please wait until the current song finished downloading.", ((Alert) current()).getString());
		press("OK");
		await("the Playlist", () -> current() == list);
		choose(list, 3);
		// Choosing the downloading song again must bring back the same Form object, not a new one.
		await("the download form again", () -> current() == form);
		press(" Cancel");
		await("the question", () -> info(form).endsWith("Do you want to cancel Downloading?"));
		press(" Yes");
		await("cancelled", () -> info(form).contains("Cancelled..."));
		await("the cross icon", () -> icon(3) == CROSS);
		// A cancelled download must leave no partial file on the card.
		assertEquals(0, card().list().length);
	}

	@Test
	public void playPausesResumesChangesVolumeAndMovesThroughTheSongsOnTheCard() throws Exception
	{
		// In the player these tests use, a song lasts its size divided by 16000 bytes per second,
		// so 400000 bytes play for 25 s, long enough for the whole test.
		putSong(0, 400000);
		putSong(2, 400000);
		putSong(5, 4000);
		startPhone();
		List list = playList();
		choose(list, 0);
		MusicCanvas canvas = playing("Brahmanaspati Aarti");
		assertEquals(PLAY, icon(0));
		press(" Pause");
		// Pause stops the player, which leaves it PREFETCHED rather than closing it.
		assertEquals(Player.PREFETCHED, MP3Player.player.getState());
		press("Resume");
		assertEquals(Player.STARTED, MP3Player.player.getState());
		key(Canvas.UP);
		// UP gives 60 only from a level of 50, since min(100, 50 + 10) is 60.
		await("louder", () -> MP3Player.volumeControl.getLevel() == 60);
		// Song 1 is not on the card, so RIGHT moves from song 0 straight to song 2.
		key(Canvas.RIGHT);
		playing("Jai Dev Aarti");
		assertEquals(CHECK, icon(0));
		assertEquals(PLAY, icon(2));
		key(Canvas.LEFT);
		playing("Brahmanaspati Aarti");
		press(" Playlist");
		await("the Playlist", () -> current() == list);
		choose(list, 5);
		playing("Mangalam Ganesham");
		// * Song 5 ends after a quarter of a second; the next song on the card is song 0.
		playing("Brahmanaspati Aarti");
		// The level set on the first song carries over to every later song.
		assertEquals(60, MP3Player.volumeControl.getLevel());
		assertTrue(current() == canvas);
	}

	@Test
	public void volumeIsKeptForTheNextStart() throws Exception
	{
		putSong(0, 160000);
		startPhone();
		choose(playList(), 0);
		playing("Brahmanaspati Aarti");
		key(Canvas.DOWN);
		// DOWN from the starting level of 50 gives max(0, 50 - 10), which is 40.
		await("quieter", () -> MP3Player.volumeControl.getLevel() == 40);
		press(" Playlist");
		await("the Playlist", () -> current() instanceof List);
		press("Exit ");
		// No newPhone runs between the two starts, so the record stores survive. startPhone sets
		// volumeLevel back to -1, so a value of 40 can only come from what was stored.
		startPhone();
		assertEquals(40, MP3Player.volumeLevel);
		choose(playList(), 0);
		playing("Brahmanaspati Aarti");
		assertEquals(40, MP3Player.volumeControl.getLevel());
	}

	@Test
	public void aboutUsShowsTheTextsAndTheLogoAcrossTheScreen() throws Exception
	{
		startPhone();
		List list = playList();
		press(" About Us");
		await("About us", () -> current() instanceof Form);
		Form form = (Form) current();
		assertEquals("About us", form.getTitle());
		assertEquals("Lotus Records -", ((StringItem) form.get(0)).getText());
		// The logo is expected to be scaled to 5 pixels less than the form's width.
		assertEquals(form.getWidth() - 5, ((ImageItem) form.get(6)).getImage().getWidth());
		press(" Playlist");
		await("the Playlist", () -> current() == list);
	}

	@Test
	public void exitClosesThePlayerAndEndsTheMIDlet() throws Exception
	{
		putSong(0, 160000);
		startPhone();
		choose(playList(), 0);
		playing("Brahmanaspati Aarti");
		Player player = MP3Player.player;
		press(" Playlist");
		await("the Playlist", () -> current() instanceof List);
		press("Exit ");
		// The player is checked straight after Exit with no wait, so Exit must close it before
		// commandAction returns.
		assertEquals(Player.CLOSED, player.getState());
		await("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	@Test
	public void songStopsWhileThePhonePausesTheMIDletAndGoesOn() throws Exception
	{
		putSong(0, 160000);
		startPhone();
		choose(playList(), 0);
		playing("Brahmanaspati Aarti");
		// The phone's pause and resume are called directly, as the phone would call them, and the
		// player state is checked synchronously after each.
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		assertEquals(Player.PREFETCHED, MP3Player.player.getState());
		MIDletBridge.getMIDletAccess(midlet).startApp();
		assertEquals(Player.STARTED, MP3Player.player.getState());
	}

	// * A new start of the phone's VM: the statics that the last run left go back to their first values.
	private void startPhone()
	{
		VservManager.startMainApp = false;
		MP3Player.isStartInstanceRunning = false;
		MP3Player.volumeLevel = -1;
		// The test reads MP3Player's statics directly, which works only if the MIDlet is loaded by
		// the test's own class loader. Record stores are kept as files under user.home, and the
		// file-system implementation provides the card.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "--impl", "org.microemu.cldc.file.FileSystem", "MP3Player" });
		midlet = (MP3Player) MIDletBridge.getCurrentMIDlet();
	}

	private Displayable current()
	{
		return midlet.getDisplay().getCurrent();
	}

	private List playList()
	{
		await("the Playlist", () -> current() instanceof List);
		return (List) current();
	}

	private MusicCanvas playing(String title)
	{
		// All three conditions are needed: the canvas is shown, it carries this song's title, and
		// the player has actually started.
		await(title + " playing", () -> current() instanceof MusicCanvas && title.equals(current().getTitle())
			&& MP3Player.player.getState() == Player.STARTED);
		return (MusicCanvas) current();
	}

	private DisplayAccess displayAccess()
	{
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	private void choose(List list, int index)
	{
		// FIRE on the selected entry picks it. The key code comes from MusicCanvas because List
		// has no getKeyCode of its own.
		list.setSelectedIndex(index, true);
		key(Canvas.FIRE);
	}

	private void key(int gameAction)
	{
		displayAccess().keyPressed(midlet.getMusicCanvas().getKeyCode(gameAction));
	}

	private Command command(String label)
	{
		try
		{
			// MIDP gives no way to read a Displayable's commands, so this reads MicroEmulator's
			// private ui field. Labels must match exactly, including spaces, as in " Pause" and
			// "Exit ".
			Field field = Displayable.class.getDeclaredField("ui");
			field.setAccessible(true);
			Vector commands = ((DisplayableUI) field.get(current())).getCommandsUI();
			for (Enumeration e = commands.elements(); e.hasMoreElements();)
			{
				Command command = ((CommandUI) e.nextElement()).getCommand();
				if (command.getLabel().equals(label))
				{
					return command;
				}
			}
			return null;
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}

	private void press(String label)
	{
		Command command = command(label);
		assertNotNull(label + " on " + current().getTitle(), command);
		// The command goes through MicroEmulator's display, so the MIDlet's listener gets it just
		// as it would from a user's press.
		displayAccess().commandAction(command, current());
	}

	private static String info(Form form)
	{
		// Item 1 of the download form holds its status text, such as "Paused...." or "Done!".
		return ((StringItem) form.get(1)).getText();
	}

	private int icon(int index)
	{
		int[] pixel = new int[1];
		// This copies the single pixel at (0,0) of the entry's image; the mask drops alpha so the
		// result compares with the constants at the top.
		midlet.getLstPlayList().getImage(index).getRGB(pixel, 0, 1, 0, 0, 1, 1);
		return pixel[0] & 0xFFFFFF;
	}

	private static void await(String what, BooleanSupplier condition)
	{
		// The wait allows 10 s, polling every 20 ms. fail throws an AssertionError, which ends the
		// loop.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				fail("waited in vain for " + what);
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	private static File card()
	{
		return new File(HOME, ".microemulator/filesystem/SDCard/ganesha100");
	}

	private static void putSong(int index, int size) throws IOException
	{
		card().mkdirs();
		// Card songs are named by their list index, as in 0.mp3.
		write(new File(card(), index + ".mp3"), size);
	}

	private static byte[] putServerSong(String path, int size) throws IOException
	{
		// The server maps the request's path onto HOME/songs, so song URLs under /tm/ find these
		// files.
		File file = new File(HOME, "songs/tm/" + path);
		file.getParentFile().mkdirs();
		return write(file, size);
	}

	private static byte[] write(File file, int size) throws IOException
	{
		byte[] data = new byte[size];
		// The generator is seeded with the size, so the bytes are repeatable; the returned array
		// lets tests compare them with the saved file.
		new Random(size).nextBytes(data);
		try (FileOutputStream out = new FileOutputStream(file))
		{
			out.write(data);
		}
		return data;
	}

	private static void delete(File file)
	{
		// listFiles gives null for a plain file or a missing path, so the recursion stops there.
		// The result of delete is ignored, so a missing file is not an error.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
		{
			delete(children[i]);
		}
		file.delete();
	}
}
