/*
 * Fills the canvas with a background colour and centres a splash image on it, picking the larger
 * image when the canvas is wide enough. After startNotify records a start time, processFrame
 * compares the elapsed time with the timeout, and a key press can also end the screen. Either way
 * the listener is told exactly once, until startNotify resets the flag.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends RunnableCanvas
{
  //---------------------------------------------------------------------------
  public static final int TIMEOUT_NONE = -1;
  /**
   * White until the constructor replaces it with the caller's colour.
   */
  private int bgColour = 0xFFFFFF;
  private int timeoutDelay = TIMEOUT_NONE;
  private CanvasListener listener = null;
  private Image splash = null;


  //---------------------------------------------------------------------------
  public SplashScreen(int colour)
  {
    // Width is read when the object is built. A 240-wide canvas keeps this path, and one 320 or
    // wider switches to the other.
    String res = "/res/splash_240.jpg";
    if (getWidth() >= 320)
      res = "/res/splash_320.jpg";
    
    try
    {
      bgColour = colour;
      // If loading fails, splash stays null and painting shows only the background colour.
      splash = Image.createImage(res);
    }
    catch (Exception e)
    {
      System.out.println("Unable to load: "+res);
    }
  }


  //---------------------------------------------------------------------------
  public void setTimeout(int delay)
  {
    timeoutDelay = delay;
  }


  //---------------------------------------------------------------------------
  public void setCanvasListener(CanvasListener canvasListener)
  {
    listener = canvasListener;
  }


  //---------------------------------------------------------------------------
  public void purgeResources()
  {
    // After this, painting shows only the background and no listener callbacks can fire.
    splash = null;
    listener = null;
    System.gc();
  }


  //---------------------------------------------------------------------------
  public synchronized void paintCanvas(Graphics g, int width, int height)
  {
    g.setColor(bgColour);
    g.fillRect(0, 0, width, height);

    if (splash != null)
    {
      // Integer centring. A 240-wide canvas and a 200-wide image give x = 20. An image larger than
      // the canvas gets a negative offset and is cropped evenly on both sides.
      int splashX = (width - splash.getWidth()) / 2;
      int splashY = (height - splash.getHeight()) / 2; 
      g.drawImage(splash, splashX, splashY, Graphics.TOP | Graphics.LEFT); 
    }
  }


  //---------------------------------------------------------------------------
  private boolean timedout = false;
  private long startTime = 0;

  public void startNotify()
  {
    startTime = System.currentTimeMillis();
    timedout = false;
  }

  public void processFrame(int frameNum)
  {
    if (timeoutDelay > 0)
    {
      // delay is in seconds, so 5 means 5000 ms after startNotify. timedout makes the listener
      // hear the timeout or a key only once until startNotify resets it. A delay of zero or less
      // disables the timeout.
      if (System.currentTimeMillis()-startTime > timeoutDelay * 1000 &&
          listener != null && !timedout)
      {
        timedout = true;
        listener.canvasTimeout(this);
      }
    }
  }


  //---------------------------------------------------------------------------
  public void keyPressedEvent(int keyCode, int gameAction, int gameCode)
  {
    // Shares the flag with the timeout, so whichever comes first is the only event the listener
    // receives.
    if (listener != null && !timedout)
    {
      timedout = true;
      listener.canvasAction(this, keyCode);
    }
  }


  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
}
