/*
 * Base for map objects held by quadtree nodes: group is matched by hit queries, state keeps the
 * frame stamp set when the object is in view, and load reads a 2-byte little-endian id then one
 * type byte.
 */
package unnamed;

import java.io.InputStream;

public abstract class Entity {

    public short itemId;
    public byte type;
    public byte group;
    public boolean active = true;
    public boolean visible = true;
    public int state;

    public Entity(byte group) {
        this.group = group;
        type = 0;
        itemId = 0;
        state = 0;
    }

    public abstract boolean hitTest(short x0, short y0, short x1, short y1);

    public void load(InputStream s) {
        try {
            byte[] buf = new byte[2];
            s.read(buf, 0, 2);
            itemId = ByteUtils.readShortLE(buf);
            s.read(buf, 0, 1);
            type = ByteUtils.readByte(buf);
        } catch (Exception ex) {
            Log.debug("TrackItem::load =  " + ex);
            return;
        }
    }
}
