/**
 * Advice for the hint book, one method per street.
 */
public class StrategyAdvisor {

	/**
	 * The rating of the two hole cards is the one PokerEngine.preFlopStrategy gives.
	 */
	public static String getPreflopAdvice( Card c1, Card c2 ) {
		// The two cards go into a Hand because preFlopStrategy rates a whole hand.
		Hand h = new Hand();
		h.addCard(c1);
		h.addCard(c2);
		String s = "Your cards: " + c1 + " " + c2;
		// A pair is tested first, so the suited branch only ever sees two different ranks.
		if (c1.getRank() == c2.getRank()) {
			s += ", a pocket pair.";
		}
		else if (c1.getSuit() == c2.getSuit()) {
			s += ", suited.";
		}
		else {
			s += ".";
		}
		// The engine is built with two null arguments only to call preFlopStrategy, so the rating
		// text is the one the game uses.
		return s + "\n\nStrategy: " + new PokerEngine(null, null).preFlopStrategy(h) +
			"\n\nHigh pairs and high suited cards are worth a raise. " +
			"Weak unpaired cards are best folded before they cost you more.";
	}

	/**
	 * Names what the two hole cards make with the three flop cards.
	 */
	public static String getFlopAdvice( Card c1, Card c2, Hand board ) {
		// With the three flop cards the hand holds five cards, which rankHand ranks as they stand;
		// a longer board would leave it picking the best five.
		Hand h = new Hand();
		h.addCard(c1);
		h.addCard(c2);
		for (int i = 1; i <= board.size(); i++) {
			h.addCard(board.getCard(i));
		}
		// The rank is worked out once and tested by category; nameHand ranks the hand again for
		// its name.
		int rank = HandEvaluator.rankHand(h);
		String s = "Your best hand: " + HandEvaluator.nameHand(h) + ".\n\n";
		if (HandEvaluator.handIsHolding(rank, HandEvaluator.HIGH_CARD)) {
			s += "Nothing yet. Check if you can, and fold to a bet unless you have many cards to a straight or flush.";
		}
		else if (HandEvaluator.handIsHolding(rank, HandEvaluator.PAIR)) {
			s += "A pair is worth keeping if it is a high pair or uses your hole cards; be careful if the board is paired.";
		}
		else {
			s += "A strong hand after the flop. Keep going and bet to build the pot.";
		}
		return s;
	}

	/**
	 * Turn and river advice is fixed text that does not depend on the cards.
	 */
	public static String getTurnAdvice() {
		return "Bets double from the turn on. Stay in with a pair or better, or with a draw to a " +
			"straight or flush when the pot pays for the risk. Fold weak hands against raises.";
	}

	public static String getRiverAdvice() {
		return "All the cards are out: no more draws. Bet your made hands, check or fold the " +
			"rest, and call a big bet only when your hand can beat what the board shows.";
	}
}
