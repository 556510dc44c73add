package unnamed;

/**
 * One animation of an actor: the frame indices it plays and the movement per frame, either one
 * default step or a step per frame (dxs, dys), which wins when present.
 */
public final class AnimationEntry
{
	public byte[] frameIndices;
	public byte defaultDx;
	public byte defaultDy;
	/**
	 * When present, dxs and dys give one step per frame index.
	 */
	public byte[] dxs;
	public byte[] dys;
}
