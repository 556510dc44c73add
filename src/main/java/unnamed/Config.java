/*
 * Loads a tile map from a resource stream in steps, then draws its tile layers and finds entities
 * through a quadtree. Loading runs open, then loadPart once per call until it returns true, then
 * finalizeLoading. Each section method reads on from where the previous one stopped, so the order
 * of cases in loadPart must match the file. finalizeLoading turns the collected tile and actor
 * codes into sprite frames and links the quadtree. Each frame, setView clamps the view and stamps
 * visible entities with frameCounter, renderLayer draws one layer, and queryItem searches a
 * rectangle. shift, tileSize, halfTileSize, loadStep and frameCounter are static, so every
 * instance shares them.
 */
package unnamed;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Config {
    /**
     * Pixel-to-tile shift: a pixel x lies in column x >> shift, and tilesWide << shift gives the
     * map width in pixels.
     */
    public static byte shift;
    public static byte tileSize;
    public static byte halfTileSize;
    /**
     * Top-left corner of the 240 by 320 pixel view, in map pixels, kept between 0 and maxViewX or
     * maxViewY by setView.
     */
    public short viewX;
    public short viewY;
    /**
     * Read from the header separately from the tile counts; getWidthTiles and getHeightTiles shift
     * these down to tiles.
     */
    public short mapWidth;
    public short mapHeight;
    public short pixelWidth;
    public short pixelHeight;
    public short tilesWide;
    public short tilesHigh;
    /**
     * Largest view origin that keeps the view on the map; 0 when the map is no bigger than the
     * view.
     */
    public short maxViewX;
    public short maxViewY;
    public MapMark[] marks;
    public Actor[] actors;
    /**
     * Eight slots indexed [row][col]; a slot stays null when its bit in the tile mask is clear.
     * Tile value 0 is empty and value n draws tileSprites[n - 1].
     */
    public byte[][][] layers;
    public FrameImage[] actorSprites;
    public FrameImage[] tileSprites;
    public BinImageWrapper tileBank;
    public BinImageWrapper actorBank;
    /**
     * Distinct nonzero codes in first-seen order; the code at position i is registered with its
     * bank i-th, so frame i of that bank's load belongs to it.
     */
    public Vector tileIds;
    public Vector actorIds;
    /**
     * Node 0 of quadNodes once buildQuadtree has run; while null, no entity is marked visible or
     * found by a query.
     */
    private MapTree rootNode;
    private MapTree[] quadNodes;
    public InputStream stream;
    /**
     * Next section for loadPart, 0 to 7; 8 means every section was read.
     */
    public static byte loadStep = 0;
    /**
     * Raised by one in each setView; an entity whose state equals it was inside the view that
     * frame.
     */
    public static int frameCounter = 0;
    /**
     * Search rectangle and group for findHit, set by queryItem so the recursion needs no
     * parameters.
     */
    public byte queryLayer;
    public short queryLeft;
    public short queryTop;
    public short queryRight;
    public short queryBottom;
    /**
     * Called once per actor slot by loadActors; a null result leaves that slot empty.
     */
    public abstract Actor createActor();
    /**
     * Last match from the current query, null when none was found.
     */
    public Entity hitItem;
    public Config() {
        reset();
    }
    /**
     * Clears the loaded map; the sprite banks are reset rather than set to null.
     */
    public void reset() {
        shift = 0;
        tileSize = 0;
        halfTileSize = 0;
        maxViewX = 0;
        maxViewY = 0;
        rootNode = null;
        quadNodes = null;
        stream = null;
        marks = null;
        actors = null;
        layers = null;
        frameCounter = 0;
        actorIds = null;
        tileIds = null;
        actorSprites = null;
        tileSprites = null;
        if (tileBank != null) {
            tileBank.reset();
        }
        if (actorBank != null) {
            actorBank.reset();
        }
    }
    // Links every node to its four children using the indices read from the file
    private void buildQuadtree() {
        try {
            if (quadNodes == null) {
                return;
            }
            if (quadNodes.length == 0) {
                quadNodes = null;
                return;
            }
            rootNode = quadNodes[0];
            short idx = 0;
            while (idx < quadNodes.length) {
                if (quadNodes[idx].leafIds != null) {
                    quadNodes[idx].children = new MapTree[4];
                    short q = 0;
                    while (q < 4) {
                        short childIndex = quadNodes[idx].leafIds[q];
                        if (childIndex < 0) {
                            quadNodes[idx].children[q] = null;
                        } else {
                            quadNodes[idx].children[q] = quadNodes[childIndex];
                        }
                        q++;
                    }
                }
                quadNodes[idx].leafIds = null;
                idx++;
            }
            Log.debug("Build Quadtree complette");
        } catch (Exception ex) {
            Log.debug("TileMap::buildQuadtree = " + ex);
            return;
        }
    }
    public final void open(String fileName, boolean flag) {
        // A missing resource is only logged; the section reads that follow then fail and are
        // logged in turn.
        stream = getClass().getResourceAsStream(fileName);
        if (stream == null) {
            Log.debug("TileMap::initLoading = file " + fileName + " not found!");
        }
        mapHeight = 0;
        mapWidth = 0;
        pixelHeight = 0;
        pixelWidth = 0;
        maxViewY = 0;
        maxViewX = 0;
        rootNode = null;
        quadNodes = null;
        // Restarts loadPart at the header section.
        loadStep = 0;
        actorIds = null;
        tileIds = null;
        actorSprites = null;
    }
    public void finalizeLoading() {
        try {
            // Closed first: if the stream is null, the exception skips all sprite setup.
            stream.close();
            // Sprites are set up only once every section was read.
            if (loadStep == 8) {
                // Sized by the bank's channel count; codes index it at code - 1 because code 0
                // means no sprite.
                actorSprites = new FrameImage[actorBank.getChannelCount()];
                FrameImage[] frames = actorBank.load();
                for (int i = 0; i < actorIds.size(); i++) {
                    int code = ((Integer)actorIds.elementAt(i)).intValue();
                    // frames[i] belongs to actorIds[i], since both follow the order of the addCode
                    // calls in loadActors.
                    actorSprites[code - 1] = frames[i];
                }
                actorIds = null;
                for (int i = 0; i < actors.length; i++) {
                    if (actors[i] != null && actors[i].active && actors[i].typeId != 0) {
                        // Each actor keeps its own image, so the lookup array is dropped right
                        // after this loop.
                        actors[i].setBaseImage(actorSprites[actors[i].typeId - 1]);
                    }
                }
                actorSprites = null;
                tileSprites = new FrameImage[tileBank.getChannelCount()];
                frames = tileBank.load();
                for (int i = 0; i < tileIds.size(); i++) {
                    int code = ((Integer)tileIds.elementAt(i)).intValue();
                    tileSprites[code - 1] = frames[i];
                }
                tileIds = null;
                // Any exception above also skips this, leaving rootNode null.
                buildQuadtree();
            }
        } catch (Exception ex) {
            Log.debug("TileMap::finalizeLoading = " + ex);
        }
        Log.debug("TileMap loading complette");
    }
    private boolean containsId(Vector ids, int id) {
        // Linear scan, so building an id list costs one pass over the list per value checked.
        Enumeration e = ids.elements();
        while (e.hasMoreElements()) {
            Integer num = (Integer)e.nextElement();
            if (num.intValue() == id) {
                return true;
            }
        }
        return false;
    }
    public final void loadMain() {
        // Header, all little-endian shorts: tilesWide, tilesHigh, a value read and dropped,
        // tileSize, mapWidth, mapHeight, another dropped value, then 23 skipped bytes.
        byte[] buf = new byte[2];
        try {
            stream.read(buf, 0, 2);
            tilesWide = ByteUtils.readShortLE(buf);
            stream.read(buf, 0, 2);
            tilesHigh = ByteUtils.readShortLE(buf);
            stream.read(buf, 0, 2);
            stream.read(buf, 0, 2);
            tileSize = (byte)ByteUtils.readShortLE(buf);
            halfTileSize = (byte)(tileSize >> 1);
            shift = (byte)BinImageLoader.bitIndex(tileSize);
            pixelWidth = (short)(tilesWide << shift);
            pixelHeight = (short)(tilesHigh << shift);
            // If shift is 4 (16-pixel tiles), 30 columns give pixelWidth 480 and maxViewX 480 -
            // 240 - 1 = 239; a map narrower than the view gives 0.
            maxViewX = (short)Math.max(0, pixelWidth - 240 - 1);
            maxViewY = (short)Math.max(0, pixelHeight - 320 - 1);
            stream.read(buf, 0, 2);
            mapWidth = ByteUtils.readShortLE(buf);
            stream.read(buf, 0, 2);
            mapHeight = ByteUtils.readShortLE(buf);
            stream.read(buf, 0, 2);
            stream.skip(17 + 6);
        } catch (Exception ex) {
            Log.debug("TileMap::loadMain " + ex);
        }
    }
    public final void loadQuads1() {
        // This section and the next two each read and drop one 2-byte value, only moving the
        // stream on.
        byte[] buf = new byte[2];
        try {
            stream.read(buf, 0, 2);
        } catch (Exception ex) {
            Log.debug("TileMap::loadQuads1 " + ex);
        }
    }
    public final void loadQuads2() {
        byte[] buf = new byte[2];
        try {
            stream.read(buf, 0, 2);
        } catch (Exception ex) {
            Log.debug("TileMap::loadQuads2" + ex);
        }
    }
    public final void loadCircles() {
        byte[] buf = new byte[2];
        try {
            stream.read(buf, 0, 2);
        } catch (Exception ex) {
            Log.debug("TileMap::loadCircles " + ex);
        }
    }
    public final void loadMarks() {
        byte[] buf = new byte[2];
        try {
            stream.read(buf, 0, 2);
            // Count first, then each mark reads its own record; array order matters because
            // quadtree nodes refer to marks by index.
            short count = ByteUtils.readShortLE(buf);
            marks = null;
            marks = new MapMark[count];
            short idx = 0;
            while (idx < count) {
                MapMark mark = new MapMark();
                mark.load(stream);
                marks[idx] = mark;
                idx++;
            }
        } catch (Exception ex) {
            Log.debug("TileMap::loadMarks " + ex);
        }
    }
    public final void loadActors() {
        byte[] buf = new byte[2];
        try {
            stream.read(buf, 0, 2);
            short count = ByteUtils.readShortLE(buf);
            // Collects the distinct type ids of active actors with a nonzero type and registers
            // each with actorBank once, in first-seen order.
            actorIds = new Vector();
            actors = null;
            actors = new Actor[count];
            short idx = 0;
            while (idx < actors.length) {
                Actor newActor = createActor();
                if (newActor != null) {
                    actors[idx] = newActor;
                    if (newActor.active && newActor.typeId != 0 && !containsId(actorIds, newActor.typeId)) {
                        actorIds.addElement(new Integer(newActor.typeId));
                    }
                }
                idx++;
            }
            for (int i = 0; i < actorIds.size(); i++) {
                int val = ((Integer)actorIds.elementAt(i)).intValue();
                actorBank.addCode(val);
            }
        } catch (Exception ex) {
            Log.debug("TileMap::loadActors " + ex);
        }
    }
    public final void loadTiles() {
        byte[] buf = new byte[4];
        try {
            stream.read(buf, 0, 4);
            // Bit l of the mask says layer l is stored; for example mask 5 holds layers 0 and 2.
            // Each stored layer is tilesHigh rows of tilesWide single bytes.
            int mask = ByteUtils.readIntLE(buf);
            tileIds = new Vector();
            int flag = 1;
            layers = new byte[8][][];
            int l = 0;
            while (l < 8) {
                if ((flag & mask) != 0) {
                    byte[][] tileArr = new byte[tilesHigh][tilesWide];
                    short row = 0;
                    while (row < tilesHigh) {
                        short col = 0;
                        while (col < tilesWide) {
                            stream.read(buf, 0, 1);
                            tileArr[row][col] = ByteUtils.readByte(buf);
                            // Distinct nonzero tile codes are collected for the tile bank, as
                            // actor types are in loadActors.
                            if (tileArr[row][col] != 0 && !containsId(tileIds, tileArr[row][col])) {
                                tileIds.addElement(new Integer(tileArr[row][col]));
                            }
                            col++;
                        }
                        row++;
                    }
                    layers[l] = tileArr;
                }
                flag <<= 1;
                l++;
            }
            for (int a = 0; a < tileIds.size(); a++) {
                int val = ((Integer)tileIds.elementAt(a)).intValue();
                tileBank.addCode(val);
            }
            Log.debug("Tile map: ok");
        } catch (Exception ex) {
            Log.debug("TileMap::loadTiles " + ex);
        }
    }
    public final void loadQuadTree() {
        byte[] buf = new byte[2];
        try {
            stream.read(buf, 0, 2);
            // Nodes are kept in file order because child links are positions in this array; marks
            // and actors must already be loaded for item references. A count of 0 or less leaves
            // quadNodes null.
            short nodeCount = ByteUtils.readShortLE(buf);
            if (nodeCount > 0) {
                quadNodes = new MapTree[nodeCount];
                int n = 0;
                while (n < quadNodes.length) {
                    quadNodes[n] = new MapTree();
                    quadNodes[n].load(stream, marks, actors);
                    n++;
                }
            }
            Log.debug("Quad-Tree: ok");
        } catch (Exception ex) {
            Log.debug("TileMap::loadQuadTree " + ex);
        }
    }
    // Loads one section per call; returns true once all sections are read or on error
    public final boolean loadPart() {
        try {
            // Each load method catches its own errors, so a damaged section still advances the
            // step and the next section reads from wherever the stream stopped.
            switch(loadStep) {
                case 0:
                    loadMain();
                    loadStep++;
                    break;
                case 1:
                    loadQuads1();
                    loadStep++;
                    break;
                case 2:
                    loadQuads2();
                    loadStep++;
                    break;
                case 3:
                    loadCircles();
                    loadStep++;
                    break;
                case 4:
                    loadMarks();
                    loadStep++;
                    break;
                case 5:
                    loadActors();
                    loadStep++;
                    break;
                case 6:
                    loadTiles();
                    loadStep++;
                    break;
                case 7:
                    loadQuadTree();
                    loadStep = 8;
                    break;
            }
        } catch (Exception ex) {
            Log.debug("TileMap::loadPart [" + loadStep + "] = " + ex);
            return true;
        }
        // Once at 8 no case matches, so further calls do nothing and keep returning true.
        if (loadStep == 8) {
            return true;
        }
        return false;
    }
    public final void renderLayer(Graphics g, byte layerIndex) {
        // The translation is saved and put back at the end, even after an error, so callers get
        // the Graphics back unchanged.
        int origTx = g.getTranslateX();
        int origTy = g.getTranslateY();
        try {
            int startCol = viewX >> shift;
            int startRow = viewY >> shift;
            // Addition binds tighter than the shift, so this is (viewX + 240) >> shift; a map
            // smaller than the view ends at its last column and row.
            int endCol = Math.min(viewX + 240 >> shift, tilesWide - 1);
            int endRow = Math.min(viewY + 320 >> shift, tilesHigh - 1);
            byte[][] tileArr = layers[layerIndex];
            // Example with shift 4 and viewX 250: startCol 15 and dx 240, so the translate moves
            // left 10 pixels and column 15 starts partly off the view.
            int dx = startCol << shift;
            int dy = startRow << shift;
            g.translate(dx - viewX, dy - viewY);
            int row = startRow;
            while (row <= endRow) {
                int col = startCol;
                while (col <= endCol) {
                    if (tileArr[row][col] != 0) {
                        FrameImage fi = tileSprites[tileArr[row][col] - 1];
                        // Drawn at the current tile corner, offset by the frame's srcX and srcY.
                        g.drawImage(fi.image, fi.srcX, fi.srcY, Graphics.TOP | Graphics.LEFT);
                    }
                    g.translate(tileSize, 0);
                    col++;
                }
                // Moves back to the first column of the row and down one tile.
                g.translate(-(endCol - startCol + 1 << shift), tileSize);
                row++;
            }
        } catch (Exception ex) {
            Log.debug("TileMap::renderLayer = " + ex);
        }
        g.translate(origTx - g.getTranslateX(), origTy - g.getTranslateY());
    }
    public final void markVisible(MapTree node) {
        // Inclusive overlap test between the node bounds and the view; a node with items is
        // handled as a leaf, otherwise its children are visited in order 0 to 3.
        if (node.left <= viewX + 240 && node.right >= viewX && node.top <= viewY + 320 && node.bottom >= viewY) {
            if (node.items != null || node.children == null) {
                for (short i = 0; i < node.items.length; i++) {
                    if (node.items[i] != null) {
                        // The stamp lets setView pick out visible actors without another search.
                        node.items[i].state = frameCounter;
                    }
                }
            } else {
                if (node.children[0] != null) {
                    markVisible(node.children[0]);
                }
                if (node.children[1] != null) {
                    markVisible(node.children[1]);
                }
                if (node.children[2] != null) {
                    markVisible(node.children[2]);
                }
                if (node.children[3] != null) {
                    markVisible(node.children[3]);
                }
            }
        }
    }
    public final void findHit(MapTree node) {
        // Same overlap test as markVisible, against the query rectangle.
        if (node.left <= queryRight && node.right >= queryLeft && node.top <= queryBottom && node.bottom >= queryTop) {
            if (node.items != null || node.children == null) {
                for (short i = 0; i < node.items.length; i++) {
                    if (
                        node.items[i] != null && 
                        node.items[i].group == queryLayer && 
                        node.items[i].active && 
                        node.items[i].hitTest(queryLeft, queryTop, queryRight, queryBottom)
                    ) {
                        // Overwritten by each later match, so the last match in visiting order is
                        // returned.
                        hitItem = node.items[i];
                    }
                }
            } else {
                if (node.children[0] != null) {
                    findHit(node.children[0]);
                }
                if (node.children[1] != null) {
                    findHit(node.children[1]);
                }
                if (node.children[2] != null) {
                    findHit(node.children[2]);
                }
                if (node.children[3] != null) {
                    findHit(node.children[3]);
                }
            }
        }
    }
    public final Entity queryItem(byte layer, short left, short top, short right, short bottom) {
        queryLeft = left;
        queryTop = top;
        queryRight = right;
        queryBottom = bottom;
        queryLayer = layer;
        // Cleared first so a search that finds nothing returns null.
        hitItem = null;
        if (rootNode != null) {
            findHit(rootNode);
        }
        return hitItem;
    }
    public final void setView(int deltaTime, short x, short y) {
        // Raised before marking, so stamps left from earlier frames no longer match.
        frameCounter++;
        // Centers the view on (x, y) and then clamps: x = 100 gives -20, which becomes 0.
        viewX = (short)(x - 120);
        viewY = (short)(y - 160);
        if (viewX < 0) {
            viewX = 0;
        }
        if (viewX > maxViewX) {
            viewX = maxViewX;
        }
        if (viewY < 0) {
            viewY = 0;
        }
        if (viewY > maxViewY) {
            viewY = maxViewY;
        }
        if (rootNode != null) {
            markVisible(rootNode);
        }
        // Only active actors stamped this frame advance, so actors out of view keep their
        // animation state; actors must be loaded before this runs.
        for (int i = 0; i < actors.length; i++) {
            if (actors[i] != null && actors[i].state == frameCounter && actors[i].active) {
                actors[i].advanceAnimation(deltaTime);
            }
        }
    }
    public final short getWidthTiles() {
        return (short)(mapWidth >> shift);
    }
    public final short getHeightTiles() {
        return (short)(mapHeight >> shift);
    }
}
