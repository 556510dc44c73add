package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Each index names one sound; a disabled index is skipped by every operation, and its player stays
 * null.
 */
public final class SoundPlayer
{
  /**
   * mimeIndexes values index this array: 0 is wav, 1 is midi, which matches typeIndex.
   */
  private static final String[] mimeTypes = { "audio/x-wav", "audio/midi" };
  private String[] resourceNames;
  private int[] mimeIndexes;
  private boolean[] enabled;
  private int count;
  private Player[] players;
  private int playingIndex;
  private int loopCount;

  public SoundPlayer(String[] resourceNames, int[] mimeIndexes, boolean[] enabled)
  {
    this.resourceNames = resourceNames;
    this.mimeIndexes = mimeIndexes;
    this.enabled = enabled;
    this.count = this.resourceNames.length;
    this.players = new Player[this.count];
    this.playingIndex = -1;
    this.loopCount = 0;
  }

  /**
   * Returns false when the sound is disabled or loading fails. Reloading closes the previous
   * player first, so no player is leaked.
   */
  public final boolean load(int index)
  {
    try
    {
      if (!this.enabled[index])
      {
        return false;
      }
      if (this.players[index] != null)
      {
        clear(index);
      }
      InputStream stream = getClass().getResourceAsStream(this.resourceNames[index]);
      this.players[index] = Manager.createPlayer(stream, mimeTypes[this.mimeIndexes[index]]);
      this.players[index].realize();
      // Prefetching now means a later start has no load delay.
      this.players[index].prefetch();
      return true;
    }
    catch (Exception e)
    {
      Log.debug(new StringBuffer().append("Player::load(").append(index).append(") : ").append(e).toString());
    }
    return false;
  }

  /**
   * A loops value of 0 becomes 1, so the sound still plays once. Calling this before load throws
   * on the null player, and that exception is logged and swallowed.
   */
  public final void play(int index, int loops)
  {
    try
    {
      // do not restart a player that is already running
      if ((this.enabled[index]) && (this.players[index].getState() != Player.STARTED))
      {
        if (loops == 0)
        {
          loops = 1;
        }
        this.players[index].setLoopCount(loops);
        this.players[index].start();
        // Saved so that replay can restart the same sound with the same loop count.
        this.playingIndex = index;
        this.loopCount = loops;
      }
    }
    catch (Exception e)
    {
      Log.debug(new StringBuffer().append("Player::play(").append(index).append(") : ").append(e).toString());
    }
  }

  public final void stop(int index)
  {
    try
    {
      if (this.enabled[index])
      {
        this.players[index].stop();
      }
    }
    catch (Exception e)
    {
      Log.debug(new StringBuffer().append("Player::stop(").append(index).append(") : ").append(e).toString());
    }
  }

  public final void stopAll()
  {
    for (int index = 0; index < this.count; ++index)
      if (this.enabled[index])
        if (this.players[index] != null)
          stop(index);
  }

  /**
   * Stops and closes the player, then nulls it so that load or a later clear does not reuse a
   * closed player.
   */
  public final void clear(int index)
  {
    try
    {
      if (this.enabled[index])
      {
        stop(index);
        this.players[index].close();
        this.players[index] = null;
      }
    }
    catch (Exception e)
    {
      Log.debug(new StringBuffer().append("Player::clear(").append(index).append(") : ").append(e).toString());
    }
  }

  public final void clearAll()
  {
    for (int index = 0; index < this.count; ++index)
      if (this.enabled[index])
        if (this.players[index] != null)
          clear(index);
  }

  /**
   * Returns -1 for an unknown type; that value must not be passed as a mime index.
   */
  public static final int typeIndex(String type)
  {
    if ("wav".equals(type))
      return 0;
    if ("mid".equals(type))
      return 1;
    return -1;
  }

  /**
   * Before any play call, playingIndex is -1; the resulting array error is caught and logged by
   * play.
   */
  public final void replay()
  {
    play(this.playingIndex, this.loopCount);
  }
}
