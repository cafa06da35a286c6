/*
 * Draws a seven-seat hold'em table on a MIDP canvas and paces each hand with two animations
 * stepped once per frame: a message panel that slides in, pauses and slides out, and a card that
 * flies from the dealer's spot to a seat or to the board. When either animation ends,
 * finishedMessageAnimation or finishedDealingCardAnimation asks the Game object to act (blinds,
 * next round, payouts) and starts the next animation, so a whole hand runs as a chain of these
 * callbacks. A message's id decides what happens when it finishes, while its optional custom text
 * reports what has just happened. Key presses and soft commands choose the human seat's action,
 * cut pauses short, and open the hint, hand-ranks and winnings overlays. loadResources must run
 * before the first paint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas is its own CommandListener. The soft commands on screen are swapped with paired
 * addCommand and removeCommand calls as the hand moves between waiting, the human seat's turn, an
 * open overlay and the end of a hand.
 */
public class GameCanvas extends RunnableCanvas implements CommandListener {
	/**
	 * Column indices into the two-element {x, y} rows of the seat position tables.
	 */
	private static final int X = 0;
    private static final int Y = 1;
    
    /**
     * Top-left of the first board card, relative to the table. Board card n sits at BOARD_CARD_X +
     * n * (CARD_WIDTH + 1), so the fifth card (n = 4) starts at 80 + 4 * 16 = 144. The painters
     * add xo to this.
     */
    private static final int BOARD_CARD_X = 80;
    private static final int BOARD_CARD_Y = 104;
    /**
     * Size of a card face in pixels. A seat's two cards sit side by side with a 1 px gap, so the
     * pair is 31 px wide.
     */
    private static final int CARD_WIDTH = 15;
    private static final int CARD_HEIGHT = 21;
    /**
     * Size of one frame in the cardTurnAnim strip. The frames sit side by side, so frame n is
     * drawn at x - n * 15 and clipped to a 15 by 23 window.
     */
    private static final int CARD_ANIM_WIDTH = 15;
    private static final int CARD_ANIM_HEIGHT = 23;
    
    /**
     * Top of the action selector panel. The action label inside it is drawn 4 px lower.
     */
    private static final int ACTIONS_PANEL_Y = 198;
    /**
     * Divisor that turns a deal distance into a per-frame step. At 5 a card lands in about five
     * frames, or six when integer division drops part of the distance.
     */
    private int cardDealSpeed = 5;
    
    // destinations for the first card dealt to each player
    // note, second cards are +16x offset
    private static final int[][] CARD1_DESTINATION = {
        {104, 156} ,
        {22, 131},
        {22, 76},
        {76, 50},
        {136, 50},
        {189, 76},
        {189, 131}
    };
    
    // starting point of a dealt card for each dealer position
    private static final int[][] CARD_ORIGIN = {
        {CARD1_DESTINATION[0][X] + 7, CARD1_DESTINATION[0][Y]} ,
        {CARD1_DESTINATION[1][X] + 7, CARD1_DESTINATION[1][Y]} ,
        {CARD1_DESTINATION[2][X] + 7, CARD1_DESTINATION[2][Y]} ,
        {CARD1_DESTINATION[3][X] + 7, CARD1_DESTINATION[3][Y]} ,
        {CARD1_DESTINATION[4][X] + 7, CARD1_DESTINATION[4][Y]} ,
        {CARD1_DESTINATION[5][X] + 7, CARD1_DESTINATION[5][Y]} ,
        {CARD1_DESTINATION[6][X] + 7, CARD1_DESTINATION[6][Y]}
    };
    
    // destinations for the second card dealt to each player
    private static final int[][] CARD2_DESTINATION = {
        {CARD1_DESTINATION[0][X] + CARD_WIDTH + 1, CARD1_DESTINATION[0][Y]} ,
        {CARD1_DESTINATION[1][X] + CARD_WIDTH + 1, CARD1_DESTINATION[1][Y]} ,
        {CARD1_DESTINATION[2][X] + CARD_WIDTH + 1, CARD1_DESTINATION[2][Y]} ,
        {CARD1_DESTINATION[3][X] + CARD_WIDTH + 1, CARD1_DESTINATION[3][Y]} ,
        {CARD1_DESTINATION[4][X] + CARD_WIDTH + 1, CARD1_DESTINATION[4][Y]} ,
        {CARD1_DESTINATION[5][X] + CARD_WIDTH + 1, CARD1_DESTINATION[5][Y]} ,
        {CARD1_DESTINATION[6][X] + CARD_WIDTH + 1, CARD1_DESTINATION[6][Y]}
    };
    
    // hand status offsets
    private static final int[][] HAND_STATUS_PANEL = {
        {CARD1_DESTINATION[0][X] + 1, CARD1_DESTINATION[0][Y] + 15} ,
        {CARD1_DESTINATION[1][X] + 1, CARD1_DESTINATION[1][Y] + 15} ,
        {CARD1_DESTINATION[2][X] + 1, CARD1_DESTINATION[2][Y] + 15} ,
        {CARD1_DESTINATION[3][X] + 1, CARD1_DESTINATION[3][Y] + 15} ,
        {CARD1_DESTINATION[4][X] + 1, CARD1_DESTINATION[4][Y] + 15} ,
        {CARD1_DESTINATION[5][X] + 1, CARD1_DESTINATION[5][Y] + 15} ,
        {CARD1_DESTINATION[6][X] + 1, CARD1_DESTINATION[6][Y] + 15}
    };

    /**
     * Text for each message id. The index in each trailing note equals the matching MSG_ constant
     * below. The turn rows and the wins rows run in seat order, so MSG_PLAYER1_TURN + seat and
     * MSG_PLAYER1_WINS + seat pick that seat's line. A message started with custom text shows that
     * text instead of its row here.
     */
    public static final String MSGS[] = {
        "PRE-FLOP", // 0
        "THE FLOP", // 1
        "THE TURN", // 2
        "THE RIVER", // 3
        "THE SHOWDOWN", // 4
        "DEALING", // 5
        "LET THE GAME BEGIN!!", // 6
        "BIG-BLIND", // 7
        "YOUR TURN", // 8
        "PAUL'S TURN", // 9
        "NATASHA'S TURN", // 10
        "IVAN'S TURN", // 11
        "SARAH'S TURN", // 12
        "DENZEL'S TURN", // 13
        "BRAD'S TURN", // 14
        "YOU WIN!!", // 15
        "PAUL WINS!!", // 16
        "NATASHA WINS!!", // 17
        "IVAN WINS!!", // 18
        "SARAH WINS!!", // 19
        "DENZEL WINS!!", // 20
        "BRAD WINS!!", // 21
        "SPLIT POT", // 22
        "SIDE POT", // 23
        "Player Wins!",
        "Player Loses"
    };

    /**
     * Used only to go back to the main menu when the left soft key is pressed.
     */
    private TexasHoldEm parent;
    /**
     * Holds the rules, cards, bets and turn order. This canvas reads it to draw the table and
     * calls into it to move the hand forward.
     */
    private Game game;
    /**
     * Shared fonts, soft-key label drawing, soft-key tests and sound playback.
     */
    private CommonResources common;
    
    /**
     * Drawn at the top-left on every paint. A wider version is loaded when the screen is at least
     * 320 px wide.
     */
    private Image table;
    private Image dealerChip;
    /**
     * Labels for a seat's last action, drawn at that seat's HAND_STATUS_PANEL position.
     */
    private Image msgFold, msgRaise, msgBet, msgCall, msgCheck, msgAllIn, msgSBlind, msgBBlind;
    /**
     * Strip of the frames of a board card turning over, cut out by renderTurningCard.
     */
    private Image cardTurnAnim;
    /**
     * Card parts and panels. The number and suit images are strips, and renderCard picks a single
     * cell from them by clipping.
     */
    private Image backImage, backFoldedImage, frontImage, front2Image, 
        cardNumsImage, cardSuitsImage, cardSuits2Image, cardOutlineImage, panelImage, panelBigImage, 
        selectPanelImage, selectPanelDownImage, selectPanelOffImage,
        cardSelectedImage, playerFaceStrip, scrollArrowsImage, bookImage, meshImage;
    /**
     * Banner strip with one 19 px high row per round banner. renderMessageAnimation shows one row
     * by clipping.
     */
    private Image bigMessagesImage;

	/**
	 * Read only by loadResources, so a change made through set4ColourDeck appears only after the
	 * images are loaded again.
	 */
	private boolean use4ColourDeck = false;
    
    /**
     * Index into the human seat's current action list, as read through game.getActivePlayerAction.
     * It wraps in both directions and is reset to 0 by nextPlayer and startDealing.
     */
    private int selectedAction = 0;
    /**
     * Pressed-arrow feedback on the action panel. A key press sets one of these, and any key
     * release clears both.
     */
    private boolean leftKeyDown = false;
    private boolean rightKeyDown = false;
    
    /**
     * Message ids. Ids 0 to 14 (up to MSG_PLAYER7_TURN) are the ones fast folding shortens. Ids 15
     * to 21 use the big winner panel. Ids 24 and 25 stay on screen and never reach
     * finishedMessageAnimation.
     */
    public static final int MSG_PREFLOP = 0;
    public static final int MSG_FLOP = 1;
    public static final int MSG_TURN = 2;
    public static final int MSG_RIVER = 3;
    public static final int MSG_SHOWDOWN = 4;
    public static final int MSG_DEALING = 5;
    public static final int MSG_SMALLBLIND = 6;
    public static final int MSG_BIGBLIND = 7;
    public static final int MSG_PLAYER1_TURN = 8;
    public static final int MSG_PLAYER2_TURN = 9;
    public static final int MSG_PLAYER3_TURN = 10;
    public static final int MSG_PLAYER4_TURN = 11;
    public static final int MSG_PLAYER5_TURN = 12;
    public static final int MSG_PLAYER6_TURN = 13;
    public static final int MSG_PLAYER7_TURN = 14;
    public static final int MSG_PLAYER1_WINS = 15;
    public static final int MSG_PLAYER2_WINS = 16;
    public static final int MSG_PLAYER3_WINS = 17;
    public static final int MSG_PLAYER4_WINS = 18;
    public static final int MSG_PLAYER5_WINS = 19;
    public static final int MSG_PLAYER6_WINS = 20;
    public static final int MSG_PLAYER7_WINS = 21;
    public static final int MSG_SPLIT_POT = 22;
    public static final int MSG_SIDE_POT = 23;
    public static final int MSG_PLAYER_WINS = 24;
    public static final int MSG_PLAYER_LOSES = 25;
    
    /**
     * When this is non-null it replaces MSGS[messagePanelMsg] on the panel. Every start of a
     * message sets it, to null when no text is given.
     */
    public String customMessage = null;
    
    /**
     * Left edge of the panel. It starts at the screen width and moves left by messagePanelXV each
     * frame. messagePanelXV starts at 30 and slows to a floor of 8.
     */
    private int messagePanelX = -1;
    private int messagePanelXV = -1;
    /**
     * Top of the medium panel used for text messages and round banners.
     */
    private int messagePanelY = 101;
    /**
     * Top of the big panel used for winner messages.
     */
    private int messagePanelBigY = 44;
    /**
     * Id of the message on screen. finishedMessageAnimation uses it to choose the next step.
     */
    private int messagePanelMsg = -1;
    /**
     * Pause in milliseconds, compared with timeNow - messagePauseStart. A key press cuts it to 1.
     */
    private int messagePanelPause = -1;
    private long messagePauseStart = 0;
    /**
     * True while the panel is held at the centre.
     */
    private boolean messagePanelPaused = false;
    /**
     * True from the start of a message until it has finished sliding out.
     */
    private boolean messagePanelActive = false;
    /**
     * Set once the pause has ended, so the panel slides out instead of stopping at the centre
     * again.
     */
    private boolean messagePanelDonePause = false;
    
    /**
     * winningPlayerNum is the position in the current pot's list of winners. winningPlayer is the
     * seat of the winner being announced, which is also used to highlight that seat's cards.
     */
    private int winningPlayerNum = -1;
    private int winningPlayer = 0;
    
    /**
     * Set when the human seat busts or is the last seat left. It stops the right soft key from
     * dealing again and hides "Next Game".
     */
    private boolean gameOver = false;

    /**
     * Which deal is running. DEAL_INIT is the hole cards, the others are board stages, and
     * DEAL_NONE means no deal is running.
     */
    private static final int DEAL_NONE = 0;
    private static final int DEAL_INIT = 1;
    private static final int DEAL_FLOP = 2;
    private static final int DEAL_TURN = 3;
    private static final int DEAL_RIVER = 4;
    
    /**
     * Bit flags combined with |. CARD_OUTLINE wins over all the others. Without CARD_TURNED a card
     * shows its back, the grey back when CARD_FOLDED is also set.
     */
    private static final int CARD_BACK = 0;
    private static final int CARD_TURNED = 1;
    private static final int CARD_HILITE = 2;
    private static final int CARD_FOLDED = 4;
    private static final int CARD_OUTLINE = 8;
    
