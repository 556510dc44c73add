/*
 * Loads the 77-entry shared strings table from a resource holding two UTF strings: all entries
 * joined together, then one length char per entry. A missing resource or a wrong count throws
 * IOException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Lang
{
  public static String[] strings = new String[77];

  public static final void loadStrings(String fileName) throws IOException {
    InputStream stream = strings.getClass().getResourceAsStream(fileName);
    if (stream == null) {
      throw new IOException(fileName + ": File not found");
    }

    String text = null; String lengths = null;
    DataInputStream in = new DataInputStream(stream);
    try {
      text = in.readUTF();
      lengths = in.readUTF();
    } finally {
      in.close();
    }
    int count = lengths.length();
    // The count is checked before any entry is written, so a bad file leaves the table untouched.
    if (count != 77) {
      throw new IOException("Wrong string count: " + count);
    }

    // each char of the second string holds the length of the next entry in the first
    int pos = 0;
    for (int n = 0; n < 77; n++) {
      int length = lengths.charAt(n) & 0xFFFF;
      strings[n] = text.substring(pos, pos + length);
      pos += length;
    }
  }
}
