/*
 * Enemies live on a tile grid and chase a shared hero; the type 1 sprite set can also vanish and
 * reappear next to the hero. uploadResources must run first, because it fills the static frame
 * arrays and the one static Hashtable of animations. Each constructor copies those references and
 * overwrites the static map and hero with its own arguments. On each tick, advanceAnimation waits
 * for the inherited body animation to finish and snaps the pixel position to the current tile.
 * decideState then picks a state by greedy Manhattan distance, and applyState turns that state
 * into a move, an idle animation or a teleport step.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/*
 * Mob - tile-based enemy that walks towards the player
 * Types 0, 1 and 2 use separate sprite sheets; type 1 can also teleport
 */
public final class Mob2 extends Actor {

    // shared map reference
    private static TileMap2 map = null;

    // player reference for AI targeting
    private static Hero player = null;

    // shared sprite sheet frames for each mob type
    private static FrameImage[] baseFrames = null;      // type 0
    /**
     * The type 1 sheet also holds the frames used by the vanish and reappear animations 35 and 36.
     */
    private static FrameImage[] type1Frames = null;     // type 1
    /**
     * The type 2 sheet is registered with four-frame walks instead of eight.
     */
    private static FrameImage[] type2Frames = null;     // type 2

    // animation table shared by all mob types, keyed by animation id
    private static Hashtable animations3 = null;

    // mob type index (0/1/2)
    public byte type;

    // tile grid position
    public byte tileX;
    /**
     * tileX and tileY are the logical cell. During a walk they already hold the destination cell,
     * while x and y lag behind until syncPosition snaps them.
     */
    public byte tileY;

    // current AI state
    private byte state;

    // attack animation active
    public boolean attacking;

    // false while the body sprite is hidden
    private boolean drawBody;

    // overlay frames: attack effect and teleport effect
    private static FrameImage[] attackFrames = null;
    /**
     * effectFrames is the slice of the shared loader's frames between the attack frames and the
     * shadow. It is played forward while vanishing and backward while reappearing.
     */
    private static FrameImage[] effectFrames = null;

    // overlay playback players
    private FramePlayer attackAnim;
    /**
     * Only type 1 gets an effectAnim. For types 0 and 2 it stays null, and render and
     * advanceAnimation check for that before use.
     */
    private FramePlayer effectAnim;

    // sprite drawn centred on the mob's position
    private static FrameImage shadowSprite;

    /*
     * constructor
     *  @param mobType      0, 1 or 2 - selects sprite sheet
     *  @param tileMap      shared tile map reference
     *  @param hero         shared player reference for AI
     */
    public Mob2(byte mobType, TileMap2 tileMap, Hero hero) {
        super();

        // Both fields are static, so every mob shares whichever map and hero the most recently
        // constructed mob received.
        map = tileMap;
        player = hero;

        // all types share one animation table
        animations = animations3;

        // The frame and animation references are copied from the statics at construction time, so
        // uploadResources must have run before any mob is built.
        type = mobType;
        state = 0;
        attacking = false;
        drawBody = true;

        attackAnim = null;
        // Every mob gets an attack overlay player, because startAttack and render use it without a
        // null check.
        attackAnim = new FramePlayer();

        effectAnim = null;

        // A type outside 0..2 matches no case, so no sheet is assigned to frames.
        switch (type) {
            case 0:
                frames = baseFrames;
                break;

            case 1:
                frames = type1Frames;
                effectAnim = null;
                effectAnim = new FramePlayer();
                break;

            case 2:
                frames = type2Frames;
                break;
        }
    }

    // register one animation with a single x/y offset for all frames
    private static void addAnimation3(int code, byte[] ids, byte sprX, byte sprY) {
        // The table is created on the first registration and shared by all three types, so codes
        // must not collide: type 0 uses 0-13, type 1 uses 20-36 and type 2 uses 40-53. Putting an
        // existing code again replaces the earlier entry. A failure is logged and swallowed,
        // leaving that code without an entry.
        try {
            if (animations3 == null)
                animations3 = new Hashtable();

            // Only defaultDx and defaultDy are set here, so one offset pair covers the whole
            // animation and the per-frame dxs and dys are not assigned.
            AnimationEntry anim = new AnimationEntry();
            anim.frameIndices = ids;
            anim.defaultDx = sprX;
            anim.defaultDy = sprY;

            animations3.put(new Integer(code), anim);
        } catch (Exception e) {
            Log.debug("Mob::addAnimation = " + e);
        }
    }

