package unnamed;

/**
 * The hero's frames (codes 0..78): code 0 the shadow, 78 the body.
 */
public final class ResourceLoader extends SheetWrapper {
    public ResourceLoader() {
        // 79 codes, read from entries 1..79 after the palette.
        super("/res/hero.bin", 79);
    }
}
