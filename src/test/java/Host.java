import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import static org.junit.Assert.assertTrue;

/**
 * Starts TexasHoldEm in MicroEmulator inside the test JVM, as the phone starts it, and presses
 * its keys and menu commands the way the phone hands them on.
 */
class Host {
	static final int LSK = 113, RSK = 112, UP = '2', DOWN = '8', LEFT = '4', RIGHT = '6', FIRE = '5';

	static TexasHoldEm midlet;
	static DisplayAccess display;

	static TexasHoldEm start() {
		Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "TexasHoldEm"});
		midlet = (TexasHoldEm) MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		return midlet;
	}

	/** Starts the MIDlet and leaves the splash with a key. */
	static TexasHoldEm startAtMainMenu() {
		start();
		waitFor(() -> midlet.splashScreen != null && current() == midlet.splashScreen);
		key(FIRE);
		waitFor(() -> current() == midlet.mainMenu);
		return midlet;
	}

	/** Starts a New Game from the main menu against the given number of computer players. */
	static GameCanvas newGame(int cpuPlayers) {
		if (midlet == null) {
			startAtMainMenu();
		}
		midlet.game.setNumCpuPlayers(cpuPlayers);
		key(FIRE);
		waitFor(() -> current() == midlet.gameCanvas);
		return midlet.gameCanvas;
	}

	static boolean yourTurn() {
		Game g = midlet.game;
		return current() == midlet.gameCanvas && g.getActivePlayer() == 0 && g.getState() < Game.FINISHED
			&& !g.hasBettingFinished() && (Boolean) field(midlet.gameCanvas, "dealtTheCards")
			&& !(Boolean) field(midlet.gameCanvas, "messagePanelActive");
	}

	/** Waits, pressing a key that only hurries the table's messages, until the condition holds. */
	static void playUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			key('1');
		}
	}

	static Displayable current() {
		return display.getCurrent();
	}

	static void key(int code) {
		display.keyPressed(code);
		display.keyReleased(code);
		pause(100); // the phone hands keys on through its event queue
	}

	static void pause(long ms) {
		try { Thread.sleep(ms); } catch (InterruptedException e) {}
	}

	/** Presses a Command the current screen holds, as the phone's menu does. */
	static void command(String label) {
		Command c = findCommand(label);
		if (c == null) {
			throw new AssertionError("no command " + label);
		}
		display.commandAction(c, current());
		pause(100);
	}

	static boolean hasCommand(String label) {
		return findCommand(label) != null;
	}

	static Command findCommand(String label) {
		for (Enumeration e = display.getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();) {
			Command c = ((CommandUI) e.nextElement()).getCommand();
			if (c.getLabel().equals(label)) {
				return c;
			}
		}
		return null;
	}

	/** Paints the current screen onto an off-screen image, as the phone paints it. */
	static void paint() {
		((RunnableCanvas) current()).paint(Image.createImage(240, 320).getGraphics());
	}

	/** Reads a field the screens keep to themselves. */
	static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Sets a field the screens keep to themselves. */
	static void set(Object owner, String name, Object value) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(owner, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			pause(20);
		}
	}
}
