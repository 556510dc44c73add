package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * Tile map that builds a surface table from layer 1, draws one frame in layer order, and answers
 * movement checks. The movement checks read layer 2 at row y - 3 for a cell in row y.
 */
public final class TileMap2 extends Config
{
  private byte[][] surface;

  private FrameImage[] sprites;

  private Hashtable animations;

  private FrameImage[] frames;

  /**
   * The fields are nulled before reset2 runs. reset2 nulls sprites and animations again and then
   * calls Config.reset, not this class's reset.
   */
  public TileMap2()
  {
    this.sprites = null;
    this.animations = null;
    this.frames = null;

    this.tileBank = new TileMap();
    this.actorBank = new MiniBinImageWrapper();
    reset2();
  }

  /**
   * Stores an animation under its id and replaces any earlier one with the same id. Exceptions are
   * only logged, so a failed add leaves that id missing.
   */
  private void addAnimation(int paramInt1, final byte[] paramArrayOfByte, final byte paramByte1, final byte paramByte2)
  {
    try
    {
      if (this.animations == null) {
        this.animations = new Hashtable();
      }
      // Only the frames and the default steps carry values; both per-frame step arrays stay null.
      AnimationEntry o = new AnimationEntry();
      o.frameIndices = paramArrayOfByte;
      o.defaultDx = paramByte1;
      o.defaultDy = paramByte2;

      this.animations.put(new Integer(paramInt1), o);
    } catch (Exception localException) {
      Log.debug(new StringBuffer().append("Mob::addAnimation = ").append(localException).toString());
    }
  }

  /**
   * frames is null until loadResources reaches its last step, so all three getters return null
   * before that or after it fails. True picks from the first three images, loaded with 32; false
   * picks the matching one of the last three, loaded with 128.
   */
  public final FrameImage getUpFrame(boolean paramBoolean) {
    if (this.frames == null) {
      return null;
    }
    if (paramBoolean) {
      return this.frames[0];
    }
    return this.frames[3];
  }

  public final FrameImage getSideFrame(boolean paramBoolean)
  {
    if (this.frames == null) {
      return null;
    }
    if (paramBoolean) {
      return this.frames[1];
    }
    return this.frames[4];
  }

  public final FrameImage getDownFrame(boolean paramBoolean)
  {
    if (this.frames == null) {
      return null;
    }
    if (paramBoolean) {
      return this.frames[2];
    }
    return this.frames[5];
  }

  /**
   * Animation ids 6 to 10 are the same values createActor uses as actor types, so this must run
   * before actors are read. Cell order sets play order: id 6 plays cells 4, 5, 6, 5, so cell 5
   * shows between each swing.
   */
  public final void loadResources()
  {
    try
    {
      SpriteSheet localSpriteSheet = new SpriteSheet();
      addAnimation(7, new byte[] { (byte)localSpriteSheet.addCode(0), (byte)localSpriteSheet.addCode(1), (byte)localSpriteSheet.addCode(3), (byte)localSpriteSheet.addCode(2) }, (byte)0, (byte)0);

      addAnimation(6, new byte[] { (byte)localSpriteSheet.addCode(4), (byte)localSpriteSheet.addCode(5), (byte)localSpriteSheet.addCode(6), (byte)localSpriteSheet.addCode(5) }, (byte)0, (byte)0);

      addAnimation(10, new byte[] { (byte)localSpriteSheet.addCode(7), (byte)localSpriteSheet.addCode(8), (byte)localSpriteSheet.addCode(10), (byte)localSpriteSheet.addCode(12), (byte)localSpriteSheet.addCode(11), (byte)localSpriteSheet.addCode(9) }, (byte)0, (byte)0);

      addAnimation(9, new byte[] { (byte)localSpriteSheet.addCode(13), (byte)localSpriteSheet.addCode(14), (byte)localSpriteSheet.addCode(16), (byte)localSpriteSheet.addCode(18), (byte)localSpriteSheet.addCode(17), (byte)localSpriteSheet.addCode(15) }, (byte)0, (byte)0);

      addAnimation(8, new byte[] { (byte)localSpriteSheet.addCode(19), (byte)localSpriteSheet.addCode(20), (byte)localSpriteSheet.addCode(22), (byte)localSpriteSheet.addCode(24), (byte)localSpriteSheet.addCode(23), (byte)localSpriteSheet.addCode(21) }, (byte)0, (byte)0);

      // Assigned after the animations are added. A throw later in this method leaves sprites set
      // but frames null.
      this.sprites = localSpriteSheet.load();

      localSpriteSheet.reset();
      byte[] arrayOfByte1 = BinImageLoader.loadPalette(localSpriteSheet.getResourcePath(), localSpriteSheet.getLevel((short)19));

      // Each of the three sizes appears twice, once for each flag value of the frame getters.
      this.frames = BinImageLoader.loadSinglepalImages(localSpriteSheet.getResourcePath(), arrayOfByte1, new int[] { localSpriteSheet.getRowIndex((short)8), localSpriteSheet.getRowIndex((short)13), localSpriteSheet.getRowIndex((short)19), localSpriteSheet.getRowIndex((short)8), localSpriteSheet.getRowIndex((short)13), localSpriteSheet.getRowIndex((short)19) }, new int[] { 32, 32, 32, 128, 128, 128 });
    }
    catch (Exception localException)
    {
      Log.debug(new StringBuffer().append("GameMap::UploadResources = ").append(localException).toString());
    }
  }

