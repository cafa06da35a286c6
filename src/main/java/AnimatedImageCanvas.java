/*
 * Shows an image centred on a canvas and, for sprite sheets, cycles through its frames on a
 * background thread. The constructors, loadImage and setImage set the frame layout: frames are
 * split across rows, each frame is image height divided by row count, and frames_per_row is frames
 * divided by rows. animate starts a thread that advances the frame, repaints and sleeps delay
 * milliseconds until stop sets terminated. If a timeout is set, the thread calls the listener's
 * canvasTimeout and stops. Key and pointer presses are also passed to the listener.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedImageCanvas
   extends Canvas
   implements Runnable {
	
	/**
	 * With null, paint draws only the background fill.
	 */
	private Image      img = null;
	/**
	 * Records whether the full-canvas background fill has been done since the canvas was last
	 * shown. hideNotify resets it.
	 */
	private boolean    cleared = false;
	private CanvasListener listener = null;
	private int        backgroundColour = 0xffffff;
	private boolean    clearBackground = false,clearEveryFrame = false;
	private int        delay = 50;
	private int        frame = 0,frame_width = 0,frame_height = 0;
	/**
	 * frames_per_row turns the linear frame number into a column (frame % frames_per_row) and a
	 * row (frame / frames_per_row) within the sheet.
	 */
	private int        source_rows = 0,frames_per_row = 1,frames = 0;
	private Thread     thread;
	private boolean    terminated = false;
	private long       startTime = 0;
	private int        timeoutDuration = 0;
	private boolean    useTimeout = false;
		
	public AnimatedImageCanvas() {
		super();
	}
		
	public AnimatedImageCanvas( String res ) {
		super();
		// Frame width and count are 0 here, so frames stays 0 and paint draws the whole image
		// centred rather than one frame.
		loadImage(res,0,0);
	}
	
	public AnimatedImageCanvas( String res,
	int bgcol ) {

		super();
		loadImage(res,0,0,1);
		backgroundColour = bgcol;
	}
	
	public AnimatedImageCanvas( String res,
	int frame_width,
	int frames ) {
		
		super();
		loadImage(res,frame_width,frames,1);
	}
	
	public AnimatedImageCanvas( String res,
	int frame_width,
	int frames,
	int bgcol ) {
		
		super();
		loadImage(res,frame_width,frames,1);
		backgroundColour = bgcol;
	}
	
	public AnimatedImageCanvas( String res,
	int frame_width,
	int frames, 
	int bgcol,
	int nrows ) {
		
		super();
		loadImage(res,frame_width,frames,nrows);
		backgroundColour = bgcol;
	}
	
	/**
	 * Elapsed time is measured from the startTime set by animate. A value of 0 or less leaves
	 * useTimeout unchanged.
	 */
	public void setTimeout( int millis ) {
		timeoutDuration = millis;
		if (millis > 0) {
			useTimeout = true;
		}
	}
	
	public void loadImage( String res,int frame_width,int frames ) {
		loadImage( res,frame_width,frames,1 );
	}
	
	public void loadImage( String res,
	int frame_width,
	int frames,
	int nrows ) {
		
		if (nrows <= 0) {
			nrows = 1;
		}
		this.frame_width = frame_width;
		this.frames = frames;
		source_rows = nrows;
		// This is integer division: 10 frames over 3 rows gives 3 frames per row.
		frames_per_row = frames / nrows;
		
		try {
			img = Image.createImage(res);
		}
		catch (IOException e) {
			// On failure img keeps its earlier value, which is null for a new canvas.
			System.out.println ("Cannot load PNG: " + res);
		}
		
		if (img != null) {
			// A 128-pixel-high sheet with 2 rows gives 64-pixel frames.
			frame_height = img.getHeight() / nrows;
		}
	}
	
	public void setImage( Image img ) {
		this.img = img;
		frame_height = img.getHeight();
		frame_width = 0;
		// A frame count of 1 makes paint draw the whole image, centred.
		frames = 1;
		source_rows = 1;
		frames_per_row = 1;
	}
	
	public void setImage( Image img,
	int frame_width,
	int frames ) {
		setImage(img,frame_width,frames,1);
	}
	
	public void setImage( Image img,
	int frame_width,
	int frames,
	int nrows ) {
		
		this.img = img;
		this.frame_width = frame_width;
		this.frames = frames;
		// nrows must be at least 1 here, because unlike loadImage it is used as a divisor without
		// clamping.
		frame_height = img.getHeight() / nrows;
		source_rows = nrows;
		frames_per_row = frames / nrows;
	}
	
	public void setImageRows( int num_rows ) {
		if (num_rows <= 0) {
			num_rows = 1;
		}
		source_rows = num_rows;
		// This divides the current frame_height, so it assumes that value is still the full image
		// height: 64 with 2 rows gives 32.
		frame_height /= source_rows;
		frames_per_row = frames / source_rows;
	}
	
	public void setCanvasListener( CanvasListener c ) {
		listener = c;
	}

	public void animate() {
		// The timeout counts from each call to animate.
		startTime = System.currentTimeMillis();
		terminated = false;
		thread = new Thread( this );
		thread.start();
	}

	public void stop() {
		// run only reads the flag at the top of its loop, so the thread may finish its current
		// sleep first.
		terminated = true;
		thread = null;
	}
	
	public void setDelay( int newval ) {
		delay = newval;
	}
	
	public void setBackgroundColour( int bgcol ) {
		backgroundColour = bgcol;
	}
	
	public void setClearBackground( boolean v ) {
		clearBackground = v;
	}
	
	public void setClearEveryFrame( boolean v ) {
		clearEveryFrame = v;
	}
	
	public void run() {
		try {
			while (!terminated) {
				if (useTimeout == true &&
				(System.currentTimeMillis() - startTime) >= timeoutDuration) {
					if (listener != null) {
						listener.canvasTimeout(this);
					}
					// stop sets terminated, so continue ends the loop without advancing another
					// frame.
					stop();
					continue;
				}
				
				// The frame wraps to 0 after the last one: with 4 frames it runs 0,1,2,3,0. With 0
				// or 1 frames it stays 0.
				frame = (frame >= frames - 1) ? 0 : frame + 1;
				repaint();
				Thread.sleep(delay);
			}
		}
		catch (InterruptedException e) {
		}
	}
	
	public void paint( Graphics g ) {	
		// The whole canvas is filled on the first paint after being shown, or on every paint if
		// clearEveryFrame is set.
		if (cleared == false || clearEveryFrame == true) {				
			g.setColor(backgroundColour);
			g.fillRect(0,0,getWidth(),getHeight());
			cleared = true;
		}
		
		if (img != null) {
			if (frames > 1) {
				int x,y;
				x = (getWidth() >> 1) - (frame_width >> 1);			
				y = (getHeight() >> 1) - (frame_height >> 1);
				
				int imgXoffset,imgYoffset;
				// The sheet is shifted so the wanted frame lands at x,y. With 4 per row, frame 5
				// is column 1, row 1, so the sheet moves left one frame width and up one frame
				// height.
				imgXoffset = x - ((frame % frames_per_row) * frame_width);
				imgYoffset = y - ((frame / frames_per_row) * frame_height);
				// The clip keeps the neighbouring frames of the sheet from being drawn.
				g.setClip(x,y,frame_width,frame_height);

				// This repaints just the frame area, so earlier frames do not show through when
				// the full fill is skipped.
				if (clearBackground) {
					g.setColor(backgroundColour);
					g.fillRect(x,y,frame_width,frame_height);
				}
				
				g.drawImage(img, imgXoffset, imgYoffset, g.TOP | g.LEFT);
			}
			else {
				int x = (getWidth() >> 1) - (img.getWidth() >> 1);
				int y = (getHeight() >> 1) - (img.getHeight() >> 1);
				g.drawImage(img,x,y, g.TOP | g.LEFT);			
			}
		}
	}
	
	protected void hideNotify() {
		cleared = false;
		// startTime is only positive after animate, so the timeout is turned off once an animated
		// canvas has been hidden.
		if (startTime > 0) {
			useTimeout = false;
		}
	}
	
	protected void keyPressed( int keyCode ) {
		if (listener != null) {
			listener.canvasAction(this,keyCode);
		}
	}
	
	protected void pointerPressed( int x,int y ) {
		if (listener != null) {
			// A pointer press is reported to the listener as key code 0.
			listener.canvasAction(this,0);
		}
	}
	
	public void purge() {
		if (img != null) {
			img = null;
			System.gc();
		}
	}
}
