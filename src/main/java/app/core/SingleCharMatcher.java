package app.core;

/** A {@link CharMatcher} for a single character, see {@link CharMatcher#of(char)}. */
public final class SingleCharMatcher extends CharMatcherBase {
  public final char matchChar;

  public SingleCharMatcher(char match) {
    matchChar = match;
  }

  @Override
  public final boolean matches(char c) {
    return c == matchChar;
  }

  @Override
  public final String toString() {
    char[] escaped = {'\\', 'u', 0, 0, 0, 0};
    int c = matchChar;
    // Writes the four hex digits of the character into the last four slots.
    for (int i = 5; i >= 2; --i) {
      escaped[i] = "0123456789ABCDEF".charAt(c & 0xf);
      c >>= 4;
    }
    return "CharMatcher.is('" + String.copyValueOf(escaped) + "')";
  }
}
