/*
 * Collects key events from the platform callbacks into bitmasks and gives each update a fixed
 * snapshot of pressed, released and held keys, which the view reads through isPressed, isReleased
 * and isHeld. Painting, updating, hiding and disposal are passed on to the view built by
 * GameFactory. The key callbacks and the snapshot step in update lock on this canvas, so a
 * callback never sees a half-taken snapshot.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import ru.lanvetia.general.MIDlet;

public final class GameCanvas extends FullScreenCanvas {
	public MIDlet midlet;
	private AppConfig view;
	private ManualEvent sleepGate;
	private ManualEvent renderGate;
	/**
	 * pressedKeys and releasedKeys gather the bits from mapKeyCode between updates; heldKeys,
	 * pressedNow and releasedNow are only rewritten inside update.
	 */
	private int pressedKeys;
	private int releasedKeys;
	private int heldKeys;
	private int pressedNow;
	private int releasedNow;
	private boolean keyReleasePending;
	private int pendingKey;

	public GameCanvas(MIDlet midlet) {
		this.midlet = midlet;
		this.view = GameFactory.create(this);
		this.sleepGate = GameLoop.getSleepGate();
		this.renderGate = GameLoop.getRenderGate();
		this.keyReleasePending = false;
	}

	public final synchronized void KEYPRESSED(int keyCode) {
		this.pressedKeys |= DefaultLayer.mapKeyCode(keyCode);
	}

	public final void KEYREPEATED(int keyCode) {
	}

	public final synchronized void KEYRELEASED(int keyCode) {
		this.releasedKeys |= DefaultLayer.mapKeyCode(keyCode);
	}

	public final void paint(Graphics g) {
		this.view.paint(g);
		// The sleep gate is set only after the view has finished drawing the frame.
		this.sleepGate.set();
	}

	public final void update(long elapsed) {
		// Taken and cleared together, so a key that arrives meanwhile waits for the next update.
		synchronized (this) {
			this.pressedNow = this.pressedKeys;
			this.releasedNow = this.releasedKeys;
			// Example: held 0101, pressed 0010, released 0001 gives (0101 | 0010) & ~0001 = 0110.
			// A key pressed and released in the same interval is reported by both isPressed and
			// isReleased but is not held.
			this.heldKeys = (this.heldKeys | this.pressedNow) & ~this.releasedNow;
			this.pressedKeys = 0;
			this.releasedKeys = 0;
		}
		this.view.update(elapsed);
		// A release waiting in pendingKey is fed in after the view update, so it only shows up in
		// the next snapshot.
		if (this.keyReleasePending) {
			this.KEYRELEASED(this.pendingKey);
			this.keyReleasePending = false;
		}
	}

	public final void hideNotify() {
		this.renderGate.reset();
		this.view.init();
	}

	public final void showNotify() {
		this.renderGate.set();
	}

	public final boolean isPressed(int flag) {
		return (this.pressedNow & flag) != 0;
	}

	public final boolean isReleased(int flag) {
		return (this.releasedNow & flag) != 0;
	}

	public final boolean isHeld(int flag) {
		return (this.heldKeys & flag) != 0;
	}

	public final void shutdown() {
		if (this.view != null) {
			this.view.dispose();
		}
	}

	public final void exit() {
		this.midlet.destroyApp(false);
	}
}
