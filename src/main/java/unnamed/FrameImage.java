/*
 * Pairs an image with a source rectangle, all zero and the image null until set.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final public class 
   FrameImage
{
   public Image
      image;
   public short
      srcX=0,srcY=0,width=0,height=0;

   public 
   FrameImage()
   {
      image=null;
   }
}
