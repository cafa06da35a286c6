/**
 * Told by a HandyxScreen when it has finished, by timeout or by a key press.
 */
public interface HandyxScreenListener {
	public void screenCleared( HandyxScreen source );
}
