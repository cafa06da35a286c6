/*
 * Runs a full-screen menu system that moves between a main menu, an about panel, a help menu with
 * two submenus, and scrollable text pages loaded from bundled resources. A single displayMode
 * value picks both the branch paintCanvas draws and the branch keyPressedEvent takes, and key
 * handling changes it to move between screens. Opening a text page sizes a box to the canvas,
 * loads the resource text, wraps it to the box width and resets the scroll offset; painting then
 * reads those stored lines. Main menu choices go to the owner through mainMenuAction, and the
 * owner can read or set the main menu index and toggle the Resume entry. loadResources must run
 * before painting, because painting draws the images it loads.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main menu canvas
 */
public class MainMenuCanvas extends RunnableCanvas implements CommandListener {
    
    // display modes
    private static final int DISPLAY_MAIN_MENU = 0;
    /**
     * Modes 1, 3 and 6 are the three submenus, and 2, 4 and 7 are the text pages each of them
     * opens; the values only need to be distinct because they are compared with == in painting and
     * key handling.
     */
    private static final int DISPLAY_HELP_MENU = 1;
    private static final int DISPLAY_HELP_SECTION = 2;
    private static final int DISPLAY_PLAY_MENU = 3;
    private static final int DISPLAY_PLAY_SECTION = 4;
    private static final int DISPLAY_ABOUT = 5;
    private static final int DISPLAY_HINTS_MENU = 6;
    private static final int DISPLAY_HINTS_SECTION = 7;
    
    /**
     * Starts at the main menu and is changed only by keyPressedEvent, displayAboutBox and
     * displayHelpMenu; paintCanvas reads the same value to choose what to draw.
     */
    private int displayMode = DISPLAY_MAIN_MENU;
    
    // main menu items
    private static final String[] MENU_ITEMS = 
            {"New Game", "Resume Game", "Settings", "Help & Poker Rules", "About", "Exit" };
    
    // about screen text
    private static final String ABOUT_TEXT =
            "Acme Games Ltd.\nVersion 1.3.0\n\nFor more information visit www.acmegames.example or contact us on support@acmegames.example";

    // spacing
    private int menuYOffset = 72;
    /**
     * Y of the first submenu entry; each following entry sits the title font height plus
     * menuItemSpacing lower, so with a 20 px title font the entries fall at 60, 86, 112 and so on.
     */
    private int helpMenuYOffset = 60;
    /**
     * Gap added after every entry in all four menus; with menuYOffset 72 and an assumed 20 px
     * title font the six main menu rows fall at 72, 98, 124, 150, 176 and 202.
     */
    private int menuItemSpacing = 6;
    
    // common resources
    private CommonResources common = null;
    
    // parent object
    private TexasHoldEm parent = null;

    // images
    public Image menuBgImage = null;
    /**
     * These images are filled by loadResources and cleared by purgeResources; painting draws them
     * directly and calls getWidth on menuBgImage, so it assumes they are loaded.
     */
    public Image titleImage = null;
    public Image helpImage = null;
    public Image howToImage = null;
    public Image hintsImage = null;
    public Image scrollArrowsImage = null;
    
    // resume game enabled flag
    private boolean resumeGameEnabled = false;
    
    // selected index
    private int selectedIndex = 0;
    /**
     * Each menu keeps its own highlighted index, so backing out of a page or submenu returns to
     * the entry last chosen; all three wrap around at both ends in keyPressedEvent.
     */
    private int playMenuSelectedIndex = 0;
    private int helpMenuSelectedIndex = 0;
    private int hintsMenuSelectedIndex = 0;
    
    // help section lines
    private String[] helpSectionLines = null;
    /**
     * Raw text of the open page as loaded; helpSectionLines is this text wrapped to the box width
     * and split at newlines, and painting reads only the split lines.
     */
    private String helpSectionData = null;
    
    // line offset
    private int lineOffset = 0;
    
    // play menu items
    private static final String[] PLAY_MENU_ITEMS =
            {"Objective", "Pre-Flop", "The Flop", 
             "The Turn", "The River", "Hand Rankings", "Kickers" };
    
    // play content filenames
    private static final String[] PLAY_MENU_FN =
            {"/help/objective.txt", "/help/preflop.txt", "/help/flop.txt", 
             "/help/turn.txt", "/help/river.txt", "/help/hand_ranks.txt", "/help/kickers.txt" };
    
