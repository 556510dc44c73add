/*
 * Parses one binary image record from a stream: a two-byte frame size, then a length-prefixed
 * block of typed header entries, then as many fixed-size frames as the given record size holds.
 * Any read or format error is logged, and read then returns null instead of throwing.
 */
package unnamed;

import java.io.DataInputStream;

public final class BinImage
{
  public byte[][] frames = (byte[][])null;
  public short frameSize;
  public short frameCount = 0;
  public short anchorCode;
  public short rectX;
  public short rectY;
  public short width;
  public short height;

  public BinImage()
  {
    this.frameSize = 0;
    this.anchorCode = -1;
    this.rectY = 0;
    this.rectX = 0;
    this.height = 0;
    this.width = 0;
  }

  public static final BinImage read(DataInputStream dis, int size)
  {
    BinImage im = null;

    try
    {
      im = new BinImage();
      byte[] intBuf = new byte[2];

      dis.readFully(intBuf, 0, 2);
      im.frameSize = (short)ByteUtils.readUnsignedShort(intBuf, 0);

      byte extraLength = dis.readByte();

      if (extraLength > 0)
      {
        byte[] extraBuf = new byte[extraLength];

        dis.readFully(extraBuf);

        int pos = 0;

        // optional header entries: a type byte followed by its values
        while (pos < extraLength) {
          byte extraType = extraBuf[pos];
          pos++;

          switch (extraType)
          {
          // Each entry type uses a fixed number of value bytes, and types without values, 2 among
          // them, use only their type byte.
          case 0:
            im.anchorCode = (short)ByteUtils.readUnsignedByte(extraBuf, pos);
            pos++;
            break;
          case 1:
            im.rectX = (short)ByteUtils.readUnsignedShort(extraBuf, pos);
            pos += 2;
            im.rectY = (short)ByteUtils.readUnsignedShort(extraBuf, pos);
            pos += 2;
            break;
          case 3:
            im.width = (short)ByteUtils.readUnsignedShort(extraBuf, pos);
            pos += 2;
            im.height = (short)ByteUtils.readUnsignedShort(extraBuf, pos);
            pos += 2;
          case 2:
          }
        }

      }

      if (size > 0)
      {
        // The two size bytes, the length byte and the entry block are subtracted before dividing.
        // For example, size 103 with no entries and frameSize 20 gives 5 frames, and any remainder
        // stays unread.
        im.frameCount = (short)((size - 2 - 1 - extraLength) / im.frameSize);

        im.frames = new byte[im.frameCount][im.frameSize];

        int n = 0;
        while (n < im.frameCount) {
          dis.readFully(im.frames[n]);
          ++n;
        }
      }
      else
      {
        throw new Exception("BinImage::read - length error!");
      }

      // When no type 3 entry set width and height, they fall back to frameSize and frameCount.
      if (im.width == 0) {
        im.width = im.frameSize;
      }
      if (im.height == 0)
        im.height = im.frameCount;
    }
    catch (Exception ex) {
      im = null;
      Log.debug(new StringBuffer().append("BinImage::read - ").append(ex).toString());
    }

    return im;
  }
}