    /**
     * sourcePlayer is the dealer seat whose CARD_ORIGIN the flying card leaves from. targetPlayer
     * is the seat receiving the card, or Game.BOARD for a board card.
     */
    private int sourcePlayer;
    private int targetPlayer;
    private int dealing = DEAL_NONE;
    /**
     * Number of hole cards (0, 1 or 2) that have landed at each seat, sized for seven seats.
     * renderPlayerCards draws outlines for the cards still missing.
     */
    private int[] dealtCards = new int[7];
    /**
     * Number of board cards that have landed, from 0 to 5. renderBoardCards draws this many.
     */
    private int boardCardsDealt = 0;
    /**
     * Which deals have finished in this hand. startDealingBoard deals the first board stage that
     * is still false.
     */
    private boolean dealtTheCards = false;
    private boolean dealtTheFlop = false;
    private boolean dealtTheTurn = false;
    private boolean dealtTheRiver = false;
    
    /**
     * Current position of the flying card, its start, its destination, and its per-frame step on
     * each axis, all relative to the table.
     */
    private int dealCardX, dealCardY;
    private int dealCardStartX, dealCardStartY;
    private int dealCardDestX, dealCardDestY;
    private int dealCardXV, dealCardYV;
    private boolean dealCardAnimationActive = false;
    /**
     * The pot being paid out: -1 when there are no side pots, a number above 0 for a side pot, and
     * 0 for the main pot once the side pots are done.
     */
    private int sidePotNum = -1;
    
    /**
     * Lines per page in the hint view. The winnings view shows two more.
     */
    private static final int MAX_LINES_ON_PAGE = 10;
    
    /**
     * Before the flop this holds the two hole cards only. After that it holds the best five cards
     * from the hole cards plus the board.
     */
    private Hand currentBestHand = null;
    private String currentAdvice = "";
    /**
     * The advice wrapped to 132 px and split into lines, which the hint view scrolls through.
     */
    private String[] currentAdviceLines = null;
    /**
     * Number of board cards that have finished turning over. While a card is turning, this is also
     * that card's index on the board.
     */
    private int boardCardsFlipped = 0;
    /**
     * Current frame of the turning animation, from 0 to 5, or -1 when no card is turning.
     */
    private int flipFrame = -1;
    private boolean flippingCard = false;
    
    /**
     * Overlay flags. keyPressedEvent checks them in the order hand ranks, hint, winnings, and each
     * open overlay takes every key.
     */
    private boolean displayWinningsMenu = false;
    private boolean displayHelpMenu = false;
    private int helpMenuSelectedIndex = 0;
    private int winningsMenuSelectedIndex = 0;
    private boolean displayWinnings = false;
    private boolean displayHint = false;
    /**
     * lineOffset is shared by the hint, hand-ranks and winnings views. It is reset by
     * determineCurrentBestHand, startDealing and the opening of hand ranks or winnings.
     */
    private int lineOffset = 0;
    private String winningsString = "";
    private String[] winningsStringLines = null;
    private boolean displayHandRanks = false;
    /**
     * Index into the three parallel hand-rank tables below, from 0 to 9, wrapping at both ends.
     */
    private int displayHandRankIndex = 0;
    /**
     * Hands from strongest to weakest. The index plus one is shown as the number in the title.
     */
    private String[] handRanks = {
        "Royal Flush", "Straight Flush", "Four of a Kind",
        "Full House", "Flush", "Straight", "Three of a Kind",
        "Two Pair", "Pair", "High Card"
    };
    /**
     * Card codes turned into cards with new Card(String) and drawn left to right as the example
     * hand for each rank.
     */
    private String[][] handRanksCards = {
        {"Th", "Jh", "Qh", "Kh", "Ah"},
        {"6c", "7c", "8c", "9c", "Tc"},
        {"Kd", "8s", "8c", "8d", "8h"},
        {"Jd", "Jc", "6s", "6c", "6d"},
        {"2d", "5d", "6d", "9d", "Qd"},
        {"8s", "9c", "Tc", "Jh", "Qd"},
        {"Kd", "Kh", "Kc", "8s", "4c"},
        {"Js", "Jh", "3c", "3d", "9c"},
        {"2d", "2s", "Jh", "Qh", "4d"},
        {"2c", "4d", "5c", "Ts", "As"},
    };
    /**
     * Explanation for each rank. renderHandRanks wraps it to 132 px on every paint.
     */
    private String[] handRankText = {
        "This is the best possible hand and even if you " +
        "play often, you will rarely see one. It is made of " +
        "up all of the same suite, ten through Ace. " +
        "In poker suit does not matter " +
        "and pots are split between equally strong hands.",
        
        "While not as scarce as the royal straight flush, " +
        "the straight flush still is a rariety. It is made " +
        "up of 5 cards of the same suite ranked in succession.",
        "A four of a kind occurs when you have all the cards of " +
        "one type. If two players share the same Four of a Kind, " +
        "the fifth card will decide who wins the pot, the bigger " +
        "card the better.",
        "A full house occurs when you have both three of a kind and " +
        "a pair. To determine if one full house is ranked higher than " +
        "another, first look at the three cards of the same kind. " +
        "The one that is larger wins. If they both are the same then " +
        "you'll have to compare the pair cards.",
        "A flush is a hand that contains five cards of the same suit. " +
        "If the cards were also in succession, then it would be a " +
        "straight flush. To determine which flush wins if there are " +
        "more then one in a hand, then the person with the highest card " +
        "in their hand wins.",
        "A straight is hand that has five cards in ranked succession. " +
        "Note that an Ace can play both as a high card or a low card. " +
        "Straights are also very common in hold'em.",
        "This is a hand with three cards of the same kind. " +
        "This is a nice hand and a very common hand in hold 'em.",
        "Two pair is when your final hand contains two different " +
        "pairs. When comparing two hands both with two pair then " +
        "the larger one always wins.",
        "One pair is the hand you'll be getting the most and " +
        "trying to win with the most. Top pair is usually the " +
        "hand you'll be betting and trying to win with. " +
        "When more then one person has the same pair, " +
        "then the \"kickers\" (the highest card in the player hand) " +
        "come in to play.",
        "The high card hand is the lowest non pair hand. " +
        "Sometimes Ace high can win, but don't bet too much on it."
    };
    
    /**
     * When set and the human seat has folded, messages 0 to 14 jump straight to the centre with a
     * shorter pause and skip the slide out.
     */
    private boolean goFastAfterFolding = false;
    /**
     * Put in front of every amount shown, both on the table and in the winnings text.
     */
    private String currencyString = "$";

    /**
     * Pause in milliseconds for each message speed setting. Winner messages wait four times as
     * long, so at speed 2 a message waits 600 ms and a winner 2400 ms.
     */
    private final static int[] MESSAGE_DELAY = { 2200, 1200, 600 };
    private int msgSpeed = 1;
    /**
     * Column of the human seat's face in the face strip. Each face is 45 px wide.
     */
    private int playerPhoto = 0;
    
    /**
     * okCommand closes the hint or hand ranks, and ok2Command closes the winnings. They are
     * separate objects so commandAction can tell the two apart even though both read "OK".
     */
    private Command selectCommand;
    private Command menuCommand;
    private Command hintCommand;
    private Command ranksCommand;
    private Command okCommand;
    private Command winningsCommand;
    private Command nextGameCommand;
    private Command ok2Command;
    
    /**
     * Creates the soft commands and stores the game and the shared resources. Images are not
     * loaded here; that is left to loadResources.
     */
    public GameCanvas(TexasHoldEm parent, Game game, CommonResources res) {
        this.game = game;
        this.parent = parent;
        common = res;

        selectCommand = new Command("Select", Command.SCREEN, 0);
        menuCommand =   new Command("Menu",   Command.BACK, 20);
        hintCommand =   new Command("Hint",   Command.SCREEN, 1);
        ranksCommand =  new Command("Hand Ranks", Command.SCREEN, 2);
        okCommand =     new Command("OK",     Command.BACK, 0);
        ok2Command =     new Command("OK",     Command.BACK, 0);
        nextGameCommand = new Command("Next Game", Command.SCREEN, 0);
        winningsCommand = new Command("Winnings", Command.SCREEN, 1);

        // Only Menu is shown at first. The other commands are added as the hand reaches the human
        // seat's turn or its end.
        addCommand(menuCommand);

        setCommandListener(this);
    }
    
    /**
     * Loads every image the painters use. The table and book art come in two sizes picked by
     * screen width, and the card numbers and suits come in two colour sets picked by
     * use4ColourDeck.
     */
    public void loadResources() {
        if (getWidth() >= 320) {
            table =                 loadImage("/320/table.png");
            bookImage =            loadImage("/320/book.png");
        } else {
            table =                 loadImage("/240/table.png");
            bookImage =            loadImage("/240/book.png");
        }

        cardTurnAnim =              loadImage("/cards/turn.png");

        backImage =                 loadImage("/cards/back.png");
        backFoldedImage =           loadImage("/cards/back_folded.png");
        frontImage =                loadImage("/cards/front.png");
        front2Image =               loadImage("/cards/front2.png");

		if (use4ColourDeck) {
			cardNumsImage =             loadImage("/cards/nums_coloured.png");
			cardSuitsImage =            loadImage("/cards/suits_coloured.png");
			cardSuits2Image =           loadImage("/cards/suits2_coloured.png");
		}
		else
		{
            cardNumsImage =             loadImage("/cards/nums.png");
            cardSuitsImage =            loadImage("/cards/suits.png");
            cardSuits2Image =           loadImage("/cards/suits2.png");
		}
		
        cardOutlineImage =          loadImage("/cards/outline.png");
        dealerChip =                loadImage("/dealer.png");

        playerFaceStrip =           loadImage("/photos.png");

        msgFold =                   loadImage("/msg_fold.png");
        msgRaise =                  loadImage("/msg_raise.png");
        msgBet =                    loadImage("/msg_bet.png");
        msgCall =                   loadImage("/msg_call.png");
        msgCheck =                  loadImage("/msg_check.png");
        msgAllIn =                  loadImage("/msg_allin.png");
        msgSBlind =                 loadImage("/msg_sblind.png");
        msgBBlind =                 loadImage("/msg_bblind.png");

        panelImage =                loadImage("/panel_med.png");

        panelBigImage =             loadImage("/panel_large.png");
        bigMessagesImage =          loadImage("/msgs.png");
        selectPanelImage =          loadImage("/select_panel.png");
        selectPanelDownImage =      loadImage("/select_panel_down.png");
        selectPanelOffImage =       loadImage("/select_panel_off.png");
        
        scrollArrowsImage =         loadImage("/scroll.png");
        meshImage =                 loadImage("/mesh.png");

        cardSelectedImage =         loadImage("/card_select.png");
    }

    /**
     * Adds the "/res" prefix to the path. If loading fails it prints the path and returns null
     * instead of throwing.
     */
    private Image loadImage(String url) {
        try {
            return Image.createImage("/res" + url);
        } catch (Exception e) {
            System.out.println("Unable to load image: " + url);
        }
        return null;
    }
    
    /**
     * Drops every image so the memory can be reclaimed, and then asks for garbage collection.
     * loadResources must run again before the next paint.
     */
    public void purgeResources() {
        table = null;
        cardTurnAnim = null;
        backImage = null;
        backFoldedImage = null;
        frontImage = null;
        front2Image = null;
        cardNumsImage = null;
        cardSuitsImage = null;
        cardSuits2Image = null;
        dealerChip = null;
        playerFaceStrip = null;
        cardOutlineImage = null;
        msgFold = null;
        msgRaise = null;
        msgBet = null;
        msgCall = null;
        msgCheck = null;
        msgAllIn = null;
        msgSBlind = null;
        msgBBlind = null;
        panelImage = null;
        panelBigImage = null;
        bigMessagesImage = null;
        selectPanelImage = null;
        selectPanelDownImage = null;
        selectPanelOffImage = null;
        bookImage = null;
        meshImage = null;
        scrollArrowsImage = null;
        cardSelectedImage = null;
        System.gc();
    }
    
    public void setCurrencyString(String string) {
        currencyString = string;
    }
    
    public void setPlayerPhoto(int playerPhoto) {
        this.playerPhoto = playerPhoto;
    }
    
    /**
     * Sets the message speed. The value indexes MESSAGE_DELAY, so it must be 0, 1 or 2.
     */
    public void setMessageSpeed(int msgSpeed) {
        this.msgSpeed = msgSpeed;
    }
    
    /**
     * Any value other than 0 turns fast folding on.
     */
    public void setFastFolding(int fastFolding) {
        if (fastFolding == 0) {
            goFastAfterFolding = false;
        } else {
            goFastAfterFolding = true;
        }
    }

    /**
     * Has an effect only if it is called before loadResources.
     */
    public void set4ColourDeck(boolean state) {
        use4ColourDeck = state;
    }
    
