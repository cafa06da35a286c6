/*
 * Checks ranking through the public methods. One sample per category, worst to best, must get its
 * name, pass handIsHolding and outrank the one before. Kickers and pair ranks break ties, the ace
 * plays low only in A-2-3-4-5, and the best five of seven are the cards that make the rank,
 * deciding cards first.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class HandEvaluatorTest {

	/**
	 * Builds a hand from space-separated card codes, in order.
	 */
	static Hand hand(String cards) {
		Hand h = new Hand();
		for (String c : cards.split(" ")) {
			h.addCard(new Card(c));
		}
		return h;
	}

	static int rank(String cards) {
		return HandEvaluator.rankHand(hand(cards));
	}

	@Test
	public void everyCategoryBeatsTheOneBelowAndIsNamed() {
		String[] worstToBest = {
			"2c 4d 5c Ts As", "2d 2s Jh Qh 4d", "Js Jh 3c 3d 9c", "Kd Kh Kc 8s 4c", "8s 9c Tc Jh Qd",
			"2d 5d 6d 9d Qd", "Jd Jc 6s 6c 6d", "Kd 8s 8c 8d 8h", "6c 7c 8c 9c Tc", "Th Jh Qh Kh Ah",
		};
		String[] names = {
			"High Card", "Pair", "Two Pair", "Three of a Kind", "Straight",
			"Flush", "Full House", "Four of a Kind", "Straight Flush", "Royal Flush",
		};
		for (int i = 0; i < worstToBest.length; i++) {
			assertEquals(names[i], HandEvaluator.nameHand(hand(worstToBest[i])));
			// The loop index serves as the category, since the samples run in category order 0 to
			// 9.
			assertTrue(HandEvaluator.handIsHolding(hand(worstToBest[i]), i));
			if (i > 0) {
				assertTrue(names[i], rank(worstToBest[i]) > rank(worstToBest[i - 1]));
			}
		}
	}

	@Test
	public void kickersDecideAndOnlyEqualStrengthTies() {
		// Equal aces, so the first kicker decides: 9 over 7.
		assertTrue(rank("Ah Ad 9c 5s 2h") > rank("As Ac 7c 5d 2d"));
		assertTrue(rank("Kh Kd 4c 4s 2h") > rank("Qs Qc Jc Jd Ad"));
		// Same two pairs, so the last kicker decides: 3 over 2.
		assertTrue(rank("Kh Kd 4c 4s 3h") > rank("Ks Kc 4h 4d 2d"));
		// In a full house the triple decides: eights beat sevens even against a pair of aces.
		assertTrue(rank("8h 8d 8c 2s 2h") > rank("7s 7c 7d As Ad"));
		assertTrue(rank("Ad Jd 9d 6d 3d") > rank("Ac Jc 9c 6c 2c"));
		// Suits play no part, so equal ranks give equal ints.
		assertEquals(rank("Ah Kd 9c 5s 2h"), rank("As Kc 9d 5d 2c"));
	}

	@Test
	public void acePlaysLowOnlyInTheFiveHighStraight() {
		assertEquals("Straight", HandEvaluator.nameHand(hand("Ah 2d 3c 4s 5h")));
		assertTrue(rank("2h 3d 4c 5s 6h") > rank("Ah 2d 3c 4s 5h"));
		assertTrue(rank("Ah Kd Qc Js Th") > rank("Kh Qd Jc Ts 9h"));
		// Q-K-A-2-3 does not wrap: the top card is an ace but the next is not a five.
		assertEquals("High Card", HandEvaluator.nameHand(hand("Qh Kd Ac 2s 3h")));
		assertEquals("Straight Flush", HandEvaluator.nameHand(hand("Ad 2d 3d 4d 5d")));
	}

	@Test
	public void bestFiveOfSevenAreTheCardsThatMakeTheRank() {
		Hand seven = hand("2c 9h Ah 7d Kh Qh Jh");
		Hand best = HandEvaluator.getBest5CardHand(seven);
		assertEquals(5, best.size());
		assertEquals("Flush", HandEvaluator.nameHand(best));
		assertFalse(best.contains(new Card("2c")));
		assertFalse(best.contains(new Card("7d")));
		assertEquals(HandEvaluator.rankHand(seven), HandEvaluator.rankHand(best));

		Hand pairs = HandEvaluator.getBest5CardHand(hand("3s 3d 9h 9c 5c 5h Ad"));
		// Nines and fives are the two highest pairs and the ace the best kicker, so the threes
		// drop out; the pairs come first, higher first, then the ace, and toString ends with a
		// space.
		assertEquals("9h 9c 5c 5h Ad ", pairs.toString());
	}
}
