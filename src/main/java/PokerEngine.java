import java.util.Random;

// Poker engine class.  Contains the logic behind testing 
// the value of your hand and deciding game logic for other players.

public class PokerEngine {

	private Random r = new Random();
	private int randInt(int range) {
		// Gives 0..range-1; range must be positive or the remainder throws.
		return Math.abs(r.nextInt() % range);
	}

	
	// Pre-flop score for two hole cards of different suits, indexed by the ranks of both cards
	public static int unsuited_2card[][] =	
	{
		{  -5, -11,  -9,  -8,  -9,  -9,  -8,  -8,  -9, -10, -11, -12, -16},
		{ -11,  -4, -10,  -8,  -9,  -9,  -9,  -9,  -9, -11, -10, -12, -16},
		{  -9, -10,  -2,  -9,  -8,  -8,  -9,  -9,  -9, -10, -10, -12, -15},
		{  -8,  -8,  -9,  -2, -10,  -8,  -8,  -9,  -9, -11, -11, -12, -15},
		{  -9,  -9,  -8, -10,   5,  -9,  -9,  -9,  -9, -10, -12, -11, -16},
		{  -9,  -9,  -8,  -8,  -9,   9, -12,  -9,  -9, -11, -12, -12, -14},
		{  -8,  -9,  -9,  -8,  -9, -12,  17, -11, -10, -11, -12, -12, -13},
		{  -8,  -9,  -9,  -9,  -9,  -9, -11,  26, -10, -12, -11, -12, -11},
		{  -9,  -9,  -9,  -9,  -9,  -9, -10, -10,  46,  -8,  -8,  -7,  -1},
		{ -10, -11, -10, -11, -10, -11, -11, -12,  -8,  82,  -5,  -2,  10},
		{ -11, -10, -10, -11, -12, -12, -12, -11,  -8,  -5, 126,  10,  26},
		{ -12, -12, -12, -12, -11, -12, -12, -12,  -7,  -2,  10, 186,  51},
		{ -16, -16, -15, -15, -16, -14, -13, -11,  -1,  10,  26,  51, 274},
	};

	// Pre-flop score for two hole cards of the same suit, indexed by the ranks of both cards
	public static int suited_2card[][] =	
	{
		{-999, -12, -11, -11, -12, -12, -11, -13, -13, -13, -13, -10,  -2},
		{ -12,-999, -10,  -9, -11, -13, -13, -13, -10, -13, -11,  -8,   0},
		{ -11, -10,-999,  -6,  -5,  -8, -14, -13, -13, -10, -11,  -7,   5},
		{ -11,  -9,  -6,-999,  -8,  -9, -11, -12, -10, -14,  -9,  -6,   8},
		{ -12, -11,  -5,  -8,-999,  -3,  -8, -11, -12, -11,  -9,  -5,  -2},
		{ -12, -13,  -8,  -9,  -3,-999,  -5,  -5,  -7,  -9,  -8,  -3,   6},
		{ -11, -13, -14, -11,  -8,  -5,-999,  -4,  -1,  -8,  -6,  -3,   6},
		{ -13, -13, -13, -12, -11,  -5,  -4,-999,   0,  -2,  -1,   3,  15},
		{ -13, -10, -13, -10, -12,  -7,  -1,   0,-999,   9,   8,  15,  29},
		{ -13, -13, -10, -14, -11,  -9,  -8,  -2,   9,-999,  19,  25,  42},
		{ -13, -11, -11,  -9,  -9,  -8,  -6,  -1,   8,  19,-999,  36,  59},
		{ -10,  -8,  -7,  -6,  -5,  -3,  -3,   3,  15,  25,  36,-999,  85},
		{  -2,   0,   5,   8,  -2,   6,   6,  15,  29,  42,  59,  85,-999},
	};
	
	
	
	// Evaluator used by this object
	public HandEvaluator hEval;
	private Game game;
	
	// Constructor
	public PokerEngine(HandEvaluator evaluator, Game game) {
		hEval = evaluator;
		this.game = game;
	}
	
	




	// Pre-Flop Strategy

	/**
	 *  Return a view of the game strategy overlay that will help decide whether you should 
	 *  play your hand or fold based on the traditional card logic. 
	 */
	public String preFlopStrategy(Hand playerHand) {

		int foldStat = 0;
		if (playerHand.getCard(1).getSuit() == playerHand.getCard(2).getSuit()) {
			// Hole cards sit in hand slots 1 and 2; ranks must be 0..12. The suited table has -999
			// on its diagonal, where both ranks are equal.
			foldStat = suited_2card[playerHand.getCard(1).getRank()][playerHand.getCard(2).getRank()];
		} else {
			foldStat = unsuited_2card[playerHand.getCard(1).getRank()][playerHand.getCard(2).getRank()];

		}

		String foldStr = "";
		// For example, a score of -9 gives "Fold on second round of betting" and 26 gives "Stay in
		// whatever!".
		if (foldStat < -10) 
			foldStr = "Fold!";
		else if (foldStat < 0)
			foldStr = "Fold on second round of betting";
		else if (foldStat < 10) 
			foldStr = "Fold on third round of betting";
		else
			foldStr = "Stay in whatever!";

		return foldStr;
	}



