/*
 * Plays one heads-up hand, pressing FIRE on each of your turns. It checks that each press plays
 * the offered action, that chips add up, that the pot is emptied, and that Next Game starts a new
 * pre-flop deal.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class TableHandTest {

	@Test
	public void aHandPlaysToItsEndWithYourActionsAndNextGameDealsAgain() {
		GameCanvas canvas = Host.newGame(1);
		Game game = Host.midlet.game;
		int actions = 0;
		while (game.getState() < Game.FINISHED) {
			Host.playUntil(() -> Host.yourTurn() || game.getState() >= Game.FINISHED);
			if (Host.yourTurn()) {
				Host.paint();
				// FIRE with no move plays the action at index 0, so that action must become seat
				// 0's last action.
				int offered = game.getActivePlayerAction(0);
				Host.key(Host.FIRE);
				assertEquals(offered, game.getLastAction(0));
				actions++;
			}
		}
		assertTrue(actions > 0);
		// Both seats started with the same cash, so after settling their total must be twice it.
		assertEquals(2 * game.getStartCash(), game.getCash(0) + game.getCash(1));
		assertEquals(0, game.getPot());
		assertTrue(Host.hasCommand("Next Game"));
		Host.paint();

		Host.key(Host.RSK); // Next Game
		assertEquals(Game.PRE_FLOP, game.getState());
		assertFalse(Host.hasCommand("Next Game"));
		Host.playUntil(() -> (Boolean) Host.field(canvas, "dealtTheCards"));
	}
}
