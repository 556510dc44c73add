/*
 * Holds two static strings that nothing here assigns.
 */
package unnamed;

public final class TextConstants
{
	public static String smsAddress;
	public static String smsText;

	public TextConstants()
	{
		
	}
}
