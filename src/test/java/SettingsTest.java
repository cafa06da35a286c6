/*
 * Changes the bet amount in Settings, confirms the restart prompt, and checks that the new minimum
 * bet reaches the game and loads again in a fresh SettingsCanvas. It then edits starting cash and
 * cancels, expecting the edit undone while the saved bet stays.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class SettingsTest {

	@Test
	public void savedSettingsLoadAgainAndCancelRestoresThem() {
		TexasHoldEm midlet = Host.startAtMainMenu();
		Host.key(Host.DOWN); // Settings
		Host.key(Host.FIRE);
		assertSame(midlet.settingsMenu, Host.current());
		Host.key(Host.DOWN); // Bet Amount
		Host.key(Host.RIGHT); // 10/20
		Host.key(Host.LSK); // Save asks first: the game must restart
		assertTrue(Host.hasCommand("Yes"));
		Host.paint();
		Host.key(Host.LSK); // Yes
		Host.waitFor(() -> Host.current() == midlet.mainMenu);
		assertEquals(10, midlet.game.getMinimumBet());

		// A separate canvas has to read the values back itself, so a match shows the save outlived
		// the live object.
		SettingsCanvas reloaded = new SettingsCanvas(midlet, midlet.mainMenu, midlet.commonRes);
		reloaded.loadSettings();
		assertEquals(10, reloaded.getMinimumBet());

		Host.key(Host.FIRE); // Settings is still selected
		Host.key(Host.UP); // Starting Cash
		Host.key(Host.RIGHT);
		// One RIGHT raises starting cash one step, from 1000 to 1100. Cancel must bring back 1000.
		assertEquals(1100, midlet.settingsMenu.getStartingCash());
		Host.key(Host.RSK); // Cancel
		assertSame(midlet.mainMenu, Host.current());
		assertEquals(1000, midlet.settingsMenu.getStartingCash());
		assertEquals(10, midlet.settingsMenu.getMinimumBet());
	}
}