    // register one animation using ID[] keyframe array with separate dx/dy offsets per frame
    private static void addAnimation(int code, byte[] ids, byte[] ofsX, byte[] ofsY) {
        // This uses the same lazily created table as addAnimation3, but with per-frame offsets.
        // Every call in uploadResources passes frameIndices, dxs and dys of equal length, one
        // entry per frame.
        try {
            if (animations3 == null)
                animations3 = new Hashtable();

            AnimationEntry anim = new AnimationEntry();
            anim.frameIndices = ids;
            anim.dxs = ofsX;
            anim.dys = ofsY;

            animations3.put(new Integer(code), anim);
        } catch (Exception e) {
            Log.debug("Mob::addAnimation = " + e);
        }
    }

    // free all static sheet, animation and attack frame data
    public static final void releaseResources() {
        // Only the static fields are cleared. Mobs built earlier keep the frames and animations
        // references they copied, and shadowSprite is left as it is.
        baseFrames = null;
        type1Frames = null;
        type2Frames = null;
        animations3 = null;
        attackFrames = null;
        effectFrames = null;
    }

    // load sprite sheets for all mob types and register all animations
    public static final void uploadResources() {
        try {
            int stepForward;
            int stepSide;

            // Walk offsets scale with tile size: 4 pixels per moving frame for 16-pixel tiles, 2
            // otherwise. An eight-frame walk alternates step and 0, so with 16-pixel tiles its
            // offsets sum to 4 × 4 = 16 pixels, one tile.
            if (Config.tileSize == 16) {
                stepForward = 4;
                stepSide = 4;
            } else {
                stepForward = 2;
                stepSide = 2;
            }

            short offset;
            SpriteLoader loader;
            short count;
            FrameImage[] allFrames;

            // Codes 0 to 14 are queued in order on one loader. The values returned by addCode(7)
            // and addCode(14) are kept as slice boundaries into the array that load produces.
            loader = new SpriteLoader();
            loader.addCode(0);
            loader.addCode(1);
            loader.addCode(2);
            loader.addCode(3);
            loader.addCode(4);
            loader.addCode(5);
            loader.addCode(6);
            short attackCount = (short) (byte) loader.addCode(7);
            loader.addCode(8);
            loader.addCode(9);
            loader.addCode(10);
            loader.addCode(11);
            loader.addCode(12);
            loader.addCode(13);
            short effectCount = loader.addCode(14);

            // Attack frames are indices 0 to attackCount-1, effect frames are attackCount to
            // effectCount-1, and the frame at effectCount becomes the shadow. For example,
            // attackCount 3 and effectCount 8 give 3 attack frames, 5 effect frames
            // (allFrames[3..7]) and the shadow at allFrames[8].
            allFrames = loader.load();

            // shadow is the last frame
            shadowSprite = allFrames[effectCount];

            // slice special frames into attack/effect groups
            offset = 0;
            count = attackCount;
            attackFrames = null;
            attackFrames = new FrameImage[count];

            // Because offset is 0 here, i indexes both arrays directly.
            for (short i = offset; i < attackFrames.length; i += 1) {
                attackFrames[i] = allFrames[i];
            }

            offset = attackCount;
            count = effectCount;
            effectFrames = null;
            // The effect slice holds effectCount - attackCount frames. The loop below shifts each
            // index by offset to read from the shared array.
            effectFrames = new FrameImage[(short) (count - offset)];

            for (short i = 0; i < effectFrames.length; i += 1) {
                effectFrames[i] = allFrames[(short) (i + offset)];
            }

            // Each addCode result is cast to byte and stored as a frame index. The sheet's load()
            // result, assigned after all registrations, is the frame array those indices refer to
            // for this type.
            BinImageWrapper bin = new SheetOne();

            // Type 0 codes follow a layout that setAnimation, the move methods and startAttack
            // rely on. Walks are 0 up, 1 down, 2 left and 3 right; stands are 4 up, 5 down, 6 left
            // and 7 right; idles are 8 to 13.
            addAnimation3(4, new byte[]{(byte) bin.addCode(50)}, (byte) 0, (byte) 0); // stand
            // The walk-up list reuses frames 2 and 3 as its last two entries. Its dy offsets
            // alternate -stepForward and 0, so only every other frame moves the body upward.
            addAnimation(0, new byte[]{(byte) bin.addCode(0), (byte) bin.addCode(1), (byte) bin.addCode(2), (byte) bin.addCode(3), (byte) bin.addCode(4), (byte) bin.addCode(5), (byte) bin.addCode(2), (byte) bin.addCode(3) /* walk up*/}, new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0},
                    new byte[]{(byte) -stepForward, (byte) 0, (byte) -stepForward, (byte) 0, (byte) -stepForward, (byte) 0, (byte) -stepForward, (byte) 0});
            addAnimation3(5, new byte[]{(byte) bin.addCode(49)}, (byte) 0, (byte) 0); // stand
            addAnimation(1, new byte[]{(byte) bin.addCode(6), (byte) bin.addCode(7), (byte) bin.addCode(8), (byte) bin.addCode(9), (byte) bin.addCode(10), (byte) bin.addCode(11), (byte) bin.addCode(12), (byte) bin.addCode(13) /* walk down*/}, new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0},
                    new byte[]{(byte) (stepForward), (byte) 0, (byte) (stepForward), (byte) 0, (byte) (stepForward), (byte) 0, (byte) (stepForward), (byte) 0});
            addAnimation3(7, new byte[]{(byte) bin.addCode(51)}, (byte) 0, (byte) 0); // stand
            // Horizontal walks put the step into dx and keep dy at 0; walking left uses the
            // negated step.
            addAnimation(3, new byte[]{(byte) bin.addCode(14), (byte) bin.addCode(15), (byte) bin.addCode(16), (byte) bin.addCode(17), (byte) bin.addCode(18), (byte) bin.addCode(19), (byte) bin.addCode(20), (byte) bin.addCode(21) /* walk right*/}, new byte[]{(byte) (stepSide), (byte) 0, (byte) (stepSide), (byte) 0, (byte) (stepSide), (byte) 0, (byte) (stepSide), (byte) 0},
                    new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0});
            addAnimation3(6, new byte[]{(byte) bin.addCode(52)}, (byte) 0, (byte) 0); // stand
            addAnimation(2, new byte[]{(byte) bin.addCode(22), (byte) bin.addCode(23), (byte) bin.addCode(24), (byte) bin.addCode(25), (byte) bin.addCode(26), (byte) bin.addCode(27), (byte) bin.addCode(28), (byte) bin.addCode(29) /* walk left*/}, new byte[]{(byte) -stepSide, (byte) 0, (byte) -stepSide, (byte) 0, (byte) -stepSide, (byte) 0, (byte) -stepSide, (byte) 0},
                    new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0});

            // idle animations
            addAnimation3(8, new byte[]{(byte) bin.addCode(30), (byte) bin.addCode(31)}, (byte) 0, (byte) 0);
            // This idle sequence runs 32 to 36 and back to 32, so the loop ends on the frame it
            // started with; the following idles are built the same way.
            addAnimation3(9, new byte[]{(byte) bin.addCode(32), (byte) bin.addCode(33), (byte) bin.addCode(34), (byte) bin.addCode(35), (byte) bin.addCode(36), (byte) bin.addCode(36), (byte) bin.addCode(35), (byte) bin.addCode(34), (byte) bin.addCode(33), (byte) bin.addCode(32)}, (byte) 0, (byte) 0);
            addAnimation3(10, new byte[]{(byte) bin.addCode(37), (byte) bin.addCode(38), (byte) bin.addCode(39), (byte) bin.addCode(39), (byte) bin.addCode(38), (byte) bin.addCode(37)}, (byte) 0, (byte) 0);
            addAnimation3(13, new byte[]{(byte) bin.addCode(40), (byte) bin.addCode(41), (byte) bin.addCode(42), (byte) bin.addCode(42), (byte) bin.addCode(41), (byte) bin.addCode(40)}, (byte) 0, (byte) 0);
            addAnimation3(11, new byte[]{(byte) bin.addCode(43), (byte) bin.addCode(44), (byte) bin.addCode(45), (byte) bin.addCode(45), (byte) bin.addCode(44), (byte) bin.addCode(43)}, (byte) 0, (byte) 0);
            addAnimation3(12, new byte[]{(byte) bin.addCode(46), (byte) bin.addCode(47), (byte) bin.addCode(48), (byte) bin.addCode(48), (byte) bin.addCode(47), (byte) bin.addCode(46)}, (byte) 0, (byte) 0);

            // baseFrames receives the type 0 sheet, and every index registered above for codes
            // 0-13 points into it.
            baseFrames = bin.load();

            // type 1
            bin = new SheetTwo();

            // Type 1 repeats the type 0 layout at codes 20-33, so setAnimation reaches it by
            // adding 20. For example, walk left 2 becomes 22.
            addAnimation3(24, new byte[]{(byte) bin.addCode(50)}, (byte) 0, (byte) 0); // stand
            addAnimation3(25, new byte[]{(byte) bin.addCode(49)}, (byte) 0, (byte) 0); // stand
            addAnimation3(27, new byte[]{(byte) bin.addCode(51)}, (byte) 0, (byte) 0); // stand
            addAnimation3(26, new byte[]{(byte) bin.addCode(52)}, (byte) 0, (byte) 0); // stand
            addAnimation(20, new byte[]{(byte) bin.addCode(0), (byte) bin.addCode(1), (byte) bin.addCode(2), (byte) bin.addCode(3), (byte) bin.addCode(4), (byte) bin.addCode(5), (byte) bin.addCode(2), (byte) bin.addCode(3) /* walk up*/}, new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0},
                    new byte[]{(byte) (-stepForward), (byte) 0, (byte) (-stepForward), (byte) 0, (byte) (-stepForward), (byte) 0, (byte) (-stepForward), (byte) 0});

            addAnimation(21, new byte[]{(byte) bin.addCode(6), (byte) bin.addCode(7), (byte) bin.addCode(8), (byte) bin.addCode(9), (byte) bin.addCode(10), (byte) bin.addCode(11), (byte) bin.addCode(12), (byte) bin.addCode(13) /* walk down*/}, new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0},
                    new byte[]{(byte) stepForward, (byte) 0, (byte) stepForward, (byte) 0, (byte) stepForward, (byte) 0, (byte) stepForward, (byte) 0});

            addAnimation(23, new byte[]{(byte) bin.addCode(14), (byte) bin.addCode(15), (byte) bin.addCode(16), (byte) bin.addCode(17), (byte) bin.addCode(18), (byte) bin.addCode(19), (byte) bin.addCode(20), (byte) bin.addCode(21) /* walk right*/}, new byte[]{(byte) stepSide, (byte) 0, (byte) stepSide, (byte) 0, (byte) stepSide, (byte) 0, (byte) stepSide, (byte) 0},
                    new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0});

            addAnimation(22, new byte[]{(byte) bin.addCode(22), (byte) bin.addCode(23), (byte) bin.addCode(24), (byte) bin.addCode(25), (byte) bin.addCode(26), (byte) bin.addCode(27), (byte) bin.addCode(28), (byte) bin.addCode(29) /* walk left*/}, new byte[]{(byte) -stepSide, (byte) 0, (byte) -stepSide, (byte) 0, (byte) -stepSide, (byte) 0, (byte) -stepSide, (byte) 0},
                    new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0});

            // idle animations
            addAnimation3(28, new byte[]{(byte) bin.addCode(30), (byte) bin.addCode(31)}, (byte) 0, (byte) 0);
            addAnimation3(29, new byte[]{(byte) bin.addCode(32), (byte) bin.addCode(33), (byte) bin.addCode(34), (byte) bin.addCode(35), (byte) bin.addCode(36), (byte) bin.addCode(36), (byte) bin.addCode(35), (byte) bin.addCode(34), (byte) bin.addCode(33), (byte) bin.addCode(32)}, (byte) 0, (byte) 0);
            addAnimation3(30, new byte[]{(byte) bin.addCode(37), (byte) bin.addCode(38), (byte) bin.addCode(39), (byte) bin.addCode(39), (byte) bin.addCode(38), (byte) bin.addCode(37)}, (byte) 0, (byte) 0);
            addAnimation3(33, new byte[]{(byte) bin.addCode(40), (byte) bin.addCode(41), (byte) bin.addCode(42), (byte) bin.addCode(42), (byte) bin.addCode(41), (byte) bin.addCode(40)}, (byte) 0, (byte) 0);
            addAnimation3(31, new byte[]{(byte) bin.addCode(43), (byte) bin.addCode(44), (byte) bin.addCode(45), (byte) bin.addCode(45), (byte) bin.addCode(44), (byte) bin.addCode(43)}, (byte) 0, (byte) 0);
            addAnimation3(32, new byte[]{(byte) bin.addCode(46), (byte) bin.addCode(47), (byte) bin.addCode(48), (byte) bin.addCode(48), (byte) bin.addCode(47), (byte) bin.addCode(46)}, (byte) 0, (byte) 0);

            // Codes 35 and 36 exist only for type 1 and are set through super.setAnimation in
            // applyState, bypassing the +20 shift. Code 36 plays the same five frames as 35 in
            // reverse order.
            addAnimation3(35, new byte[]{(byte) bin.addCode(53), (byte) bin.addCode(54), (byte) bin.addCode(55), (byte) bin.addCode(56), (byte) bin.addCode(57)}, (byte) 0, (byte) 0); // teleport out
            addAnimation3(36, new byte[]{(byte) bin.addCode(57), (byte) bin.addCode(56), (byte) bin.addCode(55), (byte) bin.addCode(54), (byte) bin.addCode(53)}, (byte) 0, (byte) 0); // teleport in

            type1Frames = bin.load();

            // type 2
            bin = new SheetThree();

            // Type 2 sits at codes 40-53, reached by adding 40. Its stand-up frame 0 is also the
            // first frame of its walk up.
            addAnimation3(44, new byte[]{(byte) bin.addCode(0)}, (byte) 0, (byte) 0); // stand
            addAnimation3(45, new byte[]{(byte) bin.addCode(31)}, (byte) 0, (byte) 0); // stand
            addAnimation3(47, new byte[]{(byte) bin.addCode(32)}, (byte) 0, (byte) 0); // stand
            addAnimation3(46, new byte[]{(byte) bin.addCode(33)}, (byte) 0, (byte) 0); // stand
            // Type 2 walks have four frames that each move a full step, so 4 × stepForward again
            // gives 16 pixels with 16-pixel tiles.
            addAnimation(40, new byte[]{(byte) bin.addCode(0), (byte) bin.addCode(1), (byte) bin.addCode(2), (byte) bin.addCode(1) /* walk up*/}, new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0},
                    new byte[]{(byte) -stepForward, (byte) -stepForward, (byte) -stepForward, (byte) -stepForward});

            addAnimation(41, new byte[]{(byte) bin.addCode(3), (byte) bin.addCode(4), (byte) bin.addCode(5), (byte) bin.addCode(4) /* walk down*/}, new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0},
                    new byte[]{(byte) stepForward, (byte) stepForward, (byte) stepForward, (byte) stepForward});

            addAnimation(43, new byte[]{(byte) bin.addCode(6), (byte) bin.addCode(7), (byte) bin.addCode(8), (byte) bin.addCode(7) /* walk right*/}, new byte[]{(byte) stepSide, (byte) stepSide, (byte) stepSide, (byte) stepSide},
                    new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0});

            addAnimation(42, new byte[]{(byte) bin.addCode(9), (byte) bin.addCode(10), (byte) bin.addCode(11), (byte) bin.addCode(10) /* walk left*/}, new byte[]{(byte) -stepSide, (byte) -stepSide, (byte) -stepSide, (byte) -stepSide},
                    new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0});

            // idle animations
            addAnimation3(48, new byte[]{(byte) bin.addCode(12), (byte) bin.addCode(13)}, (byte) 0, (byte) 0);
            addAnimation3(49, new byte[]{(byte) bin.addCode(14), (byte) bin.addCode(15), (byte) bin.addCode(16), (byte) bin.addCode(17), (byte) bin.addCode(18), (byte) bin.addCode(18), (byte) bin.addCode(17), (byte) bin.addCode(16), (byte) bin.addCode(15), (byte) bin.addCode(14)}, (byte) 0, (byte) 0);
            addAnimation3(50, new byte[]{(byte) bin.addCode(19), (byte) bin.addCode(20), (byte) bin.addCode(21), (byte) bin.addCode(21), (byte) bin.addCode(20), (byte) bin.addCode(19)}, (byte) 0, (byte) 0);
            addAnimation3(53, new byte[]{(byte) bin.addCode(22), (byte) bin.addCode(23), (byte) bin.addCode(24), (byte) bin.addCode(24), (byte) bin.addCode(23), (byte) bin.addCode(22)}, (byte) 0, (byte) 0);
            addAnimation3(51, new byte[]{(byte) bin.addCode(25), (byte) bin.addCode(26), (byte) bin.addCode(27), (byte) bin.addCode(27), (byte) bin.addCode(26), (byte) bin.addCode(25)}, (byte) 0, (byte) 0);
            addAnimation3(52, new byte[]{(byte) bin.addCode(28), (byte) bin.addCode(29), (byte) bin.addCode(30), (byte) bin.addCode(30), (byte) bin.addCode(29), (byte) bin.addCode(28)}, (byte) 0, (byte) 0);

            // An exception anywhere in this method is logged and skips every assignment after it,
            // so later sheets can stay null.
            type2Frames = bin.load();

            Log.debug("Mob::uploadResources = Ok");

        } catch (Exception e) {
            Log.debug("Mob::uploadResources = " + e);
        }
    }

    /**
     * The shadow is centred on the mob's pixel position plus the shadow frame's srcX and srcY,
     * shifted into screen space by the camera. It reads the static shadowSprite, which only
     * uploadResources sets.
     */
    public final void drawShadow(Graphics g, short cameraX, short cameraY) {
        g.drawImage(shadowSprite.image,
                (shadowSprite.srcX + x) - cameraX,
                (shadowSprite.srcY + y) - cameraY,
                (Graphics.HCENTER | Graphics.VCENTER));
    }

    /**
     * The body is drawn first unless hidden, then the attack overlay, then the teleport overlay,
     * so overlays always cover the body. Any exception is logged together with the mob type and
     * swallowed.
     */
    public final void render(Graphics g, short cameraX, short cameraY) {
        try {
            if (drawBody)
                super.render(g, cameraX, cameraY);

            FrameImage bodyImage = null;
            int centerX = 0;
            int bottomY = 0;

            // draw attack overlay centred horizontally and bottom-aligned on the body
            if (attackAnim.playing) {
                bodyImage = attackFrames[attackAnim.frame];
                // Overlays are centred horizontally on the render rect, bottom-aligned to it, then
                // pushed down by halfTileSize. For a 16-pixel body and a 24-pixel overlay, centerX
                // = (16 - 24) >> 1 = -4, so the overlay starts 4 pixels left of the body.
                centerX = ((right - left) - bodyImage.width) >> 1;
                bottomY = (bottom - top) - bodyImage.height;

                g.drawImage(bodyImage.image,
                        (left + centerX + bodyImage.srcX) - cameraX,
                        ((top + Config.halfTileSize + bottomY) + bodyImage.srcY) - cameraY,
                        (Graphics.TOP | Graphics.LEFT));

                // From the third attack frame on, the body is hidden. Only the constructor and the
                // reappear step in applyState set drawBody back to true.
                if (attackAnim.frame == 2) {
                    drawBody = false;
                }
            }

            // draw teleport effect overlay
            if (effectAnim != null) {
                if (effectAnim.playing) {
                    bodyImage = effectFrames[effectAnim.frame];
                    centerX = ((right - left) - bodyImage.width) >> 1;
                    bottomY = (bottom - top) - bodyImage.height;

                    g.drawImage(bodyImage.image,
                            (left + centerX + bodyImage.srcX) - cameraX,
                            ((top + Config.halfTileSize + bottomY) + bodyImage.srcY) - cameraY,
                            (Graphics.TOP | Graphics.LEFT));
                }
            }
        } catch (Exception e) {
            Log.debug("Mob::render [" + type + "] = " + e);
        }
    }

    // recalculate render rect from current pixel position after moving
    public final void updatePosition() {
        // The pixel position moves by dx and dy, then the render rect is rebuilt with x as the
        // horizontal centre and y as the bottom edge. For x 40, y 64 and a 16 by 24 image, left is
        // 32, right is 48 and top is 40.
        x += dx;
        y += dy;

        FrameImage currentImage = getCurImage();

        // Without a current image, x and y still move but the rect keeps its previous values.
        if (currentImage != null) {
            bottom = y;
            left = (short) (x - (currentImage.width / 2));
            right = (short) (left + currentImage.width);
            top = (short) (bottom - currentImage.height);
        }
    }

    /**
     * Callers pass a type 0 code, and the mob's type shifts it into its own block: type 1 adds 20
     * and type 2 adds 40, so walk right 3 becomes 23 or 43. A type outside 0..2 sets no animation,
     * but updatePosition still runs.
     */
    public final void setAnimation(short animIdx, int frameTime, boolean interuptable) {
        switch (type) {
            case 0:
                super.setAnimation(animIdx, frameTime, interuptable);
                break;
            case 1:
                super.setAnimation((short) (animIdx + 20), frameTime, interuptable);
                break;
            case 2:
                super.setAnimation((short) (animIdx + 40), frameTime, interuptable);
                break;
        }
        // The rect is rebuilt right after the switch, so it matches the new animation's image and
        // its first offsets.
        updatePosition();
    }

    // attempt to move one tile right if path is clear
    private void moveRight() {
        // The tile index changes at once, before the walk animation has moved the sprite. The
        // pixel position catches up when advanceAnimation calls syncPosition after the walk ends.
        // If the way is blocked, nothing happens on this tick.
        if (map.canMoveRight((short) tileX, (short) tileY)) {
            tileX += 1;
            setAnimation((short) 3/*RIGHT*/, 80, false);
        }
    }
    // attempt to move one tile left
    private void moveLeft() {
        if (map.canMoveLeft((short) tileX, (short) tileY)) {
            tileX -= 1;
            setAnimation((short) 2/*LEFT*/, 80, false);
        }
    }

    // attempt to move one tile up
    private void moveUp() {
        // Vertical moves use the map's climb checks rather than the walk checks, so a mob only
        // changes rows where the map allows climbing.
        if (map.canClimbUp((short) tileX, (short) tileY)) {
            tileY -= 1;
            setAnimation((short) 0/*UP*/, 80, false);
        }
    }

    // attempt to move one tile down
    private void moveDown() {
        if (map.canClimbDown((short) tileX, (short) tileY)) {
            tileY += 1;
            setAnimation((short) 1/*DOWN*/, 80, false);
        }
    }

    // snap pixel position to center of current tile
    private void syncPosition() {
        // Tile to pixel centre: with shift 4 and halfTileSize 8, tile (3, 2) gives x 56 and y 40.
        y = (short) ((tileY << Config.shift) + Config.halfTileSize);
        x = (short) ((tileX << Config.shift) + Config.halfTileSize);
    }

    // directly set tile position and sync pixel position to center
    public final void setTile(int col, int row) {
        // col and row are narrowed to byte and the pixel position is recomputed. updatePosition is
        // not called, so the render rect keeps its old values until the next animation change.
        tileX = (byte) col;
        tileY = (byte) row;
        syncPosition();
    }

    /**
     * The result is the next state code: 0 stand, 1 left, 2 right, 3 up, 4 down, 5 vanishing and 8
     * reappearing. As side effects, it can teleport the mob or kill the player.
     */
    private byte decideState(int elapsedMs) {
        // The proximity gate only applies to a standing mob, so a mob already walking keeps
        // chasing beyond 6 tiles. The test is per axis: a player 6 columns and 6 rows away still
        // wakes the mob.
        if (state == 0x0) {			//STAND
            // if player is dead or far away, stay idle
            if (player.dead) {
                return 0;
            }
            if (Math.abs(tileX - player.tileX) > 6)
                return 0;
            if (Math.abs(tileY - player.tileY) > 6)
                return 0;
        }

        // While vanishing, the body is hidden and the state stays 5 until the effect overlay
        // stops. After that, one random target is tried per call. nextInt() % 2 is -1, 0 or 1, so
        // the target is one of the eight cells around the player. A zero offset, or a cell isFree
        // rejects, keeps state 5 and retries on the next call.
        if (state == 0x5) {			//AFFECT1
            if (!effectAnim.playing) {
                int xRand = Menu.random.nextInt() % 2;
                int yRand = Menu.random.nextInt() % 2;

                if (xRand != 0 || yRand != 0) {
                    // teleport near the player and switch to reappearing state
                    if (map.isFree(player.tileX + (xRand << 0), player.tileY + (yRand << 0))) {
                        tileX = (byte) (player.tileX + (xRand << 0));
                        tileY = (byte) (player.tileY + (yRand << 0));
                        syncPosition();
                        updatePosition();
                        return 0x08;//REAPPEAR
                    }
                }
            }
            drawBody = false;
            return 0x05;
        } else if (state == 0x08 && animIndex != 36) {
            return 0x08;		//REAPPEAR
        }

        // tile distance to the player; reaching the player's tile kills them
        int distance = Math.abs(tileX - player.tileX) + Math.abs(tileY - player.tileY);

        // A mob whose tile equals the player's tile kills the player and returns to standing.
        if (distance == 0) {
            player.die();
            return 0;
        }

        byte newState = 0x0;

        // type 1: when far away, 50% chance to teleport instead of moving
        if (type == 1 && distance > 6) {
            int rand = Menu.random.nextInt() % 2;

            if (rand == 0) {
                return 0x05;//AFFECT1
            }
        }

        // Each open direction is scored by the Manhattan distance from the cell it leads to. The
        // first open direction, in the order left, right, up, down, is taken without comparison,
        // and later ones must be strictly closer, so ties favour the earlier direction. Example:
        // mob (5, 3), player (7, 3), both sideways moves open: left scores 3 and right scores 1,
        // so the result is right. With no open direction, the state stays 0 and the mob idles.
        int lowestDistance = 9999;

        // try each direction and pick the one closest to the player
        if (map.canMoveLeft((short) tileX, (short) tileY)) {
            lowestDistance = Math.abs((tileX - 1) - player.tileX) + Math.abs(tileY - player.tileY);
            newState = 0x1;	// LEFT
        }

        if (map.canMoveRight((short) tileX, (short) tileY)) {
            int tmpDistance = Math.abs((tileX + 1) - player.tileX) + Math.abs(tileY - player.tileY);

            if (tmpDistance < lowestDistance) {
                lowestDistance = tmpDistance;
                newState = 0x2; // RIGHT
            }
        }

        if (map.canClimbUp((short) tileX, (short) tileY)) {
            int tmpDistance = Math.abs(tileX - player.tileX) + Math.abs((tileY - 1) - player.tileY);

            if (tmpDistance < lowestDistance) {
                lowestDistance = tmpDistance;
                newState = 0x3; // UP
            }
        }

        if (map.canClimbDown((short) tileX, (short) tileY)) {
            int tmpDistance = Math.abs(tileX - player.tileX) + Math.abs((tileY + 1) - player.tileY);

            if (tmpDistance < lowestDistance) {
                lowestDistance = tmpDistance;
                newState = 0x4; // DOWN
            }
        }

        return newState;
    }

    // apply decided state by triggering movement or starting an idle/teleport animation
    private void applyState(byte targetState) {
        switch (targetState) {
            case 0x0: {	//STAND
                    // One of the six idle animations 8-13 is picked at random. Idle 8 plays at 500
                    // ms per frame and the others at 200.
                    switch (Math.abs(Menu.random.nextInt()) % 6 + 8) {
                        case 8:
                            setAnimation((short) 0x08, 500, false);
                            break;

                        case 9:
                            setAnimation((short) 0x09, 200, false);
                            break;

                        case 10:
                            setAnimation((short) 0x0A, 200, false);
                            break;

                        case 11:
                            setAnimation((short) 0x0B, 200, false);
                            break;

                        case 12:
                            setAnimation((short) 0x0C, 200, false);
                            break;

                        case 13:
                            setAnimation((short) 0x0D, 200, false);
                            break;
                    }
                }
                break;

            case 0x1:	//LEFT
                moveLeft();
                break;

            case 0x2:	//RIGHT
                moveRight();
                break;

            case 0x3:	//UP
                moveUp();
                break;

            case 0x4:	//DOWN
                moveDown();
                break;

            case 0x5:	//AFFECT1
                // Vanishing starts only once: while animation 35 is current, repeated calls with
                // state 5 do nothing. The body plays 35 and the effect overlay plays its frames
                // from first to last at 120 ms each.
                if (animIndex != 35) {
                    super.setAnimation((short) 35, 120, false);
                    effectAnim.stop();
                    effectAnim.setRange((short) 0, (short) (effectFrames.length - 1));
                    effectAnim.play(false);
                    effectAnim.frameDuration = 120;
                    updatePosition();
                }
                break;

            case 0x08: {	//REAPPEAR
                    // Reappearing spans several calls. The first call starts the effect overlay
                    // backwards, from its last frame to 0. A later call that sees frame 2 shows
                    // the body again and starts animation 36, after which decideState lets the mob
                    // leave state 8.
                    if (effectAnim.playing) {
                        if (effectAnim.frame == 2) {
                            drawBody = true;
                            super.setAnimation((short) 36, 120, false);
                            updatePosition();
                        }
                    } else {
                        effectAnim.setRange((short) (effectFrames.length - 1), (short) 0);
                        effectAnim.play(false);
                        effectAnim.frameDuration = 120;
                    }
                }
                break;
        }
    }

    /**
     * The return value is false on every path. While attacking, only the attack overlay advances
     * and the AI is frozen; when the overlay stops, active becomes false. Otherwise the teleport
     * overlay advances, and the AI decides only once the body animation has finished, so a walk
     * always plays to its end before the next step.
     */
    public final boolean advanceAnimation(int elapsedMs) {
        super.advanceAnimation(elapsedMs);

        if (attacking) {
            attackAnim.update(elapsedMs);

            if (!attackAnim.playing) {
                active = false;
            }
            return false;
        }

        if (effectAnim != null) {
            if (effectAnim.playing) {
                effectAnim.update(elapsedMs);
            }
        }

        if (!animState.playing) {
            // Snapping to the tile centre before deciding drops any pixel offset left from the
            // walk frames, so each step starts exactly on the cell that tileX and tileY name.
            syncPosition();
            state = decideState(elapsedMs);
            applyState(state);
        }
        return false;
    }

    // run one AI tick without updating animation timing
    public final void think() {
        // This runs the AI at once, whether or not the current body animation has finished,
        // passing 0 as the elapsed time.
        state = decideState(0);
        applyState(state);
    }

    /**
     * The mob is turned to the standing pose matching its last state: up 4, down or standing 5,
     * left 6, right 7; states 5 and 8 match no case, so the body animation is left as it is. The
     * attack overlay then restarts over all attack frames at 150 ms each. Setting attacking makes
     * advanceAnimation freeze the AI until the overlay ends and the mob becomes inactive.
     */
    public final void startAttack() {
        attacking = true;

        switch (state) {
            case 0:
            case 4:
                setAnimation((short) 5, 80, false);
                break;

            case 1:
                setAnimation((short) 6, 80, false);
                break;

            case 2:
                setAnimation((short) 7, 80, false);
                break;

            case 3:
                setAnimation((short) 4, 80, false);
                break;
        }

        attackAnim.stop();
        attackAnim.setRange((short) 0, (short) (attackFrames.length - 1));
        attackAnim.play(false);
        attackAnim.frameDuration = 150;
    }

}
