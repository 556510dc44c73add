package unnamed;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Runs a test class inside MicroEmulator: starts the MIDlet headless on the Motorola device and
 * loads the test class through the MIDlet's class loader, so that the test works on the very
 * classes the running game uses. It also lends the player's hands: keys by their device codes.
 * The MIDlet's loader hands this class, its Condition and the JUnit classes the tests name on to
 * the system loader, so both sides share them.
 */
public class Phone extends BlockJUnit4ClassRunner {

	/**
	 * Negative values are the device's own key codes; digit keys are tapped by their character
	 * instead, as in tap('8').
	 */
	public static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, SELECT = -20, SOFT1 = -21, SOFT2 = -22;

	/**
	 * Each name here is left to the system loader. If one were missing, the test's copy would be a
	 * different class from the runner's, so Condition casts and JUnit annotations would not match.
	 */
	private static final String[] SHARED = { "unnamed.Phone", "unnamed.Phone$Condition", "org.junit.Test",
			"org.junit.Assert", "org.junit.FixMethodOrder", "org.junit.runners.MethodSorters", "org.junit.runner.RunWith" };

	public interface Condition {
		boolean holds();
	}

	public Phone(Class test) throws Exception {
		// JUnit passes the system loader's class, but the runner runs the copy loaded by the
		// MIDlet's loader.
		super(start().loadClass(test.getName()));
	}

	private static MIDletClassLoader start() throws InterruptedException {
		Headless.main(new String[] { "-cp", new java.io.File("emulator").toURI().toString(), "--appclasspath", "target/test-classes", "--device",
				"moto/device.xml", "--propertiesjad", "emulator/game.jad", "ru.lanvetia.general.MIDlet" });
		// The MIDlet may not be current yet when Headless.main returns, so the loader can only be
		// fetched after this wait.
		waitFor("the MIDlet", new Condition() {
			public boolean holds() {
				MIDlet midlet = MIDletBridge.getCurrentMIDlet();
				return midlet != null && midlet.getClass().getName().equals("ru.lanvetia.general.MIDlet");
			}
		});
		final MIDletClassLoader loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		for (int i = 0; i < SHARED.length; i++) {
			// This must happen before any test class is loaded through this loader.
			loader.disableClassPreporcessing(SHARED[i]);
		}
		// past its start-up states, which build the level's map and reset what maps share
		waitFor("the sound question", new Condition() {
			public boolean holds() {
				try {
					// Game is read by reflection because naming it here would load the system
					// loader's copy, not the running one.
					return loader.loadClass("unnamed.Game").getField("state").getByte(null) == 4;
				} catch (Exception e) {
					// holds() cannot throw checked exceptions, so they are rethrown as a test
					// failure.
					throw new AssertionError(e);
				}
			}
		});
		return loader;
	}

	/** What the phone shows: the game's canvas while the MIDlet runs. */
	public static Object current() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	public static Object midlet() {
		return MIDletBridge.getCurrentMIDlet();
	}

	/** A key pressed and released as a player taps it. */
	public static void tap(int keyCode) throws InterruptedException {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		// The pauses let the game see the press and the release as separate events and react
		// before the next tap.
		Thread.sleep(100);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
		Thread.sleep(150);
	}

	public static void waitFor(String what, Condition condition) throws InterruptedException {
		// The limit is 20 seconds, polled every 20 ms. A condition that already holds returns
		// without sleeping.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** A field the game keeps to itself. */
	public static Object field(Object owner, String name) {
		// The walk starts at the runtime class, so a subclass field shadows a superclass field of
		// the same name.
		for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
