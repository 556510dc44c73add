/*
 * Sprite that draws one Image unchanged, taking its width and height from that image at
 * construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends Sprite
{
  public Image image;

  public ImageSprite(Image im)
  {
    this.image = im;
    this.width = this.image.getWidth();
    this.height = this.image.getHeight();
  }

  public final void paint(Graphics g, int destX, int destY, int anchor)
  {
    g.drawImage(this.image, destX, destY, anchor);
  }
}
