import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;


/**
 * Plays one resource at a time and starts a fresh thread for each request. The last player is kept
 * as a one-entry cache keyed by resource path, so replaying the same path skips loading and
 * realizing. Requests, the worker and releases share the player and its keys, so they hold this
 * object's lock in turn.
 */
public class SoundManager implements Runnable, PlayerListener
{
  //---------------------------------------------------------------------------
  // debugging output control
  private static final boolean debug_state = true;


  //---------------------------------------------------------------------------
  // sound state constants
  public static final int LOOP_FOREVER = -1;
  
  /**
   * This is not a player event name; it marks that no event has arrived yet. The other state
   * values match the PlayerListener event strings delivered to playerUpdate.
   */
  public static final String NONE = "uninitialized";
  public static final String STARTED = "started";
  public static final String STOPPED = "stopped";
  public static final String END_OF_MEDIA = "endOfMedia";
  public static final String DEVICE_UNAVAILABLE = "deviceUnavailable";
  public static final String DEVICE_AVAILABLE = "deviceAvailable";
  public static final String ERROR = "error";
  public static final String CLOSED = "closed";
  public static final String VOLUME_CHANGED = "volumeChanged";
  
  private String currentState = NONE;


  //---------------------------------------------------------------------------
  public String errLog = "";


  //---------------------------------------------------------------------------
  // stuff used to cache sounds.
  private String cachedSoundRes = "";
  private String cachedSoundMimeType = "";
  
  private String soundRes = "";
  private String soundMimeType = "audio/x-wav";
  private boolean preCacheSound = false;  // play next sound or pre-cache?
  private boolean garbageCollectAfterDeAlloc = true;  // call System.gc()?

  
  //---------------------------------------------------------------------------
  // stuff used to play sound.
  private Player       player   = null;
  private Thread       thread   = null;
  private int          playerVolume = 100;      // 0 == silent  /  100 == max
  private boolean      volumeControlEnabled = false;
  private int          soundLoopCount = 1;
  private boolean      playerListenerEnabled = false;
  private boolean      waitForEndOfMedia = false;


  //---------------------------------------------------------------------------
  public boolean playSound(String res, String mimeType)
  {
    return playSound(res, mimeType, 1);
  }

  /**
   * Returns false without touching the player while wait-for-end-of-media is on and the last event
   * says the sound is running. currentState only changes through playerUpdate, so this check has
   * no effect unless the listener is enabled. Also returns false for a type the device does not
   * list.
   */
  public synchronized boolean playSound(String res, String mimeType, int loopCount)
  {
    // can only interrupt main source of sound output in 'wait for end of media'
    // mode if player is *NOT* playing.
    if (playerListenerEnabled && waitForEndOfMedia &&
       (currentState.equals(SoundManager.STARTED) || 
        currentState.equals(SoundManager.DEVICE_UNAVAILABLE)))
    {
      return false;
    }

    String testMime = checkMimeTypes(mimeType);

    if (testMime != null)
    {
      soundRes = res;
      soundMimeType = testMime;
      soundLoopCount = loopCount;
      
      // soundRes is assigned first so killPlayer can compare it with cachedSoundRes. A player
      // already holding this path is kept for reuse; any other is released.
      killPlayer(false);
      thread = new Thread(this);
      thread.start();
      return true;
    }
    else
      System.out.println("Unsupported mime-type: "+mimeType);
    
    return false;
  }


  //---------------------------------------------------------------------------
  public boolean forcePlaySound(String res, String mimeType)
  {
    return forcePlaySound(res, mimeType, 1);
  }

  public synchronized boolean forcePlaySound(String res, String mimeType, int loopCount)
  {
    // can only interrupt main source of sound output in 'wait for end of media'
    // mode if player is *NOT* playing.
    if (playerListenerEnabled && waitForEndOfMedia &&
       (currentState.equals(SoundManager.STARTED) || 
        currentState.equals(SoundManager.DEVICE_UNAVAILABLE)))
    {
      return false;
    }

    String testMime = checkMimeTypes(mimeType);

    if (testMime != null)
    {
      soundRes = res;
      soundMimeType = testMime;
      soundLoopCount = loopCount;

      // Always releases the current player, even for the same path, so the sound is reloaded from
      // scratch.
      killPlayer(true);
      thread = new Thread(this);
      thread.start();
      return true;
    }
    else
      System.out.println("Unsupported mime-type: "+mimeType);
    
    return false;
  }


