package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
    public int width;
    public int height;

    public Sprite() {
        width = 0;
        height = 0;
    }
    
    /**
     * Inclusive at the top: a sprite ending exactly at rangeY still counts as overlapping, while
     * one starting at rangeY + rangeH does not.
     */
    public final boolean overlapsRange(int pointY, int rangeY, int rangeH) {
        if(pointY >= rangeY + rangeH)
            return false;
        if(pointY + height < rangeY)
            return false;
        return true;
    }
    
    public abstract void paint(Graphics g, int i, int j, int k);
}
