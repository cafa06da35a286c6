/*
 * Full-screen splash that draws two images stacked and centred on black. It calls the listener's
 * screenCleared after the timeout or on any key. showNotify starts the timer thread and hideNotify
 * ends it. loadResources must run before painting.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HandyxScreen
   extends Canvas
   implements Runnable {

	private Image logo;
	private Image text;
	private HandyxScreenListener parent = null;
	private long to = -1,startTime = 0;
	private Thread t = null;
	private int w,h;
	
	public HandyxScreen( HandyxScreenListener listener,int timeout,int sw,int sh ) {
		super();
		setFullScreenMode(true);
		parent = listener;
		to = timeout;
		w = sw;
		h = sh;
	}
	
	public void loadResources() {
		try {
			logo = Image.createImage("/res/handyx.png");
			text = Image.createImage("/res/handyx_msg.png");
		}
		catch (Exception e) {
		}
	}
	
	public void purgeResources() {
		
		logo = text = null;
		System.gc();
	}
	
	public void paint( Graphics g ) {
		g.setColor(0);
		g.fillRect(0,0,w,h);
		// The images are centred as one block 20 pixels apart: h 320 with heights 100 and 40 gives
		// (320 - 160) / 2 = 80.
		int yOffset = (h - (logo.getHeight() + text.getHeight() + 20)) / 2;
		g.drawImage( logo,(w - logo.getWidth()) / 2,yOffset,g.TOP | g.LEFT );
		g.drawImage( text,(w - text.getWidth()) / 2,yOffset + logo.getHeight() + 20,g.TOP | g.LEFT );
	}
	
	public void start() {
		if (t == null) {
			startTime = System.currentTimeMillis();
			t = new Thread(this);
			t.start();
		}
	}
	
	public void run() {
		
		Thread me = Thread.currentThread();
		// The loop runs only while t is this thread. Clearing t, as hideNotify does, ends it, and
		// start then makes a new thread.
		while (t == me) {
			repaint();
			// A timeout of 0 or less never expires.
			if (to <= 0 || (System.currentTimeMillis() - startTime) <= to) {
				try {
					Thread.sleep(100);
				}
				catch (Exception e) {}
			}
			else {
				if (parent != null) {
					parent.screenCleared(this);
				}
				t = null;
				break;
			}
		}
	}
	
	public void showNotify() {
		start();
	}
	
	public void hideNotify() {
		t = null;
	}
	
	public void keyPressed( int keyCode ) {
		if (parent != null) {
			parent.screenCleared(this);
		}
	}
}
