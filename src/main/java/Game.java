import java.util.Vector;

//  Game - A class for running a game of poker.
//  This class maintains the state of the poker game and
//  handles player input to manipulate its state.
public class Game
{
    public static int SMALL_BLIND = 5;
    public static int BIG_BLIND = 10;
    public static int MIN_BET = 10;     // Bet size before the turn; MAX_BET is used from the turn on.
    public static int MAX_BET = 20;
    public int START_CASH = 1000;
    public static final int MAX_CPU_PLAYERS = 6;
    public static final int MAX_RAISES_PER_ROUND = 4;

    public static final int NOBODY = -1;
    public static final int PLAYER = 0;
    public static final int BOARD  = 100;
    public int activePlayerActions = 0;
    public int numActivePlayerActions = 0;

    /**
     * Each flag is a distinct bit. getActivePlayerAction relies on bit i matching entry i of its
     * actions table.
     */
    public static final int CAN_CHECK        = 0x0001;  // 0000 0000 0000 0001
    public static final int CAN_CALL         = 0x0002;  // 0000 0000 0000 0010
    public static final int CAN_CALL_ALL_IN  = 0x0004;  // 0000 0000 0000 0100
    public static final int CAN_BET          = 0x0008;  // 0000 0000 0000 1000
    public static final int CAN_BET_ALL_IN   = 0x0010;  // 0000 0000 0001 0000
    public static final int CAN_RAISE        = 0x0020;  // 0000 0000 0010 0000
    public static final int CAN_RAISE_ALL_IN = 0x0040;  // 0000 0000 0100 0000
    public static final int CAN_FOLD         = 0x0080;  // 0000 0000 1000 0000
    public static final int CAN_COMPLETE_BET = 0x0100;  // 0000 0001 0000 0000

    public static final int ACTION_NONE = 0;    // These actions are the ones
    public static final int ACTION_CHECK = 1;   // that the user can actually
    public static final int ACTION_CALL = 2;    // take.
    public static final int ACTION_BET = 3;
    public static final int ACTION_FOLD = 4;
    public static final int ACTION_RAISE = 5;
    public static final int ACTION_ALLIN = 6;
    // These are forced actions that are
    // only used to record history in a consistant way.
    // e.g For the Hand History box the Small and Big Blinds
    // are recorded the same way as regular player actions, for consistancy
    public static final int ACTION_SBLIND = 7;
    public static final int ACTION_BBLIND = 8;
    public static final int ACTION_COMPLETE = 9;   // (e.g player didn't have enough to raise)
 
    /**
     * Indexed by ACTION_* value, so the entries must stay in 0..9 order. The same holds for
     * ACTION_STRINGS2.
     */
    public static final String ACTION_STRINGS[] = {
        "None",
        "Checks",
        "Calls",
        "Bets",
        "Folds",
        "Raises",
        "Goes All-In with",
        "Small Blind",
        "Big Blind",
        "Completes Bet",
    };

    public static final String ACTION_STRINGS2[] = {
        "None",
        "Check",
        "Call",
        "Bet",
        "Fold",
        "Raise",
        "Go All-In with",
        "Small Blind",
        "Big Blind",
        "Complete Bet",
    };

    /**
     * The gaps are deliberate, but the order matters: code tests gameState >= TURN and >=
     * FINISHED.
     */
    public static final int NOT_STARTED = -1;
    public static final int PRE_FLOP = 0;
    public static final int SMALL_BLIND_BET = 1;        // Intermediate state.
    public static final int LARGE_BLIND_BET = 2;        // Intermediate state.
    public static final int FLOP = 4;
    public static final int TURN = 6;
    public static final int RIVER = 8;
    public static final int SHOWDOWN = 10;
    public static final int FOLDED_SHOWDOWN = 11;
    public static final int FINISHED = 12;
    public static final int FINISHED_FOLDED = 13;

    private int gameState = PRE_FLOP;

    private int dealer = 0;
    public PokerEngine pokerEngine;
    public HandEvaluator hEval;
    public Hand boardHand;
    public Deck deck;
    private int currentBet = 0;
    private int currentRaise = 0;
    private int playerToRaiseLast = NOBODY;
    private int raisesThisRound = 0;
    private Pot totalPot;
    private Pot pot;
    private Vector sidePots;
    private int winningPotAmount = 0;
    private int winningPlayers = 0;
    private String winningPotPlayers = "";
    private int activePlayer = 0;
    private int previousActivePlayer = 0;
    private int numPlayers = 0;
    private int numNonDestroyedPlayers = 0;
    private PokerPlayer[] player = new PokerPlayer[MAX_CPU_PLAYERS+1];

    // Debug Hands
    private boolean useDebugHands = false;
    private int debugDealerPosition = 0;
    private String debugBoard[] = {"2d","5c","7c","9d","Qh"};
    private String debugHands[][] = {
        {"Ad","As"},
        {"Ac","Ah"},
        {"10h","2s"},
        {"Ks","Jh"},
        {"4d","2h"},
        {"5s","9c"},
        {"Js","Kh"},
    };
    private int debugPlayerCash[] = {10000,10000,10000,10000,10000,10000,10000};
    private boolean debugPlayerEliminated[] = {false,false,false,false,false,true,false};