  //---------------------------------------------------------------------------
  public synchronized boolean cacheSound(String res, String mimeType)
  {
    // Set under the lock that the worker waits for. A refused request starts no worker to clear
    // the flag, so it is left clear and the next play does not only cache.
    preCacheSound = playSound(res, mimeType, 1);
    return preCacheSound;
  }
  
  
  //---------------------------------------------------------------------------
  public synchronized boolean cacheSound(String res, String mimeType, int loopCount)
  {
    // Set under the lock that the worker waits for. A refused request starts no worker to clear
    // the flag, so it is left clear and the next play does not only cache.
    preCacheSound = playSound(res, mimeType, loopCount);
    return preCacheSound;
  }


  //---------------------------------------------------------------------------
  public boolean stopSound()
  {
    // Returns true only when a player was actually released.
    return killPlayer(true);
  }
  
  //---------------------------------------------------------------------------
  public void purgeResources()
  {
    stopSound();
  }
  
  
  //---------------------------------------------------------------------------
  public synchronized void run()
  {
    try
    {
      if (preCacheSound)
      {
        // pre-cache resource, only if not already cached.
        if (!soundRes.equals(cachedSoundRes))
        {
          createPlayer();
          // Controls are only available once the player is realized, so the volume is set between
          // realize and prefetch.
          player.realize();


          // Level 100 is left as the player's own level and only other levels are pushed. A
          // missing control only logs.
          if (volumeControlEnabled && playerVolume != 100)
          {
            System.out.println("Setting Volume to "+playerVolume);
            try
            {
              VolumeControl vol = (VolumeControl)player.getControl("javax.microedition.media.control.VolumeControl");
              vol.setLevel(playerVolume);
            }
            catch (Exception e) { System.out.println("Unable to set volume: "+e.toString()); }
          }


          player.prefetch();
        }

        // Cleared here so the next request plays instead of only caching.
        preCacheSound = false;
      }
      else
      {
        // we just need to play a sound.
        if (soundRes.equals(cachedSoundRes))
        {
          // play cached resource. It may still hold an earlier level, so every level is pushed.
          if (volumeControlEnabled)
          {
            System.out.println("Setting Volume to "+playerVolume);
            try
            {
              VolumeControl vol = (VolumeControl)player.getControl("javax.microedition.media.control.VolumeControl");
              vol.setLevel(playerVolume);
            }
            catch (Exception e) { System.out.println("Unable to set volume: "+e.toString()); }
          }

          // reset MIDI sounds before playing.
          if (cachedSoundMimeType.equals("audio/midi") ||
              cachedSoundMimeType.equals("audio/mid"))
          {
            // A negative media time is clamped to zero, so the reused MIDI player restarts from
            // the beginning. A failure here is ignored and start still runs.
            try { player.setMediaTime(-1); } catch (Exception e) {}
          }
          
          player.start();
        }
        else
        {
          // cache resource and play.
          createPlayer();
          player.realize();


          if (volumeControlEnabled && playerVolume != 100)
          {
            System.out.println("Setting Volume to "+playerVolume);
            try
            {
              VolumeControl vol = (VolumeControl)player.getControl("javax.microedition.media.control.VolumeControl");
              vol.setLevel(playerVolume);
            }
            catch (Exception e) { System.out.println("Unable to set volume: "+e.toString()); }
          }


          player.start();
        }
      }
    }
    catch (Exception e)
    {
      System.out.println("SoundManager.run(): "+e.toString());

      // Releases a half-started player and its cache keys, so the next request creates a new
      // one. stop can fail when the player never started, and that failure is ignored.
      if (player != null)
      {
        try { player.stop();
        } catch (MediaException me) {}
        player.deallocate();
        player.close();
        player = null;
        cachedSoundRes = "";
        cachedSoundMimeType = "";

        if (garbageCollectAfterDeAlloc)
          System.gc();
      }
    }
  }

  
  //---------------------------------------------------------------------------
  private void createPlayer()
  {
    try
    {
      if (logState)
      {
        statelog += "-- createPlayer --\n";
        statelog += soundRes+"\n";
        statelog += soundMimeType+"\n";
        statelog += "--------------------\n";
      }
      
      InputStream is = getClass().getResourceAsStream(soundRes);
      player = Manager.createPlayer(is, soundMimeType);

      if (playerListenerEnabled)
        player.addPlayerListener(this);

      // setLoopCount(0) is rejected by the player and 1 is its default, so only other counts are
      // passed on. LOOP_FOREVER (-1) loops indefinitely.
      if (soundLoopCount != 0 && soundLoopCount != 1)
        player.setLoopCount(soundLoopCount);
      
      // Recorded only after the player was created, so a failure above leaves the previous cache
      // keys as they were.
      cachedSoundRes = soundRes;
      cachedSoundMimeType = soundMimeType;
    }
    catch (Exception e)
    {
      System.out.println("SoundManager.createPlayer(): "+e.toString());
      
      if (player != null)
      {
        try { player.stop();
        } catch (MediaException me) {}
        player.deallocate();
        player.close();
        player = null;

        if (garbageCollectAfterDeAlloc)
          System.gc();
      }
    }
  }

  
  //---------------------------------------------------------------------------
  private synchronized boolean killPlayer(boolean forcePurge)
  {
    try
    {
      // can only kill main source of sound in 'wait for end of media' mode if
      // player is *NOT* playing.
      if (playerListenerEnabled && waitForEndOfMedia &&
         (currentState.equals(SoundManager.STARTED) || 
          currentState.equals(SoundManager.DEVICE_UNAVAILABLE)))
      {
        return false;
      }

      // With forcePurge false, the player survives only when it already holds the requested
      // resource. Clearing both cache keys makes the next request for any path create a new
      // player.
      if (player != null && (!soundRes.equals(cachedSoundRes) || forcePurge))
      {
        try { player.stop();
        } catch (MediaException me) {}
        player.deallocate();
        player.close();
        player = null;
        cachedSoundRes = "";
        cachedSoundMimeType = "";

        if (garbageCollectAfterDeAlloc)
          System.gc();
        
        return true;
      }
    }
    catch (Exception ex)
    { System.out.println("SoundManager.killPlayer(): "+ex.toString()); }
    
    return false;
  }
  

