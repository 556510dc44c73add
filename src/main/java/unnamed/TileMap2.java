/*
 * Keeps a layered tile map with actors and answers the game's drawing and movement questions about
 * it. loadResources fills the animation table and frame images that createActor later hands to
 * animated actors, so it has to run before actors are read. After the parent finishes loading,
 * finalizeLoading derives a per-cell surface table from layer 1; render, the climb checks and the
 * passable searches all read that table. Layer-2 checks index the row three above the given y, and
 * the mark scans pick out melee and ranged entries by type and kind.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public final class TileMap2 extends Config
{
  /**
   * Holds the findSurface value of each cell. It is null until buildSurface runs, and null again
   * after reset.
   */
  private byte[][] surface;

  /**
   * Sheet frames loaded in loadResources; createActor hands this same array to animated actors.
   */
  private FrameImage[] sprites;

  /**
   * Maps an Integer animation id to its AnimationEntry. It is created on the first addAnimation
   * and shared by reference with animated actors.
   */
  private Hashtable animations;

  /**
   * Six images. The first three and last three use the same three row indices and differ only in
   * the second argument array; each direction getter picks one from each half.
   */
  private FrameImage[] frames;

  public TileMap2()
  {
    this.sprites = null;
    this.animations = null;
    this.frames = null;

    this.tileBank = new TileMap();
    this.actorBank = new MiniBinImageWrapper();
    // Runs after both banks exist: it clears sprites and animations and calls the parent reset.
    reset2();
  }

  /**
   * Stores the entry under id, replacing any entry already there. Any exception is logged and
   * swallowed, so a failed entry is simply absent.
   */
  private void addAnimation(int id, final byte[] frameIndices, final byte defaultDx, final byte defaultDy)
  {
    try
    {
      if (this.animations == null) {
        this.animations = new Hashtable();
      }
      // Only the frames and the default steps carry values; both per-frame step arrays stay null.
      AnimationEntry entry = new AnimationEntry();
      entry.frameIndices = frameIndices;
      entry.defaultDx = defaultDx;
      entry.defaultDy = defaultDy;

      this.animations.put(new Integer(id), entry);
    } catch (Exception e) {
      Log.debug("Mob::addAnimation = " + e);
    }
  }

  /**
   * Returns frames[0] when first is set, else frames[3]. Returns null while frames has not been
   * loaded.
   */
  public final FrameImage getUpFrame(boolean first) {
    if (this.frames == null) {
      return null;
    }
    if (first) {
      return this.frames[0];
    }
    return this.frames[3];
  }

  /**
   * Returns frames[1] or frames[4]; these come from the same row index as each other.
   */
  public final FrameImage getSideFrame(boolean first)
  {
    if (this.frames == null) {
      return null;
    }
    if (first) {
      return this.frames[1];
    }
    return this.frames[4];
  }

  /**
   * Returns frames[2] or frames[5], both loaded from row index 19.
   */
  public final FrameImage getDownFrame(boolean first)
  {
    if (this.frames == null) {
      return null;
    }
    if (first) {
      return this.frames[2];
    }
    return this.frames[5];
  }

  /**
   * Registers five animations with ids 6 to 10, two with four frames and three with six. Each
   * frame index is the sheet's addCode result cast to byte. Only then is the sheet loaded into
   * sprites; after a sheet reset, the palette and the six direction frames are read. An exception
   * is logged and leaves any later field unassigned.
   */
  public final void loadResources()
  {
    try
    {
      SpriteSheet sheet = new SpriteSheet();
      addAnimation(7, new byte[] { (byte)sheet.addCode(0), (byte)sheet.addCode(1), (byte)sheet.addCode(3), (byte)sheet.addCode(2) }, (byte)0, (byte)0);

      addAnimation(6, new byte[] { (byte)sheet.addCode(4), (byte)sheet.addCode(5), (byte)sheet.addCode(6), (byte)sheet.addCode(5) }, (byte)0, (byte)0);

      addAnimation(10, new byte[] { (byte)sheet.addCode(7), (byte)sheet.addCode(8), (byte)sheet.addCode(10), (byte)sheet.addCode(12), (byte)sheet.addCode(11), (byte)sheet.addCode(9) }, (byte)0, (byte)0);

      addAnimation(9, new byte[] { (byte)sheet.addCode(13), (byte)sheet.addCode(14), (byte)sheet.addCode(16), (byte)sheet.addCode(18), (byte)sheet.addCode(17), (byte)sheet.addCode(15) }, (byte)0, (byte)0);

      addAnimation(8, new byte[] { (byte)sheet.addCode(19), (byte)sheet.addCode(20), (byte)sheet.addCode(22), (byte)sheet.addCode(24), (byte)sheet.addCode(23), (byte)sheet.addCode(21) }, (byte)0, (byte)0);

      this.sprites = sheet.load();

      sheet.reset();
      byte[] palette = BinImageLoader.loadPalette(sheet.getResourcePath(), sheet.getLevel((short)19));

      this.frames = BinImageLoader.loadSinglepalImages(sheet.getResourcePath(), palette, new int[] { sheet.getRowIndex((short)8), sheet.getRowIndex((short)13), sheet.getRowIndex((short)19), sheet.getRowIndex((short)8), sheet.getRowIndex((short)13), sheet.getRowIndex((short)19) }, new int[] { 32, 32, 32, 128, 128, 128 });
    }
    catch (Exception e)
    {
      Log.debug("GameMap::UploadResources = " + e);
    }
  }

  /**
   * Opens the map through the parent with false as the second argument. The surface table is built
   * later, by finalizeLoading.
   */
  public final void loadMap(String fileName)
  {
    super.open(fileName, false);
  }

  // Row index (plus 3) just above the column of layer-1 tiles that contains the given cell, or 0 if the cell is empty.
  private byte findSurface(short x, short y)
  {
    if (this.layers[1][y][x] == 0)
    {
      return 0;
    }

    // Worked example: a filled run in rows 5 to 7 with row 4 empty gives 4 + 3 = 7 for every cell
    // of the run. A run reaching row 0 stops at row = -1 and gives 2, so 0 only ever means an empty
    // cell.
    byte row;
    for (row = (byte)y; (row >= 0) && (this.layers[1][row][x] != 0); row--);
    return (byte)(row + 3);
  }

  /**
   * Allocates the table at tilesHigh by tilesWide on first use or after reset, then fills every
   * cell. An existing table is reused, so it must already match the map size. Note that
   * findSurface takes column, then row.
   */
  private void buildSurface()
  {
    if (this.surface == null) {
      this.surface = new byte[this.tilesHigh][this.tilesWide];
    }
    for (short row = 0; row < this.tilesHigh; row++) {
      for (short col = 0; col < this.tilesWide; col++) {
        this.surface[row][col] = findSurface(col, row);
      }
    }
  }

  /**
   * Parent finalizing runs first, then surface is rebuilt from layer 1. Render and the climb and
   * passable queries need this call to have happened.
   */
  public final void finalizeLoading()
  {
    super.finalizeLoading();
    buildSurface();
  }

  /**
   * Unlike reset, this keeps surface; it clears only the animation data before the parent reset.
   */
  public final void reset2()
  {
    this.sprites = null;
    this.animations = null;
    super.reset();
  }

  /**
   * Overrides the parent reset but only drops surface, so the parent's reset runs only through
   * reset2. The next buildSurface then allocates a fresh table.
   */
  public final void reset()
  {
    this.surface = null;
  }

  /**
   * The chained assignment gives active and visible the same true value on every non-null actor.
   */
  public final void wakeAll()
  {
    for (short i = 0; i < this.actors.length; i++)
      if (this.actors[i] != null)
        this.actors[i].active = (this.actors[i].visible = true);
  }

  /**
   * Draws the 240 by 320 view back to front. Layer 0 comes first. Then, for each tile row, it
   * draws the hero, bystanders, enemies and stamped actors in that row, followed by the layer-1
   * tiles whose surface value equals that row, so later rows overlap earlier ones. Layer 2 or 3
   * follows, then the hero body and enemy shadows. Exceptions are logged; translation and clip are
   * restored either way.
   */
  public final void render(Graphics g, Hero hero, Mob2[] enemies, Mob[] bystanders)
  {
    try
    {
      g.translate(0, 0);
      g.setClip(0, 0, 240, 320);
      renderLayer(g, (byte)0);
      // Pixel to tile by shifting. For example, with shift 4 and viewX 100, startCol is 6 and
      // endCol is min(340 >> 4 = 21, tilesWide - 1).
      short startCol = (short)(this.viewX >> this.shift);
      short startRow = (short)(this.viewY >> this.shift);
      short endCol = (short)Math.min(this.viewX + 240 >> this.shift, this.tilesWide - 1);
      short endRow;
      // The loop runs three rows past the view bottom because a layer-1 run is drawn in the pass
      // for its surface value, which is three rows below the empty cell above the run. For
      // example, a run in rows 5 to 7 is drawn during pass 7.
      if ((endRow = (short)((this.viewY + 320 >> this.shift) + 3)) > this.tilesHigh - 1) {
        endRow = (short)(this.tilesHigh - 1);
      }
      short heroRow = (short)(hero.y >> this.shift);
      // wallRow is checked to be non-negative before layer 3 is indexed with it.
      short wallRow = (short)(hero.tileY - 3);
      // set when the hero stands where layer 3 should be drawn in place of layer 2
      boolean topLayer = (wallRow >= 0) && (this.layers[3][wallRow][hero.tileX] == 0) && (this.layers[0][hero.tileY][hero.tileX] != 0);

      for (short row = startRow; row <= endRow; row++) {
        // A dead hero is drawn before the row's bystanders and enemies, and a living one after
        // them, so a living hero covers them.
        if ((heroRow == row) && (hero.dead))
        {
          hero.render(g, this.viewX, this.viewY);
        }

        for (short i = 0; i < bystanders.length; i++)
        {
          if ((bystanders[i].active) && (bystanders[i].y >> this.shift == row))
          {
            bystanders[i].render(g, this.viewX, this.viewY);
          }
        }
        for (short i = 0; i < enemies.length; i++)
        {
          if ((enemies[i].active) && (enemies[i].y >> this.shift == row))
          {
            enemies[i].render(g, this.viewX, this.viewY);
          }
        }
        if ((heroRow == row) && (!hero.dead))
        {
          hero.render(g, this.viewX, this.viewY);
        }
        // Only actors whose visibility stamp equals frameCounter are drawn in this pass.
        for (int j = 0; j < this.actors.length; j++) {
          if ((this.actors[j] != null) && (this.actors[j].bottom >> this.shift == row) && (this.actors[j].state == this.frameCounter) && (this.actors[j].active))
          {
            this.actors[j].render(g, this.viewX, this.viewY);
          }
        }
        // Layer values start at 1, so tile value v uses tileSprites[v - 1].
        // With the flag set, cells that have layer-3 content are skipped because layer 3 is drawn
        // over them after the loop.
        if (topLayer)
        {
          for (short r = startRow; r <= endRow; r++) {
            for (short c = startCol; c <= endCol; c++)
              if ((this.surface[r][c] == row) && (this.layers[1][r][c] != 0) && (this.layers[3][r][c] == 0))
              {
                // Screen position is the tile's srcX/srcY offset plus the cell's pixel position
                // minus the view origin. For example, with shift 4, c 10 and viewX 100, x is srcX
                // + 160 - 100.
                FrameImage tile = this.tileSprites[(this.layers[1][r][c] - 1)];
                g.drawImage(tile.image, tile.srcX + (c << this.shift) - this.viewX, tile.srcY + (r << this.shift) - this.viewY, Graphics.TOP | Graphics.LEFT);
              }
          }
        }
        else
        {
          for (short r = startRow; r <= endRow; r++) {
            for (short c = startCol; c <= endCol; c++)
              if ((this.surface[r][c] == row) && (this.layers[1][r][c] != 0))
              {
                FrameImage tile = this.tileSprites[(this.layers[1][r][c] - 1)];
                g.drawImage(tile.image, tile.srcX + (c << this.shift) - this.viewX, tile.srcY + (r << this.shift) - this.viewY, Graphics.TOP | Graphics.LEFT);
              }
          }
        }
      }
      if (topLayer)
        renderLayer(g, (byte)3);
      else {
        renderLayer(g, (byte)2);
      }

      // Draws the hero's body again over the layers when the hero's cell has layer-1 content.
      if (this.layers[1][hero.tileY][hero.tileX] != 0) {
        hero.drawBody(g, this.viewX, this.viewY);
      }

      // With topLayer set, enemies standing on layer-3 cells get shadows as well as those on
      // layer-1 cells.
      if (topLayer) {
        for (short i = 0; i < enemies.length; i++)
          if ((enemies[i].active) && ((this.layers[1][enemies[i].tileY][enemies[i].tileX] != 0) || (this.layers[3][enemies[i].tileY][enemies[i].tileX] != 0)))
          {
            enemies[i].drawShadow(g, this.viewX, this.viewY);
          }
      }
      else for (short i = 0; i < enemies.length; i++) {
          if ((enemies[i].active) && (this.layers[1][enemies[i].tileY][enemies[i].tileX] != 0))
          {
            enemies[i].drawShadow(g, this.viewX, this.viewY);
          }
        }
    }
    catch (Exception e)
    {
      Log.debug("GameMap::render = " + e);
    }

    // Undoes whatever translation the drawing calls left, even after an exception, and restores
    // the full-screen clip.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, 240, 320);
  }

  /**
   * Reads one 9-byte little-endian record: item id, type byte, type id, x, y. Returns null if
   * reading or construction throws.
   */
  public final Actor createActor()
  {
    Actor actor = null;
    try
    {
      // One 2-byte buffer serves every field; the type byte uses only its first byte.
      byte[] buf = new byte[2];
      this.stream.read(buf, 0, 2);
      short itemId = ByteUtils.readShortLE(buf);
      this.stream.read(buf, 0, 1);
      byte type = ByteUtils.readByte(buf);

      this.stream.read(buf, 0, 2);
      short typeId = ByteUtils.readShortLE(buf);

      this.stream.read(buf, 0, 2);
      short x = ByteUtils.readShortLE(buf);
      this.stream.read(buf, 0, 2);
      short y = ByteUtils.readShortLE(buf);

      actor = new Actor(typeId, itemId, type, x, y);

      // Types 6 to 10 match the animation ids registered in loadResources. Those actors share
      // sprites and animations, start inactive and play their own id's animation with 200 and
      // true. Every other type starts active.
      switch (typeId) {
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
        actor.frames = this.sprites;
        actor.animations = this.animations;
        actor.active = false;
        actor.setAnimation(typeId, 200, true);
        break;
      default:
        actor.active = true;
      }
    }
    catch (Exception e) {
      actor = null;
      Log.debug("GameMap::createActor = " + e);
    }

    return actor;
  }

  /**
   * True for six listed layer-1 values. The climb checks use it to let a surface cell be passed.
   */
  private boolean isPlatform(short x, short y) {
    if (((this.layers[1][y][x] == 64) || (this.layers[1][y][x] == 65) || (this.layers[1][y][x] == 8) || (this.layers[1][y][x] == 7) || (this.layers[1][y][x] == 50) || (this.layers[1][y][x] == 49)))
    {
      return true;
    }
    return false;
  }

  /**
   * Free means no layer-2 tile in row y - 3 and no tile 72 in layer 0 at y, so y must be at least
   * 3.
   */
  public final boolean isFree(int x, int y)
  {
    if ((this.layers[2][(y - 3)][x] == 0) && (this.layers[0][y][x] != 72))
    {
      return true;
    }
    return false;
  }

  /**
   * Layer-0 value 72 blocks both movement and climbing in these checks.
   */
  private boolean isHazard(short x, short y) {
    if (this.layers[0][y][x] == 72) {
      return true;
    }
    return false;
  }

  /**
   * Refuses at y 3 or less, into a hazard, or into the cell above when that cell is its run's
   * surface row and not a platform. For example, with a run in rows 5 to 7 and row 4 empty,
   * surface[7] is 7, so climbing up from y 8 is refused unless row 7 holds a platform tile.
   */
  public final boolean canClimbUp(short x, short y)
  {
    if (y <= 3) {
      return false;
    }
    if ((this.surface[(y - 1)][x] == y - 1) && (!isPlatform(x, (short)(y - 1))))
    {
      return false;
    }
    if (isHazard(x, (short)(y - 1))) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors canClimbUp, but the surface test is on the current cell while the hazard test is on y
   * + 1. It refuses on the last row.
   */
  public final boolean canClimbDown(short x, short y)
  {
    if (y >= this.tilesHigh - 1) {
      return false;
    }
    if ((this.surface[y][x] == y) && (!isPlatform(x, y)))
    {
      return false;
    }
    if (isHazard(x, (short)(y + 1))) {
      return false;
    }
    return true;
  }

  /**
   * Blocked at column 0, by layer-2 values 23, 25 or 28 in the current cell or 23 to 26, 28 or 29
   * in the left cell (both in row y - 3), or by a hazard on the left.
   */
  public final boolean canMoveLeft(short x, short y)
  {
    if (x <= 0) {
      return false;
    }
    if ((this.layers[2][(y - 3)][x] != 28) && (this.layers[2][(y - 3)][(x - 1)] != 28) && (this.layers[2][(y - 3)][(x - 1)] != 29) && (this.layers[2][(y - 3)][x] != 23) && (this.layers[2][(y - 3)][(x - 1)] != 23) && (this.layers[2][(y - 3)][(x - 1)] != 24) && (this.layers[2][(y - 3)][x] != 25) && (this.layers[2][(y - 3)][(x - 1)] != 25) && (this.layers[2][(y - 3)][(x - 1)] != 26))
    {
      if (isHazard((short)(x - 1), y))
        return false;
    }
    else
    {
      return false;
    }return true;
  }

  /**
   * Mirrors canMoveLeft. The current cell blocks with 24, 26 or 29, the right cell with 23 to 26,
   * 28 or 29, and the last column always blocks.
   */
  public final boolean canMoveRight(short x, short y)
  {
    if (x >= this.tilesWide - 1) {
      return false;
    }
    if ((this.layers[2][(y - 3)][(x + 1)] != 28) && (this.layers[2][(y - 3)][x] != 29) && (this.layers[2][(y - 3)][(x + 1)] != 29) && (this.layers[2][(y - 3)][(x + 1)] != 23) && (this.layers[2][(y - 3)][x] != 24) && (this.layers[2][(y - 3)][(x + 1)] != 24) && (this.layers[2][(y - 3)][(x + 1)] != 25) && (this.layers[2][(y - 3)][x] != 26) && (this.layers[2][(y - 3)][(x + 1)] != 26))
    {
      if (isHazard((short)(x + 1), y))
        return false;
    }
    else
    {
      return false;
    }return true;
  }

  /**
   * Type 1 with kinds 0 to 2. isRangedActor takes kinds 3 and 4 of the same type, so no mark
   * counts as both.
   */
  private boolean isMeleeActor(MapMark mark)
  {
    if ((mark.type == 1) && ((mark.kind == 0) || (mark.kind == 1) || (mark.kind == 2)))
    {
      return true;
    }
    return false;
  }

  private boolean isRangedActor(MapMark mark) {
    if ((mark.type == 1) && ((mark.kind == 3) || (mark.kind == 4))) {
      return true;
    }
    return false;
  }

  /**
   * Together with countRangedActors, this gives the bound for the index-based getters below.
   */
  public final int countMeleeActors() {
    int count = 0;
    for (int idx = 0; idx < this.marks.length; idx++)
      if (isMeleeActor(this.marks[idx])) {
        count++;
      }
    return count;
  }

  public final int countRangedActors() {
    int count = 0;
    for (int idx = 0; idx < this.marks.length; idx++)
      if (isRangedActor(this.marks[idx])) {
        count++;
      }
    return count;
  }

  /**
   * Scans marks in order for the n-th melee mark and returns its tile column. For example, with
   * shift 4, markX 100 gives 6. An out-of-range n returns 0, which is also a real column.
   */
  public final short getMeleeX(int n) {
    int found = 0;
    for (int i = 0; i < this.marks.length; i++) {
      if (isMeleeActor(this.marks[i])) {
        if (found == n) {
          return (short)(this.marks[i].markX >> this.shift);
        }
        found++;
      }
    }
    return 0;
  }

  /**
   * Same scan over ranged marks, returning the column.
   */
  public final short getRangedX(int n) {
    int found = 0;
    for (int i = 0; i < this.marks.length; i++) {
      if (isRangedActor(this.marks[i])) {
        if (found == n) {
          return (short)(this.marks[i].markX >> this.shift);
        }
        found++;
      }
    }
    return 0;
  }

  /**
   * Same scan over melee marks, returning markY shifted to a tile row.
   */
  public final short getMeleeY(int n) {
    int found = 0;
    for (int i = 0; i < this.marks.length; i++) {
      if (isMeleeActor(this.marks[i])) {
        if (found == n) {
          return (short)(this.marks[i].markY >> this.shift);
        }
        found++;
      }
    }
    return 0;
  }

  /**
   * Same scan over ranged marks, returning the tile row.
   */
  public final short getRangedY(int n) {
    int found = 0;
    for (int i = 0; i < this.marks.length; i++) {
      if (isRangedActor(this.marks[i])) {
        if (found == n) {
          return (short)(this.marks[i].markY >> this.shift);
        }
        found++;
      }
    }
    return 0;
  }

  /**
   * Returns the kind of the n-th melee mark, which is 0 to 2, or 0 if n is out of range.
   */
  public final byte getMeleeKind(int n) {
    int found = 0;
    for (int i = 0; i < this.marks.length; i++) {
      if (isMeleeActor(this.marks[i])) {
        if (found == n) {
          return (byte)this.marks[i].kind;
        }
        found++;
      }
    }
    return 0;
  }

  /**
   * Returns the kind of the n-th ranged mark, which is 3 or 4, or 0 if n is out of range.
   */
  public final byte getRangedKind(int n) {
    int found = 0;
    for (int i = 0; i < this.marks.length; i++) {
      if (isRangedActor(this.marks[i])) {
        if (found == n) {
          return (byte)this.marks[i].kind;
        }
        found++;
      }
    }
    return 0;
  }

  /**
   * Scans leftward from x, at most 240 >> shift columns and not past column 0, for the first
   * layer-2 blocker value in row y - 3. It returns that column or -1. For example, with shift 4
   * and x 10, last is max(10 - 15, 0) = 0.
   */
  public final short findTileLeft(short x, short y)
  {
    short last = (short)Math.max(x - (240 >> this.shift), 0);
    for (int i = x; i >= last; i--) {
      if ((this.layers[2][(y - 3)][i] == 28) || (this.layers[2][(y - 3)][i] == 29) || (this.layers[2][(y - 3)][i] == 23) || (this.layers[2][(y - 3)][i] == 24) || (this.layers[2][(y - 3)][i] == 25) || (this.layers[2][(y - 3)][i] == 26))
      {
        return (short)i;
      }
    }
    return -1;
  }

  /**
   * Rightward counterpart, clamped to the last column.
   */
  public final short findTileRight(short x, short y) {
    short last = (short)Math.min(x + (240 >> this.shift), this.tilesWide - 1);
    for (int i = x; i <= last; i++) {
      if ((this.layers[2][(y - 3)][i] == 28) || (this.layers[2][(y - 3)][i] == 29) || (this.layers[2][(y - 3)][i] == 23) || (this.layers[2][(y - 3)][i] == 24) || (this.layers[2][(y - 3)][i] == 25) || (this.layers[2][(y - 3)][i] == 26))
      {
        return (short)i;
      }
    }
    return -1;
  }

  /**
   * Searches upward from y - 1, through at most 320 >> shift rows but not above row 2, for the
   * first row that is its run's surface row and not tile 64 or 65. It returns the row just above
   * that one, or -1.
   */
  public final short findPassableAbove(short x, short y)
  {
    short last = (short)Math.max(y - (320 >> this.shift), 2);
    for (int i = y - 1; i >= last; i--)
    {
      if ((this.surface[i][x] != 0) && (this.surface[i][x] == i) && (this.layers[1][i][x] != 64) && (this.layers[1][i][x] != 65))
      {
        return (short)(i - 1);
      }
    }
    return -1;
  }

  /**
   * Same test downward, starting at y itself. For example, with shift 4 and y 5, last is min(5 +
   * 20 - 1, tilesHigh - 1).
   */
  public final short findPassableBelow(short x, short y) {
    short last = (short)Math.min(y + (320 >> this.shift) - 1, this.tilesHigh - 1);
    for (int i = y; i <= last; i++) {
      if ((this.surface[i][x] == 0) || (this.surface[i][x] != i) || (this.layers[1][i][x] == 64) || (this.layers[1][i][x] == 65))
      {
        continue;
      }

      return (short)(i - 1);
    }
    return -1;
  }
}
