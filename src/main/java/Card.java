/**
 * Represents a playing card as a single index from 0 to 51, computed as suit × 13 + rank. Rank
 * runs from 0 (two) to 12 (ace), and suit runs clubs, diamonds, hearts, spades. The constructors
 * accept a rank and suit, an index, a two-character string, or two characters. Input that cannot
 * be read yields BAD_CARD (-1). Rank and suit are recovered with % 13 and / 13. toString gives the
 * rank character followed by a lowercase suit letter, and equality compares indices only.
 */
public class Card {

	// suit constants
	public static final int BAD_CARD = -1;
	public static final int CLUBS = 0;
	public static final int DIAMONDS = 1;
	public static final int HEARTS = 2;
	public static final int SPADES = 3;
	
	public static final int TWO = 0;
	public static final int THREE = 1;
	public static final int FOUR = 2;
	public static final int FIVE = 3;
	public static final int SIX = 4;
	public static final int SEVEN = 5;
	public static final int EIGHT = 6;
	public static final int NINE = 7;
	public static final int TEN = 8;
	public static final int JACK = 9;
	public static final int QUEEN = 10;
	public static final int KING = 11;
	public static final int ACE = 12;

	public static final int NUM_SUITS = 4;
	public static final int NUM_RANKS = 13;
	public static final int NUM_CARDS = 52;
	
	private int gIndex;

	
	//--------------------------------------------------------------------------
	// Constructors
	//--------------------------------------------------------------------------

	// default constructor
	public Card() {
	 	 // BAD_CARD (-1) marks a card that holds no valid value.
	 	 gIndex = BAD_CARD;
	}

	// rank and suit constructor

	public Card( int rank, int suit ) {
		// No range check is made: ACE of HEARTS gives 13 × 2 + 12 = 38.
		gIndex = toIndex( rank, suit );
	}
	
	// DeckIndex constructor

	public Card( int index ) {
		// Indices outside 0 to 51 become BAD_CARD.
		if( (index < 0) || (index >= NUM_CARDS) ) {
			gIndex = BAD_CARD;
		}
		else {
			gIndex = index;
		}
	}

	// String constructor

	public Card( String s ) {
		// Any string that is not exactly two characters becomes BAD_CARD.
		if( s.length() != 2 ) {	  // if the string is invalid
			gIndex = BAD_CARD;
		}
		else {
			// The first character is the rank and the second is the suit, as in "Ah" or "td".
			gIndex = chars2index( s.charAt( 0 ), s.charAt( 1 ) );
		}
	}

	// char constructor

	public Card( char rank, char suit ) {
		gIndex = chars2index( rank, suit );
	}

	// use char values to calculate index of card
	private int chars2index( char rank, char suit ) {
		// getRank
		int r, s;

		// Accepted ranks are the digits 2 to 9 and T, J, Q, K, A in either case. Anything else,
		// including '1' or '0', is BAD_CARD.
		switch( rank ) {
			case '2':
				r = TWO;
				break;
			case '3':
				r = THREE;
				break;
			case '4':
				r = FOUR;
				break;
			case '5':
				r = FIVE;
				break;
			case '6':
				r = SIX;
				break;
			case '7':
				r = SEVEN;
				break;
			case '8':
				r = EIGHT;
				break;
			case '9':
				r = NINE;
				break;
		    case 'T':
		    case 't':
		       	r = TEN;
		        break;
		    case 'J':
		    case 'j':
		       	r = JACK;
		        break;
		    case 'Q':
		    case 'q':
		       	r = QUEEN;
		        break;
		    case 'K':
		    case 'k':
		       	r = KING;
		        break;
		    case 'A':
		    case 'a':
			   	r = ACE;
			   	break;
		    default:
		    	r = BAD_CARD;
		    	break;
		}

		switch( suit ) {
		    case 'C':
		    case 'c':
		    	s = CLUBS;
		    	break;
		    case 'D':
			case 'd':
				s = DIAMONDS;
				break;
			case 'H':
			case 'h':
				s = HEARTS;
				break;
			case 'S':
			case 's':
				s = SPADES;
				break;
			default:
				s = BAD_CARD;
		}

		// Both parts must be valid: 'Q','s' gives 3 × 13 + 10 = 49.
		if( (s != BAD_CARD) && (r != BAD_CARD) ) { 
			return toIndex( r, s );
		}
		else {
			return BAD_CARD;
		}
	}

	public int getIndex() {
		return gIndex;
	}

	public void setIndex(int index) {
		// No range check is made, unlike the index constructor.
		gIndex = index;
	}

	//--------------------------------------------------------------------------
	// Getters and Setters
	//--------------------------------------------------------------------------
	// convert from suit and rank to index
	public static int toIndex( int rank, int suit ) {
		return (NUM_RANKS * suit) + rank;
	}

	public void setCard( int rank, int suit ) {
		gIndex = toIndex( rank, suit );
	}

	public int getRank() {
		// For index 38, 38 % 13 = 12, which is ACE.
		return gIndex % NUM_RANKS;
	}

	static public int getRank( int i ) {
		return i % NUM_RANKS;
	}

	public int getSuit() {
	   	// For index 38, 38 / 13 = 2, which is HEARTS.
	   	return gIndex / NUM_RANKS;
	}

	static public final int getSuit( int i ) {
		return i / NUM_RANKS;
	}

	//--------------------------------------------------------------------------
	// Utility
	//--------------------------------------------------------------------------

	// format card object to string
	public String toString() {
		String s = new String();

		// Get rank to string
		s += getRankChar( getRank() );

		// get suit to string
		switch( getSuit() ) {
			case CLUBS:
				s += 'c';
				break;
			case DIAMONDS:
				s += 'd';
				break;
			case HEARTS:
				s += 'h';
				break;
			case SPADES:
				s += 's';
				break;
		}
		
		return s;
	}

	static public char getRankChar( int r ) {
		// A rank outside 0 to 12 yields '0'.
		char s = '0';
		
		switch( r ) {
			case TWO:
				s = '2';
			    break;
			case THREE:
			    s = '3';
			    break;
			case FOUR:
			    s = '4';
		    	break;
		    case FIVE:
		    	s = '5';
		    	break;
		    case SIX:
		    	s = '6';
		    	break;
		    case SEVEN:
		    	s = '7';
		    	break;
		    case EIGHT:
		       	s = '8';
		        break;
		    case NINE:
		       	s = '9';
		        break;
		    case TEN:
		       	s = 'T';
		        break;
		    case JACK:
		       	s = 'J';
		        break;
		    case QUEEN:
		       	s = 'Q';
		        break;
		    case KING:
		       	s = 'K';
		        break;
		    case ACE:
			   	s = 'A';
			    break;
		}

		return s;
	}

	// return true of the given cards are equal
	static public boolean isEqual( Card c1, Card c2 ) {
		// Only indices are compared, so two BAD_CARD cards count as equal.
		if( ( c1.getIndex() ) == ( c2.getIndex() ) ) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isEqual( Card c2 ) {
		if( ( gIndex ) == ( c2.getIndex() ) ) {
			return true;
		}
		else {
			return false;
		}
	}
}