  public final void loadMap(String paramString)
  {
    super.open(paramString, false);
  }

  // Row index (plus 3) just above the column of layer-1 tiles that contains the given cell, or 0 if the cell is empty.
  private byte findSurface(short paramShort1, short paramShort2)
  {
    if (this.layers[1][paramShort2][paramShort1] == 0)
    {
      return 0;
    }

    // Worked example: a filled run in rows 5 to 7 with row 4 empty gives 4 + 3 = 7 for every cell
    // of the run. A run reaching row 0 stops at b = -1 and gives 2, so 0 only ever means an empty
    // cell.
    byte b;
    for (b = (byte)paramShort2; (b >= 0) && (this.layers[1][b][paramShort1] != 0); b = (byte)(b - 1));
    return (byte)(b + 3);
  }

  /**
   * The array is allocated once and reused. reset sets it to null so the next build allocates it
   * at the current map size. It is indexed [row][column], while findSurface takes the column
   * first.
   */
  private void buildQuadtree()
  {
    if (this.surface == null) {
      this.surface = new byte[this.tilesHigh][this.tilesWide];
    }
    for (short s1 = 0; s1 < this.tilesHigh; s1 = (short)(s1 + 1)) {
      for (short s2 = 0; s2 < this.tilesWide; s2 = (short)(s2 + 1)) {
        this.surface[s1][s2] = findSurface(s2, s1);
      }
    }
  }

  /**
   * Super runs first so the layers and map size exist before the surface table is built from them.
   */
  public final void finalizeLoading()
  {
    super.finalizeLoading();
    buildQuadtree();
  }

  /**
   * Clears the shared sprite data and the Config state; only reset clears the surface table.
   */
  public final void reset2()
  {
    this.sprites = null;
    this.animations = null;
    super.reset();
  }

  /**
   * Overrides Config.reset without calling it, so it drops only the surface table.
   */
  public final void reset()
  {
    this.surface = ((byte[][])null);
  }

  public final void wakeAll()
  {
    for (short s = 0; s < this.actors.length; s = (short)(s + 1))
      if (this.actors[s] != null)
        this.actors[s].active = (this.actors[s].visible = true);
  }

