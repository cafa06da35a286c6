import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Base canvas that maps key and pointer input to game actions and soft keys.
 *
 */
public abstract class RunnableCanvas extends Canvas  {
    
    
    // Soft keys
    public static final int LSK = 1;
    public static final int RSK = 2;
    public static final int BACK_SK = 3;
    public static final int CLEAR_SK = 4;
    
    // Swap left and right sofkeys
    public static final boolean FLIP_SOFT_KEYS = false;
    
    public static final int[] 
                              LSK_VALUES = {113, 81};  // q or Q key
    public static final int[]
                              RSK_VALUES = {112, 111, 80};  // p, o or P key
    public static final int[]
                              BACK_KEY_VALUES = {27};  // Escape
    public static final int[]
                              CLEAR_KEY_VALUES = {8};  // Backspace
    
    public static final boolean SOFTKEYS_GENERATE_KEY_RELEASED = true;
    
    public static final boolean DISABLE_SERVICE_REPAINTS = true;
    
    // Set once paint() has finished drawing the canvas
    public boolean finishedRepainting = false;
    
    // Handle showNotify/hideNotify bugs where you get a double call 
    // in rare circumstances
    public boolean showNotifyCalled = false;
    
    // What the graphics object thinks you have to work with
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    
    public RunnableCanvas() {
        // Full-screen mode is set before reading the size, so the stored size is the full-screen
        // one.
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
    }
    
    
    public final void showNotify() {
        // Repeated showNotify calls without a hideNotify between them start only once.
        if (!showNotifyCalled) startNotify();
        showNotifyCalled = true;
    }
    
    
    public final void hideNotify() {
        showNotifyCalled = false;
        stopNotify();
    }
    
    
    public final void paint(Graphics g) {
        // Refresh the screen size if the canvas got taller
        if (getHeight() > screenHeight) {
            screenWidth = getWidth();
            screenHeight = getHeight();
        }
        paintCanvas(g, screenWidth, screenHeight);
        // Set after paintCanvas returns and never cleared here.
        finishedRepainting = true;
    }
    
    
    /**
     * Called when the canvas is shown.
     */
    public void startNotify() {}
    
    
    /**
     * Called when the canvas is hidden.
     */
    public void stopNotify() {}
    
    
    /**
     * Draw the canvas using the given screen size.
     */
    public abstract void paintCanvas(Graphics graphics, int width, int height);
    
    
    /**
     * Per-frame hook; does nothing by default.
     */
    public void processFrame(int frameNum) {}
    
    
    /** Load any resource images here. */
    public void loadResources() {}
    
    
    /** Purge any allocated resources. */
    public void purgeResources() {}
    
    
    
    public void keyPressedEvent(int keyCode, int gameAction, int softkey) {}
    
    
    public void keyReleasedEvent(int keyCode, int gameAction, int softkey) {}
    
    
    public void pointerPressedEvent(int x, int y) {}
    
    
    public void pointerReleasedEvent(int x, int y) {}
    
    
    public final void pointerPressed(int x, int y) {
        // A tap on the bottom strip acts as a soft key press
        if (y > (screenHeight - 20)) {
            if (x >= 0 && x < screenWidth >> 1) keyPressedEvent(0, 0, LSK);
            else keyPressedEvent(0, 0, RSK);
        } else {
            pointerPressedEvent(x, y);
        }
    }
    
    
    public final void pointerReleased(int x, int y) {
        // Releases always go to pointerReleasedEvent, including those of soft-key strip taps.
        pointerReleasedEvent(x, y);
    }
    
    
    // The user pressed (and held down for repeated action) a key
    public final void keyPressed(int keyCode) {
        _processKey(keyCode, true);
    }
    
    
    // The user released the key
    public final void keyReleased(int keyCode) {
        _processKey(keyCode, false);
    }
    
    
    
    
    private final void _processKey(int keyCode, boolean isKeyPressed) {
        
        int ga = 0;
        int sk = 0;
        
        try {
            // getGameAction throws IllegalArgumentException for a key code that is not valid; such
            // keys get game action 0.
            ga = getGameAction(keyCode);
        } catch (Exception e) {
            ga = 0;
        }
        
        // Handle non-standard key-codes
        switch (keyCode) {
            // Digit keys override whatever getGameAction returned.
            case '2':
                ga = Canvas.UP;
                break;
                
            case '4':
                ga = Canvas.LEFT;
                break;
                
            case '6':
                ga = Canvas.RIGHT;
                break;
                
            case '8':
                ga = Canvas.DOWN;
                break;
                
            case '5':
                ga = Canvas.FIRE;
                break;
        }
        
        // Key code 10 also counts as FIRE.
        if (keyCode == 10)
            ga = Canvas.FIRE;
        
        // Direction keys are never soft keys
        boolean filterSoftKeys = (ga == Canvas.UP || ga == Canvas.DOWN || ga == Canvas.RIGHT || ga == Canvas.LEFT);
        
        // A key mapped to a direction never reports a soft key, even if its code is in one of the
        // lists.
        if (!filterSoftKeys) {
            
            // If a code were in several lists, the later loop would win: back, then clear, then
            // LSK, then RSK.
            for (int i = 0; i < BACK_KEY_VALUES.length; i++) {
                if (keyCode == BACK_KEY_VALUES[i]) sk = BACK_SK;
            }
            
            for (int i = 0; i < CLEAR_KEY_VALUES.length; i++) {
                if (keyCode == CLEAR_KEY_VALUES[i]) sk = CLEAR_SK;
            }
            
            for (int i = 0; i < LSK_VALUES.length; i++) {
                if (keyCode == LSK_VALUES[i]) sk = LSK;
            }
            
            for (int i = 0; i < RSK_VALUES.length; i++) {
                if (keyCode == RSK_VALUES[i]) sk = RSK;
            }
            
            // With FLIP_SOFT_KEYS false, this swap never runs.
            if (FLIP_SOFT_KEYS) {
                if (sk == LSK) {
                    sk = RSK;
                } else if (sk == RSK) {
                    sk = LSK;
                }
            }
        }
        
        if (isKeyPressed) {
            keyPressedEvent(keyCode, ga, sk);
        } else {
            keyReleasedEvent(keyCode, ga, sk);
        }
    }
    
}// end of class RunnableCanvas
