/*
 * Static, stateless helpers that read and write fixed-width integers in byte arrays. The LE
 * readers always start at index 0 instead of taking an offset, and no method checks bounds beyond
 * Java's own array checks.
 */
package unnamed;

/*
 Byte buffer helper methods (big-endian unless the name ends in LE)
 */
public final class ByteUtils {
    public static final int readUnsignedByte(byte[] buffer, int offset) {
        return buffer[offset] & 0xFF;        
    }
    
    public static final int readUnsignedShort(byte[] buffer, int offset) {
        // For example, bytes 0x12, 0x34 give 0x1234; the result is always 0 to 65535.
        return ((buffer[offset + 0] & 0xFF) << 8) | ((buffer[offset + 1] & 0xFF));
    }
    
    /**
     * A first byte of 0x80 or more makes the result negative, since all 32 bits land in the int.
     */
    public static final int readInt(byte[] buffer, int offset) {
        return ((buffer[offset + 0] & 0xFF) << 24) | ((buffer[offset + 1] & 0xFF) << 16)
        	| ((buffer[offset + 2] & 0xFF) << 8) | ((buffer[offset + 3] & 0xFF));
    }
    
    /**
     * Returns buffer[0] as it is; masking and casting back leaves the byte unchanged.
     */
    public static final byte readByte(byte[] buffer) {
        return (byte)(buffer[0] & 0xFF);
    }
    
    /**
     * Bytes 0x34, 0x12 give 0x1234; the short cast makes values of 0x8000 and up negative.
     */
    public static final short readShortLE(byte[] buffer) {
        return (short)(((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF));
    }

    public static final int readIntLE(byte[] buffer) {
        return (((buffer[3] & 0xFF) << 24) | ((buffer[2] & 0xFF) << 16)
        	| ((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF));
    }
    
    /**
     * Only the low 16 bits are written and higher bits are dropped, which createImage relies on
     * when it passes a complemented int.
     */
    public static final void writeShort(byte[] buffer, int offset, int uInt16) {
        buffer[offset] = ((byte)(uInt16 >> 8));
        buffer[(offset + 1)] = ((byte)uInt16);
    }

    public static final void writeMedium(byte[] buffer, int offset, int uInt24) {
        buffer[offset] = ((byte)(uInt24 >> 16));
        buffer[(offset + 1)] = ((byte)(uInt24 >> 8));
        buffer[(offset + 2)] = ((byte)uInt24);
    }

    public static final void writeInt(byte[] buffer, int offset, int uInt32) {
        buffer[offset] = ((byte)(uInt32 >> 24));
        buffer[(offset + 1)] = ((byte)(uInt32 >> 16));
        buffer[(offset + 2)] = ((byte)(uInt32 >> 8));
        buffer[(offset + 3)] = ((byte)uInt32);
    }
}
