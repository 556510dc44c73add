/*
 * Animated character that sits on a tile grid, in a male or female variant. Its frame sets and
 * animation table are static and shared, so loadResources must run before any Mob is built, and
 * reset drops them. Each Mob keeps its box anchored on the bottom center of the current frame.
 * When an animation ends, it starts a random idle one unless it is dying.
 */
package unnamed;

import java.util.Hashtable;

public final class Mob extends Actor
{
private static FrameImage[] femaleFrames = null;
private static FrameImage[] maleFrames = null;
private static Hashtable animations2 = null;
public byte tileX;
public byte tileY;
public boolean dying;
public boolean male;

/**
 * Takes the static references current at construction, so a later reset or loadResources leaves an
 * existing Mob unchanged.
 */
public Mob(boolean m)
{
 this.animations = animations2;
 this.dying = false;
 this.male = m;

 if (this.male){
  this.frames = maleFrames;
  Log.debug("MALE");
 }
 else
 {
  this.frames = femaleFrames;
  Log.debug("FEMALE");
 }
}

/**
 * The shared table is created lazily, and a repeated id replaces the earlier entry; failures are
 * only logged.
 */
private static void addAnimation2(int id, byte[] frameData, byte defaultDx, byte defaultDy)
{
 try
 {
  if (animations2 == null)
  {
   animations2 = new Hashtable();
  }
  AnimationEntry anim = new AnimationEntry();
  anim.frameIndices = frameData;
  anim.defaultDx = defaultDx;
  anim.defaultDy = defaultDy;
  animations2.put(new Integer(id), anim);
 }
 catch (Exception ex)
 {
  Log.debug(new StringBuffer().append("Mob::addAnimation = ").append(ex).toString());
 }
}

public static final void reset()
{
 femaleFrames = null;
 maleFrames = null;
 animations2 = null;
}

/**
 * Ids 0 to 4 hold female animations and ids 10 to 14 male ones, so one table serves both. Each
 * frame index is the value addCode returns, and each source's load runs after all of its addCode
 * calls.
 */
public static final void loadResources()
{
 try
 {
  BinImageWrapper femaleBI = new FemaleAnimSource();

  addAnimation2(0, new byte[] { (byte)femaleBI.addCode(5) }, (byte)0, (byte)0);
  addAnimation2(1, new byte[] { (byte)femaleBI.addCode(0), (byte)femaleBI.addCode(1), (byte)femaleBI.addCode(1), (byte)femaleBI.addCode(0), (byte)femaleBI.addCode(5) }, (byte)0, (byte)0);
  addAnimation2(3, new byte[] { (byte)femaleBI.addCode(0), (byte)femaleBI.addCode(1), (byte)femaleBI.addCode(2), (byte)femaleBI.addCode(1), (byte)femaleBI.addCode(2), (byte)femaleBI.addCode(1), (byte)femaleBI.addCode(0), (byte)femaleBI.addCode(5) }, (byte)0, (byte)0);
  addAnimation2(2, new byte[] { (byte)femaleBI.addCode(3), (byte)femaleBI.addCode(4), (byte)femaleBI.addCode(4), (byte)femaleBI.addCode(3), (byte)femaleBI.addCode(5) }, (byte)0, (byte)0);
  addAnimation2(4, new byte[] { (byte)femaleBI.addCode(8), (byte)femaleBI.addCode(9), (byte)femaleBI.addCode(6), (byte)femaleBI.addCode(7), (byte)femaleBI.addCode(6), (byte)femaleBI.addCode(7), (byte)femaleBI.addCode(10), (byte)femaleBI.addCode(11), (byte)femaleBI.addCode(10), (byte)femaleBI.addCode(9) }, (byte)0, (byte)0);
  femaleFrames = femaleBI.load();

  BinImageWrapper maleBI = new MaleAnimSource();

  addAnimation2(10, new byte[] { (byte)maleBI.addCode(7) }, (byte)0, (byte)0);
  addAnimation2(11, new byte[] { (byte)maleBI.addCode(3), (byte)maleBI.addCode(4), (byte)maleBI.addCode(5), (byte)maleBI.addCode(5), (byte)maleBI.addCode(4), (byte)maleBI.addCode(3), (byte)maleBI.addCode(7) }, (byte)0, (byte)0);
  addAnimation2(13, new byte[] { (byte)maleBI.addCode(10), (byte)maleBI.addCode(11), (byte)maleBI.addCode(10), (byte)maleBI.addCode(11), (byte)maleBI.addCode(10), (byte)maleBI.addCode(11), (byte)maleBI.addCode(7) }, (byte)0, (byte)0);
  addAnimation2(12, new byte[] { (byte)maleBI.addCode(6), (byte)maleBI.addCode(7) }, (byte)0, (byte)0);
  addAnimation2(14, new byte[] { (byte)maleBI.addCode(8), (byte)maleBI.addCode(9), (byte)maleBI.addCode(0), (byte)maleBI.addCode(1), (byte)maleBI.addCode(2), (byte)maleBI.addCode(1), (byte)maleBI.addCode(0), (byte)maleBI.addCode(9) }, (byte)0, (byte)0);
  maleFrames = maleBI.load();
 }
 catch (Exception e)
 {
  Log.debug(new StringBuffer().append("Mob::UploadResources = ").append(e).toString());
 }
}

public final void updatePosition()
{
 FrameImage frame = getCurImage();
 if (frame != null)
 {
  // x, y is the bottom center. With x 100, y 50 and a 20 by 30 frame, the box spans 90 to 110
  // across and 20 to 50 down.
  this.bottom = this.y;
  this.left = (short)(this.x - frame.width / 2);
  this.right = (short)(this.left + frame.width);
  this.top = (short)(this.bottom - frame.height);
 }
}

/**
 * The box is recomputed because the new animation's frame may have a different size.
 */
public final void setAnimation(short type, int duration, boolean repeat) {
 super.setAnimation(type, duration, repeat);
 updatePosition();
}

private void updateScreenPosition() {
 // Puts the point at the tile center: if shift were 4 and halfTileSize 8, tile 3 would give 56.
 this.y = (short)((this.tileY << Config.shift) + Config.halfTileSize);
 this.x = (short)((this.tileX << Config.shift) + Config.halfTileSize);
}

public final void setTile(int tx, int ty)
{
 this.tileX = (byte)tx;
 this.tileY = (byte)ty;
 updateScreenPosition();
}

// picks one of the four idle animations at random
private void playIdle()
{
 // Male ids 10 to 13 and female ids 0 to 3 are idle animations, leaving 14 and 4 for die.
 if (this.male)
  setAnimation((short)(Math.abs(Menu.random.nextInt()) % 4 + 10), 200, false);
 else
  setAnimation((short)(Math.abs(Menu.random.nextInt()) % 4), 200, false);
}

public final boolean advanceAnimation(int dt)
{
 // Returns false in every case. A dying Mob stays on its final animation instead of going back to
 // idle.
 super.advanceAnimation(dt);
 if (this.dying)
 {
  return false;
 }
 if (!this.animState.playing) {
  playIdle();
 }

 return false;
}

public final void revive()
{
 this.dying = false;
 playIdle();
}

public final void die()
{
 // Repeat calls while dying are ignored, so the death animation is not restarted.
 if (this.dying) {
  return;
 }
 this.dying = true;
 if (this.male)
  setAnimation((short)14, 200, false);
 else
  setAnimation((short)4, 200, false);
}
}
