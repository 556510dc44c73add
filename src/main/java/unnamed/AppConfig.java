/*
 * Base for a mode driven by a GameCanvas: subclasses supply update, paint, init and dispose, and
 * notifyOwner calls the owner's exit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class AppConfig {

    public static String siteUrl = "";

    public GameCanvas owner;

    public AppConfig(GameCanvas owner) {
        this.owner = owner;
    }

    public abstract void update(long deltaTime);

    public abstract void paint(Graphics gx);

    public abstract void init();

    public abstract void dispose();

    public final void notifyOwner() {
        owner.exit();
    }
}
