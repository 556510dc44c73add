/*
 * Places every code in one resource, "/mini.bin", at column 0 and level 0, with row code + 1.
 * Because the resource path is never null, load never calls getPath.
 */
package unnamed;

public final class MiniBinImageWrapper extends BinImageWrapper {

    public final short getChannelCount() {
        return 3;
    }

    public final String getPath(short code) {
        return null;
    }

    public final short getRowIndex(short code) {
        // Code 0 maps to row 1, code 5 to row 6.
        return (short) (code + 1);
    }

    public final short getColIndex(short code) {
        return (short) 0;
    }

    public final short getLevel(short code) {
        return (short) 0;
    }

    public final String getResourcePath() {
        return "/mini.bin";
    }
}
