import static org.junit.Assert.*;
import org.junit.Test;

public class HelpTest {

	private static String[] sectionLines() {
		Host.paint();
		return (String[]) Host.field(Host.midlet.mainMenu, "helpSectionLines");
	}

	private static void assertSectionHasText() {
		String text = String.join("\n", sectionLines()).trim();
		assertTrue(text, text.length() > 100);
	}

	@Test
	public void helpSectionsUnderEveryMenuLoadTheirTextAndScroll() {
		TexasHoldEm midlet = Host.startAtMainMenu();
		Host.key(Host.DOWN); // Settings: Resume Game is skipped
		Host.key(Host.DOWN); // Help & Poker Rules
		Host.key(Host.FIRE);
		Host.paint();

		Host.key(Host.FIRE); // How To Play
		Host.key(Host.DOWN); // Pre-Flop
		Host.key(Host.FIRE);
		assertSectionHasText();
		Host.key(Host.RSK);
		Host.key(Host.RSK); // back to the help menu

		Host.key(Host.DOWN); // Controls
		Host.key(Host.FIRE);
		assertSectionHasText();
		int lines = sectionLines().length;
		int rows = (Integer) Host.field(midlet.mainMenu, "helpBoxLines");
		assertTrue(lines > rows);
		for (int i = 0; i < lines; i++) {
			Host.key(Host.DOWN);
		}
		// scrolling stops with the last line on the box's last row
		assertEquals(lines - rows, Host.field(midlet.mainMenu, "lineOffset"));
		Host.paint();
		Host.key(Host.RSK);

		Host.key(Host.UP);
		Host.key(Host.UP); // Hints & Tips
		Host.key(Host.LSK);
		Host.key(Host.DOWN); // Starting Hands
		Host.key(Host.LSK);
		assertSectionHasText();
	}
}