    /**
     * Builds the hint for the PRE_FLOP, FLOP, TURN and RIVER states, with 0, 3, 4 and 5 board
     * cards. It also builds the best hand from seat 0's two cards plus that board. Other
     * states keep the previous advice text. lineOffset is reset so the hint opens at the top.
     */
    private void determineCurrentBestHand() {
        int boardCards = 0;
        if (game.getState() == Game.PRE_FLOP) {
            currentAdvice = StrategyAdvisor.getPreflopAdvice(
                game.getCard(Game.PLAYER, 0),
                game.getCard(Game.PLAYER, 1)
            );
        } else if (game.getState() == Game.FLOP) {
            boardCards = 3;
            currentAdvice = StrategyAdvisor.getFlopAdvice(
                game.getCard(Game.PLAYER, 0),
                game.getCard(Game.PLAYER, 1),
                game.getBoardHand()
            );
        } else if (game.getState() == Game.TURN) {
            boardCards = 4;
            currentAdvice = StrategyAdvisor.getTurnAdvice();
        } else if (game.getState() == Game.RIVER) {
            boardCards = 5;
            currentAdvice = StrategyAdvisor.getRiverAdvice();
        }
        
        // calculate best hand
        if (game.getState() == Game.PRE_FLOP) {
            // With only two cards there is no five-card hand yet, so the hole cards are kept as
            // they are.
            currentBestHand = new Hand();
            currentBestHand.addCard(game.getCard(Game.PLAYER, 0));
            currentBestHand.addCard(game.getCard(Game.PLAYER, 1));
        } else {
            Hand tmpHand = new Hand();
            tmpHand.addCard(game.getCard(Game.PLAYER, 0));
            tmpHand.addCard(game.getCard(Game.PLAYER, 1));
            // Adds the board cards shown in the current round (3, 4 or 5) to the hole cards before
            // choosing the best five.
            for (int i = 0; i < boardCards; i++) {
                tmpHand.addCard(game.getBoardCard(i));
            }
            currentBestHand = HandEvaluator.getBest5CardHand(tmpHand);
        }
        
        // Wraps the advice to 132 px and splits it at the inserted line breaks, so the hint view
        // can page through the lines.
        currentAdviceLines = FontRenderer.splitStringToArray("\n",
            common.gameFont.wrapString(
            currentAdvice, 132));
        lineOffset = 0;
    }

    /**
     * Paints back to front: table, seat cards, board, panels and labels, the flying card, and last
     * the message panel, which covers everything else.
     */
    public void paintCanvas(Graphics g, int W, int H) {
        int xo = 40;
        int yo = 0;
        
        // Wide screens shift everything drawn relative to the table 40 px to the right. Narrow
        // screens use no shift.
        if (W >= 320) {
            xo = 40;
        } else {
            xo = 0;
        }
        
        // Fills the lower half of the screen with black before the table image is drawn over it.
        g.setColor(0);
        g.fillRect(0, H>>1, W, H>>1);
        g.drawImage(table, 0, yo, Graphics.LEFT | Graphics.TOP);
        
        // NOT_STARTED is before the first deal, when there are no cards to draw.
        if (game.getState() != Game.NOT_STARTED) {
            renderPlayerCards(g, xo, yo);
            renderBoardCards(g, xo, yo);
        }
        
        // The UI is drawn even before the first deal, so the Deal and Menu labels are shown then.
        renderUI(g, xo, yo);
        renderDealingCardAnimation(g, xo, yo);
        renderMessageAnimation(g, xo, yo);
    }
    
    /**
     * Draws each seat's two cards, bet, last-action label and, during the human seat's turn, every
     * seat's cash. Positions come from the seat tables plus the xo shift.
     */
    private void renderPlayerCards(Graphics g, int xo, int yo) {
        int cardX;
        int cardY;
        int betX;
        Card card = null;
        
        // Eliminated seats are skipped completely, so they show no cards, bet or labels.
        for (int p = 0; p < game.getNumberOfPlayers(); p++) {
            if (game.hasBeenEliminated(p)) {
                continue;
            }

            cardX = xo + CARD1_DESTINATION[p][X];
            cardY = yo + CARD1_DESTINATION[p][Y];
            
            // The selection frame is drawn 3 px left of and 7 px above the seat's first card.
            if (dealtTheCards) {
                // While a message panel is up, the frame stays on the seat whose action the panel
                // announces. Otherwise it marks the seat to act.
                if (messagePanelActive && p == game.getPreviousActivePlayer()) {
                    g.drawImage(cardSelectedImage, cardX - 3, cardY - 7,
                        Graphics.LEFT | Graphics.TOP);
                } else if (!messagePanelActive && p == game.getActivePlayer()) {
                    g.drawImage(cardSelectedImage, cardX - 3, cardY - 7,
                        Graphics.LEFT | Graphics.TOP);
                }
            }
            
            // The bet is centred on cardX + CARD_WIDTH, the middle of the 31 px card pair. A label
            // 20 px wide therefore starts at cardX + 5. Bets are hidden while the hint or hand
            // ranks are open.
            if (game.getBet(p) > 0 && !displayHandRanks && !displayHint) {
                betX = cardX + CARD_WIDTH -
                    (common.gameTitleFont.stringWidth(currencyString + game.getBet(p)) >> 1);
                common.gameTitleFont.drawString(g, currencyString + game.getBet(p), betX, cardY - 10);
            }
            
            // Folded cards are drawn with CARD_FOLDED and no CARD_TURNED, so renderCard shows the
            // grey back.
            if (game.hasFolded(p)) {
                // cards are folded, show gray borders
                renderCard(g, game.getCard(p, 0), cardX, cardY, CARD_FOLDED);
                renderCard(g, game.getCard(p, 1),
                    cardX + CARD_WIDTH + 1, cardY, CARD_FOLDED);
            } else if (game.getState() == Game.SHOWDOWN ||
                game.getState() == Game.FINISHED ) {
                // at the showdown
                if (game.isWinner(p)) {
                    // Each hole card of a winner is highlighted only when it is part of the best
                    // hand of winningPlayer, the seat now being announced.
                    card = game.getCard(p, 0);
                    if (game.cardIsInPlayerHand(winningPlayer, card)) {
                        renderCard(g, card, cardX, cardY, CARD_TURNED | CARD_HILITE);
                    } else {
                        renderCard(g, card, cardX, cardY, CARD_TURNED);
                    }
                    
                    card = game.getCard(p, 1);
                    if (game.cardIsInPlayerHand(winningPlayer, card)) {
                        renderCard(g, card,
                            cardX + CARD_WIDTH + 1, cardY, CARD_TURNED | CARD_HILITE);
                    } else {
                        renderCard(g, card,
                            cardX + CARD_WIDTH + 1, cardY, CARD_TURNED);
                    }
                } else {
                    // reveal the hands of players who didn't win
                    renderCard(g, game.getCard(p, 0), cardX, cardY, CARD_TURNED);
                    renderCard(g, game.getCard(p, 1),
                        cardX + CARD_WIDTH + 1, cardY, CARD_TURNED);
                }
            } else {
                // During betting the human seat sees its own faces and the other seats show backs.
                // The count in dealtCards decides the drawing: 0 shows two outlines, 1 shows the
                // first card beside an outline, and 2 shows both cards.
                if (p == Game.PLAYER) {
                    // player 1
                    if (dealtCards[p] >= 1) {
                        renderCard(g, game.getCard(p, 0), cardX, cardY, CARD_TURNED);
                        if (dealtCards[p] == 1) {
                            renderCard(g, null,
                                cardX + CARD_WIDTH + 1, cardY, CARD_OUTLINE);
                        }
                    } else {
                        renderCard(g, null, cardX, cardY, CARD_OUTLINE);
                        renderCard(g, null,
                            cardX + CARD_WIDTH + 1, cardY, CARD_OUTLINE);
                    }
                    if (dealtCards[p] == 2) {
                        renderCard(g, game.getCard(p, 1),
                            cardX + CARD_WIDTH + 1, cardY, CARD_TURNED);
                    }
                } else {
                    // other
                    if (dealtCards[p] >= 1) {
                        renderCard(g, game.getCard(p, 0), cardX, cardY, CARD_BACK);
                        if (dealtCards[p] == 1) {
                            renderCard(g, null,
                                cardX + CARD_WIDTH + 1, cardY, CARD_OUTLINE);
                        }
                    } else {
                        renderCard(g, null, cardX, cardY, CARD_OUTLINE);
                        renderCard(g, null,
                            cardX + CARD_WIDTH + 1, cardY, CARD_OUTLINE);
                    }
                    if (dealtCards[p] == 2) {
                        renderCard(g, game.getCard(p, 1),
                            cardX + CARD_WIDTH + 1, cardY, CARD_BACK);
                    }
                }
            }

            // last action
            if (game.hasFolded(p)) {
                // Only one label is shown per seat. Fold comes first, then all-in, then the seat's
                // last action.
                g.drawImage(msgFold,
                    xo + HAND_STATUS_PANEL[p][X],
                    yo + HAND_STATUS_PANEL[p][Y],
                    Graphics.LEFT | Graphics.TOP
                );
            } else if (game.hasGoneAllIn(p)) {
                g.drawImage(msgAllIn,
                    xo + HAND_STATUS_PANEL[p][X],
                    yo + HAND_STATUS_PANEL[p][Y],
                    Graphics.LEFT | Graphics.TOP
                );
            } else if (game.getLastAction(p) == Game.ACTION_CALL) {
                g.drawImage(msgCall,
                    xo + HAND_STATUS_PANEL[p][X],
                    yo + HAND_STATUS_PANEL[p][Y],
                    Graphics.LEFT | Graphics.TOP
                );
            } else if (game.getLastAction(p) == Game.ACTION_CHECK) {
                g.drawImage(msgCheck,
                    xo + HAND_STATUS_PANEL[p][X],
                    yo + HAND_STATUS_PANEL[p][Y],
                    Graphics.LEFT | Graphics.TOP
                );
            } else if (game.getLastAction(p) == Game.ACTION_BET) {
                g.drawImage(msgBet,
                    xo + HAND_STATUS_PANEL[p][X],
                    yo + HAND_STATUS_PANEL[p][Y],
                    Graphics.LEFT | Graphics.TOP
                );
            } else if (game.getLastAction(p) == Game.ACTION_RAISE) {
                g.drawImage(msgRaise,
                    xo + HAND_STATUS_PANEL[p][X],
                    yo + HAND_STATUS_PANEL[p][Y],
                    Graphics.LEFT | Graphics.TOP
                );
            } else if (game.getLastAction(p) == Game.ACTION_SBLIND) {
                g.drawImage(msgSBlind,
                    xo + HAND_STATUS_PANEL[p][X],
                    yo + HAND_STATUS_PANEL[p][Y],
                    Graphics.LEFT | Graphics.TOP
                );
            } else if (game.getLastAction(p) == Game.ACTION_BBLIND) {
                g.drawImage(msgBBlind,
                    xo + HAND_STATUS_PANEL[p][X],
                    yo + HAND_STATUS_PANEL[p][Y],
                    Graphics.LEFT | Graphics.TOP
                );
            }
            
            // Cash is shown under every seat only while the human seat is choosing an action with
            // no overlay or panel up. It uses comma grouping, so 12500 shows as $12,500.
            if (dealtTheCards && !displayHandRanks && !displayHint
                && !game.hasBettingFinished()
                && game.getActivePlayer() == Game.PLAYER && !messagePanelActive) {
                int cashX = cardX + CARD_WIDTH -
                    (common.tinyFont.stringWidth(currencyString +
                    formatNumberString(game.getCash(p))) >>1);
                common.tinyFont.drawString(g, currencyString +
                    formatNumberString(game.getCash(p)),
                    cashX, cardY + CARD_HEIGHT + 4);
            }
        }
    }
    
    /**
     * Draws the board cards that have landed. A card that is still turning is drawn as an
     * animation frame instead of its face.
     */
    private void renderBoardCards(Graphics g, int xo, int yo) {
        Card card = null;
        for (int p = 0; p < boardCardsDealt; p++) {
            card = game.getBoardCard(p);
            // At SHOWDOWN and from FINISHED on, the board cards in winningPlayer's hand are
            // highlighted.
            if (game.getState() != Game.SHOWDOWN
                && game.getState() < Game.FINISHED ) {
                    
                // boardCardsFlipped is the index of the card that is turning, so only that slot
                // shows the turn frame.
                if (flippingCard && boardCardsFlipped == p) {
                    // render turning card frame
                    renderTurningCard(g,
                        xo + BOARD_CARD_X + (p * (CARD_WIDTH + 1)),
                        yo + BOARD_CARD_Y,
                        flipFrame
                    );
                } else {
                    // Uses the same slot formula as the deal destination, so a landed card lines
                    // up with where it flew to.
                    renderCard(g, game.getBoardCard(p),
                        xo + BOARD_CARD_X + (p * (CARD_WIDTH + 1)),
                        yo + BOARD_CARD_Y, CARD_TURNED
                    );
                }
            } else {
                // highlight cards of best hands
                if (game.cardIsInPlayerHand(winningPlayer, card)) {
                    renderCard(g, card,
                        xo + BOARD_CARD_X + (p * (CARD_WIDTH + 1)),
                        yo + BOARD_CARD_Y,
                        CARD_TURNED | CARD_HILITE);
                } else {
                    renderCard(g, card,
                        xo + BOARD_CARD_X + (p * (CARD_WIDTH + 1)),
                        yo + BOARD_CARD_Y,
                        CARD_TURNED);
                }
            }
        }
    }

