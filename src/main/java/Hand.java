import java.util.Vector;

/**
 * An ordered collection of cards. Positions start at 1, as in getCard(1) for the first card.
 */
public class Hand {

	private Vector cards = new Vector();

	public Hand() {
	}

	/**
	 * Adds a card at the end. A null card, as getCard gives for an empty position, is not added.
	 */
	public void addCard( Card card ) {
		if (card != null) {
			cards.addElement(card);
		}
	}

	/**
	 * Returns the card at position pos (1 to size()), or null for an empty position.
	 */
	public Card getCard( int pos ) {
		if (pos < 1 || pos > cards.size()) {
			return null;
		}
		return (Card)cards.elementAt(pos - 1);
	}

	/**
	 * Takes off the card added last.
	 */
	public void removeCard() {
		if (cards.size() > 0) {
			cards.removeElementAt(cards.size() - 1);
		}
	}

	public int size() {
		return cards.size();
	}

	/**
	 * True if a card with the same index is in the hand.
	 */
	public boolean contains( Card card ) {
		for (int i = 0; i < cards.size(); i++) {
			if (((Card)cards.elementAt(i)).isEqual(card)) {
				return true;
			}
		}
		return false;
	}

	public String toString() {
		String s = "";
		for (int i = 0; i < cards.size(); i++) {
			s += cards.elementAt(i).toString() + " ";
		}
		return s;
	}
}
