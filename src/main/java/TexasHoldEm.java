/*
 * Runs the application as a series of loading stages. Each stage shows the animated loading canvas
 * and starts a new thread. That thread waits until the canvas is actually current, does the
 * stage's loading work, then switches the display. The splash stage loads shared resources and
 * shows the splash screen, whose key or timeout callback starts SETUP. SETUP builds the menus,
 * settings, game engine and game canvas. The MAIN_MENU, GAME_CANVAS and EXIT_APP stages use those
 * objects, so SETUP must run first. The exit stage shows a closing screen, and its completion
 * destroys the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TexasHoldEm extends MIDlet implements Runnable, CanvasListener, HandyxScreenListener
{
  //---------------------------------------------------------------------------
  public Display display;
  /**
   * Shown during every stage. run polls until this exact canvas is current before working.
   */
  public AnimatedImageCanvas loadingScreen;
  
  public Game game;
  
  public GameCanvas gameCanvas;
  public CommonResources commonRes;
  public MainMenuCanvas mainMenu;
  public SettingsCanvas settingsMenu;
  public SplashScreen splashScreen;
  public HandyxScreen closingScreen;


  //---------------------------------------------------------------------------
  public final int SPLASH_SCREEN = 0;
  public final int SETUP = 1;

  public final int MAIN_MENU = 2;
  public final int GAME_CANVAS = 3;
  public final int EXIT_APP = 4;
  

  //---------------------------------------------------------------------------
  public Thread loadThread = null;
  /**
   * Written by doLoadingStage before the thread starts, so the new thread reads the requested
   * stage.
   */
  public int loadingStage = SPLASH_SCREEN;
  public KickStart kickStart;  


  //---------------------------------------------------------------------------
  public TexasHoldEm()
  { 
    display = Display.getDisplay(this);

    // Runs for the MIDlet's life and is stopped in destroyApp.
    kickStart = new KickStart(display);
    kickStart.start();

    // show loading splash screen and create thread
    // that'll do all the work!
    loadingScreen = new AnimatedImageCanvas("/res/wheel.png", 54, 4, 0xFFFFFF, 2);
    loadingScreen.setFullScreenMode(true);
    // Animation starts before the first stage makes the canvas current.
    loadingScreen.animate();

    doLoadingStage(SPLASH_SCREEN);
  }


  //---------------------------------------------------------------------------
  public void doLoadingStage(int stage)
  {
    loadingStage = stage;
    // Display.setCurrent may take effect later, which is why run waits for the canvas before
    // loading.
    display.setCurrent(loadingScreen);
    loadThread = new Thread(this);
    loadThread.start();
  }


  //---------------------------------------------------------------------------
  public void run()
  {
    // Any exception ends the stage silently, leaving the loading canvas on screen.
    try
    {
      // wait for loading screen to become active.
      while (display.getCurrent() != loadingScreen)
      { try { Thread.sleep(50); } catch (Exception e) {} }

      if (loadingStage == SPLASH_SCREEN)
      {
        // load common menu/game resources.
        commonRes = new CommonResources();
        // Loaded once and shared by every canvas created later.
        commonRes.loadResources();

        // try and detect sound abilities.
        CommonResources.detectSoundSupport();

        // create and display splash screen.
        splashScreen = new SplashScreen(0);
        // Both splash callbacks lead here and start the SETUP stage.
        splashScreen.setCanvasListener(this);
        // Delay is in seconds.
        splashScreen.setTimeout(5);
        display.setCurrent(splashScreen);
      }
      else if (loadingStage == SETUP)
      {
        // unload splash screen.
        if (splashScreen != null)
        {
          // Releases the splash before menu resources load.
          splashScreen.purgeResources();
          splashScreen = null;
        }
        
        // create and load main/settings menu and initialize settings.
        mainMenu = new MainMenuCanvas(this, commonRes);
        mainMenu.loadResources();
        settingsMenu = new SettingsCanvas(this, mainMenu, commonRes);
        settingsMenu.loadResources();
        // Must follow loadResources. The loaded values are read moments later by the
        // settings-changed methods.
        settingsMenu.loadSettings();
        
        // build list of players.
        PlayerProfiles.randomizePlayers(settingsMenu.getPhoto());
        
        // create new game engine.
        game = new Game();
        
        // create game canvas.
        gameCanvas = new GameCanvas(this, game, commonRes);
        
        // update game canvas settings.
        basicSettingsChanged();
        // Needs both game and gameCanvas, so it comes after their creation. It also disables
        // resume, so the menu starts with nothing to resume.
        advancedSettingsChanged();

        // display main menu.
        display.setCurrent(mainMenu);
      }
      else if (loadingStage == MAIN_MENU)
      {
        // unload game canvas.
        gameCanvas.purgeResources();

        // reload main menu.
        settingsMenu.loadResources();
        // Settings resources are reloaded too, because the GAME_CANVAS stage purged them.
        mainMenu.loadResources();
        display.setCurrent(mainMenu);
      }
      else if (loadingStage == GAME_CANVAS)
      {
        // unload menu canvas'.
        mainMenu.purgeResources();
        // Menu resources are released before the game canvas loads its own.
        settingsMenu.purgeResources();

        // reload game canvas.
        gameCanvas.loadResources();
        display.setCurrent(gameCanvas);
      }
      else if (loadingStage == EXIT_APP)
      {
        // unload all MIDP canvas'.
        mainMenu.purgeResources();
        gameCanvas.purgeResources();
        settingsMenu.purgeResources();
        
        // create saying goodbye screen.
        closingScreen = new HandyxScreen(this, 5000, loadingScreen.getWidth(), loadingScreen.getHeight());
        // The closing screen calls screenCleared when it finishes, which ends the MIDlet.
        closingScreen.loadResources();
        display.setCurrent(closingScreen);
      }
    }
    catch (Exception e)
    {
      // loading failures are ignored.
    }
  }


  //---------------------------------------------------------------------------
  public void startApp()
  { /* nothing to do... */ }

  public void destroyApp(boolean unconditional)
  {
    // Null check covers a destroy request arriving before the constructor sets this field.
    if (kickStart != null)
      kickStart.stopThread();
  }

  public void pauseApp()
  { /* nothing to do... */ }


  //---------------------------------------------------------------------------
  public void displayMainMenu()
  {
    // from game.
    doLoadingStage(MAIN_MENU);
  }


  //---------------------------------------------------------------------------
  public void displayMainMenu(boolean fromSettings)
  {
    // From settings the menus are still loaded, so only the display changes. From the game, the
    // MAIN_MENU stage reloads them.
    if (!fromSettings)
    {
      // from game.
      doLoadingStage(MAIN_MENU);
    }
    else
    {
      // from settings.
      display.setCurrent(mainMenu);
    }
  }


  //---------------------------------------------------------------------------
  public void mainMenuAction(int index)
  {
    // Indices outside 0 to 5 do nothing.
    switch (index)
    {
      case 0:   // new game
        PlayerProfiles.randomizePlayers(settingsMenu.getPhoto());   // reshuffle players every new game.
        game.newGame();
        gameCanvas.reset();
        // Pairs with advancedSettingsChanged, which disables resume, so changing advanced settings
        // forces a new game.
        mainMenu.enableResumeGame();
        doLoadingStage(GAME_CANVAS);
        break;
        
      case 1:   // resume game
        doLoadingStage(GAME_CANVAS);
        break;
        
      case 2:   // settings
        // no loading stage needed.
        display.setCurrent(settingsMenu);
        break;
        
      case 3:   // help
        // do it here.
        mainMenu.displayHelpMenu();
        break;
        
      case 4:   // about
        // do it here.
        mainMenu.displayAboutBox();
        break;
        
      case 5:   // exit
        doLoadingStage(EXIT_APP);
        break;
    }
  }  // end of mainMenuAction() function.


  //---------------------------------------------------------------------------
  public void basicSettingsChanged()
  {
    // Unlike advanced settings, these apply to a game in progress and leave resume available.
    gameCanvas.setCurrencyString(settingsMenu.getCurrencyString());
    game.setStartCash(settingsMenu.getStartingCash());
    gameCanvas.setMessageSpeed(settingsMenu.getMessageSpeed());
    gameCanvas.setFastFolding(settingsMenu.getFastAfterFold());
    gameCanvas.set4ColourDeck(settingsMenu.get4ColourDeck());
    gameCanvas.setSound(settingsMenu.getSoundEnabled());
  }


  //---------------------------------------------------------------------------
  public void advancedSettingsChanged()
  {
    game.setMinimumBet(settingsMenu.getMinimumBet());
    game.setNumCpuPlayers(settingsMenu.getNumCpuPlayers());
    gameCanvas.setPlayerPhoto(settingsMenu.getPhoto());
    mainMenu.disableResumeGame();
  }


  //---------------------------------------------------------------------------
  public void canvasAction(Canvas canvas, int keyCode)
  {
    // only used by SplashScreen.
    if (canvas == splashScreen)
      doLoadingStage(SETUP);
  }


  //---------------------------------------------------------------------------
  public void canvasTimeout(Canvas canvas)
  {
    // only used by SplashScreen.
    if (canvas == splashScreen)
      doLoadingStage(SETUP);
  }


  //---------------------------------------------------------------------------
  // called by closingScreen when it has finished.
  public void screenCleared(HandyxScreen source)
  {
    // Stops the helper thread before reporting destruction to the platform.
    destroyApp(false);
    notifyDestroyed();
  }


  //---------------------------------------------------------------------------
  //---------------------------------------------------------------------------
}
