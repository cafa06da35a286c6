/*
 * Shows and edits the game's settings screen, keeping working values in the setting_* fields and
 * the last saved or loaded values in the origSetting_* fields. paintCanvas draws one of three
 * views, chosen by displayRestartConfirmation and displayPhotoSelector: the option list, a restart
 * confirmation box, or a 3 by 4 photo grid. Native commands are routed by commandAction into
 * keyPressed as soft-key codes, and keyPressedEvent then changes values, switches views and swaps
 * the registered commands to match. Saving writes nine ints in a fixed order through
 * RecordManager, and loadSettings reads them back in the same order. loadResources must run before
 * painting, because both images it loads are drawn.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SettingsCanvas extends RunnableCanvas implements CommandListener {

    /* Constants */
    private String RESTART_WARNING = "Are you sure you want to change your" +
            " settings?\n\n(Note. You will not be able to continue your current game)";
    /**
     * The position of each label is its row index, and paintCanvas and keyPressedEvent both branch
     * on it: row 6 (sound) is hidden without sound support, and row 8 opens the photo grid.
     */
    private String[] MENU_ITEMS = {"Starting Cash", "Bet Amount", "No. CPU Players",
            "Currency", "Message Speed", "Fast After Folding", "Sound Effects",
            "Four Colour Deck", "Select Player Photo"};
    /**
     * Row i holds the display labels for menu item i, and most settings store an index into their
     * row, so a row's length is where that setting wraps. Rows 0 and 8 are never indexed: starting
     * cash is printed as a number, and the photo row shows only its label.
     */
    private String[][] MENU_VALUES = {
            {"1000"},
            {"4/8", "10/20", "20/40", "40/80", "60/120", "80/160",
             "100/200", "150/300", "200/400", "300/600", "400/800", "600/1200",
             "1000/2000"},
            {"1", "2", "3", "4", "5", "6"},
            {"Dollars $", "Pounds \u00a3"},
            {"Slow", "Normal", "Fast"},
            {"No", "Yes"},
            {"Off", "On"},
            {"No", "Yes"},
            {"Face"}
    };
    /**
     * Runs parallel to MENU_VALUES[1], with the same 13 entries; for example, index 0 gives 4, and
     * doubling it gives the 8 in "4/8".
     */
    private int[] BETS = {4, 10, 20, 40, 60, 80, 100, 150, 200, 300, 400, 600, 1000};
    /**
     * Matches the 3 by 4 grid drawn in paintCanvas and the step of 4 used by up and down in the
     * grid.
     */
    private int NUM_PHOTOS = 12;
    
    /* Settings */
    private int setting_startingCash = 1000;
    /**
     * Index into BETS and MENU_VALUES[1], not a bet amount.
     */
    private int setting_betAmount = 0;
    /**
     * Index into MENU_VALUES[2]; the player count is one more, so the default 5 means 6 CPU
     * players.
     */
    private int setting_numCpuPlayers = 5;
    /**
     * 0 is dollars and 1 is pounds, matching the order of MENU_VALUES[3].
     */
    private int setting_currency = 0;
    private int setting_photo = 0;
    /**
     * Index into Slow, Normal, Fast.
     */
    private int setting_msgSpeed = 1;
    /**
     * This and the next two fields are 0/1 flags shown as No/Yes or Off/On.
     */
    private int setting_fastAfterFold = 1;
    private int setting_sound = 1;
    private int setting_4colourDeck = 0;

    /**
     * Derived from setting_currency, so every place that changes the currency recomputes it.
     */
    private String currencyString = (setting_currency == 0)?"$":"\u00A3";
    
    /**
     * Snapshot of the last loaded or saved values: cancel restores from it, and saving compares
     * against it to decide whether to ask before restarting.
     */
    private int origSetting_startingCash = 1000;
    private int origSetting_betAmount = 0;
    private int origSetting_numCpuPlayers = 5;
    private int origSetting_currency = 0;
    private int origSetting_photo = 0;
    private int origSetting_msgSpeed = 1;
    private int origSetting_fastAfterFold = 1;
    private int origSetting_sound = 1;
    private int origSetting_4colourDeck = 0;
    
    /* Display variables */
    private int menuYOffset = 45;
    private int helpYOffset = 170;
    /**
     * Extra pixels added below each row, on top of the title font height.
     */
    private int menuItemSpacing = 1;
    private CommonResources common = null;
    private TexasHoldEm parent = null;
    private MainMenuCanvas menuCanvas = null;
    /**
     * Highlighted row, from 0 to 8; row 6 is stepped over when sound is unsupported.
     */
    private int selectedIndex = 0;
    /**
     * Highlighted grid cell from 0 to 11; it is copied into setting_photo only when the choice is
     * confirmed.
     */
    private int selectedPhoto = 0;
    private Image photosImage = null;
    private Image settingsOverlayImage = null;
    /**
     * When both flags are set, paintCanvas draws the confirmation, because it tests this flag
     * first.
     */
    private boolean displayRestartConfirmation = false;
    private boolean displayPhotoSelector = false;
    
    /* Specified as vars so they can be removed / added */
    private Command selectCommand;
    private Command saveCommand;
    private Command cancelCommand;
    private Command noCommand;
    private Command yesCommand;

    /**
     * Registers only Select, Save and Cancel; Yes and No are added when the confirmation appears.
     * detectSoundSupport runs here, before any paint or key handling reads
     * CommonResources.soundSupported.
     */
    public SettingsCanvas(TexasHoldEm owner, MainMenuCanvas menu, CommonResources common){
        super();
        setFullScreenMode(true);
        this.common = common;
        parent = owner;
        selectedIndex = 0;
        menuCanvas = menu;

        selectCommand = new Command("Select", Command.SCREEN, 0);
        saveCommand = new Command("Save Settings", Command.SCREEN, 1);
        cancelCommand = new Command("Cancel", Command.BACK, 2);
        noCommand = new Command("No", Command.BACK, 2);
        yesCommand = new Command("Yes", Command.SCREEN, 1);
        addCommand(selectCommand);
        addCommand(saveCommand);
        addCommand(cancelCommand);
        setCommandListener(this);

        CommonResources.detectSoundSupport();
    }

    /* Methods for loading/purging resources from memory */
    public void loadResources(){
        // Both images must be loaded before paintCanvas runs, since it draws them without a null
        // check.
        photosImage = common.loadImage("/photos.png");
        settingsOverlayImage = common.loadImage("/settings_overlay.png");
    }

    /**
     * Dropping the references and calling System.gc lets the image memory be reclaimed while the
     * screen is not shown.
     */
    public void purgeResources(){
        photosImage = null;
        settingsOverlayImage = null;
        System.gc();
    }

    /* Get/set methods */
    public int getSelectedIndex(){
        return selectedIndex;
    }

    public void setSelectedIndex(int val){
        selectedIndex = val;
    }

    /* Main paint method */
    public void paintCanvas(Graphics g, int width, int height){
        g.setColor(0x00000000);
        g.fillRect(0, 0, width, height);

        int i, x, y;
        String s;
        // Screens 320 or more wide shift the overlay 40 pixels right.
        int xo = (width >= 320)?40:0;

        // Right-aligns the background that menuCanvas owns, so the main menu's image must already
        // be loaded.
        g.drawImage(menuCanvas.menuBgImage, width - menuCanvas.menuBgImage.getWidth(), 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(settingsOverlayImage, xo, 0, Graphics.TOP | Graphics.LEFT);

        if(displayRestartConfirmation){
            /* Render restart confirmation **/
            int tw = 220;
            int th = 169;
            int tx = (width - tw) / 2;
            int ty = (height - th) / 2;

            FrameRenderer.renderFrame(g, tx, ty, tw, th);

            // Wraps the warning to 190 pixels, 30 less than the box, then centres the block of
            // lines on the screen rather than on the frame.
            String[] lines = FontRenderer.splitStringToArray("\n", common.font.wrapString(RESTART_WARNING, tw - 30));
            y = (height - (lines.length * common.font.getHeight())) / 2;

            for(i = 0; i < lines.length; i++){
                x = (width - common.font.stringWidth(lines[i])) / 2;
                common.font.drawString(g, lines[i], x, y);
                y += common.font.getHeight();
            }

            common.drawLeftCommand(g, "Yes", this);
            common.drawRightCommand(g, "No", this);
        }else if(displayPhotoSelector){
            /* Render photo options dialog */
            int tw = 220;
            int th = 169;
            int tx = (width - tw) / 2;
            // The grid box sits 10 pixels below true centre.
            int ty = (height - th) / 2 + 10;

            FrameRenderer.renderFrame(g, tx, ty, tw, th);

            // Cells are numbered row by row, so cell = row * 4 + column, giving 0 to 11 for
            // NUM_PHOTOS; the 49 pixel pitch is a 45 pixel photo plus a gap.
            int photoNum = 0;
            for(int row = 0; row < 3; row++){
                int photoY = ty + 12 + (row * 49);
                for(int column = 0; column < 4; column++){
                    int photoX = tx + 13 + (column * 49);

                    if(photoNum == selectedPhoto){
                        g.setColor(0x00FF0000);
                        // A 49 by 49 red square starts 2 pixels up and left of the 45 pixel photo,
                        // leaving a 2 pixel border around the highlighted cell.
                        g.fillRect(photoX-2, photoY-2, 49, 49);
                    }
                    g.setClip(photoX, photoY, 45, 45);
                    // photos.png holds every photo in one row, 45 pixels each. The clip shows one
                    // cell, and shifting the image left by photoNum * 45 brings that photo into it.
                    g.drawImage(photosImage, photoX - (photoNum * 45), photoY, Graphics.TOP | Graphics.LEFT);
                    // Restores the full clip so later drawing, such as the soft-key label, is not
                    // cut to the last cell.
                    g.setClip(0, 0, width, height);
                    photoNum++;
                }
            }

            common.drawLeftCommand(g, "OK", this);
        }else{
            /* Render menu items */
            y = menuYOffset;

            for(i = 0; i < MENU_ITEMS.length; i++){

                /* If sound is not supported then don't add sound option */
                if(i == 6 && !CommonResources.soundSupported) continue;

                s = MENU_ITEMS[i];
                // Each case appends the value for that row; for example, with currency 1 and bet
                // index 2, the row reads "Bet Amount: £20/40". Row 8 gets no value.
                if(i == 0)
                    s += ": " + currencyString + Integer.toString(setting_startingCash);
                else if(i == 1)
                    s += ": " + currencyString + MENU_VALUES[i][setting_betAmount];
                else if(i == 2)
                    s += ": " + MENU_VALUES[i][setting_numCpuPlayers];
                else if(i == 3)
                    s += ": " + MENU_VALUES[i][setting_currency];
                else if(i == 4)
                    s += ": " + MENU_VALUES[i][setting_msgSpeed];
                else if(i == 5)
                    s += ": " + MENU_VALUES[i][setting_fastAfterFold];
                else if(i == 6)
                    s += ": " + MENU_VALUES[i][setting_sound];
                else if(i == 7)
                    s += ": " + MENU_VALUES[i][setting_4colourDeck];

                // The selected row is drawn twice, 1 pixel apart, to thicken it.
                if(selectedIndex == i){
                    common.titleFont.drawString(g, s, ((width - common.titleFont.stringWidth(s)) / 2) + 1, y+1);
                    common.titleFont.drawString(g, s, (width - common.titleFont.stringWidth(s)) / 2, y);
                }else{
                    common.titleDisabledFont.drawString(g, s, (width - common.titleDisabledFont.stringWidth(s)) / 2, y);
                }

                // Uses titleFont's height even for rows drawn in titleDisabledFont.
                y += common.titleFont.getHeight() + menuItemSpacing;
            }

            common.drawLeftCommand(g, "Save Settings", this);
            common.drawRightCommand(g, "Cancel", this);
        }
    }

    /* Method for handling in-built commands.  This intercepts
     * handling of events and dispatches equivalent events to the
     * runnable canvas keyEvent method */
    public void commandAction(Command command, Displayable disp){

        /* If select command */
        if(command == selectCommand){

            // While the grid is open, Select confirms the highlighted photo and brings back Save
            // and Cancel.
            if(displayPhotoSelector){
                setting_photo = selectedPhoto;
                displayPhotoSelector = false;
                addCommand(saveCommand);
                addCommand(cancelCommand);
            }else if(selectedIndex == 8){
                selectedPhoto = setting_photo;
                displayPhotoSelector = true;
                removeCommand(cancelCommand);
                removeCommand(saveCommand);
            }else{
                // Any other row acts as the right key, stepping the value forward.
                keyPressed(Canvas.KEY_NUM6);
            }

        }else if(command == cancelCommand || command == noCommand){

            // In the grid, Cancel replays the left soft key, which in keyPressedEvent confirms the
            // highlighted photo; otherwise it replays the right soft key.
            if(displayPhotoSelector){
                keyPressed(CommonResources.LSK_VALUES[0]);
            }else{
                keyPressed(CommonResources.RSK_VALUES[0]);
            }

        }else if(command == saveCommand || command == yesCommand){

            // Save and Yes both replay the left soft key, so keyPressedEvent chooses between
            // saving, asking first, or confirming by the current view.
            keyPressed(CommonResources.LSK_VALUES[0]);

        }
    }
    
    /* Main event response method */
    public void keyPressedEvent(int keyCode, int gameAction, int softKeyCode){

        // Soft keys are tested first, then directions; each branch then checks which view is
        // showing.
        if(common.isLSK(keyCode)){

            if(displayPhotoSelector){

                setting_photo = selectedPhoto;
                displayPhotoSelector = false;

                addCommand(cancelCommand);
                addCommand(saveCommand);

            }else if(displayRestartConfirmation){
                
                // Yes in the confirmation: restore the normal commands, save, report both kinds of
                // change to the parent, and go to the main menu.
                displayRestartConfirmation = false;
                removeCommand(noCommand);
                removeCommand(yesCommand);
                addCommand(selectCommand);
                addCommand(cancelCommand);
                addCommand(saveCommand);

                /* Save settings */
                saveSettings();

                /* Inform the parent of changed settings and have it restart */
                parent.basicSettingsChanged();
                parent.advancedSettingsChanged();
                /* Go to main menu */
                parent.displayMainMenu(true);

            }else{

                /* Changing these settings means the current game can't be continued, so ask first */
                if(setting_betAmount != origSetting_betAmount ||
                        setting_numCpuPlayers != origSetting_numCpuPlayers ||
                        setting_photo != origSetting_photo)
                {

                    displayRestartConfirmation = true;

                    removeCommand(selectCommand);
                    removeCommand(cancelCommand);
                    removeCommand(saveCommand);
                    addCommand(yesCommand);
                    addCommand(noCommand);

                }else{

                    saveSettings();
                    parent.basicSettingsChanged();
                    parent.displayMainMenu(true);

                }

            }

        }else if(common.isRSK(keyCode)){

            // No in the confirmation only closes the box, keeping the unsaved edits on screen.
            if(displayRestartConfirmation){
                
                displayRestartConfirmation = false;
                removeCommand(noCommand);
                removeCommand(yesCommand);
                addCommand(selectCommand);
                addCommand(cancelCommand);
                addCommand(saveCommand);

            }else{

                /* Restore previously saved settings */
                displayPhotoSelector = false;
                removeCommand(noCommand);
                removeCommand(yesCommand);
                addCommand(selectCommand);
                addCommand(cancelCommand);
                addCommand(saveCommand);

                setting_betAmount = origSetting_betAmount;
                setting_currency = origSetting_currency;
                setting_numCpuPlayers = origSetting_numCpuPlayers;
                setting_startingCash = origSetting_startingCash;
                setting_photo = origSetting_photo;
                setting_msgSpeed = origSetting_msgSpeed;
                setting_fastAfterFold = origSetting_fastAfterFold;
                setting_sound = origSetting_sound;
                setting_4colourDeck = origSetting_4colourDeck;

                currencyString = (setting_currency == 0)?"$":"\u00A3";

                /* Return to the main menu */
                parent.displayMainMenu(true);
            }

        }else if(gameAction == UP || keyCode == Canvas.KEY_NUM2){

            // Moves up a row, and from the top row wraps to the bottom of the column to the left.
            // For example, 2 becomes -2, then 10, then 9, which stays since 9 > 7; 0 becomes 7,
            // and since 7 <= 7 it becomes 11.
            if(displayPhotoSelector){
                selectedPhoto-=4;
                if(selectedPhoto < 0){
                    selectedPhoto += NUM_PHOTOS;
                    selectedPhoto--;
                    if(selectedPhoto <= NUM_PHOTOS - 5){
                        selectedPhoto = NUM_PHOTOS-1;
                    }
                }
            }else{

                selectedIndex--;

                // Jumps over the hidden sound row, and moving up from row 0 wraps to row 8.
                if(selectedIndex == 6 && !CommonResources.soundSupported) selectedIndex = 5;
                if(selectedIndex == -1) selectedIndex = MENU_ITEMS.length - 1;

            }
            
        }else if(gameAction == DOWN || keyCode == Canvas.KEY_NUM8){

            if(displayPhotoSelector){
                // Moves down a row, and from the bottom row wraps to the top of the next column.
                // For example, 9 becomes 13, then 1, then 2; 11 becomes 15, then 3, then 4, which
                // resets to 0.
                selectedPhoto+=4;
                if(selectedPhoto >= NUM_PHOTOS){
                    selectedPhoto -= NUM_PHOTOS;
                    selectedPhoto++;
                    if(selectedPhoto >= 4)
                        selectedPhoto = 0;
                }
            }else{

                selectedIndex++;

                // Jumps over the hidden sound row to 7, and moving past row 8 wraps to 0.
                if(selectedIndex == 6 && !CommonResources.soundSupported) selectedIndex = 7;
                if(selectedIndex == MENU_ITEMS.length) selectedIndex = 0;

            }

        }else if(gameAction == LEFT || keyCode == Canvas.KEY_NUM4){

            if(displayPhotoSelector){

                // Moves one cell back in reading order, wrapping from 0 to 11.
                selectedPhoto--;
                if(selectedPhoto == -1){
                    selectedPhoto = NUM_PHOTOS-1;
                }

            }else{
                
                if(selectedIndex == 0){

                    // Steps are 1000 above 5000 and 100 at or below it, so left and right undo
                    // each other across the boundary: 5000 goes to 4900 here and 4900 goes back to
                    // 5000 on the right. Going down from 100 reaches 0 and wraps to 100000.
                    if(setting_startingCash > 5000){
                        setting_startingCash-=1000;
                    }else{
                        setting_startingCash-=100;
                    }

                    if(setting_startingCash < 100) setting_startingCash = 100000;

                }else if(selectedIndex == 1){

                    setting_betAmount--;
                    if(setting_betAmount < 0) setting_betAmount = MENU_VALUES[1].length - 1;

                }else if(selectedIndex == 2){

                    setting_numCpuPlayers--;
                    if(setting_numCpuPlayers < 0) setting_numCpuPlayers = MENU_VALUES[2].length - 1;
                
                }else if(selectedIndex == 3){

                    setting_currency--;
                    if(setting_currency < 0) setting_currency = MENU_VALUES[3].length - 1;
                    
                    currencyString = (setting_currency == 0)?"$":"\u00A3";

                }else if(selectedIndex == 4){
                    
                    setting_msgSpeed--;
                    if(setting_msgSpeed < 0) setting_msgSpeed = MENU_VALUES[4].length - 1;

                }else if(selectedIndex == 5){

                    // Two-valued options simply flip, so left and right do the same thing.
                    setting_fastAfterFold = (setting_fastAfterFold == 0)?1:0;
                    
                }else if(selectedIndex == 6){

                    setting_sound--;
                    if(setting_sound < 0) setting_sound = MENU_VALUES[6].length - 1;

                }else if(selectedIndex == 7){

                    setting_4colourDeck = (setting_4colourDeck == 0)?1:0;

                }

            }

        }else if(gameAction == RIGHT || keyCode == Canvas.KEY_NUM6 || gameAction == FIRE || keyCode == Canvas.KEY_NUM5){
            
            if(displayPhotoSelector){

                // In the grid, right and 6 move to the next cell, wrapping from 11 to 0, while
                // fire and 5 confirm.
                if(gameAction != FIRE && keyCode != Canvas.KEY_NUM5){
                    selectedPhoto++;
                    if(selectedPhoto == NUM_PHOTOS){
                        selectedPhoto = 0;
                    }
                }else{
                    /* Fire confirms the highlighted photo */
                    setting_photo = selectedPhoto;
                    displayPhotoSelector = false;
                    addCommand(cancelCommand);
                    addCommand(saveCommand);
                }

            }else{

                if(selectedIndex == 0){

                    if(setting_startingCash >= 5000){
                        setting_startingCash+=1000;
                    }else{
                        setting_startingCash+=100;
                    }

                    // Going up from 100000 reaches 101000 and wraps to 100.
                    if(setting_startingCash > 100000) setting_startingCash = 100;

                }else if(selectedIndex == 1){

                    setting_betAmount++;
                    if(setting_betAmount >= MENU_VALUES[1].length) setting_betAmount = 0;

                }else if(selectedIndex == 2){

                    setting_numCpuPlayers++;
                    if(setting_numCpuPlayers >= MENU_VALUES[2].length) setting_numCpuPlayers = 0;

                }else if(selectedIndex == 3){

                    setting_currency++;
                    if(setting_currency >= MENU_VALUES[3].length) setting_currency = 0;

                    currencyString = (setting_currency == 0)?"$":"\u00A3";

                }else if(selectedIndex == 4){
                    
                    setting_msgSpeed++;
                    if(setting_msgSpeed >= MENU_VALUES[4].length) setting_msgSpeed = 0;

                }else if(selectedIndex == 5){
                    
                    setting_fastAfterFold = (setting_fastAfterFold == 0)?1:0;

                }else if(selectedIndex == 6){
                    
                    setting_sound++;
                    if(setting_sound >= MENU_VALUES[6].length) setting_sound = 0;

                }else if(selectedIndex == 7){

                    setting_4colourDeck = (setting_4colourDeck == 0)?1:0;

                }else if(selectedIndex == 8){
           
                    // On the photo row only fire and 5 open the grid; right and 6 do nothing.
                    // Commands are left as they are here.
                    if(gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5){

                        selectedPhoto = setting_photo;
                        displayPhotoSelector = true;
                        
                    }
                }
            }

        }
        
    }
    
    /* Methods for loading/saving settings from/to the record store */
    public void loadSettings(){
        // Reads the nine ints in the order saveSettings writes them, and does nothing if there is
        // no record. If an exception occurs part way, the fields already read keep their new
        // values, the snapshot is unchanged, and the exception is swallowed.
        try{
            if(RecordManager.exists("settings")){
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(RecordManager.load("settings")));
                setting_betAmount = dis.readInt();
                setting_currency = dis.readInt();
                setting_numCpuPlayers = dis.readInt();
                setting_startingCash = dis.readInt();

                setting_photo = dis.readInt();
                setting_msgSpeed = dis.readInt();
                setting_fastAfterFold = dis.readInt();
                setting_sound = dis.readInt();
                setting_4colourDeck = dis.readInt();

                // A stored "On" is forced off when the device has no sound.
                if(!CommonResources.soundSupported) setting_sound = 0;

                origSetting_betAmount = setting_betAmount;
                origSetting_currency = setting_currency;
                origSetting_numCpuPlayers = setting_numCpuPlayers;
                origSetting_startingCash = setting_startingCash;

                origSetting_photo = setting_photo;
                origSetting_msgSpeed = setting_msgSpeed;
                origSetting_fastAfterFold = setting_fastAfterFold;
                origSetting_sound = setting_sound;
                origSetting_4colourDeck = setting_4colourDeck;

                currencyString = (setting_currency == 0)?"$":"\u00A3";
                
                // Keeps the grid highlight on the loaded photo.
                selectedPhoto = setting_photo;
            }
        }catch(Exception e){}
    }
    
    public void saveSettings(){
        // The write order must match loadSettings exactly, because the record carries no field
        // names.
        try{
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(byteOut);
            dos.writeInt(setting_betAmount);
            dos.writeInt(setting_currency);
            dos.writeInt(setting_numCpuPlayers);
            dos.writeInt(setting_startingCash);

            dos.writeInt(setting_photo);
            dos.writeInt(setting_msgSpeed);
            dos.writeInt(setting_fastAfterFold);
            dos.writeInt(setting_sound);
            dos.writeInt(setting_4colourDeck);

            RecordManager.save(byteOut.toByteArray(), "settings");

            // The snapshot is updated only after the save returns, so if it throws, the snapshot
            // stays as before.
            origSetting_betAmount = setting_betAmount;
            origSetting_currency = setting_currency;
            origSetting_numCpuPlayers = setting_numCpuPlayers;
            origSetting_startingCash = setting_startingCash;

            origSetting_photo = setting_photo;
            origSetting_msgSpeed = setting_msgSpeed;
            origSetting_fastAfterFold = setting_fastAfterFold;
            origSetting_sound = setting_sound;
            origSetting_4colourDeck = setting_4colourDeck;
            
        }catch(Exception e){}
    }
    
    public String getCurrencyString(){
        return currencyString;
    }
    
    /**
     * For example, bet index 2 gives 20, and getMaximumBet gives 40, matching "20/40".
     */
    public int getMinimumBet(){
        return BETS[setting_betAmount];
    }
    
    public int getMaximumBet(){
        return BETS[setting_betAmount]*2;
    }
    
    public int getNumCpuPlayers(){
        // Turns the stored index 0 to 5 into a count of 1 to 6.
        return setting_numCpuPlayers + 1;
    }
    
    public int getStartingCash(){
        return setting_startingCash;
    }

    public int getPhoto(){
        return setting_photo;
    }

    public int getMessageSpeed(){
        return setting_msgSpeed;
    }

    public int getFastAfterFold(){
        return setting_fastAfterFold;
    }

    public boolean getSoundEnabled(){
        // Sound counts as on only if the device supports it and the setting is 1.
        if(!CommonResources.soundSupported) return false;
        if(setting_sound == 1) return true;
        return false;
    }

    public boolean get4ColourDeck(){
        return (setting_4colourDeck == 1);
    }

}
