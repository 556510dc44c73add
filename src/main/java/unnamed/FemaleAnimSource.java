package unnamed;

/**
 * Frames of the female bystanders (codes 0..11).
 */
public final class FemaleAnimSource extends SheetWrapper {
    public FemaleAnimSource() {
        // Twelve codes, read from entries 1..12 after the palette.
        super("/res/female.bin", 12);
    }
}