    /**
     * Starts with a full table and deals the first hand at once through newGame.
     */
    public Game()
    {
        hEval = new HandEvaluator();
        pokerEngine = new PokerEngine(hEval, this);
        dealer = NOBODY;
        numPlayers = MAX_CPU_PLAYERS+1;
        gameState = NOT_STARTED;
        newGame();
    }


    public void setStartCash(int value)
    {
        if (value > 0)
            START_CASH = value;
    }


    public int getStartCash()
    {
        return START_CASH;
    }


    /**
     * Example: 10 gives MAX_BET 20, SMALL_BLIND 5 and BIG_BLIND 10. An odd value truncates the
     * small blind, so 15 gives 7. These fields are static and shared by every Game, unlike
     * START_CASH.
     */
    public void setMinimumBet(int value)
    {
        if (value > 0)
        {
            MIN_BET = value;
            MAX_BET = value * 2;
            SMALL_BLIND = value/2;
            BIG_BLIND = value;
        }
    }


    public int getMinimumBet()
    {
        return MIN_BET;
    }


    /**
     * numCpuPlayers must be at most MAX_CPU_PLAYERS, since the player array holds
     * MAX_CPU_PLAYERS+1 seats. Changing it deals a fresh game with fresh stacks.
     */
    public void setNumCpuPlayers(int numCpuPlayers)
    {
        numPlayers = numCpuPlayers + 1;
        newGame(); // Start the 'game' again from the beginning.
    }


    public void newGame()
    {
        dealer = NOBODY;
        pot = new Pot();
        totalPot = new Pot();
        sidePots = new Vector();
        boardHand = new Hand();

        // This is recounted in nextGame, which newGame calls next.
        numNonDestroyedPlayers = numPlayers;
        for (int i=0; i<numPlayers; i++)
        {
            player[i] = new PokerPlayer();
            if (useDebugHands)
                player[i].setCash(debugPlayerCash[i]);
            else
                player[i].setCash(START_CASH);
            pot.setViablePlayer(i, true);
        }

        nextGame();
    }


    //  nextGame - Start the next hand of poker.
    public void nextGame()
    {
        gameState = PRE_FLOP;
        raisesThisRound = 0;
        currentBet = 0;
        currentRaise = 0;
        pot.reset();
        totalPot.reset();
        sidePots.removeAllElements();
        playerToRaiseLast = NOBODY;
        winningPlayers = 0;

        // Reset all the players.
        numNonDestroyedPlayers = 0;
        for (int i=0; i<numPlayers; i++)
        {
            player[i].reset();
            // With debug hands on, seats flagged eliminated are emptied of cash at the start of
            // each hand.
            if (useDebugHands && debugPlayerEliminated[i])
                player[i].setCash(0);
            if (!player[i].hasBeenDestroyed())
            {
                pot.setViablePlayer(i, true);
                numNonDestroyedPlayers++;
            }
        }

        do
        {
            // Advances the dealer past eliminated seats. After newGame the dealer is NOBODY (-1),
            // so the first hand starts from seat 0. At least one player must still be in for this
            // loop to end.
            dealer++;
            if (dealer == numPlayers)
                dealer = 0;
        } while (player[dealer].hasBeenDestroyed());

        if (useDebugHands)
            dealer = debugDealerPosition;

        // The active player starts at the dealer. With more than two players still in, it then
        // moves to the small-blind seat.
        activePlayer = dealer;
        previousActivePlayer = activePlayer;    

        // If more than two players, then move to the next
        // player which will be the small-blind. If only
        // 2 players left then small blind will be the same
        // as the dealer (Heads-up).
        if (numNonDestroyedPlayers > 2)
        {
            moveToNextPlayer();
            previousActivePlayer = activePlayer;
        }

        // Shuffle the cards, and deal out two cards to
        // each player.
        deck = new Deck();
        deck.shuffle();
        for (int i=0; i<numPlayers; i++)
        {
            if (!player[i].hasBeenDestroyed())
            {
                if (useDebugHands)
                {
                    player[i].addCard(new Card(debugHands[i][0]));
                    player[i].addCard(new Card(debugHands[i][1]));
                }
                else
                {
                    player[i].addCard(deck.deal());
                    player[i].addCard(deck.deal());
                }
            }
        }

        // Reset the board hand
        boardHand = new Hand();
    }


    /**
     * Skips folded, all-in and eliminated seats, wrapping around the table. If nobody else can
     * act, it stops back on the starting seat. The actions are then recalculated for that seat,
     * and they may be empty.
     */
    private void moveToNextPlayer()
    {
        int startActivePlayer = activePlayer;
        previousActivePlayer = activePlayer;

        boolean got_to_next_player = false;
        while (!got_to_next_player)
        {
            activePlayer++;
            if (activePlayer == numPlayers)
                activePlayer = 0;
            if (activePlayer == startActivePlayer)
                break;  // Going to the next player would put us back where we started.
            if (!player[activePlayer].hasFolded() &&
                !player[activePlayer].hasGoneAllIn() &&
                !player[activePlayer].hasBeenDestroyed())
                got_to_next_player = true;
        }

        // Calculate what actions are available to
        // the next player.
        calculateAvailablePlayerActions();
    }


