/*
 * Opens About from the main menu and checks that it offers only Back, paints, and ignores menu
 * keys. The right soft key returns to the menu with Select restored.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class AboutTest {
	@Test
	public void aboutBoxPaintsAndTheRightSoftKeyGoesBack() {
		TexasHoldEm midlet = Host.startAtMainMenu();
		Host.key(Host.UP);
		// Up from New Game wraps to Exit at index 5, so a second press lands on About, index 4.
		Host.key(Host.UP); // About
		Host.key(Host.FIRE);
		assertTrue(Host.hasCommand("Back"));
		assertFalse(Host.hasCommand("Select"));
		Host.paint();
		Host.key(Host.DOWN);
		Host.key(Host.FIRE); // the hidden menu neither moves nor acts
		assertEquals(4, midlet.mainMenu.getSelectedIndex());
		assertTrue(Host.hasCommand("Back"));
		Host.key(Host.RSK);
		assertTrue(Host.hasCommand("Select"));
		assertFalse(Host.hasCommand("Back"));
		assertSame(midlet.mainMenu, Host.current());
	}
}
