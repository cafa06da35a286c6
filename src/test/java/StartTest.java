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
	}
}
