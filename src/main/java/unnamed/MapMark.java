package unnamed;

import java.io.InputStream;

public final class MapMark
        extends Entity {

    public short markY = 0;
    public short markX = 0;
    private short markType = 0;

    public MapMark() {
        super((byte) 4);
        visible = false;
        solid = false;
    }

    /**
     * Reads three little-endian shorts after the base fields: X, Y, then type. If reading fails,
     * the error is logged and the values read so far remain.
     */
    public final void load(InputStream stream) {
        super.load(stream);
        try {
            byte[] bytes = new byte[2];
            
            stream.read(bytes, 0, 2);
            markX = ByteUtils.readShortLE(bytes);
            
            stream.read(bytes, 0, 2);
            markY = ByteUtils.readShortLE(bytes);
            
            stream.read(bytes, 0, 2);
            markType = ByteUtils.readShortLE(bytes);
        } catch (Exception e) {
            Log.write("MapMark: Error loading waypoint!");
        }
    }


    /**
     * Marks never collide.
     */
    public final boolean checkCollision(short x1, short y1, short x2, short y2) {
        return false;
    }
}
