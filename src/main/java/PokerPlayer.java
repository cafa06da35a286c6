// PokerPlayer class.  

public class PokerPlayer {

	private Hand player_hand;
	/**
	 * Empty after reset; filled only by setBestHand.
	 */
	private Hand best_hand; // Not always populated

	/**
	 * reset() leaves cash, winnings and last_bet_amount unchanged, so they carry over between
	 * games.
	 */
	private int cash = 0;				// current amount of cash the player holds
	private int bet = 0;				// amount from this hand that has been bet for the current round of betting
	private int total_bet = 0;			// money that has been placed into the pot
	private int last_bet_amount = 0;	// amount of the most recent bet
	private int winnings = 0;			// total that the player wins this hand

	private boolean folded = false;		// true if the player folded during this hand
	private boolean gone_all_in = false;	// true if the player "went all in" during this hand
	private int last_action = Game.ACTION_NONE;		// previous betting behavior
	private boolean is_winner = false; 	// set when you won
	
	private int hand_rank = -1;			// rank of the best hand, -1 until set
	
	

	public PokerPlayer() {
		reset();
	}


	/**
	 * Reset the player for a new game.
	 */
	public void reset() {
		player_hand = new Hand();
		best_hand = new Hand();
		bet = 0;
		total_bet = 0;
		folded = false;
		last_action = Game.ACTION_NONE;
		is_winner = false;
		gone_all_in = false;
		hand_rank = -1;
	}

	/** 
	 * Add one of your Hole cards to your Hand. 
	 * @param card The card to add.
	 */
	public void addCard(Card card) {
		player_hand.addCard(card);
	}

	/**
	 * Tells you what card you hold in your hand, a user can see this
	 * 
	 * @param num The hole card position index 0 = card #1.
	 * @return The card that is being asked for.
	 */
	public Card getCard(int num) {
		// Hole card 0 is hand slot 1, card 1 is slot 2.
		return player_hand.getCard(num+1); // hand slots start at 1
	}


	/**
	 * Returns the entire Hand object for the player analysis methods.
	 */
	public Hand getHand() {
		return player_hand;
	}

	/**
	 * Has the player folded?
	 * 
	 * @return 'true' if the player folded.
	 */
	public boolean hasFolded() {
		return folded;
	}

	/**
	 * Tells the player that he is no longer in the hand.
	 */
	public void fold() {
		folded = true;
	}
	
	
	/**
	 * Tells the player that he has gone "all in".
	 */
	public void goAllIn(int all_in_bet) {
		// The flag is set first, so after bet() empties cash, hasBeenDestroyed() still reports
		// false.
		gone_all_in = true;
		bet(all_in_bet);
	}
	
	/**
	 * Tells you if the player is all in.
	 * 
	 * @return 'true' if the player placed all bet
	 */
	public boolean hasGoneAllIn() {
		return gone_all_in;
	}

	/**
	 * Has the player run out of cash (not counting a player who went all in)?
	 */
	public boolean hasBeenDestroyed() {
		return hasBeenDestroyed(false);
	}

	/**
	 * Has the player run out of cash?
	 * 
	 * @param ignoreAllIn if true, a player who went all in also counts as out of cash
	 */
	public boolean hasBeenDestroyed(boolean ignoreAllIn) {
		// For example, cash 0 after going all in: hasBeenDestroyed() is false and
		// hasBeenDestroyed(true) is true.
		if (ignoreAllIn && cash <= 0) return true;
		if (!ignoreAllIn && cash <= 0 && !gone_all_in) return true;
		return false;
	}

	
	/**
	 * Save the last bet type that was performed for this player
	 */
	public void setLastAction(int action) { last_action = action;	}
	/**
	 * Return the last bet type that was performed for this player
	 * 
	 * @return Last bet type, ACTION_NONE if none has been set since the last reset
	 */
	public int getLastAction() { return last_action; }

	/**
	 * Sets the amount of cash available to the player
	 * @param amount the new total cash the player has
	 */
	public void setCash(int amount) {
		cash = amount;
	}

	/**
	 * Returns the amount of cash available to the player
	 * @return cash Amount of cash available at the moment
	 */
	public int getCash() { return cash; }

	/**
	 * Place another amount in the pot for this player
	 * @param amount the amount to add
	 */
	public void bet(int amount) { 
		// bet, cash and total_bet move together; amount is not checked against cash, so cash can
		// go below 0. last_bet_amount is replaced, not summed.
		bet += amount; 
		cash -= amount;
		total_bet += amount;
		last_bet_amount = amount; 
	}
	
	/**
	 * Resets previous bet for the player
	 * @param amount the amount to set
	 */
	public void setBet(int amount) { bet = amount; }
	
	
	/** Return the amount bet in the current round of betting */
	public int getBet() { return bet; }
	
	/** Gets total of all bets */
	public int getTotalBet() { return total_bet; }

	/** Subtracts from the amount bet in the current round of betting */
	public void subtractBet(int amount) { bet -= amount; }
	
	/** Return the amount of the most recent bet */
	public int getLastBet() { return last_bet_amount; }

	public String toString() {
		return "PokerPlayer ----------------------\n" +
		"Bet: " + bet + "\n" +
		"Cash: " + cash + "\n" + 
		"Folded: " + folded + "\n" + 
		"------------------------------\n";
	}

	
	/** 
	 * Set to true if you have the best hand at the end of the round.  Do not use 
	 * for determining who really won as more than one player can be a winner (split pot).
	 */
	public void setWinner(boolean winner) {
		is_winner = winner;
	}
	
	/**
	 * Was this player just selected as a winner?
	 */
	public boolean isWinner() {
		return is_winner;
	}
	
	
	/** 
	 * Return the rank of the best hand, if player has won a hand
	 */
	public int getBestHandRank() {
		// -1 until setBestHand is called after a reset.
		return hand_rank;
	}

	/**
	 * Used for determining and displaying your best hand on the board
	 */
	public void setBestHand(Hand h, int rank) {
		best_hand = h;
		hand_rank = rank;
	}

	/**
	 * Used for determining and displaying your best hand on the board
	 */
	public Hand getBestHand() {
		return best_hand;
	}
	

	/**
	 * Set the winnings of this player for this round.
	 * And add them to your cash pool
	 */
	public void setWinnings(int win) {
		// Each call adds to cash again; winnings keeps only the latest value.
		winnings = win;
		cash += winnings;
	}

	/** Return any winnings this hand */
	public int getWinnings() {
		return winnings;
	}
	

}
