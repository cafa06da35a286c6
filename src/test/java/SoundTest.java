/*
 * Tests SoundManager without a device. Listener events are fed straight to playerUpdate, and
 * dynamic proxies implement Player and VolumeControl so that run can be driven by hand.
 */
import static org.junit.Assert.*;
import java.lang.reflect.Proxy;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import org.junit.Test;

public class SoundTest {
	@Test
	public void playerEventsAreTrackedUnderTheirOwnNames() {
		SoundManager sound = new SoundManager();
		// DEVICE_AVAILABLE must leave both flags false. Each flag is set only by its matching
		// event.
		sound.playerUpdate(null, PlayerListener.DEVICE_AVAILABLE, null);
		assertFalse(sound.getState(SoundManager.ERROR));
		assertFalse(sound.getState(SoundManager.CLOSED));
		sound.playerUpdate(null, PlayerListener.ERROR, null);
		assertTrue(sound.getState(SoundManager.ERROR));
		sound.playerUpdate(null, PlayerListener.CLOSED, null);
		assertTrue(sound.getState(SoundManager.CLOSED));
	}

	/** A replay of the cached sound takes the current level, and a replay that fails drops the cache. */
	@Test
	public void cachedPlayerTakesTheLevelAndAFailedPlayDropsIt() throws Exception {
		// One-element arrays let the proxy lambdas record the last level set and switch start
		// failures on part way through.
		int[] level = {-1};
		boolean[] startFails = {false};
		VolumeControl volume = (VolumeControl) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class[] {VolumeControl.class}, (p, m, a) -> m.getName().equals("setLevel") ? level[0] = (Integer) a[0] : null);
		Player player = (Player) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Player.class}, (p, m, a) -> {
			if (m.getName().equals("start") && startFails[0]) {
				throw new MediaException("start");
			}
			// getControl returns the volume proxy whatever control is asked for. Other Player
			// calls return null unless start is set to fail.
			return m.getName().equals("getControl") ? volume : null;
		});
		SoundManager sound = new SoundManager();
		sound.enableVolumeControl();
		sound.setVolume(100);
		// Putting the same path in player, soundRes and cachedSoundRes makes run replay the cached
		// player instead of loading a new one.
		Host.set(sound, "player", player);
		Host.set(sound, "soundRes", "/res/sound/chips.mp3");
		Host.set(sound, "cachedSoundRes", "/res/sound/chips.mp3");

		sound.run();
		assertEquals(100, level[0]);

		startFails[0] = true;
		// Once start throws MediaException, run must clear the cached name and drop the player, so
		// the next play builds a new one.
		sound.run();
		assertEquals("", Host.field(sound, "cachedSoundRes"));
		assertNull(Host.field(sound, "player"));
	}
}
