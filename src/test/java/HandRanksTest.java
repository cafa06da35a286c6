/*
 * Opens the hand-ranks view on the player's turn. The right key steps the shown rank from 0 to 9
 * and wraps to 0, left wraps back to 9, and OK closes it and returns to the turn.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class HandRanksTest {

	@Test
	public void handRanksShowsTheTenRanksCycledWithTheArrows() {
		GameCanvas canvas = Host.newGame(1);
		Host.playUntil(Host::yourTurn);
		Host.command("Hand Ranks");
		assertTrue((Boolean) Host.field(canvas, "displayHandRanks"));
		for (int i = 0; i < 10; i++) {
			assertEquals(i, Host.field(canvas, "displayHandRankIndex"));
			Host.paint();
			Host.key(Host.RIGHT);
		}
		// Ten right presses from 0 come back round to 0.
		assertEquals(0, Host.field(canvas, "displayHandRankIndex"));
		Host.key(Host.LEFT);
		assertEquals(9, Host.field(canvas, "displayHandRankIndex"));
		Host.command("OK");
		assertFalse((Boolean) Host.field(canvas, "displayHandRanks"));
		assertTrue(Host.yourTurn());
	}
}
