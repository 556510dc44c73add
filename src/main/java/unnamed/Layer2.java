package unnamed;

import javax.microedition.lcdui.Graphics;

final public class 
   Layer2
extends Sprite
{
   /**
    * The second argument is stored as width, not as a vertical position.
    */
   public 
   Layer2(int x, int z)
   {
      this.posX  = x;
      this.width = z;
   }

   /**
    * Drawing this layer does nothing.
    */
   final public void paint(Graphics g, int pw, int ph, int plevel)
   {
   }
}
