/*
 * Single-line text sprite drawn in its own font and colour at the given anchor; its width is
 * measured once from the text when constructed.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLabel extends TextSprite {
	private String text;

	public TextLabel(String text, Font font, int color) {
		super(font, color);
		this.text = text;
		// GridPanel reads the text width as the cell width.
		this.width = this.font.stringWidth(this.text);
	}

	public final void paint(Graphics g, int x, int y, int segment) {
		g.setFont(this.font);
		g.setColor(this.color);
		g.drawString(this.text, x, y, segment);
	}
}