    /**
     * Draws the dealer chip, the top header (face, name, pot), the action panel, the human seat's
     * action label and the soft-key labels. The branch taken depends on the deal, whose turn it is
     * and whether a message panel is up.
     */
    private void renderUI(Graphics g, int xo, int yo) {
        int callAmount = 0;
        int raiseAmount = 0;
        int betAmount = 0;
        String s = "";
        int panelX;
        
        // CARD_WIDTH << 1 plus 1 is 31, the right edge of the card pair. The chip is centred on
        // the lower-right corner of the dealer's second card.
        if (game.getState() != Game.NOT_STARTED) {
            // draw chip marking dealer
            g.drawImage(dealerChip,
                xo + CARD1_DESTINATION[game.getDealer()][X] + (CARD_WIDTH << 1) + 1 -
                    (dealerChip.getWidth() / 2),
                yo + CARD1_DESTINATION[game.getDealer()][Y] + CARD_HEIGHT - (dealerChip.getHeight() / 2),
                Graphics.LEFT | Graphics.TOP
            );
        }

        // While cards are being dealt, the header shows the dealer and the action panel is drawn
        // greyed.
        if (dealing != DEAL_NONE) {
            renderPlayerStats(g, game.getDealer());
            
            panelX = (getWidth() - selectPanelOffImage.getWidth()) / 2;
            
            // draw background window
            g.drawImage(selectPanelOffImage,
                panelX, ACTIONS_PANEL_Y,
                Graphics.LEFT | Graphics.TOP
            );
        } else if (game.hasBettingFinished() ||
            game.getActivePlayer() != Game.PLAYER || messagePanelActive) {

            // After betting, or during another seat's turn, the header shows the previous actor.
            // At SHOWDOWN and FOLDED_SHOWDOWN it shows the winner instead.
            if (game.getState() != Game.SHOWDOWN &&
                game.getState() != Game.FOLDED_SHOWDOWN) {
                
                renderPlayerStats(g, game.getPreviousActivePlayer());
                
                panelX = (getWidth() - selectPanelOffImage.getWidth()) / 2;
                
                // draw background window
                g.drawImage(selectPanelOffImage,
                    panelX, ACTIONS_PANEL_Y,
                    Graphics.LEFT | Graphics.TOP
                );
            } else {
                
                renderPlayerStats(g, winningPlayer);
             
                panelX = (getWidth() - selectPanelOffImage.getWidth()) / 2;
                
                // draw background window
                g.drawImage(selectPanelOffImage,
                    panelX, ACTIONS_PANEL_Y,
                    Graphics.LEFT | Graphics.TOP
                );
            }
        } else {
            // player's turn
            callAmount = game.getCurrentBet() - game.getBet(Game.PLAYER);
            raiseAmount = callAmount + Game.MIN_BET;
            betAmount = Game.MIN_BET;
            
            // From the turn onward, bets and raises use MAX_BET instead of MIN_BET.
            if (game.getState() >= Game.TURN) {
                betAmount = Game.MAX_BET;
                raiseAmount = callAmount + Game.MAX_BET;
            }
            
            panelX = (getWidth() - selectPanelImage.getWidth()) / 2;

            // draw background window
            g.drawImage(selectPanelImage,
                panelX, ACTIONS_PANEL_Y, Graphics.LEFT | Graphics.TOP);
            // The pressed image is clipped to the 17 by 14 arrow area, at the left edge for the
            // left arrow and 98 px in for the right, so only the pressed arrow changes.
            if (leftKeyDown || rightKeyDown) {
                if (leftKeyDown) {
                    g.setClip(panelX, ACTIONS_PANEL_Y, 17, 14);
                } else {
                    g.setClip(panelX + 98, ACTIONS_PANEL_Y, 17, 14);
                }
                g.drawImage(selectPanelDownImage,
                    panelX, ACTIONS_PANEL_Y, Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, getWidth(), getHeight());
            }

            // Any other action leaves the label empty.
            switch (game.getActivePlayerAction(selectedAction)) {
            case Game.ACTION_CHECK:
                s = "Check";
                break;
            case Game.ACTION_CALL:
                s = "Call " + currencyString + callAmount;
                break;
            case Game.ACTION_BET:
                s = "Bet " + currencyString + betAmount;
                break;
            case Game.ACTION_FOLD:
                s = "Fold";
                break;
            case Game.ACTION_RAISE:
                s = "Raise " + currencyString + raiseAmount;
                break;
            case Game.ACTION_ALLIN:
                s = "All-In";
                break;
            case Game.ACTION_COMPLETE:
                s = "Complete Bet";
                break;
            }
            // The action label is centred across the whole screen width.
            common.gameTitleFont.drawString(g, s,
                (getWidth() - common.gameTitleFont.stringWidth(s)) / 2, ACTIONS_PANEL_Y + 4);

            // stats on player screen
            renderPlayerStats(g, game.getActivePlayer());
            
            // hint at RSK
            if (displayHint) {
                renderPlayerHint(g);
            } else if (displayHandRanks) {
                renderHandRanks(g);
            } else {
                // With no overlay open, the right soft key offers the hint.
                common.drawRightCommand(g, "Show Hint", this);
            }
        }
        
        // The bottom-corner labels are hidden while any overlay is open.
        if (!displayHint && !displayHandRanks && !displayHelpMenu) {
            // bottom corner information
            if (game.getState() == Game.NOT_STARTED) {
                common.drawRightCommand(g, "Deal", this);
            } else if (game.getState() >= Game.FINISHED) {
                // no more games once the player has bust or won
                if (!gameOver) {
                    if (displayWinnings) {
                        renderWinningsStats(g);
                    } else {
                        common.drawRightCommand(g, "Next Game", this);
                    }
                }
            }
        }
        
        // The Menu label is hidden whenever an overlay takes over the soft keys.
        if (!displayHelpMenu && !displayHint && !displayWinningsMenu && !displayWinnings) {
            common.drawLeftCommand(g, "Menu", this);
        }
        
    }
    
    /**
     * Draws the hint page: the dimmed screen, the book, a title for the round, the current best
     * hand and up to ten lines of advice from lineOffset.
     */
    private void renderPlayerHint(Graphics g) {
        int panelX = 40;
        if (getWidth() >= 320) {
            panelX = 40;
        } else {
            panelX = 0;
        }
        // Centres the book vertically. The book is drawn at x = 0, while the text is placed using
        // panelX.
        int panelY = (getHeight() - bookImage.getHeight()) / 2;
        String title = "Gameplay Hint";
        int meshW = meshImage.getWidth();
        int meshH = meshImage.getHeight();
        
        // Tiles the mesh over the whole screen to dim the table under the book.
        for (int x = 0; x < getWidth(); x += meshW) {
            for (int y = 0; y < getHeight(); y += meshH) {
                g.drawImage(meshImage, x, y, Graphics.LEFT | Graphics.TOP);
            }
        }
        
        g.drawImage(bookImage, 0, panelY, Graphics.LEFT | Graphics.TOP);
        
        if (game.getState() == Game.PRE_FLOP) {
            title = "PRE-FLOP STRATEGY";
        } else if (game.getState() == Game.FLOP) {
            title = "FLOP STRATEGY";
        } else if (game.getState() == Game.TURN) {
            title = "TURN STRATEGY";
        } else if (game.getState() == Game.RIVER) {
            title = "RIVER STRATEGY";
        }

        // The title is drawn twice, 1 px apart, to give it a shadow.
        common.gameTitleFont.drawString(g, title,
            panelX + 1 + (getWidth() -
            common.gameTitleFont.stringWidth(title)) / 2, panelY + 16);
        common.gameTitleFont.drawString(g, title,
            panelX + (getWidth() -
            common.gameTitleFont.stringWidth(title)) / 2, panelY + 15);
        
        // draw best hand
        int cardX = (getWidth() - currentBestHand.size() * (CARD_WIDTH + 2)) / 2;
        // Hand.getCard is called with positions starting at 1 here, so position 1 is the first
        // card. Each card takes 17 px, which is the card plus a 2 px gap.
        for (int i = 0; i < currentBestHand.size(); i++) {
            renderCard(g, currentBestHand.getCard(i + 1),
                panelX + cardX + i * (CARD_WIDTH + 2), panelY + 30, CARD_TURNED);
        }
        
        for (int i = 0; i < MAX_LINES_ON_PAGE; i++) {
            if (lineOffset + i < currentAdviceLines.length) {
                // On wide screens the text starts at a fixed x of 137. On narrow screens it starts
                // 54 px from panelX.
                if (getWidth() >= 320) {
                    common.gameFont.drawString(g, currentAdviceLines[lineOffset + i],
                        5 + 132, panelY + i * common.gameFont.getHeight() + 58);
                } else {
                    common.gameFont.drawString(g, currentAdviceLines[lineOffset + i],
                        panelX + 5 + 17 + 32, panelY + i * common.gameFont.getHeight() + 58);
                }
            }
        }
        
        // The scroll arrows appear only when the advice has more lines than fit on one page.
        if (currentAdviceLines.length > MAX_LINES_ON_PAGE) {
            g.drawImage(scrollArrowsImage,
                panelX + (getWidth() - scrollArrowsImage.getWidth()) / 2,
                getHeight() - scrollArrowsImage.getHeight() - 2,
                Graphics.LEFT | Graphics.TOP);
        }

        common.drawRightCommand(g, "OK", this);
    }
    
    /**
     * Draws the hand-ranks page for displayHandRankIndex: a numbered title, five example cards and
     * the wrapped explanation.
     */
    private void renderHandRanks(Graphics g) {
        
        int panelX = 0;
        int panelY = (getHeight() - bookImage.getHeight()) / 2;
            
        if (getWidth() >= 320) {
            panelX = 40;
        } else {
            panelX = 0;
        }
        
        int meshW = meshImage.getWidth();
        int meshH = meshImage.getHeight();
        for (int x = 0; x < getWidth(); x += meshW) {
            for (int y = 0; y < getHeight(); y += meshH) {
                g.drawImage(meshImage, x, y, Graphics.LEFT | Graphics.TOP);
            }
        }
        
        g.drawImage(bookImage, 0, panelY, Graphics.LEFT | Graphics.TOP);

        // For index 2 the title reads "{   3. Four of a Kind   }".
        String handName = "{   " + (displayHandRankIndex + 1) + ". " + handRanks[displayHandRankIndex] + "   }";

        common.gameTitleFont.drawString(g, handName,
            panelX + 1 + (getWidth() -
            common.gameTitleFont.stringWidth(handName)) / 2, panelY + 16);
        common.gameTitleFont.drawString(g, handName,
            panelX + (getWidth() -
            common.gameTitleFont.stringWidth(handName)) / 2, panelY + 15);
            
        // Five cards of 17 px take 85 px, so on a 240 px screen the row starts at (240 - 85) / 2 =
        // 77, plus panelX.
        int cardX = (getWidth() - 5 * (CARD_WIDTH + 2)) / 2;
        for (int i = 0; i < 5; i++) {
            renderCard(g, new Card(handRanksCards[displayHandRankIndex][i]),
                panelX + cardX + i * (CARD_WIDTH + 2), panelY + 30, CARD_TURNED);
        }
        
        String[] lines = FontRenderer.splitStringToArray("\n",
            common.gameFont.wrapString(
            handRankText[displayHandRankIndex], 132));

        // Draws every line from lineOffset down, with no page limit.
        for (int i = 0; lineOffset + i < lines.length; i++) {
            if (getWidth() >= 320) {
                common.gameFont.drawString(g, lines[lineOffset + i],
                    5 + 132, panelY + i * common.gameFont.getHeight() + 58);
            } else {
                common.gameFont.drawString(g, lines[lineOffset + i],
                    panelX + 5 + 17 + 32, panelY + i * common.gameFont.getHeight() + 58);
            }
        }

        common.drawRightCommand(g, "OK", this);
    }
    
    /**
     * Draws the winnings breakdown built up in winningsString during payouts, 12 lines per page
     * from lineOffset.
     */
    private void renderWinningsStats(Graphics g) {
        int panelX = 40;
        int panelY = (getHeight() - bookImage.getHeight()) / 2;
            
        int meshW = meshImage.getWidth();
        int meshH = meshImage.getHeight();
        for (int x = 0; x < getWidth(); x += meshW) {
            for (int y = 0; y < getHeight(); y += meshH) {
                g.drawImage(meshImage, x, y, Graphics.LEFT | Graphics.TOP);
            }
        }
        
        // Here the book is placed at panelX, which is 40 on every screen width.
        g.drawImage(bookImage, panelX, panelY, Graphics.LEFT | Graphics.TOP);

        common.gameTitleFont.drawString(g, "Winnings Breakdown",
            1 + (getWidth() -
            common.gameTitleFont.stringWidth("Winnings Breakdown")) / 2, panelY + 16);
        common.gameTitleFont.drawString(g, "Winnings Breakdown",
            (getWidth() -
            common.gameTitleFont.stringWidth("Winnings Breakdown")) / 2, panelY + 15);
        
        // The page holds MAX_LINES_ON_PAGE + 2 lines. keyPressedEvent uses the same limit when
        // scrolling.
        for (int i = 0; i < MAX_LINES_ON_PAGE + 2; i++) {
            if (lineOffset + i < winningsStringLines.length) {
                common.gameFont.drawString(g, winningsStringLines[lineOffset + i],
                    panelX + 5 + 17 + 32, panelY + i * common.gameFont.getHeight() + 40);
            }
        }
        
        if (winningsStringLines.length > (MAX_LINES_ON_PAGE + 2)) {
            g.drawImage(scrollArrowsImage,
                (getWidth() - scrollArrowsImage.getWidth()) / 2,
                getHeight() - scrollArrowsImage.getHeight() - 2,
                Graphics.LEFT | Graphics.TOP);
        }

        common.drawRightCommand(g, "OK", this);
    }
    
