import static org.junit.Assert.*;
import org.junit.Test;

public class StartTest {
	@Test
	public void splashLeavesForTheMainMenuOnAKey() {
		TexasHoldEm midlet = Host.startAtMainMenu();
		assertSame(midlet.mainMenu, Host.current());
	}
}