  /**
   * Painter's order: layer 0 first, then one pass per tile row for sprites and the layer-1 tiles
   * assigned to that row. Layer 3 or layer 2 goes on top, then the hero body and the Mob2 shadows
   * over everything.
   */
  public final void render(Graphics paramGraphics, Hero paramHero, Mob2[] paramArrayOfMob2, Mob[] paramArrayOfMob)
  {
    try
    {
      paramGraphics.translate(0, 0);
      // The clip covers 240 by 320, and the same size bounds the visible tile range below.
      paramGraphics.setClip(0, 0, 240, 320);
      renderLayer(paramGraphics, (byte)0);
      short s2 = (short)(this.viewX >> this.shift);
      short s1 = (short)(this.viewY >> this.shift);
      short s4 = (short)Math.min(this.viewX + 240 >> this.shift, this.tilesWide - 1);
      short s3;
      // Three extra rows below the screen get a pass, so tiles and sprites assigned to rows past
      // the visible bottom are still drawn. The value is clamped to the last map row.
      if ((s3 = (short)((this.viewY + 320 >> this.shift) + 3)) > this.tilesHigh - 1) {
        s3 = (short)(this.tilesHigh - 1);
      }
      short s8 = (short)(paramHero.y >> this.shift);
      short s7;
      // set when the hero stands where layer 3 should be drawn in place of layer 2
      int i = ((s7 = (short)(paramHero.tileY - 3)) >= 0) && (this.layers[3][s7][paramHero.tileX] == 0) && (this.layers[0][paramHero.tileY][paramHero.tileX] != 0) ? 1 : 0;

      // Within a row pass, later draws cover earlier ones. A dead hero goes under the mobs, a
      // living hero over them, and layer-1 tiles cover every sprite of that row.
      for (short s6 = s1; s6 <= s3; s6 = (short)(s6 + 1)) {
        if ((s8 == s6) && (paramHero.dead))
        {
          paramHero.render(paramGraphics, this.viewX, this.viewY);
        }

        for (s7 = 0; s7 < paramArrayOfMob.length; s7 = (short)(s7 + 1))
        {
          if ((paramArrayOfMob[s7].active) && (paramArrayOfMob[s7].y >> this.shift == s6))
          {
            paramArrayOfMob[s7].render(paramGraphics, this.viewX, this.viewY);
          }
        }
        for (s7 = 0; s7 < paramArrayOfMob2.length; s7 = (short)(s7 + 1))
        {
          if ((paramArrayOfMob2[s7].active) && (paramArrayOfMob2[s7].y >> this.shift == s6))
          {
            paramArrayOfMob2[s7].render(paramGraphics, this.viewX, this.viewY);
          }
        }
        if ((s8 == s6) && (!paramHero.dead))
        {
          paramHero.render(paramGraphics, this.viewX, this.viewY);
        }
        // Only actors whose visibility stamp equals frameCounter are drawn in this pass.
        for (int j = 0; j < this.actors.length; j++) {
          if ((this.actors[j] != null) && (this.actors[j].bottom >> this.shift == s6) && (this.actors[j].state == this.frameCounter) && (this.actors[j].active))
          {
            this.actors[j].render(paramGraphics, this.viewX, this.viewY);
          }
        }
        // Layer values start at 1, so tile value v uses tileSprites[v - 1]. Anchor 20 is TOP |
        // LEFT.
        short s9 = 0; short s10 = 0;
        // With the flag set, cells that have layer-3 content are skipped because layer 3 is drawn
        // over them after the loop.
        if (i != 0)
        {
          for (s9 = s1; s9 <= s3; s9 = (short)(s9 + 1)) {
            for (s10 = s2; s10 <= s4; s10 = (short)(s10 + 1))
              if ((this.surface[s9][s10] == s6) && (this.layers[1][s9][s10] != 0) && (this.layers[3][s9][s10] == 0))
              {
                FrameImage localFrameImage = this.tileSprites[(this.layers[1][s9][s10] - 1)];
                paramGraphics.drawImage(localFrameImage.image, localFrameImage.srcX + (s10 << this.shift) - this.viewX, localFrameImage.srcY + (s9 << this.shift) - this.viewY, 20);
              }
          }
        }
        else
        {
          for (s9 = s1; s9 <= s3; s9 = (short)(s9 + 1)) {
            for (s10 = s2; s10 <= s4; s10 = (short)(s10 + 1))
              if ((this.surface[s9][s10] == s6) && (this.layers[1][s9][s10] != 0))
              {
                FrameImage localFrameImage2 = this.tileSprites[(this.layers[1][s9][s10] - 1)];
                paramGraphics.drawImage(localFrameImage2.image, localFrameImage2.srcX + (s10 << this.shift) - this.viewX, localFrameImage2.srcY + (s9 << this.shift) - this.viewY, 20);
              }
          }
        }
      }
      if (i != 0)
        renderLayer(paramGraphics, (byte)3);
      else {
        renderLayer(paramGraphics, (byte)2);
      }

      // The hero's body is drawn again over the top layer when the hero stands on a layer-1 tile.
      if (this.layers[1][paramHero.tileY][paramHero.tileX] != 0) {
        paramHero.drawBody(paramGraphics, this.viewX, this.viewY);
      }

      // With the flag set, a layer-3 cell also earns a shadow, matching the layer drawn on top.
      if (i != 0) {
        for (s7 = 0; s7 < paramArrayOfMob2.length; s7 = (short)(s7 + 1))
          if ((paramArrayOfMob2[s7].active) && ((this.layers[1][paramArrayOfMob2[s7].tileY][paramArrayOfMob2[s7].tileX] != 0) || (this.layers[3][paramArrayOfMob2[s7].tileY][paramArrayOfMob2[s7].tileX] != 0)))
          {
            paramArrayOfMob2[s7].drawShadow(paramGraphics, this.viewX, this.viewY);
          }
      }
      else for (s7 = 0; s7 < paramArrayOfMob2.length; s7 = (short)(s7 + 1)) {
          if ((paramArrayOfMob2[s7].active) && (this.layers[1][paramArrayOfMob2[s7].tileY][paramArrayOfMob2[s7].tileX] != 0))
          {
            paramArrayOfMob2[s7].drawShadow(paramGraphics, this.viewX, this.viewY);
          }
        }
    }
    catch (Exception localException)
    {
      Log.debug(new StringBuffer().append("GameMap::render = ").append(localException).toString());
    }

    // Runs even after an exception, so the next frame starts at origin 0, 0 with the full clip.
    // translate is cumulative, hence the negated current offsets.
    paramGraphics.translate(-paramGraphics.getTranslateX(), -paramGraphics.getTranslateY());
    paramGraphics.setClip(0, 0, 240, 320);
  }

