/*
 * Canvas base that switches itself to full-screen mode on construction.
 */
package unnamed;

import com.telrivia.fullscreen.FullCn;

abstract public class FullScreenCanvas extends FullCn
{
  public FullScreenCanvas()
  {
	  setFullScreenMode(true);
  }

}
