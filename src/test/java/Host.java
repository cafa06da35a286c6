import java.util.Enumeration;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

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

	static Displayable current() {
		return display.getCurrent();
	}

	static void key(int code) {
		display.keyPressed(code);
		display.keyReleased(code);
	}

	/** Presses a Command the current screen holds, as the phone's menu does. */
	static void command(String label) {
		Command found = null;
		for (Enumeration e = display.getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();) {
			Command c = ((CommandUI) e.nextElement()).getCommand();
			if (c.getLabel().equals(label)) {
				found = c;
			}
		}
		assertTrue("no command " + label, found != null);
		display.commandAction(found, current());
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try { Thread.sleep(20); } catch (InterruptedException e) {}
		}
	}
}