	/**
	 *  Return the action needed for the computer to behave properly depending on the state 
	 *  of the game.  Game logic for the river.
	 */
	public int riverBettingLogic() {

		Card playerCard1 = game.getActivePlayerCard(0);
		Card playerCard2 = game.getActivePlayerCard(1);

		// Put together your hand
		Hand myHand = new Hand();
		myHand.addCard(playerCard1);
		myHand.addCard(playerCard2);

		for (int c=0; c < game.numBoardCardsDealt(); c++) 
			myHand.addCard(game.getBoardCard(c));

		// First make sure you know your best hand
		Hand bestHand = hEval.getBest5CardHand(myHand);

		// 0 means the best five cards come from the board alone.
		int numPlayerCardsUsed = 0;
		if (bestHand.contains(playerCard1)) numPlayerCardsUsed++;
		if (bestHand.contains(playerCard2)) numPlayerCardsUsed++;


		// Some randomness to confuse players
		int bluffing = randInt(100);
		// randInt(100) is 0..99 and the test is <, so a bluffing value b fires b times in 100:
		// profile 0 never bluffs, profile 35 bluffs 35%.
		if (bluffing < PlayerProfiles.getPlayerBluffing(game.getActivePlayer())) {
			return Game.ACTION_RAISE;
		}


		// Checked in this order, so the first matching category decides.
		if (hEval.handIsHolding(bestHand, HandEvaluator.HIGH_CARD))  {

			return Game.ACTION_FOLD;

		} else if (hEval.handIsHolding(bestHand, HandEvaluator.PAIR))  {

			if (game.getRaisesThisRound() > 1 || numPlayerCardsUsed == 0) 
				return Game.ACTION_FOLD;
			else
				return Game.ACTION_CALL;

		} else if (hEval.handIsHolding(bestHand, HandEvaluator.TWO_PAIR))  {

			if (game.getRaisesThisRound() == 0 || numPlayerCardsUsed <= 1)
				return Game.ACTION_CALL;
			else
				return Game.ACTION_RAISE;

		} else {

			// Depends on how many of the player's own cards are in the best hand

			if (numPlayerCardsUsed == 0) 
				return Game.ACTION_CALL;
			else if (game.getRaisesThisRound() == 1 && numPlayerCardsUsed == 1)
				return Game.ACTION_CALL;
			else 
				return Game.ACTION_RAISE;

		}

	}




