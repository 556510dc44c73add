package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * Opens the site that the descriptor names (SiteURL, kept in AppConfig.siteUrl) with a text appended.
 */
public final class BrowserBridge {

	public static final boolean isAvailable() {
		return AppConfig.siteUrl != null && AppConfig.siteUrl.length() > 0;
	}

	/**
	 * Returns 0 when the request was handed on, 1 when the MIDlet must exit before it is served,
	 * and 3 when it could not be opened.
	 */
	public static final int request(MIDlet midlet, String text) {
		try {
			// The text is appended to the site URL; true from platformRequest means the MIDlet
			// must exit first.
			if (midlet.platformRequest(AppConfig.siteUrl + text)) {
				return 1;
			}
			return 0;
		} catch (ConnectionNotFoundException e) {
			return 3;
		}
	}
}