    public void finishGame(boolean allPlayersFolded)
    {
        // Check for any all-ins and create side pots if necessary.
        while (calculateAllIns())
            ;

        // Sum up the smallest side pot.
        for (int i=0; i<numPlayers; i++)
        {
            // Bets left after the all-in split go into the current pot. Last actions are cleared.
            pot.add(player[i].getBet());
            player[i].setBet(0);
            player[i].setLastAction(ACTION_NONE);
        }
        // If there is currently any betting in the pot,
        // add it to the side pots.
        if (pot.numViablePlayers() > 0 && pot.getPot() > 0)
            sidePots.addElement(pot);

        System.out.println("-- Pots -------------------------------------------");
        for (int i=0; i<sidePots.size(); i++)
        {
            System.out.println(((Pot)sidePots.elementAt(i)).toString());
        }
        System.out.println("---------------------------------------------------");

        // If all the players but one have folded then
        // combine all the side pots into one.
        if (allPlayersFolded)
        {
            // With only one player left in, every pot is merged into one, because no hands are
            // compared.
            Pot singlePot = new Pot();
            for (int i=0; i<sidePots.size(); i++)
                singlePot.add(((Pot)sidePots.elementAt(i)).getPot());
            sidePots.removeAllElements();
            sidePots.addElement(singlePot);
            gameState = FOLDED_SHOWDOWN;
        }
        else
            gameState = SHOWDOWN;
        // Settlement starts with the last pot added. processNextSidePot counts back from there.
        getWinningPlayers((Pot)sidePots.lastElement());
    }


    public void finishGame(int potNum)
    {
        // Unlike processNextSidePot, this indexes sidePots from the front.
        getWinningPlayers((Pot)sidePots.elementAt(potNum));
    }


    public void processNextSidePot(int potNum)
    {
        // potNum counts from the end of sidePots: 0 is the pot finishGame settles, and higher
        // numbers reach earlier pots. A potNum past the first pot does nothing.
        if ((sidePots.size()-1) >= potNum)
            getWinningPlayers((Pot)sidePots.elementAt(sidePots.size()-potNum-1));
    }


    public int getNumberOfSidePots()
    {
        return sidePots.size();
    }


    public boolean isWinner(int playerNum)
    {
        return player[playerNum].isWinner();
    }


    public int numWinningPlayers()
    {
        return winningPlayers;
    }


    public int getFirstWinningPlayer()
    {
        return getWinningPlayer(0);
    }


    /**
     * winnerNum is 0-based among winners in seat order. NOBODY is returned when there are fewer
     * winners.
     */
    public int getWinningPlayer(int winnerNum)
    {
        int n = -1;
        for (int i=0; i<numPlayers; i++)
        {
            if (player[i].isWinner()) n++;
            if (n == winnerNum)
                return i;
        }
        return NOBODY;
    }


    public String getPlayerHandDescription(int playerNum)
    {
        Hand hand = player[playerNum].getBestHand();
        return HandEvaluator.nameHand(hand);
    }


    public boolean cardIsInPlayerHand(int playerNum, Card testCard)
    {
        Hand h = player[playerNum].getBestHand();
        for (int c=0; c<h.size(); c++)
        {
                Card tmpCard = h.getCard(c+1);
                if (tmpCard.isEqual(testCard))
                return true;
        }
        return false;
    }


    /**
     * Settles one pot. It marks winners, sets each player's winnings to an equal share and takes
     * those shares out of thePot. winningPotPlayers lists every non-folded player viable for this
     * pot, not only the winners.
     */
    private void getWinningPlayers(Pot thePot)
    {
        winningPotPlayers = "";
        winningPotAmount = thePot.getPot();

        // There is an exceptional case here in the event that all the players
        // but one fold. In this case no hands are compared, so the
        // remaining player just takes the pot.
        if (gameState == FOLDED_SHOWDOWN)
        {
            winningPlayers = 0;
            for (int i=0; i<numPlayers; i++)
            {
                if (player[i].hasFolded() || player[i].hasBeenDestroyed())
                    player[i].setWinner(false);
                else
                {
                    player[i].setWinner(true);
                    winningPlayers++;
                }
            }

            // If the pot can't be split up evenly, split it between
            // as many players as we can; the remainder is left over.
            int potAmount = thePot.getPot() / winningPlayers;
            for (int i=0; i<numPlayers; i++)
            {
                if (player[i].isWinner())
                {
                    player[i].setWinnings(potAmount);
                    thePot.subtract(potAmount);
                }
                else
                    player[i].setWinnings(0);
            }
            // Update the total pot with the amount we've just given away.
            totalPot.subtract(totalPot.getPot());
            return;
        }

        // Remember, as per Texas Hold Em rules, we may make up hands from any
        // of the seven cards, (including the board cards).

        // Create 5 card hands for each player.
        for (int i=0; i<numPlayers; i++)
        {
            Hand tmp = new Hand();
            tmp.addCard(player[i].getCard(0));
            tmp.addCard(player[i].getCard(1));
            // Board cards are fetched with indices starting at 1, as in getBoardCard, while hole
            // cards use 0 and 1.
            for (int j=0; j<5; j++)
                tmp.addCard(boardHand.getCard(j+1));

            Hand bestHand = HandEvaluator.getBest5CardHand(tmp);
            player[i].setBestHand(bestHand, HandEvaluator.rankHand(bestHand));
        }

        int highestRank = -1;
        for (int i=0; i<numPlayers; i++)
        {
            if (!player[i].hasFolded() &&
                thePot.isPlayerViable(i))
            {
                if (winningPotPlayers.length() > 0)
                    winningPotPlayers = winningPotPlayers + ", " + PlayerProfiles.getPlayerName(i);
                else
                    winningPotPlayers = winningPotPlayers + PlayerProfiles.getPlayerName(i);
                // Only a strictly higher rank replaces highestRank. Ties are collected in the next
                // loop, so equal ranks split the pot.
                if (highestRank == -1 || player[i].getBestHandRank() > highestRank)
                {
                    highestRank = player[i].getBestHandRank();
                }
            }
        }

        winningPlayers = 0;
        for (int i=0; i<numPlayers; i++)
        {
            if (!player[i].hasFolded() &&
                thePot.isPlayerViable(i))
            {
                if (player[i].getBestHandRank() == highestRank)
                {
                    player[i].setWinner(true);
                    winningPlayers++;
                }
                else
                    player[i].setWinner(false);
            }
            else
                player[i].setWinner(false);
        }
                
        // Update the total pot with the amount we've just given away.
        totalPot.subtract(thePot.getPot());

        int potAmount = thePot.getPot() / winningPlayers;
        for (int i=0; i<numPlayers; i++)
        {
            if (player[i].isWinner())
            {
                player[i].setWinnings(potAmount);
                thePot.subtract(potAmount);
            }
            else
                player[i].setWinnings(0);
        }
    }


