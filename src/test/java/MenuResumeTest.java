/*
 * Leaving the table with the left soft key keeps the hand: Resume Game then shows at menu index 1
 * and brings back the same card, pot and turn.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class MenuResumeTest {

	@Test
	public void menuLeavesTheTableAndResumeGameReturnsToTheSameHand() {
		TexasHoldEm midlet = Host.midlet;
		Host.newGame(2);
		Host.playUntil(Host::yourTurn);
		Card first = Host.midlet.game.getCard(0, 0);
		int pot = Host.midlet.game.getPot();

		Host.key(Host.LSK);
		Host.waitFor(() -> Host.current() == Host.midlet.mainMenu);
		Host.paint();
		Host.key(Host.DOWN); // Resume Game, now offered
		assertEquals(1, Host.midlet.mainMenu.getSelectedIndex());
		Host.key(Host.FIRE);
		Host.waitFor(() -> Host.current() == Host.midlet.gameCanvas);
		// assertSame wants the very same Card object, so no new deal may have happened.
		assertSame(first, Host.midlet.game.getCard(0, 0));
		assertEquals(pot, Host.midlet.game.getPot());
		assertTrue(Host.yourTurn());
		Host.paint();
	}
}
