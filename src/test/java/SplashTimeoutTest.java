/*
 * Waits for the splash and times how long it stays with no key pressed. At least 4.5 seconds must
 * pass before the main menu appears.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class SplashTimeoutTest {
	@Test
	public void splashLeavesByItselfAfterFiveSeconds() {
		TexasHoldEm midlet = Host.start();
		Host.waitFor(() -> midlet.splashScreen != null && Host.current() == midlet.splashScreen);
		long shown = System.currentTimeMillis();
		Host.waitFor(() -> Host.current() == midlet.mainMenu);
		assertTrue(System.currentTimeMillis() - shown >= 4500);
	}
}