    public int getWinnings(int playerNum)
    {
        return player[playerNum].getWinnings();
    }


    public int getWinningPotAmount()
    {
        return winningPotAmount;
    }


    public String getWinningPotPlayers()
    {
        return winningPotPlayers;
    }


    //  nextRound - Move the game onto the next round.
    public void nextRound()
    {
        // Check for any all-ins and create side pots if necessary.
        while (calculateAllIns())
            ;

        // Sum up the betting and reset for next round.
        for (int i=0; i<numPlayers; i++)
        {
            pot.add(player[i].getBet());
            player[i].setBet(0);
            player[i].setLastAction(ACTION_NONE);
        }

        // If this is the last betting round, then no one can bet
        // anymore until the end.
        if (gameState == RIVER)
            return;

        // Deal the board cards for the next round.
        if (gameState == PRE_FLOP)
        {
            for(int i=0; i < 3; i++)
            {
                if (useDebugHands)
                    boardHand.addCard(new Card(debugBoard[i]));
                else
                    boardHand.addCard(deck.deal());
            }
            System.out.println("Dealing FLOP");
            gameState = FLOP;
        }
        else if (gameState == FLOP)
        {
            if (useDebugHands)
                boardHand.addCard(new Card(debugBoard[3]));
            else
                boardHand.addCard(deck.deal());
            gameState = TURN;
            System.out.println("Dealing TURN");
        }
        else if (gameState == TURN)
        {
            if (useDebugHands)
                boardHand.addCard(new Card(debugBoard[4]));
            else
                boardHand.addCard(deck.deal());
            gameState = RIVER;
            System.out.println("Dealing RIVER");
        }

        raisesThisRound = 0;
        currentBet = 0;
        currentRaise = 0;
        // Action after the flop starts left of the dealer. If nobody can act, the active player
        // stays on the dealer.
        activePlayer = dealer;
        moveToNextPlayer();
        if (getNumberOfActivePlayers() == 0)
            activePlayer = dealer;
        playerToRaiseLast = NOBODY;
    }


    /**
     * Splits off one side pot per call, sized by the smallest bet still held by an all-in player.
     * Callers loop until it returns false. Example: bets of 50 (all-in), 100 and 100 put 150 into
     * the pot being closed and leave bets of 0, 50 and 50. The all-in player's bet is now 0, so
     * the next pass ignores them.
     */
    public boolean calculateAllIns()
    {
        int lowest_allin_amount = -1;

        for (int i=0; i<numPlayers; i++)
        {
            if (player[i].hasGoneAllIn() &&
                player[i].getBet() > 0 &&
                (lowest_allin_amount == -1 || lowest_allin_amount > player[i].getBet()))
            {
                lowest_allin_amount = player[i].getBet();
            }
        }

        // No (more) all-ins, so just exit NOW.
        if (lowest_allin_amount == -1)
            return false;

        
        // If there are all-in players, then create a side pot,
        // and put the current pot in it. If they get to win it, they win it,
        // if they don't then the next pot up is theirs.
        Pot sidePot = new Pot();
        for (int i=0; i<numPlayers; i++)
        {
            // Every bet at least as large as the all-in amount pays exactly that amount into the
            // closing pot. The remainder stays on the player's bet for the next pass or for the
            // following pot.
            if (player[i].getBet() >= lowest_allin_amount)
            {
                player[i].subtractBet(lowest_allin_amount);
                pot.add(lowest_allin_amount);
                pot.setViablePlayer(i, true);
                sidePot.setViablePlayer(i, true);
                // If player has no more cash, then he cannot
                // bet in the next round.
                if (player[i].getCash() == 0)
                    sidePot.setViablePlayer(i, false);
                // If player has folded, then they're not
                // viable in either pot (the current active pot,
                // or the sidePot).
                else if (player[i].hasFolded())
                {
                    pot.setViablePlayer(i, false);
                    sidePot.setViablePlayer(i, false);
                }
            }
            else
            {
                // A bet smaller than the all-in amount goes wholly into the closing pot. Its owner
                // is marked not viable in both the closing pot and the new one.
                int foldedBet = player[i].getBet();
                player[i].subtractBet(foldedBet);
                pot.add(foldedBet);
                pot.setViablePlayer(i, false);
                sidePot.setViablePlayer(i, false);
            }
       }

       System.out.println("Creating side pot - "+pot.toString());
       System.out.println("Pot now - "+sidePot.toString());
       // The filled pot is appended and a new pot takes its place, so sidePots runs from the first
       // pot closed to the last. The new pot already has its viability set, so players who are
       // all-in or folded are excluded from it.
       sidePots.addElement(pot);
       pot = sidePot;
       return true;
    }


