package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MultiLineText extends TextSprite
{
  public String[] lines;

  /**
   * Height is one font line per entry and width that of the widest line. Null lines leave both
   * unchanged.
   */
  public MultiLineText(String[] lines, Font font, int color)
  {
    super(font, color);
    this.lines = lines;

    if (this.lines != null) {
      this.height = (this.font.getHeight() * this.lines.length);
      for (int n = 0; n < this.lines.length; n++) {
        int lineWidth = this.font.stringWidth(this.lines[n]);
        if (lineWidth > this.width)
          this.width = lineWidth;
      }
    }
  }

  /**
   * Each line goes one font height below the previous, all with the same anchor.
   */
  public final void paint(Graphics g, int x, int y, int anchor) {
    if (this.lines != null) {
      g.setFont(this.font);
      g.setColor(this.color);
      int n = 0;
      int lineY = y;
      int lineHeight = this.font.getHeight();
      while (n < this.lines.length) {
        g.drawString(this.lines[n], x, lineY, anchor);
        n++;
        lineY += lineHeight;
      }
    }
  }
}
