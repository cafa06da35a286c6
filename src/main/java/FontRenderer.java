import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from a glyph strip, <path>.png: equal-width cells for the characters 32 to 255 in
 * order. Other characters are drawn as blanks.
 */
public class FontRenderer {

	private static final int FIRST_CHAR = 32;
	private static final int NUM_CHARS = 224;

	private Image glyphs;
	private int charWidth;
	private int charHeight;

	/**
	 * The strip has one way of drawing, so fast makes no difference.
	 */
	public FontRenderer( String path,boolean fast ) throws IOException {
		glyphs = Image.createImage(path + ".png");
		charWidth = glyphs.getWidth() / NUM_CHARS;
		charHeight = glyphs.getHeight();
	}

	public int getHeight() {
		return charHeight;
	}

	public int stringWidth( String s ) {
		return s.length() * charWidth;
	}

	/**
	 * x, y is the top left of the text.
	 */
	public void drawString( Graphics g,String s,int x,int y ) {
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		for (int i = 0; i < s.length(); i++) {
			int c = s.charAt(i) - FIRST_CHAR;
			if (c > 0 && c < NUM_CHARS) {
				g.clipRect(x, y, charWidth, charHeight);
				g.drawImage(glyphs, x - c * charWidth, y, Graphics.TOP | Graphics.LEFT);
				g.setClip(cx, cy, cw, ch);
			}
			x += charWidth;
		}
	}

	/**
	 * Inserts line breaks between words so that no line is wider than width. Breaks already in
	 * the text stay; a word wider than width stands whole on a line of its own.
	 */
	public String wrapString( String s,int width ) {
		StringBuffer out = new StringBuffer();
		String[] paragraphs = splitStringToArray("\n", s);
		for (int p = 0; p < paragraphs.length; p++) {
			if (p > 0) {
				out.append('\n');
			}
			String line = "";
			String[] words = splitStringToArray(" ", paragraphs[p]);
			for (int w = 0; w < words.length; w++) {
				if (words[w].length() == 0) {
					continue;
				}
				if (line.length() == 0) {
					line = words[w];
				}
				else if (stringWidth(line + " " + words[w]) <= width) {
					line += " " + words[w];
				}
				else {
					out.append(line).append('\n');
					line = words[w];
				}
			}
			out.append(line);
		}
		return out.toString();
	}

	/**
	 * The pieces of text between delimiters, in order; n delimiters give n + 1 pieces.
	 */
	public static String[] splitStringToArray( String delimiter,String text ) {
		Vector pieces = new Vector();
		int start = 0;
		int end;
		while ((end = text.indexOf(delimiter, start)) != -1) {
			pieces.addElement(text.substring(start, end));
			start = end + delimiter.length();
		}
		pieces.addElement(text.substring(start));
		String[] result = new String[pieces.size()];
		pieces.copyInto(result);
		return result;
	}
}
