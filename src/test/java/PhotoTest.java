/*
 * Drives the midlet by key presses from the main menu into Settings, chooses player photo 5 and
 * saves it, then starts a game. It checks that the photo reaches the table canvas and that no CPU
 * seat uses the same photo.
 */
import static org.junit.Assert.*;
import org.junit.Test;

public class PhotoTest {

	@Test
	public void chosenPhotoIsKeptAndShownForYouAtTheTable() {
		TexasHoldEm midlet = Host.startAtMainMenu();
		Host.key(Host.DOWN); // Settings
		Host.key(Host.FIRE);
		Host.key(Host.UP); // Select Player Photo
		Host.key(Host.FIRE);
		// FIRE on this entry must open the selector. The RIGHT and DOWN moves that follow are what
		// land on photo 5.
		assertTrue((Boolean) Host.field(midlet.settingsMenu, "displayPhotoSelector"));
		Host.key(Host.RIGHT);
		Host.key(Host.DOWN);
		Host.paint();
		Host.key(Host.LSK); // OK keeps photo 5
		Host.key(Host.LSK); // Save
		Host.key(Host.LSK); // Yes
		Host.waitFor(() -> Host.current() == midlet.mainMenu);
		assertEquals(5, midlet.settingsMenu.getPhoto());

		Host.key(Host.UP); // back to New Game: Resume Game is skipped
		Host.key(Host.FIRE);
		Host.waitFor(() -> Host.current() == midlet.gameCanvas);
		assertEquals(5, Host.field(midlet.gameCanvas, "playerPhoto"));
		// Seat 0 is yours, so the loop starts at 1 and compares every CPU seat with photo 5.
		for (int seat = 1; seat < midlet.game.getNumberOfPlayers(); seat++) {
			assertNotEquals(5, PlayerProfiles.getPlayerPhoto(seat));
		}
		Host.paint();
	}
}
