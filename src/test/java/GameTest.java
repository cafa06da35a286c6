import static org.junit.Assert.*;
import org.junit.Test;

public class GameTest {
	@Test
	public void showdownPaysTheStrongerHandAndSplitsEqualHands() {
		Game g = Table.game(2, 1000, 10);
		Table.blinds(g);
		Table.deal(g, 0, "As", "Ad");
		Table.deal(g, 1, "Kc", "Kd");
		Table.deal(g, 2, "7h", "2c");
		Table.callDown(g);
		Table.board(g, "Ah 9s 5d 3c Jc");
		g.finishGame(false);
		assertEquals(1, g.numWinningPlayers());
		assertEquals(0, g.getFirstWinningPlayer());
		assertEquals("Three of a Kind", g.getPlayerHandDescription(0));
		assertEquals(1020, g.getCash(0));
		assertEquals(990, g.getCash(1));
		g.signalGameFinished();

		g.nextGame();
		Table.blinds(g);
		Table.deal(g, 0, "Ac", "Kd");
		Table.deal(g, 1, "As", "Kh");
		Table.deal(g, 2, "7h", "2c");
		Table.callDown(g);
		Table.board(g, "Qs Js Ts 4d 3h");
		g.finishGame(false);
		assertEquals(2, g.numWinningPlayers());
		assertEquals(1025, g.getCash(0));
		assertEquals(995, g.getCash(1));
		assertEquals(980, g.getCash(2));
	}
}
