/*
 * Quadtree node over a map rectangle, read from the map stream by load. After the id and bounds
 * comes an item count: a positive count is followed by that many references, each a type byte and
 * a 2-byte index, resolved into the given marks and actors arrays. Otherwise four child positions
 * follow and are kept in leafIds, which the map loader later links into children.
 */
package unnamed;

import java.io.InputStream;

public final class MapTree {

    public MapTree[] children;
    public short[] leafIds;
    public Entity[] items;
    public short left;
    public short top;
    public short right;
    public short bottom;
    /**
     * Stays -1 in the error log when load fails before the id is read.
     */
    public short nodeId = -1;

    public MapTree() {
        children = null;
        items = null;
        leafIds = null;
        bottom = 0;
        right = 0;
        top = 0;
        left = 0;
    }

    public final void load(InputStream stream, MapMark[] marks, Actor[] actors) {
        try {
            byte[] buf = new byte[4];
            stream.read(buf, 0, 2);
            nodeId = ByteUtils.readShortLE(buf);
            stream.read(buf, 0, 2);
            left = ByteUtils.readShortLE(buf);
            stream.read(buf, 0, 2);
            top = ByteUtils.readShortLE(buf);
            stream.read(buf, 0, 2);
            right = ByteUtils.readShortLE(buf);
            stream.read(buf, 0, 2);
            bottom = ByteUtils.readShortLE(buf);
            stream.read(buf, 0, 2);
            short count = ByteUtils.readShortLE(buf);
            if (count > 0) {
                items = new Entity[count];
                for (int n = 0; n < count; n++) {
                    stream.read(buf, 0, 1);
                    byte dataType = ByteUtils.readByte(buf);
                    stream.read(buf, 0, 2);
                    short refId = ByteUtils.readShortLE(buf);
                    // Type 4 refers to marks and 0x20 to actors; any other type leaves the slot
                    // null.
                    switch (dataType) {
                        case 4:
                            items[n] = marks[refId];
                            break;
                        case 0x20:
                            items[n] = actors[refId];
                            break;
                    }
                }
            } else {
                leafIds = new short[4];
                for (short i = 0; i < 4; i++) {
                    stream.read(buf, 0, 2);
                    leafIds[i] = ByteUtils.readShortLE(buf);
                }
            }
        } catch (Exception ex) {
            Log.debug("MapTree::load [" + nodeId + "] = " + ex);
        }
    }
}
