package unnamed;

/**
 * Frames of the male bystanders (codes 0..11).
 */
public final class MaleAnimSource extends SheetWrapper {
    public MaleAnimSource() {
        // Twelve codes, read from entries 1..12 after the palette.
        super("/res/male.bin", 12);
    }
}
