/*
 * Loads a real glyph strip and checks wrapping and splitting. Wrapped lines fit the width and
 * rejoin to the text, existing breaks stay, an overlong word stands alone, and splitting keeps
 * empty pieces.
 */
import static org.junit.Assert.*;
import org.junit.BeforeClass;
import org.junit.Test;

public class FontRendererTest {
	private static FontRenderer font;

	@BeforeClass
	public static void loadFont() throws Exception {
		Host.start(); // images need the phone's display
		font = new FontRenderer("/res/fonts/komik_thin", true);
	}

	@Test
	public void wrapKeepsWordsWholeAndLinesWithinTheWidth() {
		String text = "The quick brown fox jumps over the lazy dog near the river bank";
		// Three words' width forces the sentence onto several lines.
		int width = font.stringWidth("quick brown fox");
		String[] lines = FontRenderer.splitStringToArray("\n", font.wrapString(text, width));
		assertTrue(lines.length > 1);
		for (int i = 0; i < lines.length; i++) {
			assertTrue(lines[i], font.stringWidth(lines[i]) <= width);
		}
		// Rejoining with single spaces gives back the text only if each break replaced exactly one
		// space.
		assertEquals(text, String.join(" ", lines));
	}

	@Test
	public void wrapKeepsExistingBreaksAndPutsAnOverlongWordOnItsOwnLine() {
		assertEquals("one\n\ntwo", font.wrapString("one\n\ntwo", 1000));
		int width = font.stringWidth("short");
		// "a" and "b" fit in the width but the long word is wider, so it sits alone between them.
		assertEquals("a\nextraordinarily\nb", font.wrapString("a extraordinarily b", width));
	}

	@Test
	public void splitGivesEveryPieceBetweenDelimitersInOrder() {
		// Two delimiters together, or one at the end, give empty pieces.
		assertArrayEquals(new String[] {"a", "", "b c", ""}, FontRenderer.splitStringToArray("\n", "a\n\nb c\n"));
		assertArrayEquals(new String[] {"whole"}, FontRenderer.splitStringToArray("\n", "whole"));
	}
}