    // help menu items
    private static final String[] HELP_MENU_ITEMS =
            {"How To Play", "Controls", "Settings", "Poker Lingo", "Hints & Tips" };
    
    // help menu content filenames
    private static final String[] HELP_MENU_FN =
            {   null, "/help/controls.txt", 
                "/help/settings.txt", "/help/lingo.txt", null };
    
    // hints menu items
    private static final String[] HINTS_MENU_ITEMS =
            {"Player Types", "Starting Hands", "5 Worst Starting Hands", "Tips to Improve Your Game" };
    
    // hints menu content filenames
    private static final String[] HINTS_MENU_FN =
            {   "/help/player_types.txt", "/help/starting_hands.txt", 
                "/help/worst_hands.txt", "/help/game_tips.txt" };
    
    
    /**
     * commandAction maps Select to the left soft key and Back to the right one; the key handler
     * adds and removes these commands as screens change.
     */
    private Command selectCommand;  // select command
    private Command backCommand;    // back command
    
    // help box metrics
    private int helpBoxX = 0;
    /**
     * Starting geometry only; every path that enters a text page recomputes these four values and
     * helpBoxLines from the current canvas size before the page is painted.
     */
    private int helpBoxY = 0;
    private int helpBoxW = 220;
    private int helpBoxH = 200;
    /**
     * Number of text rows the page box shows at once; it also bounds downward scrolling and
     * decides whether the scroll arrows are drawn.
     */
    private int helpBoxLines = 8;

    /**
     * Class constructor
     */
    public MainMenuCanvas(TexasHoldEm owner, CommonResources resources) {
        super();
        // Full screen mode gives painting the whole display; the soft key labels are drawn by
        // paintCanvas itself.
        setFullScreenMode(true);
        
        // store common resources
        common = resources;
        
        parent = owner;
        selectedIndex = 0;
        
        // Select has SCREEN type and priority 0, Back has BACK type and priority 1; only Select is
        // registered at first because the main menu has no Back.
        selectCommand = new Command("Select", Command.SCREEN, 0);
        backCommand = new Command("Back", Command.BACK, 1);
        addCommand(selectCommand);
        // This canvas receives its own commands and passes them on in commandAction.
        setCommandListener(this);
      
    }
    
    
    /**
     * Loads every image paintCanvas draws from the shared resources; it must run before the canvas
     * is painted and again after purgeResources.
     */
    public void loadResources() {
        menuBgImage = common.loadImage("/menubg.png");
        titleImage = common.loadImage("/title_overlay.png");
        helpImage = common.loadImage("/help_overlay.png");
        hintsImage = common.loadImage("/hints_overlay.png");
        howToImage = common.loadImage("/howto_overlay.png");
        scrollArrowsImage = common.loadImage("/scroll.png");
    }
    
    
    /**
     * Purge resources
     */
    public void purgeResources() {
        // Drops the images and the open page text so they can be garbage collected, and System.gc
        // asks the VM to reclaim them now; painting before the next loadResources would draw the
        // nulled images.
        menuBgImage = null;
        helpImage = null;
        titleImage = null;
        scrollArrowsImage = null;
        helpSectionData = null;
        helpSectionLines = null;
        hintsImage = null;
        howToImage = null;
        System.gc();
    }
    
    
    /**
     * Enable the resume game entry
     */
    public void enableResumeGame() {
        // Affects only keyboard navigation: the main menu still draws the Resume entry, but Up and
        // Down step over index 1 while this is false.
        resumeGameEnabled = true;
    }
    
