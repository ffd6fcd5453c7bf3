package app.core;

import org.jspecify.nullness.NullMarked;

/**
 * Determines a true or false value for any Java {@code char} value.
 *
 * <p><b>Note:</b> This class deals only with {@code char} values; it does not understand
 * supplementary Unicode code points in the range {@code 0x10000} to {@code 0x10FFFF}.
 */
@NullMarked
public abstract class CharMatcher {

  /**
   * Returns a {@code CharMatcher} which matches a single character.
   */
  public static CharMatcher of(char c) {
    return new SingleCharMatcher(c);
  }

  /**
   * Determines a true or false value for the given character.
   */
  public abstract boolean matches(char c);
}