	public int flopTurnBettingLogic(boolean isTurn) {

		// Each of the 52 deals below is tried as a possible next card.
		Deck myDeck = new Deck();

		Card playerCard1 = game.getActivePlayerCard(0);
		Card playerCard2 = game.getActivePlayerCard(1);

		// Put together your hand
		Hand myHand = new Hand();
		myHand.addCard(playerCard1);
		myHand.addCard(playerCard2);

		for (int c=0; c < game.numBoardCardsDealt(); c++) 
			myHand.addCard(game.getBoardCard(c));

		// First make sure you know your best hand
		int currentRank = hEval.rankHand(myHand);

		// How many cards could make my hand better?
		int numPossibleImprovedHands = 0;	
		int testRank = 0;

		Card dealtCard = null;
		int dealtCardRank = 0;

		boolean ignoreCard = false;

		// Try every card of a fresh deck as the next card and count those that improve the hand
		for (int i=0; i < Card.NUM_CARDS; i++) {

			ignoreCard = false;

			/*------------------------------------------------------
			 * Calculate various situations where you do not have to 
			 * consider ALL of the equally ranked cards in the deck.
			 * 
			 * If two of your cards are A-3 and the flop has a 4 card then it 
			 * does not matter how many other 4's you have left in 
			 * the deck; they will not affect your best 5 hand as 
			 * long as you have an A 3 as well.
			 */

			dealtCard = myDeck.deal();
			dealtCardRank = dealtCard.getRank();

			// Already part of your hand?
			if (playerCard1.isEqual(dealtCard) || playerCard2.isEqual(dealtCard)) {
				ignoreCard = true; 
			} else { 
				// Check if part of the board
				for (int c=0; c < game.numBoardCardsDealt(); c++) 
					if (dealtCard.isEqual(game.getBoardCard(c))) {
						ignoreCard = true;
						break;
					}
			}

			
			// Check equally ranked cards and see if the ones on the board really matter
			if (!ignoreCard) {
				// A card that only matches a board rank neither hole card shares is never counted
				// as an out.
				for (int c=0; c < game.numBoardCardsDealt(); c++) {
					if (dealtCardRank == game.getBoardCard(c).getRank() 
							&& dealtCardRank != playerCard1.getRank() && dealtCardRank != playerCard2.getRank()) {
						ignoreCard = true;
						break;
					}
				}
			}

			/*------------------------------------------------------*/

			if (ignoreCard) continue;

			// removeCard below undoes this addCard, so every candidate is ranked against the same
			// known cards.
			myHand.addCard(dealtCard);
			testRank = hEval.rankHand(myHand);
			if (testRank > currentRank) 
				numPossibleImprovedHands++;
			myHand.removeCard();
		}

		// 47 unseen cards after the flop (52 - 2 - 3), 46 after the turn. For example, 12 outs
		// give 1200/47 = 25 on the flop and 1200/46 = 26 on the turn.
		int outsPcent = numPossibleImprovedHands * 100 / 47;
		if (isTurn) 
			outsPcent = numPossibleImprovedHands * 100 / 46;

		int owed = game.getCurrentBet() - game.getActivePlayerBet();

		int handsStillIn = game.getNumberOfPlayersStillIn();
		// For example, 3 players give 33; the result is undefined if the count is 0.
		int rawpc = 100 / (handsStillIn);

		int potpc = 0;
		// Cost to call as a percent of the pot, for example owed 20 into a pot of 100 gives 20. An
		// empty pot, exactly one raise or nothing owed fall back to rawpc.
		if (game.getPot() > 0) potpc = (owed) * 100 / game.getPot();
		if (game.getPot() == 0 || game.getRaisesThisRound() == 1 || owed == 0) potpc = rawpc;

		// Some randomness to confuse players
		int bluffing = randInt(100);
		if (bluffing < PlayerProfiles.getPlayerBluffing(game.getActivePlayer())) {
			return Game.ACTION_RAISE;
		}


		if (hEval.handIsHolding(currentRank, HandEvaluator.HIGH_CARD)) {

			// Each tightness point moves both bounds by 3. For example, with tightness 2 and potpc
			// 20, below 20 folds, above 24 raises, and 20..24 calls. Tightness 10 makes the bounds
			// cross (44 and 0).
			if (outsPcent < (potpc - 6 + 3*PlayerProfiles.getPlayerTightness(game.getActivePlayer()))) 	
				return Game.ACTION_FOLD;
			else if (outsPcent > (potpc + 10 - 3*PlayerProfiles.getPlayerTightness(game.getActivePlayer()))) 
				return Game.ACTION_RAISE;
			else
				return Game.ACTION_CALL;

		} else if (hEval.handIsHolding(currentRank, HandEvaluator.PAIR)) {

			if (outsPcent < (potpc - 6 + 3*PlayerProfiles.getPlayerTightness(game.getActivePlayer()))) 	
				return Game.ACTION_FOLD;
			else if (outsPcent > (potpc + 10 - 3*PlayerProfiles.getPlayerTightness(game.getActivePlayer()))) 
				return Game.ACTION_RAISE;
			else
				return Game.ACTION_CALL;


		} else if (isTurn && hEval.handIsHolding(currentRank, HandEvaluator.TWO_PAIR)) {

			// With raises, this category falls through to the final return, as it always does on
			// the flop.
			if (game.getRaisesThisRound() == 0) return Game.ACTION_CALL;

		} 


		return Game.ACTION_RAISE; 


	}





	public int preFlopBettingLogic() {

		int handStat = 0;
		Hand h = game.getActivePlayerHand(); 
		Card c1 = h.getCard(1);
		Card c2 = h.getCard(2);
		int r1 = c1.getRank();
		int r2 = c2.getRank();
		int s1 = c1.getSuit();
		int s2 = c2.getSuit();

		// Pull the raw hand score (use the matrix lookup table)
		if (s1 == s2 ) 
			handStat = PokerEngine.suited_2card[r1][r2];
		else
			handStat = PokerEngine.unsuited_2card[r1][r2];

		// Some randomness to confuse players
		int bluffing = randInt(100);
		// A bluff here plays a negative score as a call and any other score as a raise.
		if (bluffing < PlayerProfiles.getPlayerBluffing(game.getActivePlayer())) {	
			if (handStat < 0) 
				return Game.ACTION_CALL;
			else 
				return Game.ACTION_RAISE;
		}

		// Thresholds match preFlopStrategy: below -10, below 0, below 10, below 20, then the rest.
		if (handStat < -10) 
			return Game.ACTION_FOLD;
		else if (handStat < 0) {
			if (game.getRaisesThisRound() <= 1)
				return Game.ACTION_CALL;
			else 
				return Game.ACTION_FOLD;
		} else if (handStat < 10) {
			if (game.getRaisesThisRound() == 0)   // First bet
				return Game.ACTION_RAISE;	
			else if (game.getRaisesThisRound() <= 1)
				return Game.ACTION_CALL;
			else 
				return Game.ACTION_FOLD;
		} else if (handStat < 20) {
			if (game.getRaisesThisRound() <= 1)
				return Game.ACTION_RAISE;	
			else if (game.getRaisesThisRound() <= 2)
				return Game.ACTION_CALL;
			else 
				return Game.ACTION_FOLD;
		} else 
			return Game.ACTION_RAISE;




	}


	
	// For Debugging

	public String handStats(Hand h) {
		// Both best-hand and name come from the evaluator on the full hand h.
		return "Hand Cards:    " + h.toString().trim() + "\n" +
		"Best 5 Cards:  " + hEval.getBest5CardHand(h) + "\n" +
		"Hand Rank:     " + hEval.rankHand(h) + "\n" +
		"Hand Name:     " + hEval.nameHand(h);
	}
	

	
	

}