    /**
     * Disable the resume game entry
     */
    public void disableResumeGame() {
        resumeGameEnabled = false;
    }
    
    
    /**
     * Return selected index
     */
    public int getSelectedIndex() {
        // The owner reads this to learn which main menu entry is highlighted; key navigation keeps
        // it between 0 and 5, matching MENU_ITEMS.
        return selectedIndex;
    }
    
    
    /**
     * Set selected index
     */
    public void setSelectedIndex(int val) {
        // Stored as given; the wrap logic in keyPressedEvent expects a value from 0 to
        // MENU_ITEMS.length - 1.
        selectedIndex = val;
    }
    
    
    /**
     * Display the about box
     */
    public void displayAboutBox() {
        // Swaps Select for Back, since the about panel reacts only to the right soft key.
        displayMode = DISPLAY_ABOUT;
        removeCommand(selectCommand);
        addCommand(backCommand);
    }
    
    
    /**
     * Display the help menu
     */
    public void displayHelpMenu() {
        // Unlike displayAboutBox this keeps Select registered, because the help menu uses both
        // soft keys.
        displayMode = DISPLAY_HELP_MENU;
        addCommand(backCommand);
    }
    
    
    /**
     * Paint the canvas
     */
    public void paintCanvas(Graphics g, int sw, int sh) {
        
        // Clears the whole screen to black so the background and overlays are drawn over a blank
        // frame.
        g.setColor(0x00);
        g.fillRect(0, 0, sw, sh);
        
        // Overlay images are shifted 40 px right on canvases at least 320 wide and drawn at the
        // left edge otherwise.
        int xo = 40;
        if (getWidth() >= 320) {
            xo = 40;
        } else {
            xo = 0;
        }
        
        // The background is right-aligned: its left x is sw minus its width, so a 240 px wide
        // image on a 320 px wide screen starts at x 80.
        g.drawImage(menuBgImage, sw - menuBgImage.getWidth(), 0, Graphics.LEFT | Graphics.TOP);
        
        if (displayMode == DISPLAY_ABOUT) {
            g.drawImage(titleImage, xo, 0, Graphics.LEFT | Graphics.TOP);
            
            // The about panel is a fixed 220 by 169 box centred on the screen; on a 240 by 320
            // screen it sits at 10, 75.
            int panelW = 220;
            int panelH = 169;
            
            int panelX = (sw - panelW) / 2;
            int panelY = (sh - panelH) / 2;
            
            FrameRenderer.renderFrame(g, panelX, panelY, panelW, panelH);
            // Moves the text origin 15 px inside the frame; the wrap width panelW - 30 leaves the
            // same 15 px margin on the right.
            panelX += 15;
            panelY += 15;
            
            // The heading is wrapped to the panel width, split at the newlines in the wrapped
            // result, and drawn one line per title font height.
            String[] lines = FontRenderer.splitStringToArray("\n", common.titleFont.wrapString("Win@TexasHold'Em", panelW - 30));
            for (int i = 0; i < lines.length; i++) {
                common.titleFont.drawString(g, lines[i], panelX, panelY);
                panelY += common.titleFont.getHeight();
            }
            // One blank title-font line separates the heading from the body text.
            panelY += common.titleFont.getHeight();
            // The body text's own newlines split into separate lines along with those in the
            // wrapped result, and its rows advance by the title font height.
            lines = FontRenderer.splitStringToArray("\n", common.font.wrapString(ABOUT_TEXT, panelW - 30));
            for (int i = 0; i < lines.length; i++) {
                common.font.drawString(g, lines[i], panelX, panelY);
                panelY += common.titleFont.getHeight();
            }
            common.drawRightCommand(g, "Back", this);
        } else if (displayMode == DISPLAY_HELP_SECTION || 
                   displayMode == DISPLAY_PLAY_SECTION || 
                   displayMode == DISPLAY_HINTS_SECTION) {
            // The page title sits 15 px below the box top; the three page modes differ only in
            // overlay image and in which menu's label becomes the title.
            int y = helpBoxY + 15;
            if (displayMode == DISPLAY_HELP_SECTION) {
                g.drawImage(helpImage, xo, 0, Graphics.LEFT | Graphics.TOP);
                FrameRenderer.renderFrame(g, helpBoxX, helpBoxY, helpBoxW, helpBoxH);
                // The title is drawn twice, first one pixel right and down and then at the centred
                // spot, so the second copy lies over an offset one.
                common.titleFont.drawString(g,HELP_MENU_ITEMS[helpMenuSelectedIndex], 
                                            (getWidth() - common.titleFont.stringWidth(HELP_MENU_ITEMS[helpMenuSelectedIndex])) / 2 + 1, y+1);
                common.titleFont.drawString(g,HELP_MENU_ITEMS[helpMenuSelectedIndex], 
                                            (getWidth() - common.titleFont.stringWidth(HELP_MENU_ITEMS[helpMenuSelectedIndex])) / 2, y);
                // Text rows start 10 px below the title.
                y += common.titleFont.getHeight() + 10;
            }
            else if (displayMode == DISPLAY_PLAY_SECTION) {
                g.drawImage(howToImage, xo, 0, Graphics.LEFT | Graphics.TOP);
                FrameRenderer.renderFrame(g, helpBoxX, helpBoxY, helpBoxW, helpBoxH);
                common.titleFont.drawString(g,PLAY_MENU_ITEMS[playMenuSelectedIndex], 
                                            (getWidth() - common.titleFont.stringWidth(PLAY_MENU_ITEMS[playMenuSelectedIndex])) / 2 + 1, y+1);
                common.titleFont.drawString(g,PLAY_MENU_ITEMS[playMenuSelectedIndex], 
                                            (getWidth() - common.titleFont.stringWidth(PLAY_MENU_ITEMS[playMenuSelectedIndex])) / 2, y);
                y += common.titleFont.getHeight() + 10;
            }  
            else if (displayMode == DISPLAY_HINTS_SECTION) {
                g.drawImage(hintsImage, xo, 0, Graphics.LEFT | Graphics.TOP);
                FrameRenderer.renderFrame(g, helpBoxX, helpBoxY, helpBoxW, helpBoxH);
                common.titleFont.drawString(g,HINTS_MENU_ITEMS[hintsMenuSelectedIndex], 
                                            (getWidth() - common.titleFont.stringWidth(HINTS_MENU_ITEMS[hintsMenuSelectedIndex])) / 2 + 1, y+1);
                common.titleFont.drawString(g,HINTS_MENU_ITEMS[hintsMenuSelectedIndex], 
                                            (getWidth() - common.titleFont.stringWidth(HINTS_MENU_ITEMS[hintsMenuSelectedIndex])) / 2, y);
                y += common.titleFont.getHeight() + 10;
            }
            
            for (int i = 0; i < helpBoxLines; i++) {
                if (lineOffset + i < helpSectionLines.length) {
                    common.font.drawString(g, helpSectionLines[lineOffset + i], helpBoxX + 15, y);
                    y += common.font.getHeight();
                }
            }
            // Scroll arrows appear only when the text has more lines than the box can show,
            // centred horizontally 2 px above the bottom edge.
            if (helpSectionLines.length > helpBoxLines) {
                g.drawImage(scrollArrowsImage, (getWidth() - scrollArrowsImage.getWidth()) / 2, 
                            getHeight() - scrollArrowsImage.getHeight() - 2, Graphics.LEFT | Graphics.TOP);
            }
            common.drawRightCommand(g, "Back", this);
        } else {
            // The submenus and the main menu share one layout: entries are stacked from a fixed y
            // and centred, the highlighted one in the title font over a one-pixel offset copy and
            // the others in the disabled title font.
            if (displayMode == DISPLAY_HELP_MENU) {
                g.drawImage(helpImage, xo, 0, Graphics.LEFT | Graphics.TOP);
        
                int y = helpMenuYOffset;
                
                for (int i = 0; i < HELP_MENU_ITEMS.length; i++) {
                    
                    if (helpMenuSelectedIndex == i) {
        
                        // The centre x is (canvas width - text width) / 2, so a 100 px wide label
                        // on a 240 px wide canvas starts at 70.
                        common.titleFont.drawString(g, HELP_MENU_ITEMS[i], 
                                                    (getWidth() - common.titleFont.stringWidth(HELP_MENU_ITEMS[i])) / 2 + 1, y + 1);
                        common.titleFont.drawString(g, HELP_MENU_ITEMS[i], 
                                                    (getWidth() - common.titleFont.stringWidth(HELP_MENU_ITEMS[i])) / 2, y);
     
                    } else {
                        common.titleDisabledFont.drawString(g, HELP_MENU_ITEMS[i], 
                                                            (getWidth() - common.titleDisabledFont.stringWidth(HELP_MENU_ITEMS[i])) / 2, y);
                    }
                    // Every row advances by the title font height, highlighted or not, so rows
                    // stay evenly spaced.
                    y += common.titleFont.getHeight() + menuItemSpacing;
                }
                common.drawLeftCommand(g, "Select", this);
                common.drawRightCommand(g, "Back", this);
                
                
            } 
            else if (displayMode == DISPLAY_PLAY_MENU) {
                g.drawImage(howToImage, xo, 0, Graphics.LEFT | Graphics.TOP);
        
                int y = helpMenuYOffset;
                
                for (int i = 0; i < PLAY_MENU_ITEMS.length; i++) {
                    
                    if (playMenuSelectedIndex == i) {
        
                        common.titleFont.drawString(g, PLAY_MENU_ITEMS[i], 
                                                    (sw - common.titleFont.stringWidth(PLAY_MENU_ITEMS[i])) / 2 + 1, y + 1);
                        common.titleFont.drawString(g, PLAY_MENU_ITEMS[i], 
                                                    (sw - common.titleFont.stringWidth(PLAY_MENU_ITEMS[i])) / 2, y);
     
                    } else {
                        common.titleDisabledFont.drawString(g, PLAY_MENU_ITEMS[i], 
                                                            (sw - common.titleDisabledFont.stringWidth(PLAY_MENU_ITEMS[i])) / 2, y);
                    }
                    y += common.titleFont.getHeight() + menuItemSpacing;
                }
                common.drawLeftCommand(g, "Select", this);
                common.drawRightCommand(g, "Back", this);
            }
            else if (displayMode == DISPLAY_HINTS_MENU) {
                g.drawImage(hintsImage, xo, 0, Graphics.LEFT | Graphics.TOP);
        
                int y = helpMenuYOffset;
                
                for (int i = 0; i < HINTS_MENU_ITEMS.length; i++) {
                    
                    if (hintsMenuSelectedIndex == i) {
        
                        common.titleFont.drawString(g, HINTS_MENU_ITEMS[i], 
                                                    (sw - common.titleFont.stringWidth(HINTS_MENU_ITEMS[i])) / 2 + 1, y + 1);
                        common.titleFont.drawString(g, HINTS_MENU_ITEMS[i], 
                                                    (sw - common.titleFont.stringWidth(HINTS_MENU_ITEMS[i])) / 2, y);
     
                    } else {
                        common.titleDisabledFont.drawString(g, HINTS_MENU_ITEMS[i], 
                                                            (sw - common.titleDisabledFont.stringWidth(HINTS_MENU_ITEMS[i])) / 2, y);
                    }
                    y += common.titleFont.getHeight() + menuItemSpacing;
                }
                common.drawLeftCommand(g, "Select", this);
                common.drawRightCommand(g, "Back", this);
            }
            else if (displayMode == DISPLAY_MAIN_MENU) {
            
                // The main menu shows only a Select label, because it has no Back.
                g.drawImage(titleImage, xo, 0, Graphics.LEFT | Graphics.TOP);
        
                int y = menuYOffset;
                
                for (int i = 0; i < MENU_ITEMS.length; i++) {
                    
                    // Resume is drawn even when disabled; key navigation steps over index 1 then,
                    // so it is never highlighted that way.
                    if (selectedIndex == i) {
        
                        common.titleFont.drawString(g, MENU_ITEMS[i], 
                                                    (sw - common.titleFont.stringWidth(MENU_ITEMS[i])) / 2 + 1, y + 1);
                        common.titleFont.drawString(g, MENU_ITEMS[i], 
                                                    (sw - common.titleFont.stringWidth(MENU_ITEMS[i])) / 2, y);
     
                    } else {
                        common.titleDisabledFont.drawString(g, MENU_ITEMS[i], 
                                                            (sw - common.titleDisabledFont.stringWidth(MENU_ITEMS[i])) / 2, y);
                    }
                    y += common.titleFont.getHeight() + menuItemSpacing;
                }
                common.drawLeftCommand(g, "Select", this);
            }
        } 
    }
    
    
    /**
     * Turns each registered command into a key press, Select into the first left soft key code and
     * Back into the first right soft key code, so commands follow the same path as the soft keys.
     */
    public void commandAction(Command command, Displayable d) {
        if (command == selectCommand) {
            keyPressed(CommonResources.LSK_VALUES[0]);
        } 
        else if (command == backCommand) {
            keyPressed(CommonResources.RSK_VALUES[0]);
        }
    }
    

