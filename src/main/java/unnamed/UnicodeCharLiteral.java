package unnamed;

/**
 * Describes a single character as {@code CharMatcher.is('\\uXXXX')}, always using four upper-case hex digits.
 */
public final class UnicodeCharLiteral {

  public final char value;

  public UnicodeCharLiteral(char c) {
    value = c;
  }

  @Override public final String toString() {
    char[] buffer = new char[6];
    buffer[0] = '\\';
    buffer[1] = 'u';

    char c = value;
    int index = buffer.length;
    // Fills the four hex digits right to left, lowest nibble last, so 'A' (0x41) yields the digits
    // 0041.
    for (int i = 0; i < 4; i++) {
      buffer[--index] = "0123456789ABCDEF".charAt(c & 0xF);
      c >>= 4;
    }

    return "CharMatcher.is('" + String.copyValueOf(buffer) + "')";
  }
}
