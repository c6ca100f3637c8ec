import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class MP3Player extends MIDlet implements CommandListener,PlayerListener
{
	/**
	 * Appended to a song's index to form its file name; index 7 is stored and played as "7.mp3".
	 */
	public static String FILE_EXTENSION = ".mp3";
    /**
     * Holds 1 until startMIDlet sets it to titles.length; the playlist builder and the wrap-around
     * searches in playerUpdate use it as the song count.
     */
    private static int number_of_songs = 1;
	private Alert alert;
    /**
     * At most one player is held here; processPlay replaces it for each new song and destroyApp
     * closes it and sets it back to null.
     */
    public static Player player = null;
    /**
     * Taken from the current player in processPlay; stays null if the player offers no
     * VolumeControl.
     */
    public static VolumeControl volumeControl = null;	
	/**
	 * -1 means no level is known: the record-store read returns -1 when nothing is saved,
	 * processPlay then falls back to 50, and exitMIDlet saves the level only when it is not -1.
	 */
	public static int volumeLevel = -1;
	/**
	 * playerUpdate reads these on a VOLUME_CHANGED event to step back or forward, and clears the
	 * flag once it has picked a track.
	 */
	public static boolean prevFlag = false;
	public static boolean nextFlag = false;
 	
	/**
	 * Base file URL ending in "/"; every song's path is this plus its index and extension.
	 * startMIDlet sets it, and it can end up null when no filesystem root is found.
	 */
	private static String fullMusicPath = "";
	private static final String musicFolder = "ganesha100";
    /**
     * startMIDlet tries these three candidates in this order and keeps the first one that exists
     * or can be created.
     */
    private static final String firstDefaultMusicPath = "file:///SDCard/" + musicFolder + "/";
    private static final String secondDefaultMusicPath = "file:///MemoryStick/" + musicFolder + "/";
    private static final String thirdDefaultMusicPath = "file:///CFCard/" + musicFolder + "/";
		
	/**
	 * Set by pauseMainApp and cleared by startMainApp, which reads it to choose between resuming
	 * and a full start.
	 */
	private boolean midletPaused;
	/**
	 * Opened afresh by the store and read methods on each call.
	 */
	private RecordStore volumeRecordStore;
	
	/**
	 * Stream of the download in progress; it also serves as the monitor on which the download
	 * thread waits and the command handler notifies.
	 */
	InputStream is ; 
	/**
	 * While true, the copy loop in loadHttpFile parks in is.wait() before writing its next chunk.
	 */
	boolean pause_flag ;
	/**
	 * True while a download runs; process reads it to refuse starting a second download.
	 */
	boolean download_flag ;
    /**
     * Set together with pause_flag by Cancel, so the parked loop prints the confirm question
     * instead of "Paused".
     */
    boolean cancel_flag;
	
	/**
	 * urls and titles are parallel: one index means one song, and the same index names its file.
	 */
	private String[] urls;
	private String[] titles;
	/**
	 * Per song: whether its download thread is running, and that download's progress form (null
	 * when none is running).
	 */
	private boolean[] isDownloading;
	private Form[] downloadingForm;	
	
	private Command cmdPlay;
	private Command downloadPause;
	private Command downloadResume;
	private Command cancelYes;
	private Command cancelNo;
	private Command cmdToLstPlayList;
	private Command downloadCancel;
	private Command cmdExit ;
	
    private MusicCanvas musicCanvas;
    private List lstPlayList;
    
    /**
     * Player state recorded by pauseMainApp; resumeMIDlet restarts playback only if this was
     * STARTED.
     */
    private int beforePauseAppState;
    /**
     * Index of the song loaded in the player, or -1 when none is loaded.
     */
    private int currentPlaying;
    private Form frmAboutUs;
    private Command cmdAboutUs;
    private Font fontBold;
    /**
     * String settings handed to VservManager by startApp and exitMIDlet.
     */
    static Hashtable configHashTable;
    /**
     * Keeps startApp from building and showing the VservManager start setup more than once.
     */
    static boolean isStartInstanceRunning = false;
    
    public Form getFrmAbout()
	{
		// Built on the first call only; later calls return the same form with its text, logo and
		// command already in place.
		if (frmAboutUs == null) {
			
			fontBold = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, 
	    			   Font.getDefaultFont().getSize());
			frmAboutUs = new Form("About us");
                    
            // * Start of Text 
			StringItem appName = new StringItem("", "\n\nGanesha 100 Songs -");
			appName.setFont(fontBold);
            StringItem aboutUsText = new StringItem("", "Lotus Records presents a collection of 100 divine Ganesha songs, handpicked for you to celebrate this Ganesh Chaturthi non-stop. ");

                        
			StringItem aboutWinjit = new StringItem("", "\n\nAbout Quillfin -   \n(www.quillfin.example)");
			aboutWinjit.setFont(fontBold);
			StringItem aboutWinjitText = new StringItem("","\nQuillfin Technologies is a Premium application developer on the mobility platform. " +
					"Quillfin over a period of time has evolved as a leading mobile application development organization in the consumer" +
					" as well as the enterprise space. Quillfin along with its partners have brought over some exclusive application on the mobility platform.");
            
            StringItem timesMusic = new StringItem("", "Lotus Records -");
			timesMusic.setFont(fontBold);
			StringItem timesMusicText = new StringItem("","\nLotus Records is a part of the Lotus Media Holdings, one of " +
					                                     "the largest music label's in India and a creator of premium Indian " +
					                                     "devotional, spiritual and wellness content.\nKnown for the quality of its " +
					                                     "content, Lotus Records partners with the most renowned names in the music and multi media " +
					                                     "space to create and produce content that is tasteful and rich in Indian customs and rituals.\n" +
					                                     "A music offering from our stable is a divine experience of spirituality " +
					                                     "and is closest to the real thing. We welcome you to treat your senses to " +
					                                     "an absolutely pure and unadulterated multimedia experience.");
            
            frmAboutUs.append(timesMusic);
            frmAboutUs.append(timesMusicText);
            frmAboutUs.append(appName);
			frmAboutUs.append(aboutUsText);
            frmAboutUs.append(aboutWinjit);
            frmAboutUs.append(aboutWinjitText);
            
              
            // * End of Text
            // * Start of Images.
            Image img = null;
			// Picks a bundled logo by form width and scales it to width minus 5 pixels wide, with
			// the height taken from the full width times the image's aspect ratio. For a 240-wide
			// form the "240" logo is used; if it were 240x40 the target would be 235x40.
			if(frmAboutUs.getWidth()<150){				
				img = getImage("BottomStrips_ Logo_208");
				img = rescaleImage(img ,frmAboutUs.getWidth()-5 , frmAboutUs.getWidth()*img.getHeight()/img.getWidth()); 
			}
			
			else if(frmAboutUs.getWidth()<220){					
				img = getImage("BottomStrips_ Logo_208");
				img = rescaleImage(img ,frmAboutUs.getWidth()-5 , frmAboutUs.getWidth()*img.getHeight()/img.getWidth()); 
			}else if(frmAboutUs.getWidth()<290){				
				img = getImage("BottomStrips_ Logo_240");
				img = rescaleImage(img ,frmAboutUs.getWidth()-5 , frmAboutUs.getWidth()*img.getHeight()/img.getWidth()); 
			}else if(frmAboutUs.getWidth()>=290){
				img = getImage("BottomStrips_ Logo_320");
				img = rescaleImage(img ,frmAboutUs.getWidth()-5 , frmAboutUs.getWidth()*img.getHeight()/img.getWidth()); 
			}
				
            
            // The logo is appended after all the text items, so it sits at the bottom of the form.
            frmAboutUs.append(img);
            // Gives the form a way back to the playlist, handled in commandAction.
            frmAboutUs.addCommand(cmdToLstPlayList);
			frmAboutUs.setCommandListener(this);
		}
		
		return frmAboutUs;
	}
        
    /**
     * Saves vol as a 4-byte int in a single record of the store, overwriting the existing record
     * when there is one, so later reads always find that value first.
     */
    public void storeVolumeLevelInRecordStore(int vol)
    {
    	
        try
        {
        	// The true flag creates the store on first use.
        	volumeRecordStore = RecordStore.openRecordStore("volumeRecordStore", true);
        	try
	        {
        		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	            DataOutputStream outputDataStream = new DataOutputStream(outStream);
	            
	            outputDataStream.writeInt(vol);
	            outputDataStream.flush();
	            
	            byte[] outputRecord = outStream.toByteArray();
	            
	            
            
	            if (volumeRecordStore.getNumRecords() > 0) 
	            {
	            	// With no filter or comparator the enumeration yields the store's record;
	            	// since only one record is ever written, this is the record to overwrite.
	            	int recordID = volumeRecordStore.enumerateRecords(null, null, false).nextRecordId();
	                volumeRecordStore.setRecord(recordID, outputRecord, 0, outputRecord.length);
	            } 
	            
	            else 
	            {
	                volumeRecordStore.addRecord(outputRecord, 0, outputRecord.length);
	            }
	            
	            outStream.close();
                outputDataStream.close();
	            volumeRecordStore.closeRecordStore();
	        }
	        catch (Exception e)
	        {
	        	
	        		// The alert is created in constructorMainApp; errors are shown over whatever
	        		// screen is current, which comes back when the alert is dismissed.
	        		alert.setString("Error Storing Volume Level in Record Store. Error message: " + e.getMessage());
	        		Displayable d = getDisplay().getCurrent();
	                switchDisplayable(alert , d);  
	 
	        }
        }
        catch (Exception e)
        {                
           	alert.setString("Error Opening Volume Record Store. Error message: " + e.getMessage());                   
           	Displayable d = getDisplay().getCurrent();
           	switchDisplayable(alert , d);                  
  
        }
    }
 
    /**
     * Returns the int written by storeVolumeLevelInRecordStore, or -1 when the store is empty or
     * reading fails.
     */
    public int getVolumeLevelFromRecordStore()
    {
    	int vol = -1;	
    	
    	try
        {
        	// Creating the store when it is missing means a first run gets zero records and
        	// returns -1 without reporting an error.
        	volumeRecordStore = RecordStore.openRecordStore("volumeRecordStore", true);
        	if (volumeRecordStore.getNumRecords() > 0)
	        {
        		 byte[] data = volumeRecordStore.enumerateRecords(null, null, false).nextRecord();
        		 ByteArrayInputStream bais = new ByteArrayInputStream(data);
                 DataInputStream inputStream = new DataInputStream(bais);
                 vol = inputStream.readInt();
                 inputStream.close();
                 bais.close();
                 volumeRecordStore.closeRecordStore();
	        }
        }
    	catch (Exception e)
    	{                
        	alert.setString("Error Reading Record Store. Error message: " + e.getMessage());
        	
        	Displayable d = getDisplay().getCurrent();
        	switchDisplayable(alert , d);    
        	
   		}
    	
    	return vol;
    }
    /**
     * Nearest-neighbour scaling done pixel by pixel: the clip is set to one destination pixel and
     * the whole source is drawn shifted so that source pixel (dx, dy) lands on it. Halving a
     * 240-wide image, x = 10 gives dx = 20, so the source is drawn at -10 and its column 20 falls
     * on column 10.
     */
    private Image rescaleImage(Image image, int width, int height) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
                
        Image newImage = Image.createImage(width, height);
        
        Graphics g = newImage.getGraphics();
        
        // This makes width times height drawImage calls, so the cost grows with the target area.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                g.setClip(x, y, 1, 1);
                int dx = x * sourceWidth / width;
                int dy = y * sourceHeight / height;
               
                g.drawImage(image, x - dx, y - dy, Graphics.LEFT | Graphics.TOP);
            }
        }
        
        // Returns an immutable copy of the mutable image the loops drew into.
        return Image.createImage(newImage);
    }
    
   
      /**
       * Sets the song count, then stops if checkPermission has already shown its request form.
       * Otherwise it shows the splash screen, settles fullMusicPath and loads the saved volume.
       */
      public void startMIDlet()
      {
            number_of_songs = titles.length;
            if (checkPermission())
    		{
	            switchDisplayable(null, new SplashScreen(this));
	    		// FOREVER keeps the alert up until it is dismissed, because createFolder may have
	    		// piled several error messages into its text.
	    		alert.setTimeout(Alert.FOREVER);
	    		// Each failed createFolder call prepends its reason to the alert text, so the
	    		// final message lists every storage that was tried.
	    		if (createFolder(firstDefaultMusicPath))
	    		{
	    			fullMusicPath = firstDefaultMusicPath;
	    		}
	    		else if (createFolder(secondDefaultMusicPath))
	    		{
	    			fullMusicPath = secondDefaultMusicPath;
	    		}
	    		else if (createFolder(thirdDefaultMusicPath))
	    		{
	    			fullMusicPath = thirdDefaultMusicPath;
	    		}
	    		else
	    		{
	    			// Fallback: search the filesystem roots, preferring the one named "sdcard/".
	    			fullMusicPath = getFullMusicPath();
	            
	        		if (fullMusicPath == null)
	        		{
	        			alert.setString("Could not get any storages for storing music. You will not be able to save songs downloaded.\n---------\n" + alert.getString());
	        			switchDisplayable(alert, getLstPlayList());
	        		}
	        		
	        		else if (!createFolder(fullMusicPath))
	        		{
	        			alert.setString("Couldn't create folder music. Songs can't be saved.\n---------\n" + alert.getString());
	        			switchDisplayable(alert, getLstPlayList());
	        		}
	    		}
	    		// The volume is loaded even if no folder could be prepared.
	    		volumeLevel = getVolumeLevelFromRecordStore();
            }
          
    }
      
      
      /**
       * Created once with the playlist, which is itself built on demand by getLstPlayList.
       */
      public MusicCanvas getMusicCanvas() 
      {
	    	if(musicCanvas == null){
	    		musicCanvas = new MusicCanvas(getLstPlayList(),this);
	    	}
			return musicCanvas;
	    }

	/**
	 * Restarts only a player that was playing when the app was paused; one that was already
	 * stopped stays stopped.
	 */
	public void resumeMIDlet() 
    {
    	if (player != null && beforePauseAppState == Player.STARTED)
    	{
	    	try 
	        {
	            player.start(); 
	        } 
	        catch (Exception e) 
	        {
	        	alert.setString("Error Resuming the Player. Error message: " + e.getMessage());
	        	Displayable d = getDisplay().getCurrent();
	        	switchDisplayable(alert , d);    
    		}
    	}
    }

    /**
     * With a null alert the next screen is shown directly; otherwise the alert is shown first and
     * nextDisplayable appears once it is dismissed.
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) 
    {
        Display display = getDisplay();
        
        if (alert == null)
        {
            display.setCurrent(nextDisplayable);
        }
        else
        {
            display.setCurrent(alert, nextDisplayable);
        }
    }
        
    /**
     * Built once: each item's check or cross icon shows whether "<i>.mp3" existed under
     * fullMusicPath at that moment. Later changes come through set() calls in process, processPlay
     * and processDownload.
     */
    public List getLstPlayList() {
    	if(lstPlayList == null){
    		lstPlayList = new List(" Playlist", Choice.IMPLICIT);
    		lstPlayList.setFitPolicy(Choice.TEXT_WRAP_OFF);
    		for (int i = 0; i < number_of_songs; i++)
    		{
    			if (isFileExisted(i + FILE_EXTENSION))
    			{
	    			lstPlayList.append(titles[i] , getImage("checkicon"));
    			}
    			else
    			{
	    			lstPlayList.append(titles[i] , getImage("crossicon"));
    			}
    			// Clears any default selection so no song is marked when the list first appears.
    			lstPlayList.setSelectedIndex(i, false);
    		}
    		
    		lstPlayList.addCommand(cmdExit);
    		// Selecting an item fires cmdPlay, which commandAction sends to process with the
    		// selected index.
    		lstPlayList.setSelectCommand(cmdPlay);
     		lstPlayList.addCommand(cmdAboutUs);
    		lstPlayList.setCommandListener(this);
    	}
		return lstPlayList;
	}
        
	/**
	 * Loads "/<filename>.png" from the application's resources; any failure gives null.
	 */
	public Image getImage(String filename)
	{
		Image img = null;
		try {
			img = Image.createImage(this.getClass().getResourceAsStream("/" + filename + ".png"));
		} catch (Exception e){}
		return (img);
	}
	public Display getDisplay ()
	{
    	return Display.getDisplay(this);
    }

    /**
     * Saves a known volume, releases the player through destroyApp, then builds the end settings
     * and passes them to VservManager.showAtEnd.
     */
    public void exitMIDlet() 
    {
        if (volumeLevel != -1)
        	storeVolumeLevelInRecordStore(volumeLevel);		

		switchDisplayable (null, null);
	    destroyApp(true);
	    configHashTable = new Hashtable();
		configHashTable.put("staticAdOnlyOnFailure","false");
		configHashTable.put("zoneId","YOUR_ZONE_ID");
		configHashTable.put("viewMandatory","true");
		configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
		configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");	
		configHashTable.put("staticAdPosition","0");
		configHashTable.put("staticAdTemplate","staticAd_end.txt");
		configHashTable.put("showAds","true");
		VservManager vservEnd = new VservManager(this,configHashTable);
		vservEnd.showAtEnd();

	}
    
    /**
     * The first call after construction does the full start; a call after pauseMainApp only
     * resumes playback. The flag is cleared either way.
     */
    public void startMainApp() {
		if(midletPaused)
		{
			resumeMIDlet();
		}
		else
		{
			startMIDlet();
		}
		
		midletPaused = false;
	}
	
	/**
	 * The state is read before stopping, so resumeMIDlet can tell a song that was playing from one
	 * the user had already stopped.
	 */
	public void pauseMainApp() {
        midletPaused = true;
        
        if (player!= null)
        {
        	beforePauseAppState = player.getState();
        	// Only a started player is stopped; errors from stop are ignored because the app is
        	// pausing anyway.
        	if (player.getState() == Player.STARTED)
        	{
        		try {
        			player.stop();
	        	} catch (Exception e) {}
        	}
              
        }
	}

	
   /**
    * Deallocates, then closes the player and nulls the field, so later code sees that no player
    * exists.
    */
   public void destroyApp(boolean unconditional) 
    {
        if(player != null)
        {
        	player.deallocate();
        	player.close();
        	player=null;
        }
    }

    /**
     * Opens fullMusicPath plus filename read-only and reports exists(). Any failure, permission
     * denial included, counts as not existing, and the connection is closed in finally on every
     * path.
     */
    public boolean isFileExisted (String filename)
    {
    	boolean isExisted = false;
    	
    	FileConnection filecon = null;
    	try 
    	{
    		String path = fullMusicPath + filename;
	    	filecon = (FileConnection) Connector.open(path, Connector.READ);
	    	isExisted = filecon.exists();
    	} 
    	
    	catch (SecurityException e)
    	{
    		
    	}
    	catch (Exception e) 
    	{
    		
        }
    	
        finally 
        {
        	try {
		        if (filecon != null)
		        {
		        	filecon.close();
		        }
		    } catch (Exception e) {}
        }
    	
    	return isExisted;
    }
    
    /**
     * Returns true when the folder already exists or mkdir succeeds; otherwise returns false and
     * prepends the reason to the alert text for the caller to show. The finally block closes the
     * connection even after the early returns.
     */
    public boolean createFolder (String path)
    {
    	FileConnection filecon = null;
    	try {
	        filecon = (FileConnection) Connector.open(path, Connector.READ_WRITE);
	       
			if (filecon.exists())
			{
				return true;
			}
			else
			{
	            try
                {
	                filecon.mkdir();
	                return true;
                }
                catch (Exception e)
                {
                    alert.setString("Error creating the music folder at " + path + "\nError message: " + e.getMessage() + "\n---------\n" + alert.getString());
                }
			}
		} 
    	catch (Exception e) 
        {
        	alert.setString("Error opening the music folder at " + path + "\nError message: " + e.getMessage() + "\n---------\n" + alert.getString());
        }
    	finally {
           try 
           {
               if (filecon!= null)
               {
                   filecon.close();
               }
           } 
           catch (IOException e) {}
       }
		return false;   	
    }
    
    private String getFullMusicPath()
    {
    	Enumeration drives = FileSystemRegistry.listRoots();
        String root = null;
        do
        {
        	if (!drives.hasMoreElements())
        	{
        		return root == null? null : "file:///" + root + musicFolder + "/";
        	}
        	root = (String) drives.nextElement ();
        }
        while (!root.equalsIgnoreCase("sdcard/"));
        
        return "file:///" + root + musicFolder + "/";
    }
        
    /**
     * Runs on the command thread: a song that is neither playing, nor downloaded, nor already
     * downloading is refused while another download is in progress. All other cases go to a new
     * thread, so file checks, player setup and downloads do not block command handling.
     */
    private void process(final int index)
    {
    	if (currentPlaying != index 
    			&& !isFileExisted(index + FILE_EXTENSION) 
    			&& !isDownloading[index] 
    			&& download_flag)
    	{
        	alert.setString("Please wait until the current song finished downloading.");
        	Displayable d = getDisplay().getCurrent();
        	switchDisplayable(alert , d);    
    	}
    	else
    	{
    	  new Thread (new Runnable ()
            {
                public void run()
                {
	    			// The playing song just brings back the player screen; a downloaded song is
	    			// played; a song being downloaded shows its progress form.
	    			if (currentPlaying == index)
	    			{
	    				switchDisplayable(null, getMusicCanvas());
	    			}
	    			
                	else if (isFileExisted(index + FILE_EXTENSION))
                	{
                    	processPlay(index);
                	}
                	else 
                   	{
                		if (isDownloading[index])
                		{
                    		switchDisplayable(null, downloadingForm[index]);
                		}
                		else 
                		{
                			download_flag = true;
	                		// Builds the progress form; the gauge maximum of 200 is only a
	                		// starting value, and loadHttpFile resets it to the size in KB once
	                		// the length is known.
	                		Form frmDownload = new Form(" Downloading..");
	    					Gauge gauge = new Gauge(" Please Wait....", false, 200, 0);
	    					Ticker ticker = new Ticker(lstPlayList.getString(index));
	    					frmDownload.setTicker(ticker);
	    					StringItem strInfo = new StringItem("", "");
	    					frmDownload.addCommand(cmdToLstPlayList);
	    					frmDownload.append(gauge);
	    					frmDownload.append(strInfo);  
	    					frmDownload.setCommandListener(MP3Player.this);  
	    					switchDisplayable(null, frmDownload);  
	    					// The form and flag are recorded before downloading starts, so a
	    					// second Play on this song shows the same form instead of starting a
	    					// new download.
	    					downloadingForm[index] = frmDownload;
	    					isDownloading[index] = true;
	    					lstPlayList.set(index, lstPlayList.getString(index), getImage("downloadicon"));
	    					// Runs on this same thread and blocks it until the download ends.
	    					processDownload(index, gauge, strInfo);
	    				}
                   	}  
                }
            }).start();  	
    	}
    }
    
    /**
     * Choosing the song already loaded only shows the player screen. Otherwise the previous player
     * is released and its icon reset, then a new player is created from the song's file, set to
     * the volume, started, and shown on the canvas.
     */
    public void processPlay(int index)
    {
    	if (currentPlaying == index)
		{
    		switchDisplayable(null, getMusicCanvas());
		}
		else
		{
			if (currentPlaying != -1)
			{
				if (player != null)
				{
					// Only deallocated here; the field is then replaced by the new player.
					player.deallocate();
				}
	    		lstPlayList.set(currentPlaying, lstPlayList.getString(currentPlaying), getImage("checkicon"));
			}
    	
            // If any step below throws, currentPlaying still holds the previous index and the
            // error appears over the current screen.
            try 
    	    {	
            	player = Manager.createPlayer(fullMusicPath + index + FILE_EXTENSION);
                player.addPlayerListener(this);
            	// realize and prefetch block until the file is loaded and the player is ready, so
            	// start begins playback straight away.
            	player.realize();
                player.prefetch();
                volumeControl = (VolumeControl) player.getControl("VolumeControl");        
                if (volumeControl != null)
                {
                    // Applies the saved level, or sets the 50 default when none is known, so every
                    // new player starts at the same volume.
                    if (volumeLevel != -1)
                    {
                    	volumeControl.setLevel(volumeLevel);
                    }
                    else
                    {
                    	volumeLevel = 50;
                    	volumeControl.setLevel(volumeLevel);
                    }
                }
            	lstPlayList.set(index, lstPlayList.getString(index), getImage("playicon"));
            	
            	player.start();
            	currentPlaying = index;
            	
                // Both commands are removed before Pause is added, so the canvas ends up with
                // exactly one Pause command whatever state it was left in.
                getMusicCanvas().removePauseCommand();
                getMusicCanvas().removeResumeCommand();
                getMusicCanvas().addPauseCommand();
                getMusicCanvas().setCurrentPlaying(lstPlayList.getString(index));
            	switchDisplayable(null, getMusicCanvas());
		    } 
    	    
            catch (SecurityException e)
	            {
                	alert.setString("SecurityException: " + e.getMessage());
                	Displayable d = getDisplay().getCurrent();
                	switchDisplayable(alert , d);    
	            }
    	    
    	    catch (Exception e)
    	    {
            	alert.setString("Error Playing Song" + e.getMessage());
            	Displayable d = getDisplay().getCurrent();
            	switchDisplayable(alert , d);            	
    	    }
		}
    }
    
    /**
     * Downloads into a temporary "<index>._a" file and renames it to "<index>.mp3" only on
     * success, so isFileExisted never treats a partial download as playable. Success returns
     * early; every failure falls through to the cleanup at the end.
     */
    private void processDownload(int index, Gauge gauge, StringItem str)
    {
        String url = urls[index];
        FileConnection filecon = null;
        
        try 
        {
            // Opened with Connector's default mode, which is READ_WRITE.
            filecon = (FileConnection) Connector.open(fullMusicPath + index + "._a");
            
            // A temporary file left from an earlier attempt is removed so each download starts
            // from an empty file.
            if (filecon.exists())
            {
            	filecon.delete();
            }

            filecon.create();
        	
            try
            {
                boolean canSuccess = loadHttpFile(url, gauge, str, filecon, index);
                
                if(canSuccess)
                {
                	filecon.rename(index + FILE_EXTENSION);
                	str.setText(str.getText() + "\n  Done!");
                	// Play on this form goes through commandAction, which plays the song selected
                	// in the playlist.
                	downloadingForm[index].addCommand(cmdPlay);
                	lstPlayList.set(index, lstPlayList.getString(index), getImage("checkicon"));
                	isDownloading[index] = false;
                	// Clearing the form and the flag lets a later Play on this song go straight to
                	// playback.
                	downloadingForm[index] = null;
                	return;
                }
                else
                {
                	if (filecon.exists())
                	{
	    	        	download_flag = false;
                		filecon.delete();
                	}
                }
            }
            catch(Exception e)
            {
            	filecon.delete();
        		str.setText(str.getText() + "\n" + "Error: " + e.getMessage());
            }
        }
        catch (Exception e)
        {
        	str.setText(str.getText() + "\n" + "Error: " + e.getMessage());
        }
        finally
        {
            try{if(filecon  != null) filecon.close();}
            catch(Exception e){}
        }
    	// Shared failure cleanup: allows new downloads, restores the cross icon and forgets this
    	// song's download state.
    	download_flag = false;
        lstPlayList.set(index, lstPlayList.getString(index), getImage("crossicon"));
    	isDownloading[index] = false;
    	downloadingForm[index] = null;
    }

    /**
     * Dispatches by command identity. The download commands find their form through the playlist's
     * selected index, so they act on the song selected there.
     */
    public void commandAction(Command command, Displayable displayable) 
    {
    	if (command == cmdExit)
    	{
    		exitMIDlet();
    	}
    	
	    else if (command == cmdPlay)
	    {
	    	process(lstPlayList.getSelectedIndex());
	    }
	    
	    else if (command == cancelNo)
	    {
	    	// "No" to the cancel question clears the pause, wakes the parked download thread, and
	    	// swaps Yes/No back to Cancel/Pause. notify is called inside synchronized because the
	    	// caller must hold the monitor of is.
	    	pause_flag = false;
	    	synchronized (is) {
	               is.notify();
	           }
	    	downloadingForm[lstPlayList.getSelectedIndex()].removeCommand(cancelNo);
	    	downloadingForm[lstPlayList.getSelectedIndex()].removeCommand(cancelYes);
	    	downloadingForm[lstPlayList.getSelectedIndex()].addCommand (downloadCancel);
	    	downloadingForm[lstPlayList.getSelectedIndex()].addCommand(downloadPause);
	    	cancel_flag = false;
	    	
	    }
	    
	    else if (command == cancelYes)
	    {
	    	// "Yes" marks the song as not downloading before waking the thread. Setting is to null
	    	// makes the thread's next is.read throw, and because isDownloading is already false,
	    	// loadHttpFile's catch reports "Cancelled...".
	    	downloadingForm[lstPlayList.getSelectedIndex()].removeCommand(cancelNo);
	    	downloadingForm[lstPlayList.getSelectedIndex()].removeCommand(cancelYes);
	    	isDownloading[lstPlayList.getSelectedIndex()] = false;
	    	download_flag = false;
	    	if (pause_flag)
	    	{
	    		pause_flag = false;
		    	synchronized (is) {
		               is.notify();
		           }
	    	
	    	}
	    	is = null;
	    	cancel_flag = false;
	    }
		else if (command == downloadCancel)
		{
			
	    	// Cancel first pauses the loop and sets cancel_flag. The notify wakes a loop that is
	    	// already parked, so it reprints the question and waits again. Resume is removed when
	    	// the download was paused, since Yes/No replace it.
	    	if (pause_flag)
	    	{
	    		downloadingForm[lstPlayList.getSelectedIndex()].removeCommand(downloadResume);
	    	}
			pause_flag = true;
			cancel_flag = true;
	    	synchronized (is) {
	               is.notify();
	        }
	    	downloadingForm[lstPlayList.getSelectedIndex()].removeCommand(downloadPause);
    		downloadingForm[lstPlayList.getSelectedIndex()].removeCommand(downloadCancel);
    		downloadingForm[lstPlayList.getSelectedIndex()].addCommand(cancelNo);
    		downloadingForm[lstPlayList.getSelectedIndex()].addCommand(cancelYes);
		}
		else if (command == downloadPause)
		{
    		// Only the flag is set; the copy loop notices it after its next read and parks before
    		// writing that chunk.
    		downloadingForm[lstPlayList.getSelectedIndex()].removeCommand(downloadPause);
    		downloadingForm[lstPlayList.getSelectedIndex()].addCommand(downloadResume);
    		pause_flag = true;
		}
			
		else if (command == downloadResume)
		{
			// Clearing the flag and notifying lets the parked loop leave its wait loop and write
			// the chunk it was holding.
			downloadingForm[lstPlayList.getSelectedIndex()].addCommand(downloadPause);
    		downloadingForm[lstPlayList.getSelectedIndex()].removeCommand(downloadResume);
    		pause_flag = false;
	    	synchronized (is) {
	               is.notify();
	        }
		}
		else if (command == cmdToLstPlayList)
		{
			switchDisplayable(null, lstPlayList);
		}
		else if (command == cmdAboutUs)
		{
			switchDisplayable(null, getFrmAbout());
		}
	}
    	 
 	
    /**
     * Fetches url with GET and, on HTTP 200, copies the body into filecon in 1024-byte chunks,
     * updating gauge and str. Returns true only when exactly Content-Length bytes were written, or
     * when a body of unknown length reached end of stream. Every other path returns false.
     */
    private boolean loadHttpFile(String url, Gauge gauge, StringItem str, FileConnection filecon, int index)
	{
        final int BUFFER_SIZE = 1024;
        HttpConnection hc = null;
        try 
        {
            hc = (HttpConnection) Connector.open(url);
            hc.setRequestMethod(HttpConnection.GET);
            hc.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.0");
            if (hc.getResponseCode() == HttpConnection.HTTP_OK)
            {
		        try 
		        {
		            is = hc.openInputStream();
		            // getLength gives -1 when the server sends no length; the space check then
		            // passes and the unknown-size branch is taken.
		            long len = hc.getLength();
		            if(filecon.availableSize() < len) {
		            	str.setText(str.getText() + "\n" + "Disk is full!!! Song can't be saved.");
		            	return false;
		            }
		            DataOutputStream out = null;
		            try 
		            {
		                out = filecon.openDataOutputStream();
		                if (len >0)
		                {
			            	// Progress is counted in units of 1000 bytes to keep it within int
			            	// range. For len 2,500,000 the gauge maximum is 2500, and after 1000
			            	// full chunks (1,024,000 bytes) the text reads "1024 KB of 2500 KB".
			            	gauge.setMaxValue((int)(len/1000));
			            	str.setText("  0 KB of " + (len/1000) + " KB");
			            	
			                byte[] buffer = new byte[BUFFER_SIZE];
			                int byteCount;
			                long byteDone = 0;
				    		// Cancel and Pause are offered only for downloads of known length.
				    		downloadingForm[index].addCommand(downloadCancel);
				    		downloadingForm[index].addCommand(downloadPause);
	
					    	// Stops once len bytes are counted, or earlier when read returns -1 at
					    	// end of stream.
					    	while ((byteDone < len) && ((byteCount = is.read(buffer)) >= 0))
					        {
			                	while(pause_flag)
			                	{
			                		synchronized(is)
			                		{
			                			if (pause_flag && !cancel_flag)
			                			{
			                				str.setText(str.getText() + "\n  Paused....");
			                			}
			                			else if (pause_flag && cancel_flag)
			                			{
			                				str.setText(str.getText() + "\n\nDo you want to cancel Downloading?");
			                			}
			                			// wait releases the monitor, so the command handler's
			                			// synchronized notify can get in and wake this thread.
			                			is.wait();
			                		}
			                	}
					            try
					            {
					                out.write(buffer, 0, byteCount);
					            }
					            catch(OutOfMemoryError o)
					            {
					            	str.setText(str.getText() + "\n" + "Out Of Memory Error: " + o.getMessage());
					            	download_flag = false;
					                return false;
					            }
					            catch (Error r)
					            {
					            	str.setText(str.getText() + "\n" + "Error: " + "Disk is full or " + r.getMessage());
					            	download_flag = false;
					                return false;
					            }
					            catch (Exception e)
					            {
					            	str.setText(str.getText() + "\n " + byteCount + "Error writing to disk! " + e.getMessage());
					            	download_flag = false;
					                return false;
					            }
					            byteDone += byteCount;
					            gauge.setValue((int) (byteDone/1000));            
					            str.setText("  " + (byteDone/1000) + " KB of " + (len/1000)+ " KB");
					        }
					    	// Only an exact match with the announced length counts as complete.
					    	if (byteDone == len)
					    	{
			                	downloadingForm[index].removeCommand(downloadCancel);
			                	downloadingForm[index].removeCommand(downloadPause);
				                download_flag = false;
					    		return true;
					    	}
					    	
					    	
					    	else if (isDownloading[index])
			                {
		                		download_flag = false;
					    		str.setText(str.getText() + "\n" + "Error! Lost connection while downloading...");
			                	downloadingForm[index].removeCommand(downloadPause);
			                	downloadingForm[index].removeCommand(downloadResume);
				    			return false;
			                }
					    	else
					    	{
					    		str.setText(str.getText() + "\n" + "Cancelled...");
				    			return false;
					    	}
		                }
		                
		                else
		                {
			    			gauge.setLabel("Downloading... unknown filesize");
			    			
					        byte[] buffer = new byte[BUFFER_SIZE];
					
					        long byteDone = 0;
					
				            int count;
					        while ((count = is.read(buffer)) >= 0)
					        {
					            out.write(buffer, 0, count);
					            byteDone += count;
					
					            gauge.setLabel ("Downloading... " + (byteDone/1000) + "KB of unknow filesize");
					        }
					        return true;
		                }
		                        
		            }
		            catch (Exception e)
		            {
		            	// The cancel path clears isDownloading before making the read fail, which
		            	// lets this tell a cancel apart from a real error.
		            	if (isDownloading[index])
		                {
		            		str.setText(str.getText() + "\n" + "Error Code 1: " + e.getMessage());
		                }
		            	else
		            	{
		            		str.setText(str.getText() + "\n" + "  Cancelled...");
		            	}
		            }
		            finally {
		            	if (out !=null){out.close();}
		            }
		            return false;
		        } 
		        catch (Exception e) 
		        {
		        	str.setText(str.getText() + "\n" + "Error Downloading Song: " + e.getMessage());
		        }
		        finally {
	                // Closes whatever stream the field holds now; after a cancel it is null and is
	                // skipped.
	                if (is != null)
	                {
	                    is.close();
	                }
	            }
		    }
            else 
            {
				download_flag = false;
				str.setText(str.getText() + "\n\n" + "Error: Sorry! This song is temporarily  unavailable.");

            }
        } 
        catch (Exception e) 
        {
        	download_flag = false;
        	str.setText(str.getText() + "\n" + "Error Code 2: " + e.getMessage());
        }
        finally {
        	if (hc != null)
        	{
                   try {hc.close();} catch (Exception e) {}
        	}
        	
        }
    	// Every path that did not return true ends here, clearing download_flag so another
    	// download can start.
    	download_flag = false;
		return false;
	}

    /**
     * VOLUME_CHANGED acts as the trigger for next or previous only while nextFlag or prevFlag is
     * set; END_OF_MEDIA always moves forward. Each search walks the indices in a circle until it
     * finds an existing file.
     */
    public void playerUpdate(Player player, String event, Object eventData)
    {
    	
    	if (PlayerListener.VOLUME_CHANGED.equals(event))
        {
        	if (nextFlag)
        	{
        		// Searches upward from the next index. When nextIndex reaches number_of_songs it
        		// is checked once as a file name and then wraps to 0; with 100 songs and
        		// currentPlaying 99, it checks "100.mp3" and then 0.
        		int nextIndex = currentPlaying + 1;
				while (true)
				{
		    		if(isFileExisted(nextIndex + FILE_EXTENSION))
		    		{
						// The search came all the way round to the playing song: its icon is reset
						// and currentPlaying set to -1, so processPlay restarts it instead of just
						// showing the canvas.
						if (nextIndex == currentPlaying)
						{
				    		lstPlayList.set(currentPlaying, lstPlayList.getString(currentPlaying), getImage("checkicon"));
							currentPlaying = -1;
						}
						nextFlag = false;
						processPlay(nextIndex);
						break;
		    		}
		    		else
		    		{
		    			if (nextIndex == number_of_songs)
		    			{nextIndex = 0;}
						else nextIndex++;
		    		}
				}
         	}
        	else if (prevFlag)
        	{

				// Starts one below the current index, or at the last song when current is 0; for
				// current 3 it first checks "2.mp3".
				int prevIndex = (currentPlaying == 0? number_of_songs : currentPlaying) - 1;
				while (true)
				{
		    		if(isFileExisted(prevIndex + FILE_EXTENSION))
		    		{
						if (prevIndex == currentPlaying)
						{
				    		lstPlayList.set(currentPlaying, lstPlayList.getString(currentPlaying), getImage("checkicon"));
							currentPlaying = -1;
						}
						prevFlag = false;
						processPlay(prevIndex);
						break;
		    		}
		    		else
		    		{
		    			// Wrapping from 0 sets the index to the count, and the decrement below
		    			// lands it on the last song.
		    			if (prevIndex == 0) {prevIndex = number_of_songs;}
						prevIndex--;
		    		}
				}
         	}
        }
    	else if (PlayerListener.END_OF_MEDIA.equals(event))
    	{
    		
    		// Auto-advance when a track finishes, using the same circular search as Next but with
    		// no flag to clear.
    		int nextIndex = currentPlaying + 1;
    		while(true)
    		{
	    		if(isFileExisted(nextIndex + FILE_EXTENSION))
		    		{
	    				if (nextIndex == currentPlaying)
	    				{
				    		lstPlayList.set(currentPlaying, lstPlayList.getString(currentPlaying), getImage("checkicon"));
	    					currentPlaying = -1;
	    				}
	    				processPlay(nextIndex);
		    			break;
		    		}
		    		else
		    		{
		    			if (nextIndex == number_of_songs)
		    			{nextIndex = 0;}
		    			else nextIndex++;
		    		}
    		}
    	}
  
    }
    
    /**
     * Opens an HTTP connection to a fixed public address and the music folder, ignoring all
     * failures, so that the platform may ask for these permissions. Then it sums
     * MIDlet.checkPermission results, where 1 means allowed, 0 denied and -1 unknown.
     */
    private boolean checkPermission()
    {
    	try{
	    	Connector.open("http://www.google.com");
	    	Connector.open(getFullMusicPath(), Connector.READ_WRITE);
    	}
    	catch(Exception e)
    	{
    	}
    	catch (Error e)
    	{
    	}
    	int sum = checkPermission("javax.microedition.io.Connector.file.read");
    	sum += checkPermission("javax.microedition.io.Connector.file.write");
    	sum += checkPermission("javax.microedition.io.Connector.http");
    	
    	// All three must be allowed for the sum to reach 3; 1+1+0 = 2 shows the instructions form
    	// with only Exit, and false makes startMIDlet stop there.
    	if (sum < 3)
    	{
    		Form form = new Form("Request permissions");
    		form.append("This app needs read/write data and Internet connection permissions to work properly. Please exit" +
    		" and go to Home Screen > Menu > Applications > App.Manager > Select this app in the app list > Options > " +
    		"Application access > for each permission in the list, set it to 'Always Allowed'. Note some phones may have" +
    		" different ways for doing this.");
    		form.addCommand(cmdExit);
    		form.setCommandListener(this);
    		switchDisplayable(null, form);
    		return false;
    	}
    	return true;
    }
	 /**
	  * Does nothing until VservManager.startMainApp is true; after that a pause goes to
	  * pauseMainApp.
	  */
	 public void pauseApp() {
		 if(!VservManager.startMainApp){
			 return;
		 }
			pauseMainApp();
		}
	 /**
	  * Sets up the error alert, the flags, the parallel song arrays, the per-song download arrays
	  * sized from titles, and every command used by the screens.
	  */
	 public void constructorMainApp()
	 {	 alert = new Alert("Error", "", null, AlertType.WARNING);

		midletPaused = false;
		volumeRecordStore=null;
		 is = null ; 
		 pause_flag = false;
		 download_flag = false;
		 cancel_flag = false;

		 // Entry i must describe the same song as titles[i]; number_of_songs and the per-song
		 // arrays are sized from titles, so the two arrays have to stay the same length.
		 urls = new String[] 
		 {
	                          "http://www.quillfinapps.example/tm/Maha%20Ganpati%20Aarti/Brahmanaspati%20Aarti.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganpati%20Aarti/Ghalin%20Lotangana.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganpati%20Aarti/Jai%20Dev%20Aarti.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganpati%20Aarti/Jai%20Ganesh%20Deva.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganpati%20Aarti/Kakad%20Aarti.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganpati%20Aarti/Mangalam%20Ganesham.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganpati%20Aarti/Shendur%20Lal%20Chhadao%20Aarti.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganpati%20Aarti/Sukhakarta%20Dukhakarta%20Aarti.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganpati%20Aarti/Vakratunda%20Mahakaya.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganpati%20Aarti/Vighnaharta%20Aarti.mp3",
	                         
	
	                          "http://www.quillfinapps.example/tm/Aadi%20Pujya/Anaadi%20Nit%20Poojita.mp3",
	                          "http://www.quillfinapps.example/tm/Aadi%20Pujya/Gajanan%20Stuti.mp3",
	                          "http://www.quillfinapps.example/tm/Aadi%20Pujya/Ganapati%20Atharvashirshya.mp3",
	                          "http://www.quillfinapps.example/tm/Aadi%20Pujya/Hey%20Prarambha%20Adhipati.mp3",
	                          "http://www.quillfinapps.example/tm/Aadi%20Pujya/Inner%20Voice%20Signature%20Shlok.mp3",
	                          "http://www.quillfinapps.example/tm/Aadi%20Pujya/Jayanti%20Jai%20Ganapati.mp3",
	                          "http://www.quillfinapps.example/tm/Aadi%20Pujya/Mantra%20Pushpanjali.mp3",
	                          "http://www.quillfinapps.example/tm/Aadi%20Pujya/Shubhanana%20Gajar%201.mp3",
	                          "http://www.quillfinapps.example/tm/Aadi%20Pujya/Shubhanana%20Gajar%202.mp3",
	
	                          "http://www.quillfinapps.example/tm/Ganesh_Utsav_Avahan_to_Visarjan/Aarti.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesh_Utsav_Avahan_to_Visarjan/Ashtavinayak.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesh_Utsav_Avahan_to_Visarjan/Darshan.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesh_Utsav_Avahan_to_Visarjan/Gam%20Ganapataye%20Namah.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesh_Utsav_Avahan_to_Visarjan/Lambodaraya.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesh_Utsav_Avahan_to_Visarjan/Naam%20Smaran.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesh_Utsav_Avahan_to_Visarjan/Prarthna.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesh_Utsav_Avahan_to_Visarjan/Shlok.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesh_Utsav_Avahan_to_Visarjan/Tasmai%20Namah.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesh_Utsav_Avahan_to_Visarjan/Vakratunda%20Mahakaya.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesh_Utsav_Avahan_to_Visarjan/Vandana.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesh_Utsav_Avahan_to_Visarjan/Visarjan.mp3",
	
	                          "http://www.quillfinapps.example/tm/Ganesha/01.%20Ganesh%20Mantra%20&%20Vandana.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesha/1.%20Ganesh%20Shlokam.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesha/Bappa%20Moraya%20Re_Bappa%20Moraya%20Re%20Dhun.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesha/Divine%20Chants%20Of%20Ganesh_Maha%20Ganapati%20Mool%20Mantra.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesha/Sampoorna%20Aarti%20Sangrah_Jai%20Ganesh%20Deva.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesha/Vandana.mp3",
	                          "http://www.quillfinapps.example/tm/Ganesha/Vishwa%20Vinayaka_Shree%20Ganeshaya%20Dheemahi.mp3",
	                          
	                          "http://www.quillfinapps.example/tm/Maha%20Ganesh/Ganapati%20Kawach%20Master.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganesh/Ganesh%20Mool%20Mantra%20Master.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganesh/Mangalam%20Master.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganesh/Morya%20Master.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganesh/Saumya%20roopam%20Master.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganesh/Shanti%20Mantra%20Once%20Master.mp3",
	                          "http://www.quillfinapps.example/tm/Maha%20Ganesh/Sukhkarta%20Master.mp3",
	                          "http://www.quillfinapps.example/tm/Mangalmurti%20Ganesh/Ganpati%20Bappa%20Sunlo.mp3",
	                          "http://www.quillfinapps.example/tm/Mangalmurti%20Ganesh/Ganpati%20Chalisa.mp3",
	                          "http://www.quillfinapps.example/tm/Mangalmurti%20Ganesh/Jay%20Ganesh%20Deva.mp3",
	                          "http://www.quillfinapps.example/tm/Mangalmurti%20Ganesh/Morya%20Re%20Bappa.mp3",
	                          "http://www.quillfinapps.example/tm/Mangalmurti%20Ganesh/Prarthana%20Hey%20Gajvadana.mp3",
	                          "http://www.quillfinapps.example/tm/Mangalmurti%20Ganesh/Shlokas%20Mantras.mp3",
	                          "http://www.quillfinapps.example/tm/Mangalmurti%20Ganesh/Shundur%20Laal%20Chadhayo.mp3",
	                          "http://www.quillfinapps.example/tm/Mangalmurti%20Ganesh/Sukhakarta%20Dukhaharta%20Hindi%20Adaptation.mp3",
	                          "http://www.quillfinapps.example/tm/Mangalmurti%20Ganesh/Sukhakarta%20Dukhaharta.mp3",
	                          
	                          "http://www.quillfinapps.example/tm/Naman%20Ganesha/Aarjavaanche%20Geet.mp3",
	                         "http://www.quillfinapps.example/tm/Naman%20Ganesha/Aarti%20-%20Jayostute.mp3",
	                         "http://www.quillfinapps.example/tm/Naman%20Ganesha/Dhool%20Brahmaandaachi.mp3",
	                         "http://www.quillfinapps.example/tm/Naman%20Ganesha/Naandi%20-%20Naman%20Ganesha.mp3",
	                         "http://www.quillfinapps.example/tm/Naman%20Ganesha/Paahila%20Gajanan.mp3",
	                         "http://www.quillfinapps.example/tm/Naman%20Ganesha/Rang%20Dang.mp3",
	                         "http://www.quillfinapps.example/tm/Naman%20Ganesha/Samagra%20Srushti.mp3",
	                         "http://www.quillfinapps.example/tm/Naman%20Ganesha/Siddhidata1.mp3",
	                         "http://www.quillfinapps.example/tm/Omkar%20Tu%20Ganesha/Bala%20Khelte.mp3",
	                         "http://www.quillfinapps.example/tm/Omkar%20Tu%20Ganesha/Jay%20Jay%20Tu%20Ameya.mp3",
	                         "http://www.quillfinapps.example/tm/Omkar%20Tu%20Ganesha/Naman%20Tula%20Gajanana.mp3",
	                         "http://www.quillfinapps.example/tm/Omkar%20Tu%20Ganesha/Om%20Gana%20Ganapataye.mp3",
	                         "http://www.quillfinapps.example/tm/Omkar%20Tu%20Ganesha/Omkar%20Tu%20Ganesha.mp3",
	                         "http://www.quillfinapps.example/tm/Omkar%20Tu%20Ganesha/Shabd%20Bramha%20Prathamesh.mp3",
	                         "http://www.quillfinapps.example/tm/Omkar%20Tu%20Ganesha/Ta%20Thai%20Chun%20Chun.mp3",
	                         "http://www.quillfinapps.example/tm/Omkar%20Tu%20Ganesha/Ye%20Dhavat%20Ye%20Na.mp3",
	                         "http://www.quillfinapps.example/tm/Vakratunda%20Mahakaya/Jai%20Ganesh%20Deva%20Aarti.mp3",
	                         "http://www.quillfinapps.example/tm/Vakratunda%20Mahakaya/Om%20Gam%20Ganpataye%20Namah.mp3",
	                         "http://www.quillfinapps.example/tm/Vakratunda%20Mahakaya/Vakratunda%20Mahakaya.mp3",
	                         "http://www.quillfinapps.example/tm/Vighnaharta/Aarti.mp3",
	                         "http://www.quillfinapps.example/tm/Vighnaharta/Bhaktamanorathsiddhipradam%20Ganesh%20Stotram.mp3",
	                         "http://www.quillfinapps.example/tm/Vighnaharta/Commentary.mp3",
	                         "http://www.quillfinapps.example/tm/Vighnaharta/Ganesh%20Atharvasheersha.mp3",
	                         "http://www.quillfinapps.example/tm/Vighnaharta/Ganesh%20Gayatri.mp3",
	                         "http://www.quillfinapps.example/tm/Vighnaharta/Ganesh%20Kavach.mp3",
	                         "http://www.quillfinapps.example/tm/Vighnaharta/Mantrapushpanjali.mp3",
	                         "http://www.quillfinapps.example/tm/Vighnaharta/Sanakat%20Nashanam%20Ganesh%20Stotram.mp3",
	                         "http://www.quillfinapps.example/tm/Vighnaharta/Sarveshtapradam%20Gajanam%20Stotram.mp3",
	                         "http://www.quillfinapps.example/tm/Vighnaharta/Signature%20Prayer%20for%20Inner%20Voice.mp3",
	                         "http://www.quillfinapps.example/tm/Vighnaharta/Vighnanash%20Shloka.mp3",
	                         "http://www.quillfinapps.example/tm/Vighnaharta/Vighnanivarak%20Siddhivinayak%20Stotram.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwa%20Vinayaka/Jaya%20Jaya%20Suravapoojit%20Jitdanavkalabh.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwa%20Vinayaka/Pranamya%20Shirasa%20Devam.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwa%20Vinayaka/Shree%20Ganapati%20Atharvashirsha.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwa%20Vinayaka/Shree%20Ganesh%20Chalisa.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwa%20Vinayaka/Shree%20Ganeshaya%20Dheemahi.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwa%20Vinayaka/Sukhkarta%20Dukhkarta.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwaroop%20Ganesh/Brahmaroop.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwaroop%20Ganesh/Ganeshaaya.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwaroop%20Ganesh/Guneshwar%20Roop.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwaroop%20Ganesh/Naadroop.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwaroop%20Ganesh/Siddhi%20Buddhi%20Roop.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwaroop%20Ganesh/Vidnyaan%20Roop.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwaroop%20Ganesh/Vighnaharta.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwaroop%20Ganesh/Vighnesh%20Roop.mp3",
	                         "http://www.quillfinapps.example/tm/Vishwaroop%20Ganesh/Yogaroop.mp3",
	                    	
		 };
		 titles = new String[]
		 {
			//* Songs Titles
			 "Brahmanaspati Aarti",
                         "Ghalin Lotangana",
                         "Jai Dev Aarti",
                         "Jai Ganesh Deva",
                         "Kakad Aarti",
                         "Mangalam Ganesham",
                         "Shendur Lal Chhadao Aarti",
                         "Sukhakarta Dukhakarta Aarti",
                         "Vakratunda Mahakaya",
                         "Vighnaharta Aarti",
                         "Anaadi Nit Poojita",
                         "Gajanan Stuti",
                         "Ganapati Atharvashirshya",
                         "Hey Prarambha Adhipati",
                         "Inner Voice Signature Shlok",
                         "Jayanti Jai Ganapati",
                         "Mantra Pushpanjali",
                         "Shubhanana Gajar 1",
                         "Shubhanana Gajar 2",
                         "Aarti",
                         "Ashtavinayak",
                         "Darshan",
                         "Gam Ganapataye Namah",
                         "Lambodaraya",
                         "Naam Smaran",
                         "Prarthna",
                         "Shlok",
                         "Tasmai Namah",
                         "Vakratunda Mahakaya",
                         "Vandana",
                         "Visarjan",
                         "Ganesh Mantra & Vandana",
                         "Ganesh Shlokam",
                         "Bappa Moraya Re_Bappa Moraya Re Dhun",
                         "Divine Chants Of Ganesh_Maha Ganapati Mool Mantra",
                         "Sampoorna Aarti Sangrah_Jai Ganesh Deva",
                         "Vandana",
                         "Vishwa Vinayaka_Shree Ganeshaya Dheemahi",
                         "Ganapati Kawach Master",
                         "Ganesh Mool Mantra Master",
                         "Mangalam Master",
                         "Morya Master",
                         "Saumya roopam Master",
                         "Shanti Mantra Once Master",
                         "Sukhkarta Master",
                         "Ganpati Bappa Sunlo",
                         "Ganpati Chalisa",
                         "Jay Ganesh Deva",
                         "Morya Re Bappa",
                         "Prarthana Hey Gajvadana",
                         "Shlokas Mantras",
                         "Shendur Laal Chadhayo",
                         "Sukhakarta Dukhaharta Hindi Adaptation",
                         "Sukhakarta Dukhaharta",
                         "Aarjavaanche Geet",
                         "Aarti - Jayostute",
                         "Dhool Brahmaandaachi",
                         "Naandi - Naman Ganesha",
                         "Paahila Gajanan",
                         "Rang Dang",
                         "Samagra Srushti",
                         "Siddhidata",
                         "Bala Khelte",
                         "Jay Jay Tu Ameya",
                         "Naman Tula Gajanana",
                         "Om Gana Ganapataye",
                         "Omkar Tu Ganesha",
                         "Shabd Bramha Prathamesh",
                         "Ta Thai Chun Chun",
                         "Ye Dhavat Ye Na",
                         "Jai Ganesh Deva Aarti",
                         "Om Gan Ganpataye Namah",
                         "Vakratunda Mahakaya",
                         "Aarti",
                         "Bhaktamanorathsiddhipradam Ganesh Stotram",
                         "Commentary",
                         "Ganesh Atharvasheersha",
                         "Ganesh Gayatri",
                         "Ganesh Kavach",
                         "Mantrapushpanjali",
                         "Sanakat Nashanam Ganesh Stotram",
                         "Sarveshtapradam Gajanam Stotram",
                         "Signature Prayer for Inner Voice",
                         "Vighnanash Shloka",
                         "Vighnanivarak Siddhivinayak Stotram",
                         "Jaya Jaya Suravapoojit Jitdanavkalabh",
                         "Pranamya Shirasa Devam",
                         "Shree Ganapati Atharvashirsha",
                         "Shree Ganesh Chalisa",
                         "Shree Ganeshaya Dheemahi",
                         "Sukhkarta Dukhkarta",
                         "Brahmaroop",
                         "Ganeshaaya",
                         "Guneshwar Roop",
                         "Naadroop",
                         "Siddhi Buddhi Roop",
                         "Vidnyaan Roop",
                         "Vighnaharta",
                         "Vighnesh Roop",
                         "Yogaroop",
                    		
	    	 
	     };
		 // One slot per title, all false and null at first.
		 isDownloading = new boolean[titles.length];
		 downloadingForm = new Form[titles.length];
		 // The command types (ITEM, CANCEL, OK, BACK) and priorities decide where each device
		 // places the command on its soft keys or menu.
		 cmdPlay = new Command("Play", Command.ITEM, 0);
		 downloadPause = new Command(" Pause", Command.ITEM, 6);
		 downloadResume = new Command("Resume", Command.ITEM, 6);
		 cancelYes = new Command(" Yes", Command.ITEM, 6);
		 cancelNo = new Command(" No", Command.CANCEL, 1);
		 cmdToLstPlayList = new Command(" Playlist", Command.OK, 2);
		 downloadCancel = new Command(" Cancel", Command.CANCEL, 1);
		 cmdExit = new Command("Exit ", Command.BACK, 2);

		 // With UNREALIZED, resumeMIDlet does nothing until pauseMainApp records the real state.
		 beforePauseAppState = Player.UNREALIZED;
		 // -1 matches no index, so the first Play always creates a player.
		 currentPlaying = -1;
		 cmdAboutUs = new Command(" About Us", Command.ITEM, 1);

	 }

	        /**
	         * Once VservManager.startMainApp is true, each call goes to startMainApp. Before that,
	         * the first call builds the start settings and passes them to
	         * VservManager.showAtStart, and isStartInstanceRunning turns later calls into no-ops.
	         */
	        protected void startApp() { 
	        	
	    		if(VservManager.startMainApp){
	    			 startMainApp();		    			
	    			 return;
	    		}
	    		else{
	    			if(isStartInstanceRunning)
	    			{
	    				return;
	    			}
	    			isStartInstanceRunning = true;
	    			configHashTable = new Hashtable();
	    			configHashTable.put("staticAdOnlyOnFailure","false");
	    			configHashTable.put("staticAdTemplate","staticAd_start.txt");
	    			configHashTable.put("zoneId","YOUR_ZONE_ID");
	    			configHashTable.put("viewMandatory","true");
	    			configHashTable.put("staticAdPosition","0");
	    			configHashTable.put("staticAdResource","Your_Resource_Name.Extention");
	    			configHashTable.put("supportedScreens","352x288|300x250|216x162|168x126|120x90");
	    			configHashTable.put("showAds","true");   		
	    			
	    			VservManager vservStart = new VservManager(this,configHashTable);
	    			vservStart.showAtStart();
	    			return ;
	    		}
	    							            
	            }  
	 
	       
} //  MP3Player Ends