    /**
     * Handle key presses
     */
    public void keyPressedEvent(int keyCode, int gameAction, int softKeyCode) {
        
        // Branch order matters: the left soft key is checked first and the right soft key is
        // matched per mode, so a soft key press on a page or submenu never reaches the scrolling
        // or menu navigation branches below.
        if (common.isLSK(keyCode)) {
            if (displayMode == DISPLAY_HELP_MENU) {
                // Help entries 0 and 4 open the How To Play and Hints submenus, which is why
                // HELP_MENU_FN holds null at those indices; entries 1 to 3 open a text page
                // directly.
                if (helpMenuSelectedIndex == 0) {
                    displayMode = DISPLAY_PLAY_MENU;
                }
                else if (helpMenuSelectedIndex == 4) {
                    displayMode = DISPLAY_HINTS_MENU;
                }
                else {
                    displayMode = DISPLAY_HELP_SECTION;
                    // The box is the canvas minus 15 px on each side and 22 px top and bottom;
                    // with a 240 by 320 canvas, a 20 px title font and a 14 px body font it is 210
                    // by 275 at 15, 22 and holds (275 - 30 - 20 - 15) / 14 = 15 rows.
                    helpBoxW = getWidth() - 30;
                    helpBoxH = getHeight() - 45;
                    helpBoxX = (getWidth() - helpBoxW) / 2;
                    helpBoxY = (getHeight() - helpBoxH) / 2;
                    helpBoxLines = (helpBoxH - 30 - common.titleFont.getHeight() - 15) / common.font.getHeight();
                    // Scrolling resets so each opened page starts at its first line; the box width
                    // must be set before the wrap below, which uses helpBoxW - 30.
                    lineOffset = 0;
                    
                    // The resource path comes from the same index as the page title, so
                    // HELP_MENU_FN must stay aligned with HELP_MENU_ITEMS.
                    helpSectionData = common.loadTextResource(HELP_MENU_FN[helpMenuSelectedIndex]);
                    helpSectionLines = FontRenderer.splitStringToArray("\n", 
                        common.font.wrapString(helpSectionData, helpBoxW - 30));
                    // Select is removed because a page responds only to Back and scrolling; the
                    // Back branches below add it again.
                    removeCommand(selectCommand);
                }
            } 
            else if (displayMode == DISPLAY_PLAY_MENU) {
                // Same page setup as the help branch, with the text taken from the How To Play
                // list at playMenuSelectedIndex.
                displayMode = DISPLAY_PLAY_SECTION;
                helpBoxW = getWidth() - 30;
                helpBoxH = getHeight() - 45;
                helpBoxX = (getWidth() - helpBoxW) / 2;
                helpBoxY = (getHeight() - helpBoxH) / 2;
                helpBoxLines = (helpBoxH - 30 - common.titleFont.getHeight() - 15) / common.font.getHeight();
                lineOffset = 0;
                
                // PLAY_MENU_FN must stay aligned with PLAY_MENU_ITEMS, since the same index picks
                // both the file and the title.
                helpSectionData = common.loadTextResource(PLAY_MENU_FN[playMenuSelectedIndex]);
                helpSectionLines = FontRenderer.splitStringToArray("\n", 
                    common.font.wrapString(helpSectionData, helpBoxW - 30));
                removeCommand(selectCommand);
            }
            else if (displayMode == DISPLAY_HINTS_MENU) {
                // Same page setup, with the text taken from the hints list; HINTS_MENU_FN must
                // stay aligned with HINTS_MENU_ITEMS.
                displayMode = DISPLAY_HINTS_SECTION;
                helpBoxW = getWidth() - 30;
                helpBoxH = getHeight() - 45;
                helpBoxX = (getWidth() - helpBoxW) / 2;
                helpBoxY = (getHeight() - helpBoxH) / 2;
                helpBoxLines = (helpBoxH - 30 - common.titleFont.getHeight() - 15) / common.font.getHeight();
                lineOffset = 0;
                
                helpSectionData = common.loadTextResource(HINTS_MENU_FN[hintsMenuSelectedIndex]);
                helpSectionLines = FontRenderer.splitStringToArray("\n", 
                    common.font.wrapString(helpSectionData, helpBoxW - 30));
                removeCommand(selectCommand);
            }
            else if (displayMode == DISPLAY_MAIN_MENU) {
                // Main menu choices are carried out by the owner, which receives the highlighted
                // index.
                parent.mainMenuAction(selectedIndex);
            }
        }
        else if (common.isRSK(keyCode) && (displayMode == DISPLAY_ABOUT || 
                                           displayMode == DISPLAY_HELP_MENU)) {
            // Back from the about panel or the help menu returns to the main menu, which has
            // Select but no Back.
            displayMode = DISPLAY_MAIN_MENU;
            removeCommand(backCommand);
            addCommand(selectCommand);
            
        }
        else if (common.isRSK(keyCode) && (displayMode == DISPLAY_HELP_SECTION || 
                                           displayMode == DISPLAY_PLAY_MENU ||
                                           displayMode == DISPLAY_HINTS_MENU)) {
            // Back from a help page or from either submenu lands on the help menu, with its last
            // highlighted entry kept.
            displayMode = DISPLAY_HELP_MENU;
            addCommand(selectCommand);
        } 
        else if (common.isRSK(keyCode) && displayMode == DISPLAY_PLAY_SECTION) {
            // Pages opened from a submenu go back to that submenu rather than to the help menu.
            displayMode = DISPLAY_PLAY_MENU;
            addCommand(selectCommand);
        } 
        else if (common.isRSK(keyCode) && displayMode == DISPLAY_HINTS_SECTION) {
            displayMode = DISPLAY_HINTS_MENU;
            addCommand(selectCommand);
        } 
        
        else if (displayMode == DISPLAY_HELP_SECTION || 
                 displayMode == DISPLAY_PLAY_SECTION || 
                 displayMode == DISPLAY_HINTS_SECTION) {
        
            // Up and Down are accepted as game actions or as keypad 2 and 8.
            if (gameAction == Canvas.UP || keyCode == KEY_NUM2) {
                // The offset never goes below 0, so the first line is the top limit.
                if (lineOffset > 0) {
                    lineOffset--;
                }
            } 
            else if (gameAction == Canvas.DOWN || keyCode == KEY_NUM8) {
                // Down scrolling stops once the box's last row shows the last line. Text that fits
                // the box never scrolls, and lineOffset stays within 0 to length - helpBoxLines.
                if (lineOffset + helpBoxLines < helpSectionLines.length) {
                    lineOffset++;
                }
            }
        }
        else if (displayMode == DISPLAY_HELP_MENU || 
                 displayMode == DISPLAY_PLAY_MENU || 
                 displayMode == DISPLAY_HINTS_MENU) {
            // Selection wraps: Up from the first entry jumps to the last, and Down from the last
            // jumps to the first, each menu using its own index.
            if (gameAction == Canvas.UP || keyCode == KEY_NUM2) {
                if (displayMode == DISPLAY_HELP_MENU) {
                    helpMenuSelectedIndex--;
                    if (helpMenuSelectedIndex == -1) {
                        helpMenuSelectedIndex = HELP_MENU_ITEMS.length - 1;
                    }
                }
                else if (displayMode == DISPLAY_PLAY_MENU) {
                    playMenuSelectedIndex--;
                    if (playMenuSelectedIndex == -1) {
                        playMenuSelectedIndex = PLAY_MENU_ITEMS.length - 1;
                    }
                }
                else if (displayMode == DISPLAY_HINTS_MENU) {
                    hintsMenuSelectedIndex--;
                    if (hintsMenuSelectedIndex == -1) {
                        hintsMenuSelectedIndex = HINTS_MENU_ITEMS.length - 1;
                    }
                }
            }
            else if (gameAction == Canvas.DOWN || keyCode == KEY_NUM8) {
                if (displayMode == DISPLAY_HELP_MENU) {
                    helpMenuSelectedIndex++;
                    if (helpMenuSelectedIndex == HELP_MENU_ITEMS.length) {
                        helpMenuSelectedIndex = 0;
                    }
                }
                else if (displayMode == DISPLAY_PLAY_MENU) {
                    playMenuSelectedIndex++;
                    if (playMenuSelectedIndex == PLAY_MENU_ITEMS.length) {
                        playMenuSelectedIndex = 0;
                    }
                }
                else if (displayMode == DISPLAY_HINTS_MENU) {
                    hintsMenuSelectedIndex++;
                    if (hintsMenuSelectedIndex == HINTS_MENU_ITEMS.length) {
                        hintsMenuSelectedIndex = 0;
                    }
                }
            }
            else if (gameAction == Canvas.FIRE || keyCode == KEY_NUM5) {
                if (displayMode == DISPLAY_HELP_MENU) {
                    if (helpMenuSelectedIndex == 0) {
                        displayMode = DISPLAY_PLAY_MENU;
                    }
                    else if (helpMenuSelectedIndex == 4) {
                        displayMode = DISPLAY_HINTS_MENU;
                    }
                    else {
                        displayMode = DISPLAY_HELP_SECTION;
                        helpBoxW = getWidth() - 30;
                        helpBoxH = getHeight() - 45;
                        helpBoxX = (getWidth() - helpBoxW) / 2;
                        helpBoxY = (getHeight() - helpBoxH) / 2;
                        helpBoxLines = (helpBoxH - 30 - common.titleFont.getHeight() - 15) / common.font.getHeight();
                        lineOffset = 0;
                        
                        helpSectionData = common.loadTextResource(HELP_MENU_FN[helpMenuSelectedIndex]);
                        helpSectionLines = FontRenderer.splitStringToArray("\n", 
                            common.font.wrapString(helpSectionData, helpBoxW - 30));
                        removeCommand(selectCommand);
                    }
                }
                else if (displayMode == DISPLAY_PLAY_MENU) {
                    displayMode = DISPLAY_PLAY_SECTION;
                    helpBoxW = getWidth() - 30;
                    helpBoxH = getHeight() - 45;
                    helpBoxX = (getWidth() - helpBoxW) / 2;
                    helpBoxY = (getHeight() - helpBoxH) / 2;
                    helpBoxLines = (helpBoxH - 30 - common.titleFont.getHeight() - 15) / common.font.getHeight();
                    lineOffset = 0;
                    
                    helpSectionData = common.loadTextResource(PLAY_MENU_FN[playMenuSelectedIndex]);
                    helpSectionLines = FontRenderer.splitStringToArray("\n", 
                        common.font.wrapString(helpSectionData, helpBoxW - 30));
                    removeCommand(selectCommand);
                }
                else if (displayMode == DISPLAY_HINTS_MENU) {
                    displayMode = DISPLAY_HINTS_SECTION;
                    helpBoxW = getWidth() - 30;
                    helpBoxH = getHeight() - 45;
                    helpBoxX = (getWidth() - helpBoxW) / 2;
                    helpBoxY = (getHeight() - helpBoxH) / 2;
                    helpBoxLines = (helpBoxH - 30 - common.titleFont.getHeight() - 15) / common.font.getHeight();
                    lineOffset = 0;
                    
                    helpSectionData = common.loadTextResource(HINTS_MENU_FN[hintsMenuSelectedIndex]);
                    helpSectionLines = FontRenderer.splitStringToArray("\n", 
                        common.font.wrapString(helpSectionData, helpBoxW - 30));
                    removeCommand(selectCommand);
                }
            }
        } 
        else if (displayMode == DISPLAY_MAIN_MENU) {
            // main menu navigation; the about box takes only the right soft key
            if (gameAction == Canvas.UP || keyCode == KEY_NUM2) {
                // Up from 0 wraps to 5 (Exit); landing on a disabled Resume moves on to New Game
                // at 0, so Up from Settings at 2 ends at 0.
                selectedIndex--;
                if (selectedIndex == -1) {
                    selectedIndex = MENU_ITEMS.length - 1;
                }
                if (selectedIndex == 1 && !resumeGameEnabled) {
                    selectedIndex = 0;
                }
            } 
            else if (gameAction == Canvas.DOWN || keyCode == KEY_NUM8) {
                // Down from Exit at 5 wraps to 0; landing on a disabled Resume moves on to
                // Settings at 2, so Down from New Game ends at 2.
                selectedIndex++;
                if (selectedIndex == MENU_ITEMS.length) {
                    selectedIndex = 0;
                }
                if (selectedIndex == 1 && !resumeGameEnabled) {
                    selectedIndex = 2;
                } 
            }
            else if (gameAction == Canvas.FIRE || keyCode == KEY_NUM5) {
                // Fire or keypad 5 hands the highlighted entry to the owner, as the left soft key
                // does.
                parent.mainMenuAction(selectedIndex);
            }
        } 
    }
}
