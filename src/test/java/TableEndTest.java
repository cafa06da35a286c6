/*
 * Plays heads-up with starting cash of 2 until the canvas reports game over. It then checks that
 * the end message matches who holds the chips and that Next Game is gone.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class TableEndTest {

	@Test
	public void theGameEndsWhenYouBustOrTakeEveryChip() {
		TexasHoldEm midlet = Host.startAtMainMenu();
		midlet.game.setStartCash(2); // heads-up, both blinds go all-in at once
		GameCanvas canvas = Host.newGame(1);
		Host.playUntil(() -> {
			assertFalse("an all-in player folded", midlet.game.hasFolded(0) || midlet.game.hasFolded(1));
			// A finished hand that is not game over would stall the loop, so Next Game is pressed
			// to deal again.
			if (midlet.game.getState() >= Game.FINISHED && !(Boolean) Host.field(canvas, "gameOver")) {
				Host.key(Host.RSK); // a split pot: Next Game
			}
			return (Boolean) Host.field(canvas, "gameOver");
		});
		Host.paint();
		// Zero cash in seat 0 means you lost. Otherwise you must be the only player left.
		if (midlet.game.getCash(0) == 0) {
			assertEquals("You've Bust!!\nBetter Luck Next Time", canvas.customMessage);
		} else {
			assertEquals("Congratulations!!\nYou are the Winner!!", canvas.customMessage);
			assertTrue(midlet.game.isLastPlayerAlive(0));
		}
		assertFalse(Host.hasCommand("Next Game"));
	}
}
