/*
 * A map sprite with a bounding box, a centre origin, a movement step and named animation clips
 * whose entries index into the frames array. setAnimation picks a clip by key and starts a
 * FramePlayer on it. advanceAnimation feeds elapsed time to that player, and on a frame change it
 * takes the step for the new frame and moves the actor. updatePosition rebuilds the box centred on
 * the origin from the current image, and render and hitTest read that box. Culling assumes a
 * 240×320 view whose top-left corner is the camera.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class Actor extends Entity
{		
	/** Frame animation table */
	public Hashtable animations;
	
	/** Current animation */
	public AnimationEntry curAnim;
	/**
	 * Key of the clip last requested through setAnimation; -1 means none was ever set.
	 */
	public short animIndex;
	
	/** Actor type ID */
	public short typeId;
	
	public boolean active;
	
	/** Bound box in map coordinates. For culling and collision detection */	
	public short left;
	public short top;
	public short right;
	public short bottom;
	
	// base origin in map coordinates
	public short x;
	public short y;
	/**
	 * Added to the origin on each updatePosition and refreshed from the clip whenever a new frame
	 * is shown.
	 */
	public short dx; // movement per animation frame
	public short dy;
	
	//animation
	public FramePlayer animState;
	
	// image used when no animation is set
	public FrameImage baseImage;
	
	/** Images of the sprite animation frames */
	public FrameImage[] frames = null;

	public Actor()
	{
		super((byte)32);
		
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
		
		x = 0;
		y = 0;
		dx = 0;
		dy = 0;

		animations = null; 
		
		curAnim = null;
		animIndex = -1;

		animState = null;	

		typeId = 0;
		
		visible = true;
		active = true;
		
		baseImage = null;
	}
	
	/**
	 * The box starts as the single point (posX, posY) until an image sets its size; type goes to
	 * typeId, actorType to itemId and flags to the inherited type field.
	 */
	public Actor(short type, short actorType, byte flags, short posX, short posY)
	{
		super((byte)32);
		
		right = posX;
		left = posX;
		bottom = posY;
		top = posY;
		
		x = posX;
		y = posY;
		dy = 0;
		dx = 0;

		animations = null; 
		
		curAnim = null;
		animIndex = -1;

		animState = null;
		
		typeId = type;
		
		itemId = actorType;
		this.type = flags;
		
		visible = true;
		active = true;
		
		baseImage = null;
	}
	
	/**
	 * Registers a clip that moves by the same step on every frame; the table is created on the
	 * first clip, and reusing a key replaces the earlier entry.
	 */
	public final void addAnimation(int type, byte[] frameIndices, byte defDx, byte defDy)
	{
		try
		{
			if(animations == null)
				animations = new Hashtable();
			
			AnimationEntry entry = new AnimationEntry();
			
			entry.frameIndices = frameIndices;
			entry.defaultDx = defDx;
			entry.defaultDy = defDy;		

			animations.put(new Integer(type), entry);
		}
		catch (Exception e)
		{
			Log.debug("MapActor::addAnimation = " + e);
		}
	}
	
	/**
	 * Per-frame steps: dx[i] and dy[i] apply while frame i is shown, so a table shorter than
	 * frameIndices throws once that frame is reached.
	 */
	public final void addAnimationTable(int type, byte[] frameIndices, byte[] dx, byte[] dy)
	{
		try
		{
			if(animations == null)
				animations = new Hashtable();
			
			AnimationEntry entry = new AnimationEntry();
			
			entry.frameIndices = frameIndices;
			entry.dxs = dx;
			entry.dys = dy;		

			animations.put(new Integer(type), entry);
		}
		catch (Exception e)
		{
			Log.debug("MapActor::addAnimation = " + e);
		}
	}	
	
	/**
	 * Requesting the clip that is already playing returns early, so its frame position is kept;
	 * otherwise the player rewinds to frame 0. At least one add call must come first, since the
	 * table lookup is not guarded against a null table.
	 */
	public void setAnimation(short type, int duration, boolean repeat)
	{
		if(animState == null)
			animState = new FramePlayer();		
		
		if(animIndex == type && animState.playing)
			return;
		
		animIndex = type;
		
		animState.stop();
		animState.frame = 0;
		
		curAnim = (AnimationEntry)animations.get(new Integer(type));
		
		if(curAnim != null)
		{
			// An empty clip stays selected but is never started, and getCurImage then fails on
			// frameIndices[0] and returns null.
			if(curAnim.frameIndices.length == 0)
				return;
			
			animState.setRange((short)0, (short)(curAnim.frameIndices.length - 1));
			animState.frameDuration = duration;
			animState.play(repeat);
			
			// The step for frame 0 is applied at once, so the first move uses the clip's first
			// entry.
			if(curAnim.dxs == null)
				dx = (short)curAnim.defaultDx;
			else
				dx = (short)curAnim.dxs[animState.frame];
			
			if(curAnim.dys == null)
				dy = (short)curAnim.defaultDy;
			else
				dy = (short)curAnim.dys[animState.frame];
		}
	}
	
	/**
	 * A box that only touches an edge still counts as visible; e.g. left 300 with cameraX 50 gives
	 * 250 > 240, so the actor is off screen.
	 */
	private boolean isOnScreen(short cameraX, short cameraY)
	{		
		if(left - cameraX > 240)
			return false;
		
		if(right - cameraX < 0)
			return false;
		
		if(top - cameraY > 320)
			return false;
		
		if(bottom - cameraY < 0)
			return false;

		return true;
	}
	
	public final FrameImage getCurImage()
	{
		try
		{
			// animState is never cleared here, so baseImage is returned only until the first
			// setAnimation call.
			if(animState != null)
				return frames[curAnim.frameIndices[animState.frame]];
				
			return baseImage;
		}
		catch (Exception e)
		{
			Log.debug("MapActor::getCurImage = " + e);
			
			return null;
		}
	}
	
	/**
	 * The box is centred on the origin; e.g. x 100 and width 31 give left 85 and right 116. With
	 * no image the box keeps its old place.
	 */
	public void updatePosition()
	{
		x += dx;
		y += dy;
		
		// get actor current image
		FrameImage img = getCurImage();
		
		if(img != null)
		{
			left = (short) (x - (img.width / 2));
			top = (short) (y - (img.height / 2));
			right = (short)(left + img.width);
			bottom = (short)(top + img.height);			
		}
	}
	
	public boolean advanceAnimation(int dt)
	{
		if(animState == null)
			return false;
			
		// The position moves only on ticks where the player reports true, so the actor moves once
		// per frame change.
		if(animState.update(dt))
		{
			// update speed
			if(curAnim.dxs == null)
				dx = (short)curAnim.defaultDx;
			else
				dx = (short)curAnim.dxs[animState.frame];
			
			if(curAnim.dys == null)
				dy = (short)curAnim.defaultDy;
			else
				dy = (short)curAnim.dys[animState.frame];
			
			updatePosition();
			
			return true;
		}
		
		return false;
	}

	public void render(Graphics g, short cameraX, short cameraY) //map coords
	{	
		try
		{
			// draw the current frame if it is visible from the camera position
			
			if(isOnScreen(cameraX, cameraY))
			{
				FrameImage frame = getCurImage();								
				// Draws at the box corner plus the image's srcX/srcY offset, converted to screen
				// space by subtracting the camera. A null image throws, and the catch below logs
				// it.
				g.drawImage(frame.image, left + frame.srcX - cameraX, top + frame.srcY - cameraY, Graphics.TOP|Graphics.LEFT);
			}
		}
		catch (Exception e)
		{
			Log.debug("MapActor::render - " + e);
		}
	}

	/**
	 * Inclusive overlap test against the map rectangle (x0,y0)-(x1,y1), using the pixel size of
	 * the image and its offset. E.g. left 10, srcX 2 and a 20-pixel image span 12..32, so x0 = 32
	 * still hits.
	 */
	public final boolean hitTest(short x0, short y0, short x1, short y1)
	{
		FrameImage img = getCurImage();
		if(img == null)
			return false;
		
		if(left + img.srcX > x1)
			return false;
			
		if(left + img.srcX + img.image.getWidth() < x0)
			return false;
			
		if(top + img.srcY > y1)
			return false;
			
		if(top + img.srcY + img.image.getHeight() < y0)
			return false;
			
		return true;
	}
	
	/**
	 * Recentres the box on its current centre without moving x and y; e.g. a point box at 50 with
	 * a 20-wide image becomes 40..60. A null image throws before anything changes.
	 */
	public final void setBaseImage(FrameImage img)
	{
		try
		{
			short cx = (short)((left + right) >> 1);
			short cy = (short)((top + bottom) >> 1);
			
			left = (short) (cx - (img.width >> 1));
			top = (short) (cy - (img.height >> 1));
			right = (short)(left + img.width);
			bottom = (short)(top + img.height);
			
			baseImage = img;
		}
		catch (Exception e)
		{
			Log.debug("MapActor::setBaseImage = " + e);
		}
	}

	public final boolean isAnimDone()
	{
		// False when no clip was ever set.
		if(animState == null)
			return false;
		
		// True once the clip has stopped.
		return !animState.playing;		
	}
}