  /**
   * Reads one 9-byte little-endian record: short, byte, short type, short, short. Actor
   * receives them as (type, first short, byte, ...). Returns null if reading or construction
   * throws.
   */
  public final Actor createActor()
  {
    Actor localActor = null;
    try
    {
      byte[] arrayOfByte = new byte[2];
      this.stream.read(arrayOfByte, 0, 2);
      short s1 = ByteUtils.readShortLE(arrayOfByte);
      this.stream.read(arrayOfByte, 0, 1);
      byte b = ByteUtils.readByte(arrayOfByte);

      this.stream.read(arrayOfByte, 0, 2);
      short s2 = ByteUtils.readShortLE(arrayOfByte);

      this.stream.read(arrayOfByte, 0, 2);
      short s3 = ByteUtils.readShortLE(arrayOfByte);
      this.stream.read(arrayOfByte, 0, 2);
      short s4 = ByteUtils.readShortLE(arrayOfByte);

      localActor = new Actor(s2, s1, b, s3, s4);

      // Types 6 to 10 share this map's sprite array and animation table, start inactive, and play
      // the animation whose id equals the type. Both are null unless loadResources ran after the
      // last reset2.
      switch (s2) {
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
        localActor.frames = this.sprites;
        localActor.animations = this.animations;
        localActor.active = false;
        localActor.setAnimation(s2, 200, true);
        break;
      default:
        localActor.active = true;
      }
    }
    catch (Exception localException) {
      localActor = null;
      Log.debug(new StringBuffer().append("GameMap::createActor = ").append(localException).toString());
    }

    return localActor;
  }

  /**
   * Layer-1 values 7, 8, 49, 50, 64 and 65 let climbing pass a cell that would otherwise block it.
   */
  private boolean isPlatform(short paramShort1, short paramShort2) {
    if (((this.layers[1][paramShort2][paramShort1] == 64) || (this.layers[1][paramShort2][paramShort1] == 65) || (this.layers[1][paramShort2][paramShort1] == 8) || (this.layers[1][paramShort2][paramShort1] == 7) || (this.layers[1][paramShort2][paramShort1] == 50) || (this.layers[1][paramShort2][paramShort1] == 49)))
    {
      return true;
    }
    return false;
  }

  /**
   * Layer 2 is read at row y - 3, so y must be at least 3. Value 72 in layer 0 is the same tile
   * isHazard rejects.
   */
  public final boolean isFree(int paramInt1, int paramInt2)
  {
    if ((this.layers[2][(paramInt2 - 3)][paramInt1] == 0) && (this.layers[0][paramInt2][paramInt1] != 72))
    {
      return true;
    }
    return false;
  }

  private boolean isHazard(short paramShort1, short paramShort2) {
    if (this.layers[0][paramShort2][paramShort1] == 72) {
      return true;
    }
    return false;
  }

  /**
   * A surface value equal to the row itself marks the third cell from the top of a filled run.
   * Climbing into such a cell is blocked unless it is a platform tile, and y of 3 or less never
   * climbs.
   */
  public final boolean canClimbUp(short paramShort1, short paramShort2)
  {
    if (paramShort2 <= 3) {
      return false;
    }
    if ((this.surface[(paramShort2 - 1)][paramShort1] == paramShort2 - 1) && (!isPlatform(paramShort1, (short)(paramShort2 - 1))))
    {
      return false;
    }
    if (isHazard(paramShort1, (short)(paramShort2 - 1))) {
      return false;
    }
    return true;
  }

