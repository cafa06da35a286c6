import static org.junit.Assert.assertFalse;

/**
 * Runs a Game the way GameCanvas does, with cards set by the test.
 */
class Table {

	static Game game(int cpuPlayers, int startCash, int minimumBet) {
		Game g = new Game();
		g.setStartCash(startCash);
		g.setMinimumBet(minimumBet);
		g.setNumCpuPlayers(cpuPlayers);
		return g;
	}

	static void blinds(Game g) {
		g.doSmallBlind();
		g.doBigBlind();
		g.blindsPlaced();
	}

	static void deal(Game g, int seat, String c1, String c2) {
		Hand h = g.getHand(seat);
		h.removeCard();
		h.removeCard();
		h.addCard(new Card(c1));
		h.addCard(new Card(c2));
	}

	/** Deals "Xx Yy" to the seats in order, calls down and settles the last pot over the board. */
	static void showdown(Game g, String board, String... holeCards) {
		blinds(g);
		for (int seat = 0; seat < holeCards.length; seat++) {
			String[] c = holeCards[seat].split(" ");
			deal(g, seat, c[0], c[1]);
		}
		callDown(g);
		board(g, board);
		g.finishGame(false);
	}

	static void board(Game g, String cards) {
		g.boardHand = HandEvaluatorTest.hand(cards);
	}

	/** Everyone still able to act checks or calls, street after street, to the end of the river. */
	static void callDown(Game g) {
		for (int street = 0; street < 4; street++) {
			while (!g.hasBettingFinished()) {
				assertFalse(g.hasBeenEliminated(g.getActivePlayer()));
				g.doActivePlayerAction(g.isValidActivePlayerAction(Game.CAN_CHECK) ? Game.ACTION_CHECK : Game.ACTION_CALL);
			}
			if (street < 3) {
				g.nextRound();
			}
		}
	}
}
