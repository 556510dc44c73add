/*
 * Map marker entity that is never shown or active. After the base entity data it reads three
 * little-endian 16-bit values, x, y and kind. It never reports a hit.
 */
package unnamed;

import java.io.InputStream;

public final class MapMark
        extends Entity {

    public short markY = 0;
    public short markX = 0;
    public short kind = 0;

    public MapMark() {
        super((byte) 4);
        visible = false;
        active = false;
    }

    public final void load(InputStream stream) {
        super.load(stream);
        try {
            byte[] bytes = new byte[2];
            
            // On an exception the message is logged and any values read so far are kept.
            stream.read(bytes, 0, 2);
            markX = ByteUtils.readShortLE(bytes);
            
            stream.read(bytes, 0, 2);
            markY = ByteUtils.readShortLE(bytes);
            
            stream.read(bytes, 0, 2);
            kind = ByteUtils.readShortLE(bytes);
        } catch (Exception e) {
            Log.debug("MapMark: Error loading waypoint!");
        }
    }


    public final boolean hitTest(short x1, short y1, short x2, short y2) {
        return false;
    }
}
