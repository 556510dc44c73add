package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
    public int posX;
    public int width;

    public Sprite() {
        posX = 0;
        width = 0;
    }
    
    /**
     * Inclusive on the left: a sprite ending exactly at rangeX still counts as overlapping, while
     * one starting at rangeX + rangeW does not.
     */
    public final boolean overlapsRange(int pointX, int rangeX, int rangeW) {
        if(pointX >= rangeX + rangeW)
            return false;
        if(pointX + width < rangeX)
            return false;
        return true;
    }
    
    public abstract void paint(Graphics g, int i, int j, int k);
}