    public String getPreFlopStrategy(int playerNum)
    {
        return pokerEngine.preFlopStrategy(player[playerNum].getHand());
    }


    /**
     * The small blind is the seat after the dealer, or the dealer when heads-up. An eliminated
     * seat is not skipped: nothing is posted, the method returns false and play still moves on.
     * Cash at or below the blind goes all-in.
     */
    public boolean doSmallBlind()
    {
        int payee = dealer+1;
        if (payee >= numPlayers)
            payee = 0;
        if (numPlayers == 2 || numNonDestroyedPlayers == 2)
            payee = dealer;

        if (!player[payee].hasBeenDestroyed())
        {
            if (player[payee].getCash() <= SMALL_BLIND)
            {
                int amount = player[payee].getCash();
                player[payee].goAllIn(amount);
                totalPot.add(amount);
            }
            else
            {
                player[payee].bet(SMALL_BLIND);
                player[payee].setLastAction(ACTION_SBLIND);
                totalPot.add(SMALL_BLIND);
            }
            
            currentBet = SMALL_BLIND;
            moveToNextPlayer();
            return true;
        }
        moveToNextPlayer();
        return false;
    }


    /**
     * The big blind is two seats after the dealer, wrapping at the table size, or one seat after
     * when heads-up. Eliminated seats are skipped forward.
     */
    public void doBigBlind()
    {
        int payee = dealer+2;
        if (payee == numPlayers)
            payee = 0;
        else if (payee == numPlayers+1)
            payee = 1;
        if (numPlayers == 2 || numNonDestroyedPlayers == 2)
        {
            System.out.println("Heads-Up!!");
            payee = dealer+1;   // Heads-Up
            if (payee >= numPlayers)
                payee = 0;
        }

        // Find the next player that isn't out of the game.
        while(player[payee].hasBeenDestroyed())
        {
            payee++;
            if (payee == numPlayers)
                payee = 0;
        }

        // Setting activePlayer here makes the following moveToNextPlayer start action after the
        // big blind.
        activePlayer = payee;
        if (player[payee].getCash() <= BIG_BLIND)
        {
            int amount = player[payee].getCash();
            player[payee].goAllIn(amount);
            totalPot.add(amount);
            // A short big blind sets both currentBet and currentRaise to the amount actually
            // posted.
            currentBet = player[payee].getBet();
            currentRaise = player[payee].getBet();
        }
        else
        {
            player[payee].bet(BIG_BLIND);
            player[payee].setLastAction(ACTION_BBLIND);
            totalPot.add(BIG_BLIND);
            currentBet = BIG_BLIND;
        }

        moveToNextPlayer();
    }


    //  blindsPlaced - Use to officially signal the end of the blind dealings.
    public void blindsPlaced()
    {
        gameState = PRE_FLOP;
    }


    //  getPot - Returns the amount currently in the pot.
    public int getPot()
    {
        return totalPot.getPot();
    }


    //  getDealer - Returns the player number that is the current dealer.
    public int getDealer()
    {
        return dealer;
    }


    //  getActivePlayer - Returns the player who is the current active player.
    public int getActivePlayer()
    {
        return activePlayer;
    }


    public int getPreviousActivePlayer()
    {
        return previousActivePlayer;
    }


    public int getPreviousActivePlayerAction()
    {
        return player[previousActivePlayer].getLastAction();
    }


    public int getPreviousActivePlayerBet()
    {
        return player[previousActivePlayer].getLastBet();
    }


    //  getCash - Returns the amount of cash a particular player has.
    public int getCash(int playerNum)
    {
        return player[playerNum].getCash();
    }


    //  getBet - Returns the amount of last bet made by a particular player.
    public int getBet(int playerNum)
    {
        return (player[playerNum].getBet());
    }


    //  getActivePlayerBet - Returns the amount of last bet made by the active player.
    public int getActivePlayerBet()
    {
        return (player[activePlayer].getBet());
    }


    //  getCurrentBet - Return how much the active player has to bet to stay in the game.
    public int getCurrentBet()
    {
        return currentBet;
    }


    //  getState - Return the current state the game is in.
    public int getState()
    {
        return gameState;
    }


    public int getNumberOfPlayers()
    {
        return numPlayers;
    }


    public int getNumberOfPlayersStillIn()
    {
        int count = 0;
        for (int i=0; i<numPlayers; i++)
        {
            if (!player[i].hasFolded() && !player[i].hasBeenDestroyed())
                count++;
        }
        return count;
    }


    public int getNumberOfActivePlayers()
    {
        int count = 0;
        for (int i=0; i<numPlayers; i++)
        {
            if (!player[i].hasFolded() &&
                !player[i].hasGoneAllIn() &&
                !player[i].hasBeenDestroyed())
                count++;
        }
        return count;
    }


    public int getRaisesThisRound()
    {
        return raisesThisRound;
    }


