package unnamed;

/**
 * Frames of the animated map actors (codes 0..24).
 */
public final class SpriteSheet extends SheetWrapper {
    public SpriteSheet() {
        // 25 codes, read from entries 1..25 after the palette.
        super("/res/objects.bin", 25);
    }
}
