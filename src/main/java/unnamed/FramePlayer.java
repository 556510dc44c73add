/*
 * Steps a frame index through a range over time. setRange fixes the bounds, play starts at the
 * start frame with a direction taken from the bounds' order, and each update adds elapsed time and
 * calls advance once its duration is passed. Non-looping playback halts on the end frame.
 */
package unnamed;

final public class 
   FramePlayer
{
   public short
      frame;
   public boolean
      loop;
   public boolean
      playing;
   public int
      direction;
   public int
      frameDuration;
   private int
      elapsed;
   private short
      startFrame,endFrame;

   public 
   FramePlayer()
   {
      frame         = 0;
      loop          = true;
      playing       = false;
      direction     = 1;
      frameDuration = 130;
      elapsed       = 0;
      startFrame    = 0;
      endFrame      = 0;
   }

   // returns true when a frame step happened and playback is still running
   final public boolean
   update(long dt)
   {
      boolean advanced = false;

      try
      {
         if (playing)
         {
            elapsed += dt;
            if (elapsed > frameDuration)
            {
               advance();
               // Keeping the overshoot carries leftover time forward, but only one step happens
               // per call: with duration 130, elapsed 0 and dt 300, one step leaves elapsed 170
               // and the next update steps again.
               elapsed -= frameDuration;
               // Read after advance, which may have just cleared playing, so the step that ends a
               // non-looping run returns false.
               advanced = playing;
            }
         }
      }
      catch (Exception e)
         { Log.debug("FramePlayer::update = " + e); }

      return advanced;
   }

   final public void
   play(boolean replay)
   {
      // A call while playing is ignored, so loop, direction and frame are not reset.
      if (playing)
         return;

      loop = replay;
      playing = true;
      elapsed = 0;

      if (endFrame >= startFrame)
         direction = 1;
      else
         direction = -1;

      frame = startFrame;
   }

   final public void
   stop()
   {
      playing = false;
      elapsed = 0;
   }

   final public void
   advance()
   {
      if (startFrame == endFrame)
      {
         playing=false;
         return;
      }

      // Multiplying by direction lets one test serve both orders: start 5, end 2, direction -1 and
      // frame 3 give -3 < -2, so frame becomes 2.
      if (direction * frame < direction * endFrame)
         frame+=direction;
      else
      {
         if (loop)
            frame = startFrame;
         else
         {
            frame = endFrame;
            playing = false;
         }
      }
   }

   final public void
   setRange(short start, short end)
   {
      startFrame = start;
      endFrame   = end;
   }
}
