package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MultiLineText extends TextSprite
{
  public String[] lines;

  /**
   * Height is one font line per entry, stored in width as every reader takes it; the widest line
   * goes to posX. Null lines leave both unchanged.
   */
  public MultiLineText(String[] paramArrayOfString, Font paramFont, int paramInt)
  {
    super(paramFont, paramInt);
    this.lines = paramArrayOfString;

    if (this.lines != null) {
      this.width = (this.font.getHeight() * this.lines.length);
      for (int b = 0; b < this.lines.length; b++) {
        int i;
        if ((i = this.font.stringWidth(this.lines[b])) > this.posX)
          this.posX = i;
      }
    }
  }

  /**
   * The spacing field is used as the draw colour. Each line goes one font height below the
   * previous, all with the same anchor.
   */
  public final void paint(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3) {
    if (this.lines != null) {
      paramGraphics.setFont(this.font);
      paramGraphics.setColor(this.spacing);
      int b = 0;
      int i = paramInt2;
      int j = this.font.getHeight();
      while (b < this.lines.length) {
        paramGraphics.drawString(this.lines[b], paramInt1, i, paramInt3);
        b++;
        i += j;
      }
    }
  }
}
