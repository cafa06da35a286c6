import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * This thread calls the processFrame method in the currently running canvas, then suspends for
 * 1000/FPS milliseconds.
 *
 */
public class KickStart
	extends Thread {
		
	/**
	 * Start time of the current frame, readable by other classes.
	 */
	public static long TIME_NOW = 0;
	private Display disp;
	private Displayable d = null;
	private int        frameDelay = 40;
	private boolean    killsig = false;

	//--------------------------------------------------------------------------------
	// Auto-adjustment time properties
	//--------------------------------------------------------------------------------
	private boolean enableAutoSpeedAdjustment = false;

	private int internalFrameCounter = 0;
	private int speedAdjustmentInterval = 40; // Frames between speed recalculations
	private long speedAdjustment = 0; // Delay time tweak
	private static final boolean DISPLAY_PERFORMANCE_STATS = false;
	
	//--------------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param - Display instance
	 */
	public KickStart( Display display ) {
		disp = display;
	}
	
    /**
     * Set the desired frame per second performance.
     * @param - Desired FPS
     */
	public void setFPS( int newval ) {
		if (newval >= 1 && newval <= 60) {
			// 25 fps gives a 40 ms delay. Values outside 1..60 are ignored.
			frameDelay = 1000 / newval;
			internalFrameCounter = 0;
		}
	}

	/**
	 * Main thread loop.
	 */
	public void run() {
		
		long start = 0,diff = 0;
		int frameNum = 0;
		int repaintAttempts = 0;
		internalFrameCounter = 0;
		
		while (killsig == false) {

	    	try {
				// With auto adjustment, the clock is read only once every speedAdjustmentInterval
				// frames, and the same sleep is reused in between.
				if (enableAutoSpeedAdjustment == false ||
				internalFrameCounter == 0) {
					start = System.currentTimeMillis();
					TIME_NOW = start;
				}
				
		    	d = disp.getCurrent();
		    	if (d != null && d instanceof RunnableCanvas) {
	    			if (((RunnableCanvas)d).showNotifyCalled == false) {
	    				((RunnableCanvas)d).showNotify();
						// showNotify is called here if the display has not called it, and the
						// measuring cycle restarts.
						internalFrameCounter = 1;
	    			}
					
					((RunnableCanvas)d).processFrame(frameNum++);
					((RunnableCanvas)d).finishedRepainting = false;

					// Give the repaint a few short waits to complete before the next frame.
					((RunnableCanvas)d).repaint();
					repaintAttempts = 0;
					// At most 7 waits of 5 ms, about 35 ms, for paint to set finishedRepainting.
					while (repaintAttempts < 7 &&
					((RunnableCanvas)d).finishedRepainting == false) {
						Thread.sleep(5);
						repaintAttempts++;
					}
					((RunnableCanvas)d).finishedRepainting = true;
					
					if (enableAutoSpeedAdjustment == true &&
					internalFrameCounter != 0) {
						internalFrameCounter--;
					}
					else {
						diff = System.currentTimeMillis() - start;
						// The sleep is the rest of the frame budget: with a 40 ms delay and a 25
						// ms frame it sleeps 15 ms. Overrunning frames sleep 0.
						if (diff < frameDelay) {
							speedAdjustment = frameDelay - diff;
						}
						else {
							speedAdjustment = 0;
						}

						internalFrameCounter = speedAdjustmentInterval;
					}

					try {
						Thread.sleep(speedAdjustment);
					}
					catch (Exception e) {
					}
		    	}
				else {
					// With no RunnableCanvas showing, the thread idles at the frame rate.
					try {
						Thread.sleep(frameDelay);
					}
					catch (Exception e) {
					}
				}
	    	}
	    	catch (Exception e) {
	    	}
		}		
	}

	/**
	 * Signal the thread to stop.
	 */
	public void stopThread() {
		// Takes effect at the next loop check, after the current sleep.
		killsig = true;
	}
}
