/*
 * Follows startup from the loading screen to the splash and, on FIRE, to the main menu. It then
 * runs a separate animated wheel whose 100 ms timeout must end its thread.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class StartTest {
	@Test
	public void loadingWheelThenSplashThenMainMenuOnAKey() {
		TexasHoldEm midlet = Host.start();
		assertNotNull(midlet.loadingScreen);
		Host.waitFor(() -> midlet.splashScreen != null && Host.current() == midlet.splashScreen);
		Host.key(Host.FIRE);
		Host.waitFor(() -> Host.current() == midlet.mainMenu);
		Host.paint();

		AnimatedImageCanvas wheel = new AnimatedImageCanvas("/res/wheel.png", 54, 4, 0xFFFFFF, 2);
		wheel.setTimeout(100);
		wheel.animate();
		Host.waitFor(() -> Host.field(wheel, "thread") == null); // the timeout ends it with no listener
	}
}
