/*
 * Folds at your first decision so seat 1 wins uncontested, then opens Winnings. It checks that the
 * text reports the win by default, and that OK closes it and leaves Next Game.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class WinningsTest {

	@Test
	public void winningsShowTheLastHandsPotsAndOkCloses() {
		GameCanvas canvas = Host.newGame(1);
		Game game = Host.midlet.game;
		Host.playUntil(Host::yourTurn);
		// LEFT from the default first action wraps round to the last action, which the assertion
		// requires to be Fold.
		Host.key(Host.LEFT); // the last action offered is Fold
		assertEquals(Game.ACTION_FOLD, game.getActivePlayerAction((Integer) Host.field(canvas, "selectedAction")));
		Host.key(Host.FIRE);
		Host.playUntil(() -> game.getState() >= Game.FINISHED);

		Host.command("Winnings");
		assertTrue((Boolean) Host.field(canvas, "displayWinnings"));
		String winnings = (String) Host.field(canvas, "winningsString");
		assertTrue(winnings, winnings.contains(PlayerProfiles.getPlayerName(1) + " wins $" + game.getWinnings(1)
			+ " by default as all other players have folded."));
		Host.paint();
		Host.command("OK");
		assertFalse((Boolean) Host.field(canvas, "displayWinnings"));
		assertTrue(Host.hasCommand("Next Game"));
	}
}