  /**
   * Mirrors canClimbUp, except the run test is on the current row and the hazard test is on the
   * row below. The last map row never climbs down.
   */
  public final boolean canClimbDown(short paramShort1, short paramShort2)
  {
    if (paramShort2 >= this.tilesHigh - 1) {
      return false;
    }
    if ((this.surface[paramShort2][paramShort1] == paramShort2) && (!isPlatform(paramShort1, paramShort2)))
    {
      return false;
    }
    if (isHazard(paramShort1, (short)(paramShort2 + 1))) {
      return false;
    }
    return true;
  }

  /**
   * Blocking layer-2 values come in pairs 23/24, 25/26 and 28/29. The first of each pair also
   * blocks leaving the current cell to the left. Any of the six blocks entering the neighbour.
   */
  public final boolean canMoveLeft(short paramShort1, short paramShort2)
  {
    if (paramShort1 <= 0) {
      return false;
    }
    if ((this.layers[2][(paramShort2 - 3)][paramShort1] != 28) && (this.layers[2][(paramShort2 - 3)][(paramShort1 - 1)] != 28) && (this.layers[2][(paramShort2 - 3)][(paramShort1 - 1)] != 29) && (this.layers[2][(paramShort2 - 3)][paramShort1] != 23) && (this.layers[2][(paramShort2 - 3)][(paramShort1 - 1)] != 23) && (this.layers[2][(paramShort2 - 3)][(paramShort1 - 1)] != 24) && (this.layers[2][(paramShort2 - 3)][paramShort1] != 25) && (this.layers[2][(paramShort2 - 3)][(paramShort1 - 1)] != 25) && (this.layers[2][(paramShort2 - 3)][(paramShort1 - 1)] != 26))
    {
      if (isHazard((short)(paramShort1 - 1), paramShort2))
        return false;
    }
    else
    {
      return false;
    }return true;
  }

