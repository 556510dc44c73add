package unnamed;

/**
 * Sprite sheet in the plain form of MiniBinImageWrapper: one resource file, entry 0 the palette and
 * entry code + 1 the frame of a code.
 */
public abstract class SheetWrapper extends BinImageWrapper {

    private final String resourcePath;
    private final short channelCount;

    protected SheetWrapper(String resourcePath, int channelCount) {
        this.resourcePath = resourcePath;
        this.channelCount = (short) channelCount;
    }

    public final short getChannelCount() {
        return channelCount;
    }

    public final String getPath(short code) {
        return null;
    }

    public final short getRowIndex(short code) {
        // Entry 0 holds the palette, so code c reads entry c + 1: code 0 entry 1, code 78 entry
        // 79.
        return (short) (code + 1);
    }

    public final short getColIndex(short code) {
        return (short) 0;
    }

    public final short getLevel(short code) {
        // Level 0 for every code: all frames share the one palette.
        return (short) 0;
    }

    public final String getResourcePath() {
        return resourcePath;
    }
}
