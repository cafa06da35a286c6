/**
 * Poker hand evaluation. A rank is an int, higher is better: the category (0 = high card, 1 =
 * pair, 2 = two pair, up to 9 = royal flush) in bits 20 and up, then the ranks that decide between
 * hands of that category, most important first, four bits each. Equal ints mean equal strength.
 */
public class HandEvaluator {

	public static final int HIGH_CARD = 0;
	public static final int PAIR = 1;
	public static final int TWO_PAIR = 2;
	public static final int THREE_OF_A_KIND = 3;
	public static final int STRAIGHT = 4;
	public static final int FLUSH = 5;
	public static final int FULL_HOUSE = 6;
	public static final int FOUR_OF_A_KIND = 7;
	public static final int STRAIGHT_FLUSH = 8;
	public static final int ROYAL_FLUSH = 9;

	private static final int CATEGORY_SHIFT = 20;

	// Indexed by category.
	private static final String[] HAND_NAMES = {
		"High Card", "Pair", "Two Pair", "Three of a Kind", "Straight",
		"Flush", "Full House", "Four of a Kind", "Straight Flush", "Royal Flush"
	};

	/**
	 * Rank of the best five cards of the hand (of the whole hand when it holds five or fewer).
	 */
	public static int rankHand( Hand h ) {
		return rankCards(bestCards(h));
	}

	/**
	 * A new hand holding the five cards that make the rank, the deciding cards first.
	 */
	public static Hand getBest5CardHand( Hand h ) {
		Card[] best = bestCards(h);
		sortBySignificance(best);
		Hand result = new Hand();
		for (int i = 0; i < best.length; i++) {
			result.addCard(best[i]);
		}
		return result;
	}

	public static String nameHand( Hand h ) {
		return HAND_NAMES[rankHand(h) >> CATEGORY_SHIFT];
	}

	public static boolean handIsHolding( Hand h, int category ) {
		return handIsHolding(rankHand(h), category);
	}

	public static boolean handIsHolding( int rank, int category ) {
		return (rank >> CATEGORY_SHIFT) == category;
	}

	/**
	 * Tries every five-card combination and keeps the highest ranked one.
	 */
	private static Card[] bestCards( Hand h ) {
		int n = h.size();
		Card[] all = new Card[n];
		for (int i = 0; i < n; i++) {
			all[i] = h.getCard(i + 1);
		}
		if (n <= 5) {
			return all;
		}

		Card[] best = null;
		int bestRank = -1;
		Card[] trial = new Card[5];
		for (int a = 0; a < n; a++)
		for (int b = a + 1; b < n; b++)
		for (int c = b + 1; c < n; c++)
		for (int d = c + 1; d < n; d++)
		for (int e = d + 1; e < n; e++) {
			trial[0] = all[a];
			trial[1] = all[b];
			trial[2] = all[c];
			trial[3] = all[d];
			trial[4] = all[e];
			int rank = rankCards(trial);
			if (rank > bestRank) {
				bestRank = rank;
				best = new Card[5];
				System.arraycopy(trial, 0, best, 0, 5);
			}
		}
		return best;
	}

	/**
	 * Ranks five or fewer cards. Straights and flushes need five cards.
	 */
	private static int rankCards( Card[] cards ) {
		int[] counts = new int[Card.NUM_RANKS];
		boolean flush = cards.length == 5;
		for (int i = 0; i < cards.length; i++) {
			counts[cards[i].getRank()]++;
			if (cards[i].getSuit() != cards[0].getSuit()) {
				flush = false;
			}
		}

		// Distinct ranks, most copies first, then highest first.
		int[] order = new int[cards.length];
		int distinct = 0;
		for (int copies = 4; copies >= 1; copies--) {
			for (int r = Card.ACE; r >= Card.TWO; r--) {
				if (counts[r] == copies) {
					order[distinct++] = r;
				}
			}
		}

		int straightHigh = -1;
		if (distinct == 5) {
			if (order[0] - order[4] == 4) {
				straightHigh = order[0];
			}
			else if (order[0] == Card.ACE && order[1] == Card.FIVE) {
				// A-2-3-4-5: the ace plays low.
				straightHigh = Card.FIVE;
			}
		}

		int category;
		if (straightHigh >= 0 && flush) {
			category = (straightHigh == Card.ACE) ? ROYAL_FLUSH : STRAIGHT_FLUSH;
		}
		else if (counts[order[0]] == 4) {
			category = FOUR_OF_A_KIND;
		}
		else if (counts[order[0]] == 3 && distinct > 1 && counts[order[1]] == 2) {
			category = FULL_HOUSE;
		}
		else if (flush) {
			category = FLUSH;
		}
		else if (straightHigh >= 0) {
			category = STRAIGHT;
		}
		else if (counts[order[0]] == 3) {
			category = THREE_OF_A_KIND;
		}
		else if (counts[order[0]] == 2 && distinct > 1 && counts[order[1]] == 2) {
			category = TWO_PAIR;
		}
		else if (counts[order[0]] == 2) {
			category = PAIR;
		}
		else {
			category = HIGH_CARD;
		}

		int rank = category << CATEGORY_SHIFT;
		if (straightHigh >= 0) {
			// Only the top card decides between straights.
			return rank | ((straightHigh + 1) << 16);
		}
		for (int i = 0; i < distinct; i++) {
			rank |= (order[i] + 1) << (16 - 4 * i);
		}
		return rank;
	}

	/**
	 * Orders the cards as rankCards reads them: most copies of a rank first, then highest first.
	 */
	private static void sortBySignificance( Card[] cards ) {
		int[] counts = new int[Card.NUM_RANKS];
		for (int i = 0; i < cards.length; i++) {
			counts[cards[i].getRank()]++;
		}
		for (int i = 1; i < cards.length; i++) {
			for (int j = i; j > 0; j--) {
				Card a = cards[j - 1];
				Card b = cards[j];
				int ka = counts[a.getRank()] * Card.NUM_RANKS + a.getRank();
				int kb = counts[b.getRank()] * Card.NUM_RANKS + b.getRank();
				if (ka >= kb) {
					break;
				}
				cards[j - 1] = b;
				cards[j] = a;
			}
		}
	}
}
