import static org.junit.Assert.*;
import javax.microedition.media.PlayerListener;
import org.junit.Test;

public class SoundTest {
	@Test
	public void playerEventsAreTrackedUnderTheirOwnNames() {
		SoundManager sound = new SoundManager();
		sound.playerUpdate(null, PlayerListener.DEVICE_AVAILABLE, null);
		assertFalse(sound.getState(SoundManager.ERROR));
		assertFalse(sound.getState(SoundManager.CLOSED));
		sound.playerUpdate(null, PlayerListener.ERROR, null);
		assertTrue(sound.getState(SoundManager.ERROR));
		sound.playerUpdate(null, PlayerListener.CLOSED, null);
		assertTrue(sound.getState(SoundManager.CLOSED));
	}
}
