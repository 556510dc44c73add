package unnamed;

import javax.microedition.lcdui.Font;

public abstract class TextSprite extends Sprite
{
  public Font font;
  public int spacing;

  public TextSprite(Font font, int s)
  {
    this.font = font;
    this.spacing = s;
    this.height = this.font.getHeight();
  }
}