    /**
     * All-in players still count as in here. isLastActive below treats them as unable to act.
     */
    public boolean isLastIn(int playerNum)
    {
        if (player[playerNum].hasFolded() || player[playerNum].hasBeenDestroyed())
            return false;
        for (int i=0; i<numPlayers; i++)
        {
            if (i != playerNum &&
                !player[i].hasFolded() &&
                !player[i].hasBeenDestroyed())
                return false;
        }
        return true;
    }


    public boolean isLastActive(int playerNum)
    {
        if (player[playerNum].hasFolded() ||
            player[playerNum].hasGoneAllIn() ||
            player[playerNum].hasBeenDestroyed())
            return false;
        for (int i=0; i<numPlayers; i++)
        {
            if (i != playerNum &&
                !player[i].hasFolded() &&
                !player[i].hasBeenDestroyed() &&
                !player[i].hasGoneAllIn())
                return false;
        }
        return true;
    }


    public boolean hasFolded(int playerNum)
    {
        return player[playerNum].hasFolded();
    }


    public boolean hasGoneAllIn(int playerNum)
    {
        return player[playerNum].hasGoneAllIn();
    }


    /**
     * Builds the CAN_* bitmask and its count for the active player. A folded, all-in or eliminated
     * player gets no actions. The bet size is MIN_BET before the turn and MAX_BET from the turn
     * on. The gameState >= TURN test relies on the state values rising through the hand.
     */
    public void calculateAvailablePlayerActions()
    {
        activePlayerActions = 0;
        numActivePlayerActions = 0;
        if (player[activePlayer].hasFolded() ||
            player[activePlayer].hasGoneAllIn() ||
            player[activePlayer].hasBeenDestroyed())
            return;

        // Cash exactly equal to the call amount falls under CAN_CALL_ALL_IN rather than CAN_CALL.
        int callAmount = currentBet - player[activePlayer].getBet();
        int amount = MIN_BET;
        if (gameState >= TURN)
            amount = MAX_BET;

        // A player can always fold, unless they've
        // already folded or gone all-in.
        activePlayerActions |= CAN_FOLD;
        numActivePlayerActions++;

        // A bet already at or above currentBet allows a check, even after this round's bet has
        // been matched.
        if (player[activePlayer].getBet() >= currentBet)
        {
            // Right the player can check because he's
            // already added bets to the pot and bet enough.
            activePlayerActions |= CAN_CHECK;
            numActivePlayerActions++;
        }

        // Player may be able to call if their current
        // bet is less than everyone else.
        if (callAmount > 0 &&
            player[activePlayer].getCash() > callAmount)
        {
            activePlayerActions |= CAN_CALL;
            numActivePlayerActions++;
        }

        // Player can only raise if the raise limit for this round
        // hasn't been reached yet, and the last raise was at least
        // half the bet size.
        if (raisesThisRound < MAX_RAISES_PER_ROUND &&
            currentBet > 0 &&
            (currentRaise == 0 || currentRaise >= amount/2) &&
            player[activePlayer].getCash() > (callAmount + amount))
        {
            activePlayerActions |= CAN_RAISE;
            numActivePlayerActions++;
        }

        // A player may not have been able to complete a bet
        // if another player had already raised an unfeasably
        // low amount. If this is the case then we can let
        // the next player raise by an unfeaseable amount
        // so having to 'complete' a bet.
        if (currentRaise > 0 &&
            currentRaise < amount/2 &&
            player[activePlayer].getCash() > (callAmount + (amount-currentRaise)))
        {
            activePlayerActions |= CAN_COMPLETE_BET;
            numActivePlayerActions++;
        }

        // A player can only bet if no one has bet
        // anything previously. Bear in mind if everyone
        // has checked then the currentBet will be zero.
        if (currentBet == 0 &&
            player[activePlayer].getCash() > amount)
        {
            activePlayerActions |= CAN_BET;
            numActivePlayerActions++;
        }

        // The player may only have enough to call, so if so
        // he can go all-in.
        if (callAmount > 0 &&
            player[activePlayer].getCash() <= callAmount)
        {
            activePlayerActions |= CAN_CALL_ALL_IN;
            numActivePlayerActions++;
        }

        // Active player can bet everything if there is nothing to
        // call and they can't cover a full bet.
        if (callAmount == 0 &&
            player[activePlayer].getCash() <= amount)
        {
            activePlayerActions |= CAN_BET_ALL_IN;
            numActivePlayerActions++;
        }

        // Player can raise all-in if he hasn't raised above
        // the limit already, if he can cover their bets and still
        // has a bit for a raise.
        if (raisesThisRound < MAX_RAISES_PER_ROUND &&
            currentBet > 0 &&
            (currentRaise == 0 || currentRaise >= amount/2) &&
            callAmount > 0 &&
            player[activePlayer].getCash() > callAmount &&
            player[activePlayer].getCash() <= (callAmount + amount))
        {
            activePlayerActions |= CAN_RAISE_ALL_IN;
            numActivePlayerActions++;
        }

        System.out.println("\nActive PokerPlayer Actions - PokerPlayer "+activePlayer+" ("+numActivePlayerActions+") -------------------------");
        System.out.println("Can Check ......... "+isValidActivePlayerAction(CAN_CHECK));
        System.out.println("Can Call .......... "+isValidActivePlayerAction(CAN_CALL));
        System.out.println("Can Call All-In ... "+isValidActivePlayerAction(CAN_CALL_ALL_IN));
        System.out.println("Can Bet ........... "+isValidActivePlayerAction(CAN_BET));
        System.out.println("Can Bet All-In .... "+isValidActivePlayerAction(CAN_BET_ALL_IN));
        System.out.println("Can Raise ......... "+isValidActivePlayerAction(CAN_RAISE));
        System.out.println("Can Raise All-In .. "+isValidActivePlayerAction(CAN_RAISE_ALL_IN));
        System.out.println("Can Fold .......... "+isValidActivePlayerAction(CAN_FOLD));
        System.out.println("Can Complete Bet .. "+isValidActivePlayerAction(CAN_COMPLETE_BET));
        System.out.println("CurrentRaise="+currentRaise);
    }


