package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Log {
	/**
	 * Debug messages toggle flag
	 */
	private static boolean debugMode = false;
	/**
	 * MIDlet instance used for alert displays
	 */
	private static MIDlet midlet = null;
	/**
	 * Timeout for alert boxes, in milliseconds
	 */
	private static int alertTimeout;

	/**
	 * Static utility, never instantiated.
	 */
	private Log() {
	}

	/**
	 * Initializes the Log's MIDlet instance, debug flag and alert timeout
	 * 
	 * @param owner
	 *            MIDlet instance to use for alert displays
	 * @param debug
	 *            debug messages toggle flag
	 * @param timeout
	 *            timeout for alert boxes, in milliseconds
	 */
	public static final void init(MIDlet owner, boolean debug, int timeout) {
		Log.midlet = owner;
		Log.debugMode = debug;
		Log.alertTimeout = timeout;
	}

	/**
	 * Reports an error message; if debugging is on the message is printed to
	 * console, otherwise it is shown in an alert box, or a RuntimeException is
	 * raised with the message if the Log wasn't initialized with a MIDlet
	 * instance
	 * 
	 * @param message
	 *            error message to display
	 */
	public static final void showError(String message) {
		if (Log.debugMode) {
			System.out.println(message);
		} else if (Log.midlet != null) {
			Alert box = new Alert("Error!", message, null, null);
			box.setTimeout(Log.alertTimeout);
			Display.getDisplay(Log.midlet).setCurrent(box);
		} else {
			// An uninitialised Log turns every error into an exception.
			throw new RuntimeException(message);
		}
	}

	/**
	 * Prints a debug-only message to console
	 * 
	 * @param message
	 *            debug message to display
	 */
	public static final void debug(String message) {
		// Callers still build the message string even when debugging is off.
		if (Log.debugMode) {
			System.out.println(message);
		}
	}
}
