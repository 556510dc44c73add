/*
 * Sprite subclass that only records its size; its paint is empty, so it draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final public class 
   Layer2
extends Sprite
{
   public 
   Layer2(int width, int height)
   {
      this.width  = width;
      this.height = height;
   }

   final public void paint(Graphics g, int pw, int ph, int plevel)
   {
   }
}
