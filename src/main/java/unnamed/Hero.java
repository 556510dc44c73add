/*
 * Hero that moves tile by tile over a TileMap2 grid and casts a directional attack that can strike
 * a Mob2. The tryDodge and castSkill methods only record a pending action or start an animation.
 * advanceAnimation, given elapsed milliseconds, decides what follows each finished animation:
 * step, idle, or turn a wind-up into an attack. Animation indices group as walk 0–3, wind-up 4–7,
 * attack 8–11 and idle 12–15, each in left, right, up, down order, plus 16 for death.
 * loadResources must succeed before drawing; render layers shadow, body and two overlays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Hero extends Actor {

    /**
     * Set to true by each attack start; nothing in this class clears it, reset included.
     */
    public boolean skillStarted;
    public boolean dead;
    /**
     * Grid position in tiles; the pixel x and y follow it through snapToTile.
     */
    public byte tileY;
    public byte tileX;
    /**
     * Target tile of the current cast, -1 when none; checkHit treats 0 or less as no target and
     * falls back to a 10-tile reach.
     */
    public short targetX;
    public short targetY;
    /**
     * Cast budget: starts at 12 and each cast costs 2, so six casts pass before castSkill refuses
     * at 0.
     */
    public byte charges;

    /**
     * Drawn under the body in render, and only set when the loader reports a positive row index
     * for code 0.
     */
    private FrameImage shadowFrame;
    private FrameImage baseFrame;
    private TileMap2 map;

    /**
     * First of two consecutive overlay frames per direction, indexed left, right, up, down as
     * attackOne to attackFour use them.
     */
    private short[] moveFrameStarts;
    /**
     * Index of the reference frame whose srcX and srcY offset the overlay in render.
     */
    private short frameIndex;
    private FramePlayer moveAnim;
    /**
     * Frames whose images loadResources drops; render reads only their srcX and srcY as anchor
     * offsets.
     */
    private short[] moveFrameIds;

    /**
     * First of five consecutive effect frames for the left, right and up attacks; the down attack
     * has none.
     */
    private short[] attackFrameStarts;
    private FramePlayer attackAnim;

    // 0 = none, 1..4 = held direction (left, right, up, down), 5 = casting
    private byte pendingAction;

    /**
     * The map serves every movement check and cast search; reset leaves resources unloaded, so
     * loadResources must follow before drawing.
     */
    public Hero(TileMap2 map) {
        this.map = map;
        reset();
    }

    /**
     * Nulls every loaded frame reference, so loadResources must run again before render or
     * drawBody; skillStarted and the inherited frames array are untouched.
     */
    public final void reset() {
        pendingAction = 0;
        visible = true;
        shadowFrame = null;
        dead = false;
        tileY = 0;
        tileX = 0;
        targetY = -1;
        targetX = -1;
        moveFrameStarts = null;
        moveAnim = null;
        moveFrameIds = null;
        frameIndex = 0;
        attackFrameStarts = null;
        attackAnim = null;
        baseFrame = null;
        charges = 12;
    }

    /**
     * Respawns at a tile with full charges and no target, keeping loaded resources, and shows the
     * up-facing idle pose 14.
     */
    public final void placeOnTile(short tx, short ty) {
        pendingAction = 0;
        visible = true;
        setTile(tx, ty);
        dead = false;
        frameIndex = 0;
        charges = 12;
        targetY = -1;
        targetX = -1;
        setAnimation((short) 14, 250, true);
    }

    public final void loadResources() {
        try {
            // Scales pixel steps to the tile size: Config.tileSize 16 gives 1, so a walk step is 4
            // px; tileSize 8 gives 2 and a 2 px step.
            int fullTile = 16 / Config.tileSize;
            ResourceLoader loader = new ResourceLoader();
            // Registered first so that these two sit at the start of frames, which the shadow and
            // base selection after load reads as frames[0] and frames[1].
            loader.addCode(0);
            loader.addCode(78);
            moveFrameStarts = new short[4];
            moveFrameIds = new short[4];
            moveAnim = new FramePlayer();
            // Each direction gets a two-frame overlay range plus one reference frame, in the order
            // attackOne to attackFour expect.
            moveFrameStarts[0] = loader.addCodes(new int[]{5, 6});
            moveFrameIds[0] = loader.addCode(27);
            moveFrameStarts[1] = loader.addCodes(new int[]{1, 2});
            moveFrameIds[1] = loader.addCode(26);
            moveFrameStarts[2] = loader.addCodes(new int[]{7, 8});
            moveFrameIds[2] = loader.addCode(24);
            moveFrameStarts[3] = loader.addCodes(new int[]{3, 4});
            moveFrameIds[3] = loader.addCode(25);
            attackAnim = new FramePlayer();
            attackFrameStarts = new short[3];
            // Five frames per effect, for left, right and up only.
            attackFrameStarts[0] = loader.addCodes(new int[]{19, 20, 21, 22, 23});
            attackFrameStarts[1] = loader.addCodes(new int[]{14, 15, 16, 17, 18});
            attackFrameStarts[2] = loader.addCodes(new int[]{9, 10, 11, 12, 13});
            // The step values of each walk add up to one tile: four frames of 4 px make 16 at
            // fullTile 1, and the climb table -6, -2, -6, -2 also sums to -16.
            addAnimation(1, new byte[]{(byte) loader.addCode(29), (byte) loader.addCode(30), (byte) loader.addCode(31), (byte) loader.addCode(28)}, (byte) (4 / fullTile),
                    (byte) 0);
            addAnimation(0, new byte[]{(byte) loader.addCode(33), (byte) loader.addCode(34), (byte) loader.addCode(35), (byte) loader.addCode(32)}, (byte) (-4 / fullTile),
                    (byte) 0);
            addAnimationTable(2, new byte[]{(byte) loader.addCode(36), (byte) loader.addCode(37), (byte) loader.addCode(38), (byte) loader.addCode(39)},
                    new byte[]{0, 0, 0, 0},
                    new byte[]{(byte) (-6 / fullTile), (byte) (-2 / fullTile), (byte) (-6 / fullTile), (byte) (-2 / fullTile)});
            addAnimation(3, new byte[]{(byte) loader.addCode(40), (byte) loader.addCode(41), (byte) loader.addCode(42), (byte) loader.addCode(43)}, (byte) 0,
                    (byte) (4 / fullTile));
            // Single-frame idle poses 12 to 15 come first; then the wind-ups 4 to 7, the attacks 8
            // to 11 and the death sequence 16.
            addAnimation(13, new byte[]{(byte) loader.addCode(28)}, (byte) 0, (byte) 0);
            addAnimation(12, new byte[]{(byte) loader.addCode(32)}, (byte) 0, (byte) 0);
            addAnimation(14, new byte[]{(byte) loader.addCode(58)}, (byte) 0, (byte) 0);
            addAnimation(15, new byte[]{(byte) loader.addCode(65)}, (byte) 0, (byte) 0);
            addAnimation(5, new byte[]{(byte) loader.addCode(44)}, (byte) 0, (byte) 0);
            addAnimation(9, new byte[]{(byte) loader.addCode(45), (byte) loader.addCode(46), (byte) loader.addCode(44), (byte) loader.addCode(47), (byte) loader.addCode(48),
                    (byte) loader.addCode(49), (byte) loader.addCode(50)}, (byte) 0, (byte) 0);
            addAnimation(4, new byte[]{(byte) loader.addCode(51)}, (byte) 0, (byte) 0);
            addAnimation(8, new byte[]{(byte) loader.addCode(52), (byte) loader.addCode(53), (byte) loader.addCode(51), (byte) loader.addCode(54), (byte) loader.addCode(55),
                    (byte) loader.addCode(56), (byte) loader.addCode(57)}, (byte) 0, (byte) 0);
            addAnimation(6, new byte[]{(byte) loader.addCode(59)}, (byte) 0, (byte) 0);
            addAnimation(10, new byte[]{(byte) loader.addCode(60), (byte) loader.addCode(61), (byte) loader.addCode(59), (byte) loader.addCode(62), (byte) loader.addCode(63),
                    (byte) loader.addCode(64)}, (byte) 0, (byte) 0);
            addAnimation(7, new byte[]{(byte) loader.addCode(66)}, (byte) 0, (byte) 0);
            addAnimation(11, new byte[]{(byte) loader.addCode(67), (byte) loader.addCode(68), (byte) loader.addCode(69), (byte) loader.addCode(70), (byte) loader.addCode(71)},
                    (byte) 0, (byte) 0);
            addAnimation(16, new byte[]{(byte) loader.addCode(72), (byte) loader.addCode(73), (byte) loader.addCode(74), (byte) loader.addCode(75), (byte) loader.addCode(76),
                    (byte) loader.addCode(77)}, (byte) 0, (byte) 0);
            frames = loader.load();
            loader.reset();
            // A positive row index for code 0 means a shadow frame precedes the base frame;
            // otherwise the base frame is first.
            if (loader.getRowIndex((short) 0) > 0) {
                shadowFrame = frames[0];
                baseFrame = frames[1];
            } else {
                baseFrame = frames[0];
            }
            // These reference frames keep only their offsets; their images are released because
            // render never draws them.
            for (byte idx = 0; idx < 4; idx++) {
                frames[moveFrameIds[idx]].image = null;
            }
            Log.debug("Hero::uploadResources = Ok");
        } catch (Exception e) {
            Log.debug("Hero::uploadResources = " + e);
        }
    }

    /**
     * Draws the effect at the target tile. Left and right centre it at the target row, raised by
     * Config.halfTileSize; the upward one shifts one tile right, and the downward one sits one and a
     * half tiles lower.
     */
    private void drawAttackEffect(Graphics graphics, short offsetX, short offsetY) {
        // Draws only while the effect player runs. Target tiles become pixels by shifting, e.g.
        // targetX 3 with shift 4 gives 48, and the frame is centred there by subtracting half its
        // width and height. Attack 11 has no case, matching attackFour, which starts no effect.
        if (attackAnim != null && attackAnim.playing) {
            FrameImage frame = frames[attackAnim.frame];
            switch (animIndex) {
                case 8:
                    graphics.drawImage(frame.image, frame.srcX + (targetX << Config.shift) - frame.width / 2 + Config.tileSize - offsetX,
                            frame.srcY + (targetY << Config.shift) - frame.height / 2 - Config.halfTileSize - offsetY, Graphics.TOP | Graphics.LEFT);
                    return;
                case 9:
                    graphics.drawImage(frame.image, frame.srcX + (targetX << Config.shift) - frame.width / 2 - offsetX,
                            frame.srcY + (targetY << Config.shift) - frame.height / 2 - Config.halfTileSize - offsetY, Graphics.TOP | Graphics.LEFT);
                    return;
                case 10:
                    graphics.drawImage(frame.image, frame.srcX + (targetX << Config.shift) + Config.tileSize - frame.width / 2 - offsetX,
                            frame.srcY + (targetY << Config.shift) + Config.tileSize + Config.tileSize / 2 - frame.height / 2 - offsetY, Graphics.TOP | Graphics.LEFT);
                    break;
                default:
                    break;
            }
        }
    }

    public final void drawBody(Graphics graphics, short offsetX, short offsetY) {
        // Draws only the base frame centred on x, y; baseFrame is assigned only in loadResources,
        // which must have succeeded first.
        graphics.drawImage(baseFrame.image, baseFrame.srcX + x - offsetX, baseFrame.srcY + y - offsetY, Graphics.HCENTER | Graphics.VCENTER);
    }

    public final void render(Graphics graphics, short offsetX, short offsetY) {
        // Order matters: shadow below the body, then the overlay and target effect on top.
        if (shadowFrame != null) {
            graphics.drawImage(shadowFrame.image, shadowFrame.srcX + x - offsetX, shadowFrame.srcY + y - offsetY, Graphics.HCENTER | Graphics.VCENTER);
        }
        super.render(graphics, offsetX, offsetY);
        // The overlay sits at the box corner (left, top) plus the reference frame's offset, and
        // its anchor opens it away from the hero: right-anchored for the left attack,
        // left-anchored for the right, bottom for up and top for down.
        if (moveAnim != null && moveAnim.playing) {
            FrameImage frame = frames[moveAnim.frame];
            FrameImage ref = frames[frameIndex];
            switch (animIndex) {
                case 8:
                    graphics.drawImage(frame.image, frame.srcX + left + ref.srcX - offsetX, frame.srcY + top + ref.srcY - offsetY, Graphics.VCENTER | Graphics.RIGHT);
                    break;
                case 9:
                    graphics.drawImage(frame.image, frame.srcX + left + ref.srcX - offsetX, frame.srcY + top + ref.srcY - offsetY, Graphics.VCENTER | Graphics.LEFT);
                    break;
                case 10:
                    graphics.drawImage(frame.image, frame.srcX + left + ref.srcX - offsetX, frame.srcY + top + ref.srcY - offsetY, Graphics.BOTTOM | Graphics.HCENTER);
                    break;
                case 11:
                    graphics.drawImage(frame.image, frame.srcX + left + ref.srcX - offsetX, frame.srcY + top + ref.srcY - offsetY, Graphics.TOP | Graphics.HCENTER);
                    break;
                default:
                    break;
            }
        }
        drawAttackEffect(graphics, offsetX, offsetY);
    }

    /**
     * Applies one dx, dy step and rebuilds the box with x as the horizontal centre and y as the
     * bottom: a 20×30 frame at x 56, y 56 gives left 46, right 66, top 26. Without a current frame
     * the box keeps its old values.
     */
    public final void updatePosition() {
        x += dx;
        y += dy;
        FrameImage frame;
        if ((frame = getCurImage()) != null) {
            bottom = y;
            left = (short) (x - frame.width / 2);
            right = (short) (left + frame.width);
            top = (short) (bottom - frame.height);
        }
    }

    public final void setAnimation(short anim, int duration, boolean retrigger) {
        super.setAnimation(anim, duration, retrigger);
        // Also rebuilds the box at once, so hit tests and overlay placement see the new frame;
        // this adds dx and dy once more.
        updatePosition();
    }

    private void moveRight() {
        // Each move updates the tile at once and starts its walk; pixels catch up through the walk
        // steps and snapToTile when it ends. A blocked move changes nothing.
        if (map.canMoveRight((short) tileX, (short) tileY)) {
            tileX++;
            setAnimation((short) 1, 80, false);
        }
    }

    private void moveLeft() {
        if (map.canMoveLeft((short) tileX, (short) tileY)) {
            tileX--;
            setAnimation((short) 0, 80, false);
        }
    }

    private void moveUp() {
        if (map.canClimbUp((short) tileX, (short) tileY)) {
            tileY--;
            setAnimation((short) 2, 80, false);
        }
    }

    private void moveDown() {
        if (map.canClimbDown((short) tileX, (short) tileY)) {
            tileY++;
            setAnimation((short) 3, 80, false);
        }
    }

    /**
     * Pixel position = tile << Config.shift + Config.halfTileSize, for both axes, so tile 3 with shift 4
     * and offset 8 gives 56.
     */
    private void snapToTile() {
        y = (short) ((tileY << Config.shift) + Config.halfTileSize);
        x = (short) ((tileX << Config.shift) + Config.halfTileSize);
    }

    public final void setTile(int tx, int ty) {
        // Stored as bytes, so coordinates outside -128 to 127 wrap.
        tileX = (byte) tx;
        tileY = (byte) ty;
        snapToTile();
    }

    /**
     * Restarts the overlay on two frames from moveFrameStarts[0] and the effect on five from
     * attackFrameStarts[0], both at 200 ms per frame, then flags the skill as started.
     */
    private void attackOne() {
        if (moveAnim != null) {
            moveAnim.stop();
            frameIndex = moveFrameIds[0];
            moveAnim.setRange(moveFrameStarts[0], (short) (moveFrameStarts[0] + 1));
            moveAnim.frameDuration = 200;
            moveAnim.play(false);
        }
        if (attackAnim != null) {
            attackAnim.stop();
            attackAnim.setRange(attackFrameStarts[0], (short) (attackFrameStarts[0] + 4));
            attackAnim.frameDuration = 200;
            attackAnim.play(false);
        }
        skillStarted = true;
    }

    /**
     * Same as attackOne with the right-hand frame sets.
     */
    private void attackTwo() {
        if (moveAnim != null) {
            moveAnim.stop();
            frameIndex = moveFrameIds[1];
            moveAnim.setRange(moveFrameStarts[1], (short) (moveFrameStarts[1] + 1));
            moveAnim.frameDuration = 200;
            moveAnim.play(false);
        }
        if (attackAnim != null) {
            attackAnim.stop();
            attackAnim.setRange(attackFrameStarts[1], (short) (attackFrameStarts[1] + 4));
            attackAnim.frameDuration = 200;
            attackAnim.play(false);
        }
        skillStarted = true;
    }

    /**
     * Same pattern with the upward frame sets.
     */
    private void attackThree() {
        if (moveAnim != null) {
            moveAnim.stop();
            frameIndex = moveFrameIds[2];
            moveAnim.setRange(moveFrameStarts[2], (short) (moveFrameStarts[2] + 1));
            moveAnim.frameDuration = 200;
            moveAnim.play(false);
        }
        if (attackAnim != null) {
            attackAnim.stop();
            attackAnim.setRange(attackFrameStarts[2], (short) (attackFrameStarts[2] + 4));
            attackAnim.frameDuration = 200;
            attackAnim.play(false);
        }
        skillStarted = true;
    }

    /**
     * Plays only the overlay; the effect player is stopped and not restarted, so no target effect
     * appears for a downward attack.
     */
    private void attackFour() {
        if (moveAnim != null) {
            moveAnim.stop();
            frameIndex = moveFrameIds[3];
            moveAnim.setRange(moveFrameStarts[3], (short) (moveFrameStarts[3] + 1));
            moveAnim.frameDuration = 200;
            moveAnim.play(false);
        }
        if (attackAnim != null) {
            attackAnim.stop();
        }
        skillStarted = true;
    }

    /**
     * Advances the body and both overlay players by deltaMs, then acts only once the body
     * animation has finished. Snapping to the tile first erases any pixel drift left by walk
     * steps. Always returns false.
     */
    public final boolean advanceAnimation(int deltaMs) {
        super.advanceAnimation(deltaMs);
        if (moveAnim != null) {
            moveAnim.update(deltaMs);
        }
        if (attackAnim != null) {
            attackAnim.update(deltaMs);
        }
        if (!animState.playing) {
            snapToTile();
            // Walk, attack and idle of one facing continue with a step if that direction is still
            // held, otherwise settle into idle. Holding left after walk 0: moveLeft decrements
            // tileX and walks again; if blocked, nothing changes and the same check repeats on the
            // next call.
            switch (animIndex) {
                case 0:
                case 8:
                case 12:
                    if (pendingAction == 1) {
                        moveLeft();
                        break;
                    }
                    setAnimation((short) 12, 250, false);
                    break;
                case 1:
                case 9:
                case 13:
                    if (pendingAction == 2) {
                        moveRight();
                        break;
                    }
                    setAnimation((short) 13, 250, false);
                    break;
                case 2:
                case 10:
                case 14:
                    if (pendingAction == 3) {
                        moveUp();
                        break;
                    }
                    setAnimation((short) 14, 250, false);
                    break;
                case 3:
                case 11:
                case 15:
                    if (pendingAction == 4) {
                        moveDown();
                        break;
                    }
                    setAnimation((short) 15, 250, false);
                    break;
                // A finished wind-up turns into its attack (4 to 8, 5 to 9, 6 to 10, 7 to 11) and
                // starts the overlays. Death 16 has no case, so the hero stays on it.
                case 4:
                    setAnimation((short) 8, 130, false);
                    attackOne();
                    break;
                case 5:
                    setAnimation((short) 9, 130, false);
                    attackTwo();
                    break;
                case 6:
                    setAnimation((short) 10, 130, false);
                    attackThree();
                    break;
                case 7:
                    setAnimation((short) 11, 130, false);
                    attackFour();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Accepted only from an idle pose with nothing pending. Already facing left, it steps at once;
     * otherwise it turns to idle 12, and when that 250 ms pose ends advanceAnimation sees
     * pendingAction 1 and steps. Example: facing up, the call shows idle 12, then moves left.
     */
    public final boolean tryDodgeLeft() {
        if (pendingAction != 0) {
            return false;
        }
        if (animIndex != 13 && animIndex != 12
                && animIndex != 14 && animIndex != 15) {
            return false;
        }
        pendingAction = 1;
        if (animIndex == 12) {
            moveLeft();
        } else {
            setAnimation((short) 12, 250, true);
        }
        return true;
    }

    /**
     * Clears any pending action, not just a held left; a walk already started still finishes.
     */
    public final void endDodgeLeft() {
        pendingAction = 0;
    }

    /**
     * Same as tryDodgeLeft with pendingAction 2 and idle 13.
     */
    public final boolean tryDodgeRight() {
        if (pendingAction != 0) {
            return false;
        }
        if (animIndex != 13 && animIndex != 12
                && animIndex != 14 && animIndex != 15) {
            return false;
        }
        pendingAction = 2;
        if (animIndex == 13) {
            moveRight();
        } else {
            setAnimation((short) 13, 250, true);
        }
        return true;
    }

    public final void endDodgeRight() {
        pendingAction = 0;
    }

    /**
     * Same as tryDodgeLeft with pendingAction 3 and idle 14.
     */
    public final boolean tryDodgeUp() {
        if (pendingAction != 0) {
            return false;
        }
        if (animIndex != 13 && animIndex != 12
                && animIndex != 14 && animIndex != 15) {
            return false;
        }
        pendingAction = 3;
        if (animIndex == 14) {
            moveUp();
        } else {
            setAnimation((short) 14, 250, true);
        }
        return true;
    }

    public final void endDodgeUp() {
        pendingAction = 0;
    }

    /**
     * Same as tryDodgeLeft with pendingAction 4 and idle 15.
     */
    public final boolean tryDodgeDown() {
        if (pendingAction != 0) {
            return false;
        }
        if (animIndex != 13 && animIndex != 12
                && animIndex != 14 && animIndex != 15) {
            return false;
        }
        pendingAction = 4;
        if (animIndex == 15) {
            moveDown();
        } else {
            setAnimation((short) 15, 250, true);
        }
        return true;
    }

    public final void endDodgeDown() {
        pendingAction = 0;
    }

    /**
     * Needs nothing pending, charges left and an idle pose, whose facing picks the wind-up and
     * target. pendingAction 5 blocks further casts and dodges until an end method clears it. From
     * 12 charges the seventh cast is refused.
     */
    public final boolean castSkill() {
        if (pendingAction != 0) {
            return false;
        }
        if (charges == 0) {
            return false;
        }
        switch (animIndex) {
            case 12:
                pendingAction = 5;
                setAnimation((short) 4, 130, false);
                // Horizontal casts aim one row up and take the column from the map search;
                // vertical casts keep the column.
                targetY = (short) (tileY - 1);
                targetX = map.findTileLeft((short) tileX, (short) tileY);
                charges -= 2;
                return true;
            case 13:
                pendingAction = 5;
                setAnimation((short) 5, 130, false);
                targetY = (short) (tileY - 1);
                targetX = map.findTileRight((short) tileX, (short) tileY);
                charges -= 2;
                return true;
            case 14:
                pendingAction = 5;
                setAnimation((short) 6, 130, false);
                targetX = (short) tileX;
                targetY = map.findPassableAbove((short) tileX, (short) tileY);
                charges -= 2;
                return true;
            case 15:
                pendingAction = 5;
                setAnimation((short) 7, 130, false);
                targetX = (short) tileX;
                targetY = map.findPassableBelow((short) tileX, (short) tileY);
                charges -= 2;
                return true;
            default:
                return false;
        }
    }

    /**
     * Until this runs, a finished attack falls back to idle instead of walking, and no new dodge
     * or cast is accepted.
     */
    public final void endCastSkill() {
        pendingAction = 0;
    }

    /**
     * -60 for every left animation (walk, wind-up, attack, idle), 60 for every right one, 0 for
     * vertical facings and death.
     */
    public final short getOffsetX() {
        switch (animIndex) {
            case 0:
            case 4:
            case 8:
            case 12:
                return -60;
            case 1:
            case 5:
            case 9:
            case 13:
                return 60;
            default:
                return 0;
        }
    }

    /**
     * -80 for every up animation, 40 for every down one, 0 for horizontal facings and death.
     */
    public final short getOffsetY() {
        switch (animIndex) {
            case 2:
            case 6:
            case 10:
            case 14:
                return -80;
            case 3:
            case 7:
            case 11:
            case 15:
                return 40;
            default:
                return 0;
        }
    }

    /**
     * A second call does not restart the death animation; afterwards dodges and casts refuse until
     * reset or placeOnTile.
     */
    public final void die() {
        if (dead) {
            return;
        }
        dead = true;
        setAnimation((short) 16, 220, false);
    }

    /**
     * Hits only during attacks 8 to 11, and only mobs on the hero's line on the attack side, own
     * tile included. A positive target bounds the reach, otherwise 10 tiles. Left attack from
     * column 8 with targetX 3 hits a mob in column 5 but not column 2.
     */
    public final boolean checkHit(Mob2 other) {
        switch (animIndex) {
            case 8:
                if (tileY != other.tileY) {
                    return false;
                }
                if (tileX < other.tileX) {
                    return false;
                }
                if (targetX > 0) {
                    if (other.tileX >= targetX) {
                        return true;
                    }
                    break;
                }
                if (tileX - other.tileX <= 10) {
                    return true;
                }
                break;
            case 9:
                if (tileY != other.tileY) {
                    return false;
                }
                if (tileX > other.tileX) {
                    return false;
                }
                if (targetX > 0) {
                    if (other.tileX <= targetX) {
                        return true;
                    }
                    break;
                }
                if (other.tileX - tileX <= 10) {
                    return true;
                }
                break;
            case 10:
                if (tileX != other.tileX) {
                    return false;
                }
                if (tileY < other.tileY) {
                    return false;
                }
                // An upward target is the row above an obstacle's base (findPassableAbove), so a
                // hit ends two rows below it, at the first free row in front of the obstacle.
                if (targetY > 0) {
                    if (other.tileY >= targetY + 2) {
                        return true;
                    }
                    break;
                }
                if (tileY - other.tileY <= 10) {
                    return true;
                }
                break;
            case 11:
                if (tileX != other.tileX) {
                    return false;
                }
                if (tileY > other.tileY) {
                    return false;
                }
                // The downward reach ends one row past the target.
                if (targetY > 0) {
                    if (other.tileY <= targetY + 1) {
                        return true;
                    }
                    break;
                }
                if (other.tileY - tileY <= 10) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
