import javax.microedition.lcdui.Graphics;

/**
 * Draws the plain panel that boxes and dialogs sit on.
 */
public class FrameRenderer {

	private static final int FILL_COLOUR = 0x1A2A40;
	private static final int BORDER_COLOUR = 0xC0C0C0;

	public static void renderFrame( Graphics g,int x,int y,int w,int h ) {
		g.setColor(FILL_COLOUR);
		g.fillRect(x, y, w, h);
		g.setColor(BORDER_COLOUR);
		g.drawRect(x, y, w - 1, h - 1);
		g.drawRect(x + 2, y + 2, w - 5, h - 5);
	}
}
