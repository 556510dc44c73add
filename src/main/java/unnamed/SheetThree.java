package unnamed;

/**
 * Frames of the enemies of type 2 (codes 0..33).
 */
public final class SheetThree extends SheetWrapper {
    public SheetThree() {
        // 34 codes, read from entries 1..34 after the palette.
        super("/res/enemy3.bin", 34);
    }
}
