/*
 * Base for text sprites that keeps a font and color, with height set to one font line.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public abstract class TextSprite extends Sprite
{
  public Font font;
  public int color;

  public TextSprite(Font font, int color)
  {
    this.font = font;
    this.color = color;
    this.height = this.font.getHeight();
  }
}