    public boolean isValidActivePlayerAction(int test)
    {
        return ((test & activePlayerActions) == test);
    }


    public int getNumActivePlayerActions()
    {
        return numActivePlayerActions;
    }


    /**
     * Maps the actionNum-th set bit, lowest bit first, to an ACTION_* value. With CHECK, BET and
     * FOLD set, 0 gives check, 1 gives bet and 2 gives fold.
     */
    public int getActivePlayerAction(int actionNum)
    {
        int actionCount = -1;
        int act = 0;
        // The order must match the CAN_* bit positions, since bit i maps to actions[i]. All three
        // all-in flags map to ACTION_ALLIN.
        int actions[] =
        {
            ACTION_CHECK,       // CAN_CHECK        - Shift by 0
            ACTION_CALL,        // CAN_CALL         - Shift by 1
            ACTION_ALLIN,       // CAN_CALL_ALL_IN  - Shift by 2
            ACTION_BET,         // CAN_BET          - Shift by 3
            ACTION_ALLIN,       // CAN_BET_ALL_IN   - Shift by 4
            ACTION_RAISE,       // CAN_RAISE        - Shift by 5
            ACTION_ALLIN,       // CAN_RAISE_ALL_IN - Shift by 6
            ACTION_FOLD,        // CAN_FOLD         - Shift by 7
            ACTION_COMPLETE     // CAN_COMPLETE_BET - Shift by 8
         };

        // For each bit in our available actions, (which is an integer).
        for (int i=0; i<actions.length; i++)
        {
            // Make an integer that faciliates onto the specific bit.
            act = 0x0001 << i;
            // If our integer anded with activePlayerActions yields the
            // same number, then we know that we have the same
            // bit active (i.e. Its an action).
            if ((activePlayerActions & act) == act)
            {
                actionCount++;

                // Return the action from the array of actions that
                // matches the action number.
                if (actionCount == actionNum)
                    return actions[i];
            }
        }
        return ACTION_NONE;
    }

    /**
     * The round ends only when each player who can still act has matched currentBet and has acted
     * this round. nextRound resets last actions to ACTION_NONE, so a round of checks at zero still
     * waits for every player. A big blind who has only posted is still owed a turn.
     */
    public boolean hasBettingFinished()
    {
        if (gameState == SHOWDOWN ||
            gameState == FOLDED_SHOWDOWN ||
            gameState >= FINISHED)
            return true;

        // Betting isn't finished while the big-blind is still to act.
        if (player[activePlayer].getLastAction() == ACTION_BBLIND)
            return false;

        // ACTION_NONE counts as not yet acted, even when the bet is already matched.
        for (int i=0; i<numPlayers; i++)
        {
            if ((player[i].getBet() < currentBet ||
                player[i].getLastAction() == ACTION_NONE) &&
                !player[i].hasGoneAllIn() &&
                !player[i].hasBeenDestroyed() &&
                !player[i].hasFolded())
                return false;
        }

        return true;
    }

    public void signalGameFinished()
    {
        if (gameState == FOLDED_SHOWDOWN)
            gameState = FINISHED_FOLDED;
        else
            gameState = FINISHED;
    }

    public boolean hasBeenEliminated(int playerNum)
    {
        return hasBeenEliminated(playerNum, false);
    }

    public boolean hasBeenEliminated(int playerNum, boolean endOfGame)
    {
        return player[playerNum].hasBeenDestroyed(endOfGame);
    }

    public boolean isLastPlayerAlive(int playerNum)
    {
        if (player[playerNum].hasBeenDestroyed(true))
            return false;

        for (int i=0; i<numPlayers; i++)
        {
            if (!player[i].hasBeenDestroyed(true) && i != playerNum)
                return false;
        }
        return true;
    }
    