    /**
     * Draws the header for one seat: its face, its name to the right, and the pot at the right
     * edge.
     */
    private void renderPlayerStats(Graphics g, int player) {
        int faceXOffset = 42;
        int faceYOffset = 2;
        if (getWidth() >= 320) {
            faceXOffset = 2;
        } else {
            faceXOffset = 2;
        }
        
        // Fills a dark square behind the face, 1 px inside the clip, before the face is drawn over
        // it.
        g.setColor(0x333333);
        g.fillRect(faceXOffset + 1, faceYOffset + 1, 45, 45);
        g.setClip(faceXOffset, faceYOffset, 45, 45);
        // The face strip is shifted left by 45 px per photo, so photo 2 is drawn at faceXOffset -
        // 90 and the 45 by 45 clip shows only that face.
        if (player == Game.PLAYER) {
            g.drawImage(playerFaceStrip,
                faceXOffset - (playerPhoto * 45),
                faceYOffset,
                Graphics.LEFT | Graphics.TOP
            );
        } else {
            g.drawImage(playerFaceStrip,
                faceXOffset - (PlayerProfiles.getPlayerPhoto(player)*45),
                faceYOffset,
                Graphics.LEFT | Graphics.TOP
            );
        }
        // Resets the clip to the full screen. Every later draw assumes no clip is set.
        g.setClip(0, 0, getWidth(), getHeight());


        common.gameTitleFont.drawString(g, PlayerProfiles.getPlayerName(player),
             faceXOffset + 45 + 3, 4);

        // draw total pot
        int potXOffset = getWidth() - common.gameTitleFont.stringWidth("Pot " + currencyString + game.getPot()) - 15;
        // The pot text ends 15 px from the right edge of the screen.
        common.gameTitleFont.drawString(g, "Pot " + currencyString + game.getPot(), potXOffset, 3);
    }

    /**
     * Draws a card at (x, y) according to the state flags. card may be null only when the flags
     * lead to the outline or the back.
     */
    private void renderCard(Graphics g, Card card, int x, int y, int state) {
        int suit, value;
        boolean outline = ( ( state & CARD_OUTLINE ) == CARD_OUTLINE );
        if (outline) {
            g.drawImage(cardOutlineImage, x, y, Graphics.LEFT | Graphics.TOP);
            // The outline needs no card, so it returns here, before the card is read.
            return;
        }
        
        boolean folded = ( ( state & CARD_FOLDED ) == CARD_FOLDED );
        boolean turned = ( ( state & CARD_TURNED ) == CARD_TURNED );
        if (!turned) {
            g.drawImage(folded ? backFoldedImage : backImage,
                x, y, Graphics.LEFT | Graphics.TOP);
            // Backs are drawn without reading the card.
            return;
        }
        
        boolean highlight = ( ( state & CARD_HILITE ) == CARD_HILITE );
        // From here card must be non-null.
        suit = card.getSuit();
        value = card.getRank();
        
        // Highlighted cards use the second face and the second suit strip.
        g.drawImage(highlight ? front2Image : frontImage, x, y,
            Graphics.LEFT | Graphics.TOP);
        // The suit cell is 9 by 10 px. The suit strip has one 9 px column per suit, so an offset
        // of 0, 9, 18 or 27 px picks clubs, diamonds, hearts or spades.
        g.setClip(x + 3, y + 8, 9, 10);
        // suit selects the column of the suit strip and the row of the number strip
        switch (suit) {
        case Card.CLUBS:
            g.drawImage(highlight ? cardSuits2Image : cardSuitsImage, x + 3, y + 8,
                Graphics.LEFT | Graphics.TOP);
            g.setClip(x + 2, y + 2, 7, 6);
            // Each number cell in the strip is 7 by 6 px, one column per rank. Rank 5, for
            // example, shifts the strip 35 px left, so column 5 falls inside the clip.
            g.drawImage(cardNumsImage, x + 2 - (value * 7), y + 2,
                Graphics.LEFT | Graphics.TOP);
            break;
        case Card.DIAMONDS:
            g.drawImage(highlight ? cardSuits2Image : cardSuitsImage, x + 3 - 9, y + 8,
                Graphics.LEFT | Graphics.TOP);
            g.setClip(x + 2, y + 2, 7, 6);
            g.drawImage(cardNumsImage, x + 2 - (value * 7), y + 2 - 6,
                Graphics.LEFT | Graphics.TOP);
            break;
        case Card.HEARTS:
            g.drawImage(highlight ? cardSuits2Image : cardSuitsImage, x + 3 - 18, y + 8,
                Graphics.LEFT | Graphics.TOP);
            g.setClip(x + 2, y + 2, 7, 6);
            g.drawImage(cardNumsImage, x + 2 - (value * 7), y + 2 - 12,
                Graphics.LEFT | Graphics.TOP);
            break;
        case Card.SPADES:
            g.drawImage(highlight ? cardSuits2Image : cardSuitsImage, x + 3 - 27, y + 8,
                Graphics.LEFT | Graphics.TOP);
            g.setClip(x + 2, y + 2, 7, 6);
            g.drawImage(cardNumsImage, x + 2 - (value * 7), y + 2 - 18,
                Graphics.LEFT | Graphics.TOP);
            break;
        }
        // The clip is reset for all suits. A suit not listed in the switch leaves a blank face.
        g.setClip(0, 0, getWidth(), getHeight());
    }
    
    /**
     * Shows frame n of the turning strip through a 15 by 23 clip, then resets the clip.
     */
    private void renderTurningCard(Graphics g, int x, int y, int n) {
        g.setClip(x, y, CARD_ANIM_WIDTH, CARD_ANIM_HEIGHT);
        g.drawImage(cardTurnAnim, x - (n * CARD_ANIM_WIDTH), y, Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, getWidth(), getHeight());
    }
    
    /**
     * Read once at the start of each frame, so every timing check in that frame uses the same
     * clock value.
     */
    private long timeNow = 0;
    /**
     * Called once per frame. The message panel moves before the flying card, so callbacks from the
     * message run first.
     */
    public void processFrame(int frameNumber) {
        timeNow = System.currentTimeMillis();
    
        moveMessageAnimation();
        moveDealingCardAnimation();
    }

    /**
     * Clears all deal and animation state and starts a fresh deal. It does not call game.nextGame;
     * the Next Game paths do that before calling startDealing.
     */
    public void reset() {
        dealCardAnimationActive = false;
        messagePanelActive = false;
        gameOver = false;
        dealing = DEAL_NONE;
        // Only the first getNumberOfPlayers counts are cleared, and startDealing clears them
        // again.
        for (int i = 0; i < game.getNumberOfPlayers(); i++) {
            dealtCards[i] = 0;
        }
        
        boardCardsDealt = 0;
        boardCardsFlipped = 0;
        flipFrame = -1;
        dealtTheRiver = false;
        dealtTheTurn = false;
        dealtTheFlop = false;
        dealtTheCards = false;

        // startDealing starts the small-blind message straight away, which replaces this dealing
        // message before any frame runs.
        startMessageAnimation(MSG_DEALING);
        startDealing();
    }
    
    /**
     * Starts a message that shows its MSGS row.
     */
    private void startMessageAnimation(int num) {
        startMessageAnimation(num, null);
    }
    
    /**
     * Restarts the panel at the right edge at 30 px per frame with a fresh pause. Any message
     * already running is replaced and never reaches finishedMessageAnimation.
     */
    private void startMessageAnimation(int num, String msg) {
        messagePanelX = getWidth();
        messagePanelXV = 30;
        messagePanelMsg = num;
        messagePanelPause = MESSAGE_DELAY[msgSpeed];
        messagePanelPaused = false;
        messagePanelDonePause = false;
        messagePanelActive = true;
        customMessage = msg;

        if (msg == null) System.out.println("Message: " + MSGS[num]);
        else System.out.println("Message: " + msg);

        
        // Winner panels stay up four times as long, for example 4800 ms at the default speed.
        if (num >= MSG_PLAYER1_WINS &&
            num <= MSG_PLAYER7_WINS) {
            messagePanelPause = MESSAGE_DELAY[msgSpeed] * 4;
        }
    }
    
    /**
     * Moves the message panel through its stages: slide in, hold, slide out, finish. Each frame's
     * position is checked against the centre stop for the panel size in use.
     */
    private void moveMessageAnimation() {
        if (!messagePanelActive) {
            return;
        }
        
        
        // With fast folding on after the human seat has folded, messages 0 to 14 jump to the
        // centre and start their pause right away.
        if (goFastAfterFolding && game.hasFolded(Game.PLAYER) &&
         messagePanelMsg <= MSG_PLAYER7_TURN && !messagePanelPaused) {
            messagePanelX = (getWidth() - panelImage.getWidth()) / 2;
            messagePanelPaused = true;
            messagePauseStart = timeNow;
            // The pause loses a third by integer division, so 1200 ms becomes 800 ms.
            messagePanelPause -= (messagePanelPause / 3);
        }
        
        if (messagePanelPaused) {
            // The final win and lose messages hold at the centre forever, so they never call
            // finishedMessageAnimation.
            if (messagePanelMsg == MSG_PLAYER_WINS ||
                messagePanelMsg == MSG_PLAYER_LOSES) {
                return;
            }
            // Compares elapsed time against the pause. A key press that set the pause to 1 ends
            // the hold on the next frame.
            if (timeNow - messagePauseStart >= messagePanelPause) {
                messagePanelPaused = false;
                messagePanelDonePause = true;
                // Setting the pause to 1 leaves the key-press skip, which acts only above 10,
                // nothing more to cut.
                messagePanelPause = 1;
                messagePanelXV = 30;
                
                // A fast-fold message ends at the centre without sliding out, so the next step
                // starts right away.
                if (goFastAfterFolding && game.hasFolded(Game.PLAYER) &&
                    messagePanelMsg <= MSG_PLAYER7_TURN) {
                    messagePanelActive = false;
                    finishedMessageAnimation(messagePanelMsg);
                }
            }
        } else if (messagePanelMsg >= MSG_PLAYER1_WINS &&
            messagePanelMsg <= MSG_PLAYER7_WINS && !messagePanelDonePause &&
            messagePanelX <= (getWidth() - panelBigImage.getWidth()) / 2) {
            messagePanelX = (getWidth() - panelBigImage.getWidth()) / 2;
            messagePanelPaused = true;
            messagePauseStart = timeNow;
        } else if ((messagePanelMsg >= MSG_PLAYER1_WINS &&
            messagePanelMsg <= MSG_PLAYER7_WINS) || messagePanelDonePause ||
            messagePanelX > (getWidth() - panelImage.getWidth()) / 2) {
            // The panel counts as gone once it is fully off the left edge, measured with the
            // medium panel width for every message.
            if (messagePanelX < -(panelImage.getWidth())) {
                messagePanelActive = false;
                finishedMessageAnimation(messagePanelMsg);
            } else {
                // The speed drops by 2 each frame down to 8. The first eleven frames move 30 + 28
                // + ... + 10 = 220 px, and each frame after that moves 8 px.
                messagePanelX -= messagePanelXV;
                messagePanelXV -= 2;
                if (messagePanelXV <= 8) {
                    messagePanelXV = 8;
                }
            }
        } else {
            // A non-winner panel has reached or passed the centre, so it is snapped there and the
            // pause starts.
            messagePanelX = (getWidth() - panelImage.getWidth()) / 2;
            messagePanelPaused = true;
            messagePauseStart = timeNow;
        }
    }
    
