package unnamed;

/**
 * Holds two shared strings; no instance state.
 */
public final class TextConstants
{
	public static String secondaryText;
	public static String primaryText;

	public TextConstants()
	{
		
	}
}
