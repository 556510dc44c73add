package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Lang
{
  public static String[] strings = new String[77];

  /**
   * The first string holds all entries joined; the second must be exactly 77 chars. Example:
   * lengths 3 and 2 over "abcde" give "abc" and "de". Lengths past the text make substring throw
   * after earlier entries are already replaced.
   */
  public static final void loadStrings(String paramString) throws IOException {
    InputStream localInputStream = strings.getClass().getResourceAsStream(paramString);
    if (localInputStream == null) {
      throw new IOException(new StringBuffer().append(paramString).append(": File not found").toString());
    }

    String str2 = null; String str1 = null;
    DataInputStream localDataInputStream = new DataInputStream(localInputStream);
    try {
      str2 = localDataInputStream.readUTF();
      str1 = localDataInputStream.readUTF();
    } finally {
      localDataInputStream.close();
    }
    int i;
    if ((i = str1.length()) != 77) {
      throw new IOException(new StringBuffer().append("Wrong string count: ").append(i).toString());
    }

    // each char of the second string holds the length of the next entry in the first
    int j = 0;
    for (int k = 0; k < 77; k++) {
      int m = str1.charAt(k) & 0xFFFF;
      strings[k] = str2.substring(j, j + m);
      j += m;
    }
  }
}
