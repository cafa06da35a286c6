import static org.junit.Assert.*;
import org.junit.Test;

public class AboutTest {
	@Test
	public void aboutBoxPaintsAndTheRightSoftKeyGoesBack() {
		TexasHoldEm midlet = Host.startAtMainMenu();
		Host.key(Host.UP);
		Host.key(Host.UP); // About
		Host.key(Host.FIRE);
		assertTrue(Host.hasCommand("Back"));
		assertFalse(Host.hasCommand("Select"));
		Host.paint();
		Host.key(Host.RSK);
		assertTrue(Host.hasCommand("Select"));
		assertFalse(Host.hasCommand("Back"));
		assertSame(midlet.mainMenu, Host.current());
	}
}