    /**
     * The engine's pre-flop suggestion is used unless a later street's logic replaces it. The
     * result is then mapped to the nearest allowed action, falling back to a fold.
     */
    public int getSuggestedActivePlayerAction()
    {
        int nextAction = pokerEngine.preFlopBettingLogic();

        if (gameState != PRE_FLOP)
        {
            if (gameState == TURN)
                nextAction = pokerEngine.flopTurnBettingLogic(true);
            else if (gameState == FLOP)
                nextAction = pokerEngine.flopTurnBettingLogic(false);
            else if (gameState == RIVER)
                nextAction = pokerEngine.riverBettingLogic();
        }
        
        // If we're the last active player in the betting
        // for this round, just check or call if we can.
        if (isLastActive(activePlayer))
        {
            if (isValidActivePlayerAction(CAN_CHECK))
                return ACTION_CHECK;
            if (isValidActivePlayerAction(CAN_CALL))
                return ACTION_CALL;
            if (isValidActivePlayerAction(CAN_CALL_ALL_IN))
                return ACTION_ALLIN;
        }

        switch (nextAction)
        {
            case ACTION_FOLD:
                return ACTION_FOLD;

            case ACTION_CALL:
                if (isValidActivePlayerAction(CAN_CALL))
                    return ACTION_CALL;

                if (isValidActivePlayerAction(CAN_CHECK))   // CHEAT!!
                    return ACTION_CHECK;

                if (isValidActivePlayerAction(CAN_CALL_ALL_IN))
                    return ACTION_ALLIN;
                return ACTION_FOLD;

            case ACTION_RAISE:
                if (isValidActivePlayerAction(CAN_RAISE))
                    return ACTION_RAISE;

                if (isValidActivePlayerAction(CAN_BET))
                    return ACTION_BET;

                if (isValidActivePlayerAction(CAN_COMPLETE_BET))
                    return ACTION_COMPLETE;

                if (isValidActivePlayerAction(CAN_BET_ALL_IN) ||
                    isValidActivePlayerAction(CAN_RAISE_ALL_IN))
                    return ACTION_ALLIN;

                if (isValidActivePlayerAction(CAN_CHECK))
                    return ACTION_CHECK;

                if (isValidActivePlayerAction(CAN_CALL))    // CHEAT!!
                    return ACTION_CALL;

                if (isValidActivePlayerAction(CAN_CALL_ALL_IN))
                    return ACTION_ALLIN;

                return ACTION_FOLD;
        }

        return ACTION_FOLD;
    }


    /**
     * The last action is recorded before anything else. hasBettingFinished reads it to tell acted
     * players from those still waiting.
     */
    public void doActivePlayerAction(int action)
    {
        int callAmount = 0;
        player[activePlayer].setLastAction(action);

        int amount = MIN_BET;
        if (gameState >= TURN)
            amount = MAX_BET;

        switch (action)
        {
            case ACTION_CHECK:
                if (playerToRaiseLast == NOBODY)
                    playerToRaiseLast = activePlayer;
                break;

            case ACTION_FOLD:
                player[activePlayer].fold();
                break;

            case ACTION_CALL:
                // If no one in the round has raised anything
                // then the activePlayer's bet becomes the first
                // raise.
                if (playerToRaiseLast == NOBODY)
                    playerToRaiseLast = activePlayer;
                callAmount = currentBet - player[activePlayer].getBet();
                player[activePlayer].bet(callAmount);
                totalPot.add(callAmount);
                break;

            case ACTION_BET:
                player[activePlayer].bet(amount);
                totalPot.add(amount);
                currentBet += amount;
                currentRaise = amount;
                playerToRaiseLast = activePlayer;
                raisesThisRound++;
                break;

            case ACTION_ALLIN:
            {
                callAmount = currentBet - player[activePlayer].getBet();
                int raiseAmount = (player[activePlayer].getCash() - callAmount);

                player[activePlayer].goAllIn(callAmount+raiseAmount);
                totalPot.add(callAmount+raiseAmount);
                // The whole stack goes in. Only a positive amount beyond the call becomes
                // currentRaise and raises currentBet; a short all-in leaves the bet to call as it
                // was. An all-in never counts toward MAX_RAISES_PER_ROUND.
                if (raiseAmount > 0)
                {
                    currentRaise = raiseAmount;
                    currentBet += raiseAmount;
                }
                break;
            }

            case ACTION_RAISE:
                callAmount = currentBet - player[activePlayer].getBet();
                player[activePlayer].bet(callAmount+amount);
                totalPot.add(callAmount+amount);
                currentBet += amount;
                currentRaise = amount;
                playerToRaiseLast = activePlayer;
                raisesThisRound++;
                break;

			// Tops a short raise up to the full bet size. Example: with currentRaise 4 and bet
			// size 10, the player adds the call plus 6, currentBet grows by 6 and currentRaise
			// becomes 10. This does not count toward raisesThisRound.
			case ACTION_COMPLETE:
                callAmount = currentBet - player[activePlayer].getBet();
                player[activePlayer].bet(callAmount+(amount-currentRaise));
                totalPot.add(callAmount+(amount-currentRaise));
                currentBet += (amount-currentRaise);
                currentRaise = amount;
                break;
        }

        System.out.println("PokerPlayer "+activePlayer+" "+ACTION_STRINGS[action]+" (Bet:"+player[activePlayer].getBet()+" CurrentBet:"+currentBet+")");

        // Move onto next player
        moveToNextPlayer();
    }

    public int getLastAction(int playerNum)
    {
        return player[playerNum].getLastAction();
    }

    public Hand getHand(int playerNum)
    {
        return player[playerNum].getHand();
    }

    public Hand getBestHand(int playerNum)
    {
        return player[playerNum].getBestHand();
    }

    public Hand getActivePlayerHand()
    {
        return player[activePlayer].getHand();
    }


    public Card getActivePlayerCard(int cardNum)
    {
        return player[activePlayer].getCard(cardNum);
    }


    public Card getCard(int playerNum, int cardNum)
    {
        return player[playerNum].getCard(cardNum);
    }


    public int numBoardCardsDealt()
    {
        return boardHand.size();
    }


    public Hand getBoardHand()
    {
        return boardHand;
    }


    public Card getBoardCard(int cardNum)
    {
        return boardHand.getCard(cardNum+1);
    }
};
