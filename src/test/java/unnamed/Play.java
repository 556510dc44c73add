package unnamed;

/**
 * The running game as the tests read it; loaded, like the tests, by the MIDlet's class loader.
 */
public final class Play {

	public static GameCanvas canvas() {
		// This cast holds only while the game canvas is the current displayable.
		return (GameCanvas) Phone.current();
	}

	public static Game game() {
		return (Game) Phone.field(canvas(), "view");
	}

	public static GameView view() {
		return (GameView) Phone.field(game(), "gameView");
	}

	public static String firstLine() {
		return ((MultiLineText) view().items.elementAt(0)).lines[0];
	}

	/** The game at rest on a menu screen. */
	public static void waitForScreen(final int screen) throws InterruptedException {
		Phone.waitFor("screen " + screen, new Phone.Condition() {
			public boolean holds() {
				// The screen must match and no action may be running; state 4 is the state that
				// start() waits for.
				return Game.state == 4 && view().focusIndex == screen && view().actionState == 0;
			}
		});
	}
}
