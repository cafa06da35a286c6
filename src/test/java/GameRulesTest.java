/*
 * Drives Game's betting through seats and cards set up by Table. It checks fixed-limit bets and
 * raises with a four-raise cap and doubled bets from the turn, and heads-up blind order. It also
 * covers short all-ins that split into side pots settled one per finishGame call, and a busted
 * seat skipped in the next hand.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class GameRulesTest {

	@Test
	public void actionsAndAmountsFollowTheStreetAndRaisesStopAtFour() {
		Game g = Table.game(2, 1000, 10);
		Table.blinds(g);
		assertEquals(0, g.getActivePlayer());
		assertEquals(3, g.getNumActivePlayerActions());
		assertEquals(Game.ACTION_CALL, g.getActivePlayerAction(0));
		assertEquals(Game.ACTION_RAISE, g.getActivePlayerAction(1));
		assertEquals(Game.ACTION_FOLD, g.getActivePlayerAction(2));
		g.doActivePlayerAction(Game.ACTION_RAISE);
		assertEquals(20, g.getBet(0));
		g.doActivePlayerAction(Game.ACTION_RAISE);
		g.doActivePlayerAction(Game.ACTION_RAISE);
		g.doActivePlayerAction(Game.ACTION_RAISE);
		// The big blind of 10 plus four raises of 10: 10 + 4 × 10 = 50; the cap then allows call
		// but not raise.
		assertEquals(50, g.getCurrentBet());
		assertEquals(4, g.getRaisesThisRound());
		assertFalse(g.isValidActivePlayerAction(Game.CAN_RAISE));
		assertTrue(g.isValidActivePlayerAction(Game.CAN_CALL));
		g.doActivePlayerAction(Game.ACTION_CALL);
		g.doActivePlayerAction(Game.ACTION_CALL);
		assertTrue(g.hasBettingFinished());

		g.nextRound();
		assertEquals(Game.FLOP, g.getState());
		assertEquals(1, g.getActivePlayer());
		assertTrue(g.isValidActivePlayerAction(Game.CAN_CHECK | Game.CAN_BET | Game.CAN_FOLD));
		assertFalse(g.isValidActivePlayerAction(Game.CAN_CALL));
		g.doActivePlayerAction(Game.ACTION_BET);
		// On the flop a bet is the minimum, 10.
		assertEquals(10, g.getBet(1));
		g.doActivePlayerAction(Game.ACTION_CALL);
		g.doActivePlayerAction(Game.ACTION_CALL);

		g.nextRound();
		g.doActivePlayerAction(Game.ACTION_BET);
		// On the turn the same bet doubles to 20.
		assertEquals(20, g.getBet(1));
	}

	@Test
	public void headsUpTheDealerPostsTheSmallBlindAndActsFirstBeforeTheFlop() {
		Game g = Table.game(1, 1000, 10);
		assertEquals(0, g.getDealer());
		Table.blinds(g);
		// Heads-up the dealer's small blind is half the minimum, 5, and seat 1 posts the full 10.
		assertEquals(5, g.getBet(0));
		assertEquals(10, g.getBet(1));
		assertEquals(0, g.getActivePlayer());
		g.doActivePlayerAction(Game.ACTION_CALL);
		g.doActivePlayerAction(Game.ACTION_CHECK);
		g.nextRound();
		assertEquals(1, g.getActivePlayer());
	}

	@Test
	public void shortAllInLeavesTheBetToCallAndSidePotsGoToTheirOwnWinners() {
		Game g = Table.game(2, 100, 10);
		Table.blinds(g);
		g.doActivePlayerAction(Game.ACTION_FOLD);
		g.doActivePlayerAction(Game.ACTION_FOLD);
		assertTrue(g.isLastIn(2));
		g.finishGame(true);
		// Seat 2 takes the 15 of blinds, 10 of it its own, so 100 + 5 = 105.
		assertEquals(105, g.getCash(2));
		g.signalGameFinished();

		g.setMinimumBet(50);
		g.nextGame();
		Table.blinds(g);
		Table.deal(g, 0, "Kc", "Kd");
		Table.deal(g, 1, "Ac", "Ad");
		Table.deal(g, 2, "7h", "2c");
		assertEquals(1, g.getActivePlayer());
		g.doActivePlayerAction(Game.ACTION_CALL);
		g.doActivePlayerAction(Game.ACTION_RAISE);
		// With the minimum at 50 the raise lifts the bet from 50 to 100.
		assertEquals(100, g.getCurrentBet());
		assertTrue(g.isValidActivePlayerAction(Game.CAN_CALL_ALL_IN));
		g.doActivePlayerAction(Game.ACTION_ALLIN);
		assertTrue(g.isValidActivePlayerAction(Game.CAN_CALL_ALL_IN));
		g.doActivePlayerAction(Game.ACTION_ALLIN);
		// Seat 1 had 95 left after folding its blind, so its all-in stops at 95 and the bet to
		// call stays 100.
		assertEquals(95, g.getBet(1));
		assertEquals(100, g.getCurrentBet());

		Table.callDown(g);
		Table.board(g, "Qs 9h 5d 3c 2s");
		g.finishGame(false);
		// All three seats put in 95, a main pot of 285, and seats 0 and 2 put 5 more each into a
		// side pot of 10. That side pot is settled first, kings beating seven-two; finishGame(0)
		// then pays the main pot to the aces.
		assertEquals(2, g.getNumberOfSidePots());
		assertEquals(10, g.getWinningPotAmount());
		assertEquals(0, g.getFirstWinningPlayer());
		g.finishGame(0);
		assertEquals(285, g.getWinningPotAmount());
		assertEquals(1, g.getFirstWinningPlayer());
		assertEquals(10, g.getCash(0));
		assertEquals(285, g.getCash(1));
		// Seat 2 keeps only the 5 it held back from its 105.
		assertEquals(5, g.getCash(2));
	}

	@Test
	public void eliminatedSeatIsSkippedAndItsEmptyHandStillSettlesAtTheShowdown() {
		Game g = Table.game(2, 100, 10);
		Table.blinds(g);
		Table.deal(g, 0, "Ac", "Ad");
		Table.deal(g, 2, "7h", "2c");
		g.doActivePlayerAction(Game.ACTION_ALLIN);
		g.doActivePlayerAction(Game.ACTION_FOLD);
		g.doActivePlayerAction(Game.ACTION_ALLIN);
		Table.callDown(g);
		Table.board(g, "Kd 9s 5c 4h Jc");
		g.finishGame(false);
		g.signalGameFinished();
		// Seat 0's aces take both all-ins plus the folded 5 blind: 100 + 100 + 5 = 205, leaving
		// seat 2 with nothing.
		assertEquals(205, g.getCash(0));
		assertTrue(g.hasBeenEliminated(2, true));

		g.nextGame();
		// The button moves to seat 1, and with seat 2 out play is heads-up, so the dealer posts
		// the 5 small blind and acts first.
		assertEquals(1, g.getDealer());
		assertNull(g.getCard(2, 0));
		Table.blinds(g);
		assertEquals(5, g.getBet(1));
		assertEquals(10, g.getBet(0));
		assertEquals(0, g.getBet(2));
		assertEquals(1, g.getActivePlayer());
		Table.callDown(g);
		Table.board(g, "Kd 9s 5c 4h Jc");
		g.finishGame(false);
		assertFalse(g.isWinner(2));
		// Whoever wins, the 300 chips stay between the two live seats: 205 + 95.
		assertEquals(300, g.getCash(0) + g.getCash(1));
	}
}
