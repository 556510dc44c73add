/*
 * Final subclass adding nothing, so it exposes exactly the AudioTable sound and music arrays it
 * inherits.
 */
package unnamed;

final public class 
   DefaultAudioTable
extends AudioTable
{
}
