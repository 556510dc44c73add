package unnamed;

/**
 * Frames of the enemies of type 0 (codes 0..57).
 */
public final class SheetOne extends SheetWrapper {
    public SheetOne() {
        // 58 codes, read from entries 1..58 after the palette.
        super("/res/enemy1.bin", 58);
    }
}
