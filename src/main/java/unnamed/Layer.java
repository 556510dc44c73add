/*
 * Holds three shared system fonts, created once in the static block, and maps key codes to bit
 * flags.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public class Layer {

	/**
	 * defaultFont and mediumFont are both plain medium system fonts; boldFont differs only in its
	 * bold style.
	 */
	public static final Font defaultFont;
	public static final Font mediumFont;
	public static final Font boldFont;

	static {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
	}

	// Negative values are device-specific key codes
	public static final int mapKeyCode(int code) {
		// Digit keys each take one bit: 0 gives 128, and 1 to 9 give 0x100 doubling up to 0x10000;
		// star and pound take the next two bits.
		switch (code) {
		case Canvas.KEY_POUND: // '#'
			return 0x40000;

		case Canvas.KEY_STAR: // '*'
			return 0x20000;

		case Canvas.KEY_NUM0: // '0'
			return 128;

		case Canvas.KEY_NUM1: // '1'
			return 0x100;

		case Canvas.KEY_NUM2: // '2'
			return 0x200;

		case Canvas.KEY_NUM3: // '3'
			return 0x400;

		case Canvas.KEY_NUM4: // '4'
			return 0x800;

		case Canvas.KEY_NUM5: // '5'
			return 0x1000;

		case Canvas.KEY_NUM6: // '6'
			return 0x2000;

		case Canvas.KEY_NUM7: // '7'
			return 0x4000;

		case Canvas.KEY_NUM8: // '8'
			return 0x8000;

		case Canvas.KEY_NUM9: // '9'
			return 0x10000;

		case -4:
			return 64;

		case -3:
			return 32;

		case -1:
			return 8;

		case -5:
			return 4;

		case -2:
			return 16;

		case -6:
			return 524289;

		case -7:
			return 4718594;

		case -10:
			return 1048577;

		case -11:
			return 6291458;
		}
		// Any other code maps to 0, which sets no flag.
		return 0;
	}
}