    /**
     * Draws the panel for messagePanelMsg at messagePanelX. Winners get the big panel with cash
     * figures, the round messages get a banner row, and every other message gets wrapped text.
     */
    private void renderMessageAnimation(Graphics g, int xo, int yo) {
        if (!messagePanelActive) {
            return;
        }
        
        // xo is reset to 0 because the panel is placed relative to the screen, not the shifted
        // table.
        xo = 0;
        String s = MSGS[messagePanelMsg];
        
        if (customMessage != null) {
            s = customMessage;
        }
        
        if (messagePanelMsg >= MSG_PLAYER1_WINS &&
            messagePanelMsg <= MSG_PLAYER7_WINS) {

            g.drawImage(panelBigImage,
                xo + messagePanelX, yo + messagePanelBigY,
                Graphics.LEFT | Graphics.TOP
            );

            int y = yo + messagePanelBigY + 7;
            
            // At SHOWDOWN the winner panel adds the five winning cards and the hand description;
            // otherwise it shows only the name.
            if (game.getState() == Game.SHOWDOWN) {
                common.gameTitleFont.drawString(g, s,
                    xo + messagePanelX + (panelBigImage.getWidth() -
                    common.gameTitleFont.stringWidth(s)) / 2, y);
                y += common.gameTitleFont.getHeight() + 6;

                // draw winning hand
                int cardX = xo + messagePanelX + (panelBigImage.getWidth() - (5 * (CARD_WIDTH + 2))) / 2;
                // Best-hand positions start at 1, as in the hint view. Five cards are drawn, so
                // this assumes the winner has a full five-card hand at showdown.
                Hand h = game.getBestHand(winningPlayer);
                for (int i = 0; i < 5; i++) {
                    renderCard(g, h.getCard(i + 1),
                        cardX + i * (CARD_WIDTH + 2),
                        y,
                        CARD_TURNED);
                }
                y += CARD_HEIGHT + 8;
                
                String handDesc = game.getPlayerHandDescription(winningPlayer);
                common.gameFont.drawString(g, handDesc,
                    xo + messagePanelX + (panelBigImage.getWidth() -
                    common.gameFont.stringWidth(handDesc)) / 2, y);
                y += common.gameFont.getHeight() + 8;
            } else {
                y += 20;
                common.gameTitleFont.drawString(g, s,
                    xo + messagePanelX + (panelBigImage.getWidth() -
                    common.gameTitleFont.stringWidth(s)) / 2, y);
                y += common.gameTitleFont.getHeight() + 18;
            }
            
            // Cash before the pot is the current cash minus the amount won. A seat with 1500 that
            // won 300 shows "Cash $1200", "Won $300", "Total $1500".
            String cashStr =
                "Cash " + currencyString + (game.getCash(winningPlayer) - game.getWinnings(winningPlayer));
            String wonStr = "Won " + currencyString + (game.getWinnings(winningPlayer));
            String totalStr = "Total " + currencyString + (game.getCash(winningPlayer));
            
            common.gameTitleFont.drawString(g, cashStr,
                xo + messagePanelX + (panelBigImage.getWidth() -
                common.gameTitleFont.stringWidth(cashStr)) / 2, y);
            y += common.gameTitleFont.getHeight();

            common.gameTitleFontYellow.drawString(g, wonStr,
                xo + messagePanelX + (panelBigImage.getWidth() -
                common.gameTitleFontYellow.stringWidth(wonStr)) / 2, y);
            // The yellow line advances by gameTitleFont's height, the same as the other lines.
            y += common.gameTitleFont.getHeight();
            
            common.gameTitleFont.drawString(g, totalStr,
                xo + messagePanelX + (panelBigImage.getWidth() -
                common.gameTitleFont.stringWidth(totalStr)) / 2, y);
        } else {
            g.drawImage(panelImage,
                xo + messagePanelX, yo + messagePanelY,
                Graphics.LEFT | Graphics.TOP
            );
            
            if ( messagePanelMsg != MSG_FLOP &&
                messagePanelMsg != MSG_TURN &&
                messagePanelMsg != MSG_RIVER &&
                messagePanelMsg != MSG_SHOWDOWN) {
                
                // Wraps the text to the panel width minus 20 px and centres the block vertically.
                // With a 40 px panel and two lines of 10 px, the text starts (40 - 2 - 20) / 2 = 9
                // px down.
                String[] lines =
                    FontRenderer.splitStringToArray("\n",
                    common.gameTitleFont.wrapString(
                    s, panelImage.getWidth() - 20));
                
                int stringY = yo + messagePanelY +
                    (panelImage.getHeight() - 2 - (common.gameTitleFont.getHeight() * lines.length)) / 2;
                for (int i = 0; i < lines.length; i++) {
                    common.gameTitleFont.drawString(g, lines[i],
                        xo + messagePanelX +
                        (panelImage.getWidth() - common.gameTitleFont.stringWidth(lines[i])) / 2,
                        stringY);
                    stringY += common.gameTitleFont.getHeight();
                }
            } else {
                // The four round banners come from bigMessagesImage, one 19 px row each. The strip
                // order is turn, river, flop, showdown, which is why the row offsets are not in id
                // order.
                int yoff = 0;
                int msgX = xo + messagePanelX +
                    ((panelImage.getWidth() - bigMessagesImage.getWidth()) / 2);
                int msgY = yo + messagePanelY +
                    ((panelImage.getHeight() - 19) / 2);
                switch (messagePanelMsg) {
                case MSG_FLOP:
                    yoff = -(2 * 19);
                    break;
                case MSG_TURN:
                    yoff = -(0 * 19);
                    break;
                case MSG_RIVER:
                    yoff = -(1 * 19);
                    break;
                case MSG_SHOWDOWN:
                    yoff = -(3 * 19);
                    break;
                }
                
                // The clip shows only the one 19 px row that yoff has shifted into place.
                g.setClip(msgX, msgY,
                    bigMessagesImage.getWidth(), 19);
                g.drawImage(bigMessagesImage,
                    msgX, msgY + yoff, Graphics.LEFT | Graphics.TOP);
                g.setClip(0, 0, getWidth(), getHeight());
            }
        }
    }
    
    /**
     * Runs the next step of the hand when a message panel has left the screen. The finished
     * message's id, not its text, chooses the step, and most steps start another message, so the
     * hand moves on as a chain of these calls.
     */
    private void finishedMessageAnimation(int msg) {
        // Nothing happens here. The dealing message is normally replaced before it can finish.
        if (msg == MSG_DEALING) {
        } else if (msg == MSG_SMALLBLIND) {
            // doSmallBlind reports whether a small blind was posted. If it was, the next message
            // has the id MSG_BIGBLIND, so the big blind is posted when that message finishes.
            if (game.doSmallBlind()) {
                doSound("chips");
                if (game.getPreviousActivePlayer() == Game.PLAYER) {
                    // The text reports the blind just posted, while the id sets the step that
                    // follows.
                    startMessageAnimation(
                        MSG_BIGBLIND,
                        "You place " + currencyString +
                        game.getPreviousActivePlayerBet() + " small blind"
                    );
                } else {
                    startMessageAnimation(
                        MSG_BIGBLIND,
                        PlayerProfiles.getPlayerName(game.getPreviousActivePlayer()) + " places " + currencyString +
                        game.getPreviousActivePlayerBet() + " small blind"
                    );
                }
            } else {
                // With no small blind, the big blind is posted at once. blindsPlaced is called
                // right after it, before any betting.
                game.doBigBlind();
                game.blindsPlaced();
                doSound("chips");
                if (game.getPreviousActivePlayer() == Game.PLAYER) {
                    // The id names the seat due to act next, so when this message finishes the
                    // hand falls through to the betting branches at the end of this method.
                    startMessageAnimation(
                        MSG_PLAYER1_TURN + game.getActivePlayer(),
                        "You place " + currencyString +
                        game.getPreviousActivePlayerBet() + " big blind"
                    );
                } else {
                    startMessageAnimation(
                        MSG_PLAYER1_TURN + game.getActivePlayer(),
                        PlayerProfiles.getPlayerName(game.getPreviousActivePlayer()) + " places " + currencyString +
                        game.getPreviousActivePlayerBet() + " big blind"
                    );
                }
                // The hole-card deal starts together with the big-blind message. The sound matches
                // the number of seats still in.
                doSound("card_deal_7x2");
                // Deals the first card from the dealer to the seat that startDealing chose.
                startDealingCardAnimation(sourcePlayer, targetPlayer, 0);
            }
        } else if (msg == MSG_BIGBLIND) {
            // Posts the big blind, shows it with the next seat's turn id, and starts the deal, the
            // same as the no-small-blind branch above.
            game.doBigBlind();
            game.blindsPlaced();
            doSound("chips");
            if (game.getPreviousActivePlayer() == Game.PLAYER) {
                startMessageAnimation(
                    MSG_PLAYER1_TURN + game.getActivePlayer(),
                    "You place " + currencyString +
                    game.getPreviousActivePlayerBet() + " big blind"
                );
            } else {
                startMessageAnimation(
                    MSG_PLAYER1_TURN + game.getActivePlayer(),
                    PlayerProfiles.getPlayerName(game.getPreviousActivePlayer()) + " places " + currencyString +
                    game.getPreviousActivePlayerBet() + " big blind"
                );
            }
            doSound("card_deal_7x2");
            startDealingCardAnimation(sourcePlayer, targetPlayer, 0);
        } else if (msg == MSG_FLOP) {
            // nextRound runs before determineCurrentBestHand, so the advice and best hand are
            // built for the new round and its board.
            game.nextRound();
            determineCurrentBestHand();
            doSound("flop_deal");
            // Starts the board deal for this round. Betting continues from
            // finishedDealingCardAnimation once the cards are down.
            startDealingBoard();
        } else if (msg == MSG_TURN) {
            game.nextRound();
            determineCurrentBestHand();
            doSound("turn_deal");
            startDealingBoard();
        } else if (msg == MSG_RIVER) {
            game.nextRound();
            determineCurrentBestHand();
            doSound("turn_deal");
            startDealingBoard();
        } else if (msg == MSG_SHOWDOWN) {
            // Pays out with finishGame(false) after a contested hand. sidePotNum is reset before
            // the pot count is checked.
            game.finishGame(false);
            sidePotNum = -1;

            // Side pots are paid from the highest down. With three pots, sidePotNum starts at 2
            // and the payouts run as "Side Pot 2", "Side Pot 1", then the main pot.
            if (game.getNumberOfSidePots() > 1) {
                sidePotNum = game.getNumberOfSidePots() - 1;
                startMessageAnimation(MSG_SIDE_POT,
                    "Side Pot " + (sidePotNum) + " Payout");
            } else {
                // check for split pot
                if (game.numWinningPlayers() > 1) {
                    // Several winners share this pot. The split-pot message records the pot and
                    // then announces each winner.
                    startMessageAnimation(MSG_SPLIT_POT);
                } else {
                    // One winner of a single pot. The pot line is added to the breakdown, and
                    // displayWinningPlayer adds the winner's line.
                    winningPlayerNum = 0;
                    if (winningsString.length() > 0) {
                        // A blank line separates the pots in the breakdown.
                        winningsString += "\n\n";
                    }
                    // accumulate winnings string
                    winningsString +=
                        "Main Pot: " + currencyString +
                        game.getWinningPotAmount();
                    winningsString +=
                        "\nEligible Players: " +
                        game.getWinningPotPlayers();
                    displayWinningPlayer();
                }
            }
        } else if (msg == MSG_SPLIT_POT) {
            // Starts the winner list for this split pot from the first winner.
            winningPlayerNum = 0;
            if (winningsString.length() > 0) {
                winningsString += "\n\n";
            }
            // Both -1 and 0 mean the main pot.
            if (sidePotNum <= 0) {
                winningsString +=
                    "Main Pot: " + currencyString +
                    game.getWinningPotAmount() + " (Split Pot)";
                winningsString +=
                    "\nEligible Players: " +
                    game.getWinningPotPlayers();
            } else {
                winningsString +=
                    "Side Pot " + sidePotNum + ": " + currencyString +
                    game.getWinningPotAmount() + " (Split Pot)";
                winningsString +=
                    "\nEligible Players: " +
                    game.getWinningPotPlayers();
            }
            displayWinningPlayer();
        } else if (msg == MSG_SIDE_POT) {
            // check for split pot
            if (game.numWinningPlayers() > 1) {
                startMessageAnimation(MSG_SPLIT_POT);
            } else {
                winningPlayerNum = 0;
                if (winningsString.length() > 0) {
                    winningsString += "\n\n";
                }
                if (sidePotNum <= 0) {
                    winningsString +=
                        "Main Pot: " + currencyString +
                        game.getWinningPotAmount();
                    winningsString +=
                        "\nEligible Players: " +
                        game.getWinningPotPlayers();
                } else {
                    winningsString +=
                        "Side Pot " + sidePotNum + ": " + currencyString +
                        game.getWinningPotAmount();
                    winningsString +=
                        "\nEligible Players: " +
                        game.getWinningPotPlayers();
                }
                displayWinningPlayer();
            }
        } else if (msg >= MSG_PLAYER1_WINS &&
            msg <= MSG_PLAYER7_WINS) {
            // Moves to the next winner of the same pot until every winner has been announced.
            winningPlayerNum++;
            if (game.numWinningPlayers() > winningPlayerNum) {
                // display next winning player
                displayWinningPlayer();
            } else {
                // Every winner of this pot is done. If side pots remain, the next lower pot is
                // paid out with finishGame(sidePotNum) and announced.
                if (sidePotNum > 0) {
                    sidePotNum--;
                    game.finishGame(sidePotNum);
                    if (sidePotNum == 0) {
                        startMessageAnimation(MSG_SIDE_POT,
                            "Main Pot Payout");
                    } else {
                        startMessageAnimation(MSG_SIDE_POT,
                            "Side Pot " + (sidePotNum) + " Payout");
                    }
                } else {
                    // The hand is over. The betting commands are removed and Menu is added back.
                    removeCommand(hintCommand);
                    removeCommand(ranksCommand);
                    removeCommand(selectCommand);
                    addCommand(menuCommand);
                    // check if player busted.. display player loses
                    if (game.hasBeenEliminated(Game.PLAYER, true)) {
                        gameOver = true;
                        startMessageAnimation(MSG_PLAYER_LOSES, "You've Bust!!\nBetter Luck Next Time");
                    } else if( game.isLastPlayerAlive(Game.PLAYER)) {
                        gameOver = true;
                        startMessageAnimation(MSG_PLAYER_WINS, "Congratulations!!\nYou are the Winner!!");
                    } else {
                        addCommand(winningsCommand);
                        addCommand(nextGameCommand);
                    }
                    // Runs after the end-of-hand commands are set, in all three cases.
                    game.signalGameFinished();
                }
            }
        } else if (!game.hasBettingFinished() && dealtTheCards) {
            // The turn messages (ids 8 to 14) land here while betting is open and the hole cards
            // are down, and they pass play to the next seat.
            nextPlayer();
        }
        // betting for this round has finished
        else if (game.hasBettingFinished()) {
            // When everyone else has folded, the remaining seat takes the pot with
            // finishGame(true) and the showdown is skipped.
            if (game.isLastIn(game.getActivePlayer())) {
                // last player wins - end game
                game.finishGame(true);
                winningPlayerNum = 0;
                displayWinningPlayer();
            } else {
                nextBettingRound();
            }
        }
    }
    
    /**
     * Shows the banner for the next round. When that banner finishes, its branch above calls
     * nextRound and deals the board, and the river leads to the showdown.
     */
    private void nextBettingRound() {
        if (game.getState() == Game.PRE_FLOP) {
            startMessageAnimation(MSG_FLOP);
        } else if (game.getState() == Game.FLOP) {
            startMessageAnimation(MSG_TURN);
        } else if (game.getState() == Game.TURN) {
            startMessageAnimation(MSG_RIVER);
        } else if (game.getState() == Game.RIVER) {
            startMessageAnimation(MSG_SHOWDOWN);
        }
    }
    
