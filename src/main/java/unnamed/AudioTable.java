/*
 * Parallel static arrays describe sound effects and music, one clip per index, so each Paths,
 * Types and Loops array must keep the same length.
 */
package unnamed;

public class 
   AudioTable
extends DefaultLayer
{
   final public static String[] sfxPaths =
   {
      ""
   };

   final public static int[] sfxTypes =
   {
      SoundPlayer.typeIndex("wav")
   };

   final public static boolean[] sfxLoops =
   {
      false
   };

   final public static String[] musicPaths =
   {
      "/media/menu.mid"
   };

   final public static int[] musicTypes =
   {
      SoundPlayer.typeIndex("mid")
   };

   final public static boolean[] musicLoops =
   {
      true
   };
}