  //---------------------------------------------------------------------------
  public String checkMimeTypes(String mime)
  {
    // mime must be non-null, and matching uses its lowercased, trimmed form. Returns the device's
    // own spelling so createPlayer receives a type it recognises. For example, "audio/x-wav" on a
    // device listing only "audio/wav" returns "audio/wav". A null result means no form of the type
    // is supported.
    mime = mime.toLowerCase().trim();

    // A null protocol asks for the types supported over every protocol.
    String[] contentTypes = Manager.getSupportedContentTypes(null);

    // first run through list to check for exact match.
    for (int i = 0; i < contentTypes.length; i++)
    {
      if (mime.equals(contentTypes[i]))
        return contentTypes[i];
    }

    // run through list again, but extra incase of alternative content types.
    // this should help to support most device's MIDI/WAV (and other) audio
    // content-types.

    for (int i = 0; i < contentTypes.length; i++)
    {
      // The second pass maps a requested type to known aliases, and the first alias found in the
      // device list wins.
      if (mime.equals("audio/mpeg") || mime.equals("audio/mp3"))
      {
        if (contentTypes[i].equals("audio/mpeg") ||
            contentTypes[i].equals("audio/mp3") ||
            contentTypes[i].equals("audio/mpeg3") ||
            contentTypes[i].equals("audio/x-mpeg"))
          return contentTypes[i];
      }
      else if (mime.equals("audio/x-wav"))
      {
        if (contentTypes[i].equals("audio/wav"))
          return contentTypes[i];
      }
      else if (mime.equals("audio/midi"))
      {
        if (contentTypes[i].equals("audio/mid") ||
            contentTypes[i].equals("audio/x-midi"))
          return contentTypes[i];
      }
      else if (mime.equals("audio/x-smaf"))
      {
        if (contentTypes[i].equals("audio/mmf") ||
            contentTypes[i].equals("audio/x-mmf") ||
            contentTypes[i].equals("application/x-smaf") ||
            contentTypes[i].equals("application/x-smaf-audio") ||
            contentTypes[i].equals("application/vnd.smaf"))
          return contentTypes[i];
      }
      else if (mime.equals("application/x-smaf-audio") ||
               mime.equals("application/x-smaf-phrase"))
      {
        if (contentTypes[i].equals("audio/mmf") ||
            contentTypes[i].equals("audio/x-mmf") ||
            contentTypes[i].equals("audio/x-smaf"))
          return contentTypes[i];
      }
      else if (mime.equals("audio/m4a") ||
               mime.equals("audio/aac"))
      {
        if (contentTypes[i].equals("audio/aac") ||
            contentTypes[i].equals("audio/m4a") ||
            contentTypes[i].equals("audio/mp4"))
          return contentTypes[i];
      }
    }    

    // no supported formats found...
    return null;
  }
  

