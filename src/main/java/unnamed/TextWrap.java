/*
 * Splits text into lines that fit a pixel width in a given font. It first splits at each newline,
 * then cuts each piece into chunks grown and shrunk by measured width. Chunks break at spaces, or
 * at any character when charsFlow is set.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrap
{
  private TextWrap()
  {
  }

  public static final String[] wrap(String text, Font font, int width)
  {
    return wrap(text, font, width, false);
  }

  public static final String[] wrap(String text, Font font, int width, boolean charsFlow) {
    String[] wrapped = null;
    String txt = "";
    int wd = -1;

    // This starting guess is never reset, so each chunk starts from the previous chunk's count.
    int numChars = maxCharsForWidth(font, width);

    String[] lines = splitLines(text);
    Vector result = new Vector();

    int n = 0;
    while (n < lines.length) {
      txt = lines[n];
      int pos = 0;

      int endText;
      boolean eot = true;

      // An empty line gives one empty entry, which keeps blank lines.
      if ((endText = txt.length()) > 0)
      {
        eot = false;
      }
      else
      {
        result.addElement("");
      }

      while (!eot) {
        if (pos < endText)
        {
          if (pos + numChars > endText) {
            numChars = endText - pos;
          }

          String tempText = txt.substring(pos, pos + numChars);

          // Grows the chunk until it is no narrower than width minus one or the text runs out.
          while ((font.stringWidth(tempText) < width - 1) && (pos + numChars < endText))
          {
            ++numChars;
            tempText = txt.substring(pos, pos + numChars);
          }

          // Shrinks until the chunk is strictly narrower than width, keeping at least one
          // character, so a glyph wider than width still fills a line of its own.
          while (numChars > 1 && font.stringWidth(tempText) >= width) {
            --numChars;
            tempText = txt.substring(pos, pos + numChars);
          }

          // A space right after the chunk is dropped. Otherwise charsFlow cuts mid-word, and plain
          // mode backs up to the last space.
          if (pos + numChars < endText) {
            if (txt.charAt(pos + numChars) == ' ')
            {
              pos += numChars + 1;
            } else if (charsFlow) {
              pos += numChars;
            }
            else {
              // break at the last space, or at the next one if the word is longer than the line
              if ((wd = tempText.lastIndexOf(' ')) < 1) {
                // A space at index 0 counts as no space. The whole word up to the next space is
                // then kept even if it is too wide, or the rest of the line if no space follows.
                int nextWd = txt.indexOf(' ', pos + numChars);
                if (nextWd == -1) {
                  tempText = txt.substring(pos, endText);
                  eot = true;
                } else {
                  tempText = txt.substring(pos, nextWd);
                  pos = nextWd + 1;
                }
              }
              else {
                // For example, the chunk "the quick br" has its last space at 9, so it gives "the
                // quick" and resumes at "br".
                tempText = txt.substring(pos, pos + wd);
                pos += wd + 1;
              }
            }
          }
          else
          {
            eot = true;
          }

          result.addElement(tempText);
        } else {
          eot = true;
        }
      }
      ++n;
    }

    int numLines;
    if ((numLines = result.size()) > 0) {
      wrapped = new String[numLines];
      for (int i = 0; i < numLines; ++i) {
        wrapped[i] = ((String)result.elementAt(i));
      }
    }

    return wrapped;
  }

  private static int maxCharsForWidth(Font font, int width)
  {
    // Counts 'a' characters until the string reaches width, then subtracts one. With 6-pixel
    // letters and width 40, seven letters reach 42, so 6 is returned. The result is never below 1.
    int count = 2;
    String check = "aa";

    while (font.stringWidth(check) < width) {
      ++count;
      check = new StringBuffer().append(check).append('a').toString();
    }

    count--;

    return count;
  }

  private static String[] splitLines(String text)
  {
    Vector lines = new Vector();

    int from = 0;

    // Empty segments are kept, and the text after the last newline is always added, so text ending
    // in a newline yields a final empty line.
    int to = text.indexOf('\n');
    while (to >= 0)
    {
      String line;
      if ((line = text.substring(from, to)) == null) {
        line = "";
      }

      lines.addElement(line);
      from = to + 1;
      to = text.indexOf('\n', from);
    }

    lines.addElement(text.substring(from, text.length()));

    int numLines = lines.size();
    String[] result = new String[numLines];

    int n = 0;
    while (n < numLines) {
      result[n] = ((String)lines.elementAt(n));
      ++n;
    }

    return result;
  }
}