    /**
     * Gives the turn to the active seat. A computer seat acts at once and a message announces it;
     * for the human seat the action commands are added and the code waits for a key.
     */
    private void nextPlayer() {
        selectedAction = 0;
System.out.println("nextPlayer()");
        // If only the active seat is left, it wins by default. The end-of-hand commands are set up
        // here.
        if ( game.isLastIn(game.getActivePlayer()) ) {
            // last player wins - end game
            removeCommand(hintCommand);
            removeCommand(ranksCommand);
            removeCommand(selectCommand);
            addCommand(menuCommand);
            addCommand(nextGameCommand);
            addCommand(winningsCommand);
            game.finishGame(true);
            winningPlayerNum = 0;
            displayWinningPlayer();
        } else if (game.getActivePlayer() != Game.PLAYER) {
            removeCommand(selectCommand);
            removeCommand(hintCommand);
            removeCommand(ranksCommand);
            
            // Takes the game's suggested action for the computer seat and adjusts it before
            // applying it.
            int action = game.getSuggestedActivePlayerAction();
            // Computer players never fold when a check is allowed, and "no action" also becomes a
            // check.
            if (action == Game.ACTION_FOLD && game.isValidActivePlayerAction(Game.CAN_CHECK)) {
                action = Game.ACTION_CHECK;
            }
            if (action == Game.ACTION_NONE) {
                action = Game.ACTION_CHECK;
            }
            if (action == Game.ACTION_CHECK) {
                doSound("check");
            } else if (action == Game.ACTION_FOLD) {
                doSound("fold");
            } else {
                doSound("chips");
            }
            // Once the action is applied, the active seat has moved on. The message id names the
            // new active seat, while the text describes the action just taken.
            game.doActivePlayerAction(action);
            
            startMessageAnimation(
                MSG_PLAYER1_TURN + game.getActivePlayer(),
                previousPlayerActionString()
            );
        } else {
            // Adds the commands for the human seat's turn. Nothing more happens until a key or
            // command arrives.
            addCommand(selectCommand);
            addCommand(hintCommand);
            addCommand(ranksCommand);
        }
    }
    
    /**
     * Announces the winner at position winningPlayerNum of the current pot. Winner ids run from 15
     * for seat 0 up to 21, and a line is added to the winnings breakdown.
     */
    private void displayWinningPlayer() {
        winningPlayer = game.getWinningPlayer(winningPlayerNum);
        if (winningPlayer == Game.PLAYER) {
            // The human seat's wins use fixed text, while other seats use their profile names.
            startMessageAnimation(MSG_PLAYER1_WINS, "YOU WIN!!");
        } else {
            startMessageAnimation(
                MSG_PLAYER1_WINS + winningPlayer,
                PlayerProfiles.getPlayerName(winningPlayer) + " WINS!!"
            );
        }
        if (winningPlayer == Game.PLAYER) {
            // FOLDED_SHOWDOWN is a win after everyone else folded, so no hand is described.
            if (game.getState() == Game.FOLDED_SHOWDOWN) {
                // Each winner line starts on a new line with "# ", under the pot line written
                // before it.
                winningsString +=
                   "\n" +
                   "# You win " + currencyString + game.getWinnings(Game.PLAYER) +
                   " by default as all other players have folded.";
            } else {
                winningsString +=
                    "\n" +
                    "# You win " + currencyString + game.getWinnings(Game.PLAYER) +
                    " with " + game.getPlayerHandDescription(Game.PLAYER).toLowerCase() +
                    ".";
            }
        } else {
            if (game.getState() == Game.FOLDED_SHOWDOWN) {
                winningsString +=
                    "\n" +
                    "# " + PlayerProfiles.getPlayerName(winningPlayer) +
                    " wins " + currencyString + game.getWinnings(winningPlayer) +
                    " by default as all other players have folded.";
            } else {
                winningsString +=
                    "\n" +
                    "# " + PlayerProfiles.getPlayerName(winningPlayer) +
                    " wins " + currencyString + game.getWinnings(winningPlayer) +
                    " with " + game.getPlayerHandDescription(winningPlayer).toLowerCase() +
                    ".";
            }
        }
        // Wraps the breakdown to 132 px again after every addition, so the winnings page always
        // matches winningsString.
        winningsStringLines = FontRenderer.splitStringToArray("\n",
            common.gameFont.wrapString(
            winningsString, 132));
    }
    
    /**
     * Builds the text for the last action taken, such as a raise of 40 that ends in " $40". The
     * name, or "You", is followed by the action word.
     */
    private String previousPlayerActionString() {
        String s = PlayerProfiles.getPlayerName(game.getPreviousActivePlayer()) + " ";
        
        // no amount shown for fold or check
        if (game.getPreviousActivePlayer() == Game.PLAYER) {
            // The human's line starts with "You" and uses ACTION_STRINGS2; other seats use their
            // name and ACTION_STRINGS. Fold and check carry no amount.
            s = "You " + Game.ACTION_STRINGS2[game.getPreviousActivePlayerAction()];
            if (game.getPreviousActivePlayerAction() != Game.ACTION_FOLD &&
                game.getPreviousActivePlayerAction() != Game.ACTION_CHECK) {
                // The amount is getPreviousActivePlayerBet, shown for every action except fold and
                // check.
                s += " " + currencyString + game.getPreviousActivePlayerBet();
            }
        } else {
            s += Game.ACTION_STRINGS[game.getPreviousActivePlayerAction()];
            if (game.getPreviousActivePlayerAction() != Game.ACTION_FOLD &&
                game.getPreviousActivePlayerAction() != Game.ACTION_CHECK) {
                s += " " + currencyString + game.getPreviousActivePlayerBet();
            }
        }
        
        return s;
    }
    
    private void startDealing() {
        // distribute two cards to each player
        sourcePlayer = game.getDealer();
        // the player after the dealer is dealt first
        targetPlayer = sourcePlayer + 1;
        // Wraps past the last seat back to 0.
        if (targetPlayer == game.getNumberOfPlayers()) {
            targetPlayer = 0;
        }
        // Skips eliminated seats, so the first card goes to the first seat still in after the
        // dealer.
        while (game.hasBeenEliminated(targetPlayer)) {
            targetPlayer++;
            if (targetPlayer == game.getNumberOfPlayers()) {
                targetPlayer = 0;
            }
        }
        
        // reset
        for (int i = 0; i < game.getNumberOfPlayers(); i++) {
            dealtCards[i] = 0;
        }
        
        // Clears the hint scroll, the action choice, side-pot tracking, board counters and the
        // winnings text, so nothing carries over from the last hand.
        lineOffset = 0;
        helpMenuSelectedIndex = 0;
        selectedAction = 0;
        sidePotNum = -1;
        flipFrame = -1;
        flippingCard = false;
        boardCardsDealt = 0;
        boardCardsFlipped = 0;
        dealing = DEAL_INIT;
        dealtTheCards = false;
        dealtTheRiver = false;
        dealtTheTurn = false;
        dealtTheFlop = false;
        winningsString = "";
        
        // Builds the advice and best hand for the new hole cards before any betting.
        determineCurrentBestHand();
        
        
        // The small-blind message starts the chain: blinds, then the deal, then betting.
        startMessageAnimation(MSG_SMALLBLIND);
    }
    
    /**
     * Deals the next board stage from the dealer's spot. The flop starts at board index 0, the
     * turn at 3 and the river at 4, and continueDealingBoard stops at 3, 4 and 5 cards.
     */
    private void startDealingBoard() {
        sourcePlayer = game.getDealer();
        // BOARD is the board-card marker tested in startDealingCardAnimation.
        targetPlayer = Game.BOARD;
        
        if (!dealtTheFlop) {
            dealing = DEAL_FLOP;
            startDealingCardAnimation(sourcePlayer, targetPlayer, 0);
        } else if (!dealtTheTurn) {
            dealing = DEAL_TURN;
            startDealingCardAnimation(sourcePlayer, targetPlayer, 3);
        } else {
            dealing = DEAL_RIVER;
            startDealingCardAnimation(sourcePlayer, targetPlayer, 4);
        }
    }
    
    /**
     * Moves the hole-card deal on after each card lands. It returns false when the dealer has just
     * received a second card, which ends the deal.
     */
    private boolean continueDealing() {
        if (dealing == DEAL_NONE) {
            return false;
        }
        
        // Counts the card that has just landed at targetPlayer.
        dealtCards[targetPlayer]++;
        // The dealer is dealt last in each round. With seats 0 to 2 and seat 2 dealing, cards go
        // 0, 1, 2, 0, 1, 2, and the deal stops after seat 2's second card, six cards in all.
        if (targetPlayer == sourcePlayer && dealtCards[targetPlayer] >= 2) {
            return false;
        }
        
        targetPlayer++;
        if (targetPlayer == game.getNumberOfPlayers()) {
            targetPlayer = 0;
        }
        while (game.hasBeenEliminated(targetPlayer)) {
            targetPlayer++;
            if (targetPlayer == game.getNumberOfPlayers()) {
                targetPlayer = 0;
            }
        }
        
        // A seat that already has one card gets its second card in the CARD2_DESTINATION slot.
        if (dealtCards[targetPlayer] == 1) {
            startDealingCardAnimation(sourcePlayer, targetPlayer, 1);
        } else {
            startDealingCardAnimation(sourcePlayer, targetPlayer, 0);
        }
        
        return true;
    }
    
    /**
     * Returns false once the board holds the number of cards this stage needs: 3 for the flop, 4
     * for the turn, 5 for the river. Otherwise it deals the card for the next slot.
     */
    private boolean continueDealingBoard() {
        if (boardCardsDealt == 3 && dealing == DEAL_FLOP) {
            dealtTheFlop = true;
            return false;
        } else if (boardCardsDealt == 4 && dealing == DEAL_TURN) {
            dealtTheTurn = true;
            return false;
        } else if (boardCardsDealt == 5 && dealing == DEAL_RIVER) {
            dealtTheRiver = true;
            return false;
        }
        
        // boardCardsDealt is already the index of the next free board slot.
        startDealingCardAnimation(sourcePlayer, targetPlayer, boardCardsDealt);
        
        return true;
    }
    
    /**
     * Starts a card flying from seat s to seat p, or to board slot n. The origin is s's first-card
     * spot moved 7 px right, and the second-card spot is 16 px right of the first. All positions
     * are relative to the table.
     */
    private void startDealingCardAnimation(int s, int p, int n) {
        dealCardX = CARD_ORIGIN[s][X];
        dealCardY = CARD_ORIGIN[s][Y];
        dealCardStartX = CARD_ORIGIN[s][X];
        dealCardStartY = CARD_ORIGIN[s][Y];
        
        // BOARD marks a board card. That value is never used to index the seat tables or dealtCards.
        if (p == Game.BOARD) {
            // board card
            dealCardDestX = BOARD_CARD_X + (n * (CARD_WIDTH + 1));
            dealCardDestY = BOARD_CARD_Y;
        } else if (n == 1) {
            // 2nd card for player
            dealCardDestX = CARD2_DESTINATION[p][X];
            dealCardDestY = CARD2_DESTINATION[p][Y];
        } else {
            // 1st card for player
            dealCardDestX = CARD1_DESTINATION[p][X];
            dealCardDestY = CARD1_DESTINATION[p][Y];
        }
        
        // The step is the distance divided by cardDealSpeed, truncated toward zero. From (111,
        // 156) to (76, 50) that gives steps of -7 and -21. After five frames the card is at (76,
        // 51), and the sixth frame clamps it onto (76, 50).
        dealCardXV = (dealCardDestX - dealCardX) / cardDealSpeed;
        dealCardYV = (dealCardDestY - dealCardY) / cardDealSpeed;
        
        // If both distances are shorter than cardDealSpeed, both steps come out 0. The card then
        // moves 1 px per frame along x if x differs, otherwise along y, and the other axis snaps
        // into place on arrival.
        if (dealCardXV == 0 && dealCardYV == 0) {
            if (dealCardDestX > dealCardStartX) {
                dealCardXV = 1;
            } else if (dealCardDestX < dealCardStartX) {
                dealCardXV = -1;
            } else if (dealCardDestY > dealCardStartY) {
                dealCardYV = 1;
            } else {
                dealCardYV = -1;
            }
        }
        dealCardAnimationActive = true;
    }
    
