/*
 * Callbacks through which a canvas reports input and timeout expiry.
 */
import javax.microedition.lcdui.Canvas;

public interface CanvasListener {
	public void canvasAction( Canvas c,int keyCode );
	public void canvasTimeout( Canvas c );
}