  /**
   * Mirrors canMoveLeft; here the second value of each pair blocks leaving to the right.
   */
  public final boolean canMoveRight(short paramShort1, short paramShort2)
  {
    if (paramShort1 >= this.tilesWide - 1) {
      return false;
    }
    if ((this.layers[2][(paramShort2 - 3)][(paramShort1 + 1)] != 28) && (this.layers[2][(paramShort2 - 3)][paramShort1] != 29) && (this.layers[2][(paramShort2 - 3)][(paramShort1 + 1)] != 29) && (this.layers[2][(paramShort2 - 3)][(paramShort1 + 1)] != 23) && (this.layers[2][(paramShort2 - 3)][paramShort1] != 24) && (this.layers[2][(paramShort2 - 3)][(paramShort1 + 1)] != 24) && (this.layers[2][(paramShort2 - 3)][(paramShort1 + 1)] != 25) && (this.layers[2][(paramShort2 - 3)][paramShort1] != 26) && (this.layers[2][(paramShort2 - 3)][(paramShort1 + 1)] != 26))
    {
      if (isHazard((short)(paramShort1 + 1), paramShort2))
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
  private boolean isMeleeActor(MapMark paramMapMark)
  {
    if ((paramMapMark.type == 1) && ((paramMapMark.kind == 0) || (paramMapMark.kind == 1) || (paramMapMark.kind == 2)))
    {
      return true;
    }
    return false;
  }

  private boolean isRangedActor(MapMark paramMapMark) {
    if ((paramMapMark.type == 1) && ((paramMapMark.kind == 3) || (paramMapMark.kind == 4))) {
      return true;
    }
    return false;
  }

  public final int countMeleeActors() {
    int i = 0;
    for (int j = 0; j < this.marks.length; j++)
      if (isMeleeActor(this.marks[j])) {
        i++;
      }
    return i;
  }

  public final int countRangedActors() {
    int i = 0;
    for (int j = 0; j < this.marks.length; j++)
      if (isRangedActor(this.marks[j])) {
        i++;
      }
    return i;
  }

  /**
   * Returns the n-th matching mark in array order, as a tile column. An n past the last match
   * returns 0, the same as a real column 0; the other getters behave alike.
   */
  public final short getMeleeX(int paramInt) {
    int j = 0;
    for (int i = 0; i < this.marks.length; i++) {
      if (isMeleeActor(this.marks[i])) {
        if (j == paramInt) {
          return (short)(this.marks[i].markX >> this.shift);
        }
        j++;
      }
    }
    return 0;
  }

  public final short getRangedX(int paramInt) {
    int j = 0;
    for (int i = 0; i < this.marks.length; i++) {
      if (isRangedActor(this.marks[i])) {
        if (j == paramInt) {
          return (short)(this.marks[i].markX >> this.shift);
        }
        j++;
      }
    }
    return 0;
  }

  public final short getMeleeY(int paramInt) {
    int j = 0;
    for (int i = 0; i < this.marks.length; i++) {
      if (isMeleeActor(this.marks[i])) {
        if (j == paramInt) {
          return (short)(this.marks[i].markY >> this.shift);
        }
        j++;
      }
    }
    return 0;
  }

  public final short getRangedY(int paramInt) {
    int j = 0;
    for (int i = 0; i < this.marks.length; i++) {
      if (isRangedActor(this.marks[i])) {
        if (j == paramInt) {
          return (short)(this.marks[i].markY >> this.shift);
        }
        j++;
      }
    }
    return 0;
  }

  /**
   * An n past the last match returns 0, the same as kind 0.
   */
  public final byte getMeleeKind(int paramInt) {
    int j = 0;
    for (int i = 0; i < this.marks.length; i++) {
      if (isMeleeActor(this.marks[i])) {
        if (j == paramInt) {
          return (byte)this.marks[i].kind;
        }
        j++;
      }
    }
    return 0;
  }

  public final byte getRangedKind(int paramInt) {
    int j = 0;
    for (int i = 0; i < this.marks.length; i++) {
      if (isRangedActor(this.marks[i])) {
        if (j == paramInt) {
          return (byte)this.marks[i].kind;
        }
        j++;
      }
    }
    return 0;
  }

  /**
   * Scans left from x itself over at most 240 >> shift further columns, 16 in all when shift is 4.
   * Returns the first column with one of the six blocking tiles, or -1.
   */
  public final short findTileLeft(short paramShort1, short paramShort2)
  {
    short s = (short)Math.max(paramShort1 - (240 >> this.shift), 0);
    for (int i = paramShort1; i >= s; i--) {
      if ((this.layers[2][(paramShort2 - 3)][i] == 28) || (this.layers[2][(paramShort2 - 3)][i] == 29) || (this.layers[2][(paramShort2 - 3)][i] == 23) || (this.layers[2][(paramShort2 - 3)][i] == 24) || (this.layers[2][(paramShort2 - 3)][i] == 25) || (this.layers[2][(paramShort2 - 3)][i] == 26))
      {
        return (short)i;
      }
    }
    return -1;
  }

  public final short findTileRight(short paramShort1, short paramShort2) {
    short s = (short)Math.min(paramShort1 + (240 >> this.shift), this.tilesWide - 1);
    for (int i = paramShort1; i <= s; i++) {
      if ((this.layers[2][(paramShort2 - 3)][i] == 28) || (this.layers[2][(paramShort2 - 3)][i] == 29) || (this.layers[2][(paramShort2 - 3)][i] == 23) || (this.layers[2][(paramShort2 - 3)][i] == 24) || (this.layers[2][(paramShort2 - 3)][i] == 25) || (this.layers[2][(paramShort2 - 3)][i] == 26))
      {
        return (short)i;
      }
    }
    return -1;
  }

  /**
   * Scans up from the row above y for at most 320 >> shift rows, stopping at row 2, the smallest
   * non-zero surface value. A row whose surface equals itself and is not tile 64 or 65 returns the
   * row above it; otherwise the result is -1.
   */
  public final short findPassableAbove(short paramShort1, short paramShort2)
  {
    short s = (short)Math.max(paramShort2 - (320 >> this.shift), 2);
    for (int i = paramShort2 - 1; i >= s; i--)
    {
      if ((this.surface[i][paramShort1] != 0) && (this.surface[i][paramShort1] == i) && (this.layers[1][i][paramShort1] != 64) && (this.layers[1][i][paramShort1] != 65))
      {
        return (short)(i - 1);
      }
    }
    return -1;
  }

  /**
   * Unlike the upward scan, this one starts at y itself and covers 320 >> shift rows or stops at
   * the last row. The match rule and the i - 1 result are the same.
   */
  public final short findPassableBelow(short paramShort1, short paramShort2) {
    short s = (short)Math.min(paramShort2 + (320 >> this.shift) - 1, this.tilesHigh - 1);
    for (int i = paramShort2; i <= s; i++) {
      if ((this.surface[i][paramShort1] == 0) || (this.surface[i][paramShort1] != i) || (this.layers[1][i][paramShort1] == 64) || (this.layers[1][i][paramShort1] == 65))
      {
        continue;
      }

      return (short)(i - 1);
    }
    return -1;
  }
}