    /**
     * Moves the flying card one step and clamps it at its destination. Each axis counts as reached
     * once it passes its target in the direction of travel, and an axis with no distance to cover
     * counts as reached on the first frame.
     */
    private void moveDealingCardAnimation() {
        if (!dealCardAnimationActive) {
            return;
        }
        boolean xDestReached = false;
        boolean yDestReached = false;

        dealCardX += dealCardXV;
        dealCardY += dealCardYV;
        
        if (dealCardDestX < dealCardStartX &&
            dealCardX <= dealCardDestX) {
            dealCardX = dealCardDestX;
            xDestReached = true;
            // An axis whose step is 0 cannot reach its target by itself, so it is snapped in when
            // the other axis arrives. For example, 3 px right and 2 px down is finished by the x
            // clamp.
            if (dealCardYV == 0) {
                dealCardY = dealCardDestY;
                yDestReached = true;
            }
        } else if (dealCardDestX >= dealCardStartX &&
            dealCardX >= dealCardDestX) {
            dealCardX = dealCardDestX;
            xDestReached = true;
            if (dealCardYV == 0) {
                dealCardY = dealCardDestY;
                yDestReached = true;
            }
        }
        if (dealCardDestY < dealCardStartY &&
            dealCardY <= dealCardDestY) {
            dealCardY = dealCardDestY;
            yDestReached = true;
            if (dealCardXV == 0) {
                dealCardX = dealCardDestX;
                xDestReached = true;
            }
        } else if (dealCardDestY >= dealCardStartY &&
            dealCardY >= dealCardDestY) {
            dealCardY = dealCardDestY;
            yDestReached = true;
            if (dealCardXV == 0) {
                dealCardX = dealCardDestX;
                xDestReached = true;
            }
        }
        
        if (xDestReached && yDestReached) {
            // A board card stays at its slot and turns over. The first frame after landing counts
            // it as dealt, and the next six frames step flipFrame before the deal moves on.
            if (dealing == DEAL_FLOP ||
                dealing == DEAL_TURN ||
                dealing == DEAL_RIVER) {
                if (!flippingCard) {
                    boardCardsDealt++;
                    flipFrame = 0;
                    flippingCard = true;
                } else {
                    flipFrame++;
                    if (flipFrame >= 6) {
                        boardCardsFlipped++;
                        flippingCard = false;
                        flipFrame = -1;
                        dealCardAnimationActive = false;
                        finishedDealingCardAnimation();
                    }
                }
            } else {
                // A hole card finishes as soon as it lands.
                dealCardAnimationActive = false;
                finishedDealingCardAnimation();
            }
        }
    }
    
    /**
     * Draws the flying card as a back at its current position. It is hidden while a board card
     * turns, because renderBoardCards draws the turn frames in the slot.
     */
    private void renderDealingCardAnimation(Graphics g, int xo, int yo) {
        if (dealCardAnimationActive && !flippingCard) {
            g.drawImage(backImage, xo + dealCardX, yo + dealCardY,
                Graphics.LEFT | Graphics.TOP
            );
        }
    }
    
    /**
     * Called when a card has finished landing, and for board cards when they have finished
     * turning. It deals the next card or ends the deal and hands control to betting.
     */
    private void finishedDealingCardAnimation() {
        if (dealing == DEAL_INIT) {
            if (!continueDealing()) {
                dealing = DEAL_NONE;
                dealtTheCards = true;
                // The deal runs at the same time as the big-blind message. If that message ends
                // first while betting is open, neither branch at the end of
                // finishedMessageAnimation acts, because dealtTheCards is still false, so the
                // first action of the hand is started here. If the blinds already finished the
                // betting, that message has moved the hand on to the next round.
                if (!game.hasBettingFinished())
                    nextPlayer();
            }
        } else {
            // dealing board cards
            if (!continueDealingBoard()) {
                // When the board stage is done, betting resumes. If no seat can still bet, for
                // example when everyone is all-in, the hand goes straight to the next round's
                // banner.
                dealing = DEAL_NONE;
                // board cards dealt
                if (game.hasBettingFinished()) {
                    nextBettingRound();
                } else {
                    nextPlayer();
                }
            }
        }
    }
    
    /**
     * Handles the soft commands. Menu and Select reuse key handling by calling keyPressed with the
     * left-soft-key code and KEY_NUM5. The others open or close overlays and swap commands in
     * pairs.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == menuCommand) {
            keyPressed(CommonResources.LSK_VALUES[0]);
        } else if (c == selectCommand) {
            keyPressed(KEY_NUM5);
        } else if (c == hintCommand) {
            // show hint
            displayHint = true;
            removeCommand(selectCommand);
            removeCommand(hintCommand);
            removeCommand(ranksCommand);
            removeCommand(menuCommand);
            addCommand(okCommand);
        } else if (c == ranksCommand) {
            // show hand ranks
            displayHandRanks = true;
            // Hand ranks scroll with lineOffset, so it is reset when the page opens.
            lineOffset = 0;
            removeCommand(selectCommand);
            removeCommand(hintCommand);
            removeCommand(ranksCommand);
            removeCommand(menuCommand);
            addCommand(okCommand);
        } else if (c == okCommand) {
            // close hint or hand ranks
            displayHint = false;
            displayHandRanks = false;
            removeCommand(okCommand);
            addCommand(selectCommand);
            addCommand(hintCommand);
            addCommand(ranksCommand);
            addCommand(menuCommand);
        } else if (c == ok2Command) {
            // close winnings
            displayWinnings = false;
            removeCommand(ok2Command);
            addCommand(nextGameCommand);
            addCommand(winningsCommand);
            addCommand(menuCommand);
        } else if (c == winningsCommand) {
            // show winnings
            displayWinnings = true;
            lineOffset = 0;
            addCommand(ok2Command);
            removeCommand(nextGameCommand);
            removeCommand(winningsCommand);
            removeCommand(menuCommand);
        } else if (c == nextGameCommand) {
            displayWinningsMenu = false;
            displayWinnings = false;
            // A new hand can start only before the first deal or after a hand is finished. At
            // other times the command has no effect.
            if (game.getState() == Game.NOT_STARTED ||
                game.getState() >= Game.FINISHED) {
                removeCommand(winningsCommand);
                removeCommand(nextGameCommand);
                game.nextGame();
                startMessageAnimation(MSG_DEALING);
                startDealing();
            }
        }
    }

    /**
     * Handles a key. An open overlay takes every key first. Then the soft keys open the menu, the
     * next hand or the hint. Then any key cuts an active message short. Only after that do keys
     * choose and confirm the human seat's action.
     */
    public void keyPressedEvent(int keyCode, int gameAction, int softKey) {
        if (displayHandRanks) {
            if (common.isLSK(keyCode)) {
                return;
            } else if (common.isRSK(keyCode)) {
                displayHandRanks = false;
                displayHelpMenu = false;
                displayHint = false;
                removeCommand(okCommand);
                addCommand(selectCommand);
                addCommand(hintCommand);
                addCommand(ranksCommand);
                addCommand(menuCommand);
                return;
            } else if (gameAction == Canvas.UP || keyCode == KEY_NUM4 ||
                gameAction == Canvas.LEFT || keyCode == KEY_NUM2) {
                displayHandRankIndex--;
                if (displayHandRankIndex < 0) {
                    displayHandRankIndex = handRanks.length - 1;
                }
            } else if (gameAction == Canvas.DOWN || keyCode == KEY_NUM6 ||
                gameAction == Canvas.RIGHT || keyCode == KEY_NUM8) {
                displayHandRankIndex++;
                if (displayHandRankIndex >= handRanks.length) {
                    displayHandRankIndex = 0;
                }
            }
            return;
        }
        if (displayHint) {
            if (common.isLSK(keyCode)) {
                return;
            } else if (common.isRSK(keyCode)) {
                displayHandRanks = false;
                displayHelpMenu = false;
                displayHint = false;
                removeCommand(okCommand);
                addCommand(selectCommand);
                addCommand(hintCommand);
                addCommand(ranksCommand);
                addCommand(menuCommand);
                return;
            } else if (gameAction == Canvas.UP || keyCode == KEY_NUM2) {
                if (lineOffset > 0) {
                    lineOffset--;
                }
            } else if (gameAction == Canvas.DOWN || keyCode == KEY_NUM8) {
                if (lineOffset + MAX_LINES_ON_PAGE <
                    currentAdviceLines.length) {
                    lineOffset++;
                }
            }
            return;
        }
        if (displayWinnings) {
            if (common.isLSK(keyCode)) {
                return;
            } else if (common.isRSK(keyCode)) {
                displayWinningsMenu = false;
                displayWinnings = false;
                removeCommand(ok2Command);
                addCommand(nextGameCommand);
                addCommand(winningsCommand);
                addCommand(menuCommand);
                return;
            } else if (gameAction == Canvas.UP || keyCode == KEY_NUM2) {
                if (lineOffset > 0) {
                    lineOffset--;
                }
            } else if (gameAction == Canvas.DOWN || keyCode == KEY_NUM8) {
                // The winnings page scrolls with pages of 12 lines, the same size it draws.
                if (lineOffset + (MAX_LINES_ON_PAGE + 2) <
                    winningsStringLines.length) {
                    lineOffset++;
                }
            }
            return;
        }

        // The left soft key opens the main menu. It does not return here, so the key is checked
        // again below.
        if( common.isLSK(keyCode))
        {
            if (!displayHint) {
                parent.displayMainMenu();
            }
        } else if (common.isRSK(keyCode) && !gameOver) {
            if (game.getState() == Game.NOT_STARTED ||
                game.getState() >= Game.FINISHED) {
                    
                displayWinningsMenu = false;
                displayWinnings = false;
                if (game.getState() == Game.NOT_STARTED ||
                    game.getState() >= Game.FINISHED) {

                    removeCommand(winningsCommand);
                    removeCommand(nextGameCommand);
                    game.nextGame();
                    startMessageAnimation(MSG_DEALING);
                    startDealing();
                }
                return;
            } else if (game.getActivePlayer() == Game.PLAYER &&
                (game.getState() == Game.PRE_FLOP ||
                    game.getState() == Game.FLOP ||
                    game.getState() == Game.TURN ||
                    game.getState() == Game.RIVER)) {
                    
                displayHint = true;
                removeCommand(selectCommand);
                removeCommand(hintCommand);
                removeCommand(ranksCommand);
                removeCommand(menuCommand);
                addCommand(okCommand);
                return;
            }
        }
        
        // While a message is up, any other key ends its pause on the next frame. Pauses of 10 ms
        // or less are left as they are.
        if (messagePanelActive) {
            // skip the remaining pause
            if (messagePanelPause > 10) {
                messagePanelPause = 1;
            }
            // message animation in progress
            return;
        }
        
        // Action keys work only on the human seat's turn before the hand has finished.
        if (game.getActivePlayer() == Game.PLAYER &&
            game.getState() < Game.FINISHED) {
            if (gameAction == Canvas.UP || keyCode == KEY_NUM2 || gameAction == Canvas.LEFT || keyCode == KEY_NUM4) {
                selectedAction--;
                // The selection wraps, so stepping back from the first action selects the last
                // one.
                if (selectedAction == -1) {
                    selectedAction = game.getNumActivePlayerActions() - 1;
                }
                leftKeyDown = true;
            } else if (gameAction == Canvas.DOWN || keyCode == KEY_NUM8 || gameAction == Canvas.RIGHT || keyCode == KEY_NUM6) {
                selectedAction++;
                if (selectedAction >= game.getNumActivePlayerActions()) {
                    selectedAction = 0;
                }
                rightKeyDown = true;
            }
            else if( gameAction == Canvas.FIRE || keyCode == KEY_NUM5 || keyCode == KEY_NUM0 )
            {
                // Confirming removes the betting commands first, so they cannot be used again
                // until nextPlayer returns the turn to this seat.
                removeCommand(hintCommand);
                removeCommand(ranksCommand);
                removeCommand(selectCommand);
                doAction(game.getActivePlayerAction(selectedAction));
            }
        }
    }

    /**
     * Any key release clears both arrow highlights.
     */
    public void keyReleasedEvent(int keyCode, int gameAction, int softKey) {
        rightKeyDown = false;
        leftKeyDown = false;
    }

    /** Coming here we can assume that it's player's turn. */
    private void doAction(int action) {
        // Once betting has finished, a late confirm is ignored.
        if (game.hasBettingFinished()) {
            return;
        }
        if (action == Game.ACTION_FOLD) {
            doSound("fold");
        } else if (action == Game.ACTION_CHECK) {
            doSound("check");
        } else {
            doSound("chips");
        }
        
        // Applies the action. The message id names the next seat to act and the text states the
        // action just taken, the same as for computer seats in nextPlayer.
        game.doActivePlayerAction(action);
        startMessageAnimation(
            MSG_PLAYER1_TURN + game.getActivePlayer(),
            previousPlayerActionString()
        );
    }
    
    /**
     * Adds thousands separators to a non-negative number. 1234 becomes "1,234". For 1234567 the
     * first comma goes in at index 4 and the second at index 1, giving "1,234,567".
     */
    public String formatNumberString(int n) {
        StringBuffer sb = new StringBuffer(Integer.toString(n));
        if (sb.length() > 6) {
            sb.insert(sb.length() - 3, ',');
            sb.insert(sb.length() - 7, ',');
        } else if (sb.length() > 3) {
            sb.insert(sb.length() - 3, ',');
        }
        return sb.toString();
    }
    
    /**
     * The game's own sound switch. Sound plays only when this is set and the device supports
     * sound.
     */
    private boolean soundEnabled = true;
    /**
     * Plays a named sound through CommonResources when sound is supported and switched on.
     */
    public void doSound(String soundRes) {
    	// here, to make sure sound isn't turned on if device doesn't support.
    	if( CommonResources.soundSupported && soundEnabled )
    	{
            int nplayers = 0;
    
            // The seven-seat deal sound is swapped for the version that matches the number of
            // seats still in, from 2 to 6. Any other count keeps the seven-seat sound.
            if (soundRes.equals("card_deal_7x2")) {
                nplayers = game.getNumberOfPlayersStillIn();
                if (nplayers == 6) soundRes = "card_deal_6x2";
                else if (nplayers == 5) soundRes = "card_deal_5x2";
                else if (nplayers == 4) soundRes = "card_deal_4x2";
                else if (nplayers == 3) soundRes = "card_deal_3x2";
                else if (nplayers == 2) soundRes = "card_deal_2x2";
            }
    
			CommonResources.doSound(soundRes);
		}
    }

    /**
     * Switches sound on or off for this canvas.
     */
    public void setSound(boolean b) {
        soundEnabled = b;
    }
}
