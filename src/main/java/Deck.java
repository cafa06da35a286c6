import java.util.Random;

/**
 * The 52 cards, in index order until shuffled, dealt from the top.
 */
public class Deck {

	private Card[] cards = new Card[Card.NUM_CARDS];
	private int nextCard = 0;
	private Random r = new Random();

	public Deck() {
		for (int i = 0; i < Card.NUM_CARDS; i++) {
			cards[i] = new Card(i);
		}
	}

	/**
	 * Puts every card in random order and starts dealing from the top again.
	 */
	public void shuffle() {
		for (int i = Card.NUM_CARDS - 1; i > 0; i--) {
			int j = Math.abs(r.nextInt() % (i + 1));
			Card tmp = cards[i];
			cards[i] = cards[j];
			cards[j] = tmp;
		}
		nextCard = 0;
	}

	/**
	 * Hands out the next card.
	 */
	public Card deal() {
		return cards[nextCard++];
	}
}
