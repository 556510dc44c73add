package unnamed;

/**
 * Overlays of the enemies (codes 0..14): attack, teleport and the shadow.
 */
public final class SpriteLoader extends SheetWrapper {
    public SpriteLoader() {
        // 15 codes, read from entries 1..15 after the palette.
        super("/res/fx.bin", 15);
    }
}
