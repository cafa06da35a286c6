/*
 * Choosing Exit must show the closing screen while kickStart is still alive, then that thread must
 * end.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class ExitTest {
	@Test
	public void exitShowsTheGoodbyeScreenThenEndsTheMidlet() {
		TexasHoldEm midlet = Host.startAtMainMenu();
		Host.key(Host.UP); // from New Game up to Exit
		assertEquals(5, midlet.mainMenu.getSelectedIndex());
		Host.key(Host.FIRE);
		Host.waitFor(() -> midlet.closingScreen != null && Host.current() == midlet.closingScreen);
		// The thread still running while the goodbye shows proves the screen comes before the end.
		assertTrue(midlet.kickStart.isAlive());
		Host.waitFor(() -> !midlet.kickStart.isAlive());
	}
}