  //---------------------------------------------------------------------------
  public boolean supportsVolume(String res, String mime)
  {
    // Probes with a throwaway player at the current volume. Returns true only when realize,
    // getControl and setLevel all succeed; a null control throws and counts as unsupported. The
    // collection below ignores garbageCollectAfterDeAlloc.
    boolean ret = false;
    Player tmpPlayer = null;

    try
    {
      InputStream is = getClass().getResourceAsStream(res);
      tmpPlayer = Manager.createPlayer(is, mime);

      tmpPlayer.realize();

      VolumeControl vol = (VolumeControl)tmpPlayer.getControl("javax.microedition.media.control.VolumeControl");
      vol.setLevel(playerVolume);

      // made it here, I guess we do support it.
      ret = true;

      try { tmpPlayer.stop();
      } catch (MediaException me) {}
      tmpPlayer.deallocate();
      tmpPlayer.close();

      tmpPlayer = null;
      vol = null;
      System.gc();
    }
    catch (MediaException me) {} // nothing to do.
    catch (Exception e)       {} // nothing to do.
    finally
    {
      // A failed probe still releases its player.
      if (tmpPlayer != null)
        tmpPlayer.close();
    }

    return ret;
  }
  
  
  //---------------------------------------------------------------------------
  public void enableVolumeControl(boolean enabled)
  {
    volumeControlEnabled = enabled;
  }
  

  //---------------------------------------------------------------------------
  public void enableVolumeControl()
  {
    volumeControlEnabled = true;
  }
  

  //---------------------------------------------------------------------------
  public void disableVolumeControl()
  {
    volumeControlEnabled = false;
  }
  

  //---------------------------------------------------------------------------
  public void setVolume(int volume)
  {
    // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0. The level is applied at the next
    // play or cache, not to a running player.
    if (volume > 100) volume = 100;
    if (volume < 0)   volume = 0;

    playerVolume = volume;
  }
  

  //---------------------------------------------------------------------------
  public int getVolume()
  {
    return playerVolume;
  }
  

  //---------------------------------------------------------------------------
  // keeps track of player events and optionally logs them.
  private boolean logState = false;
  private String statelog = "";
  private long logStartTime = 0;
  
  /**
   * Runs on the player's event thread. Every event overwrites currentState, so after a volume
   * change getState returns VOLUME_CHANGED rather than a playback state.
   */
  public void playerUpdate(Player source, String state, Object eventData)
  {
    // just keep track of state in case outside code is interested.
    currentState = state;

    // debugging, log state.
    if (logState)
    {
      statelog += state+" @ "+(System.currentTimeMillis()-logStartTime)+"ms\n";
    }

    if (debug_state)
      System.out.println("SoundManager.currentState = "+state);
  }
  
  
  //---------------------------------------------------------------------------
  public String getState()
  {
    return currentState;
  }
  
  
  //---------------------------------------------------------------------------
  public boolean getState(String state)
  {
    return currentState.equals(state);
  }
  
  
  //---------------------------------------------------------------------------
  public String getStateLog()
  {
    return statelog;
  }
  
  
  //---------------------------------------------------------------------------
  public void startStateLogging()
  {
    // Times written to the log are relative to this call.
    statelog = "";
    logState = true;
    logStartTime = System.currentTimeMillis();
  }
  
  
  //---------------------------------------------------------------------------
  public void stopStateLogging()
  {
    logState = false;
  }
  
  
  //---------------------------------------------------------------------------
  public void disablePlayerListener()
  {
    playerListenerEnabled = false;
  }
  
  
  //---------------------------------------------------------------------------
  public void enablePlayerListener()
  {
    playerListenerEnabled = true;
  }
  
  
  //---------------------------------------------------------------------------
  public void enableWaitForEndOfMedia()
  {
    waitForEndOfMedia = true;
  }
  
  
  //---------------------------------------------------------------------------
  public void disableWaitForEndOfMedia()
  {
    waitForEndOfMedia = false;
  }
  

  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
}
