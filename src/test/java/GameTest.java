/*
 * Plays two hands to showdown on fixed boards: trip aces take a pot alone, then two ace-king hands
 * making the same straight split one.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class GameTest {
	@Test
	public void showdownPaysTheStrongerHandAndSplitsEqualHands() {
		Game g = Table.game(2, 1000, 10);
		Table.showdown(g, "Ah 9s 5d 3c Jc", "As Ad", "Kc Kd", "7h 2c");
		assertEquals(1, g.numWinningPlayers());
		assertEquals(0, g.getFirstWinningPlayer());
		assertEquals("Three of a Kind", g.getPlayerHandDescription(0));
		assertEquals(1020, g.getCash(0));
		assertEquals(990, g.getCash(1));
		g.signalGameFinished();

		g.nextGame();
		Table.showdown(g, "Qs Js Ts 4d 3h", "Ac Kd", "As Kh", "7h 2c");
		assertEquals(2, g.numWinningPlayers());
		// Each seat puts in 10, so the pot of 30 splits 15 each: 1020 − 10 + 15 = 1025 and 990 −
		// 10 + 15 = 995.
		assertEquals(1025, g.getCash(0));
		assertEquals(995, g.getCash(1));
		assertEquals(980, g.getCash(2));
	}
}
