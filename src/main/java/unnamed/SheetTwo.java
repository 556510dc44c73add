package unnamed;

/**
 * Frames of the enemies of type 1 (codes 0..57), the ones that teleport.
 */
public final class SheetTwo extends SheetWrapper {
    public SheetTwo() {
        // 58 codes, read from entries 1..58 after the palette.
        super("/res/enemy2.bin", 58);
    }
}
