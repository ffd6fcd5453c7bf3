/*
 * Matcher that rejects every character and prints as CharMatcher.none() through NamedMatcher's
 * toString.
 */
package app.core;

/** Matcher described as {@code CharMatcher.none()}. */
public final class NoneMatcher extends NamedMatcher {
  /**
   * Shared instance.
   */
  public static final CharMatcher NONE = new NoneMatcher();

  public NoneMatcher() {
    super("CharMatcher.none()");
  }

  @Override
  public final boolean matches(char c) {
    return false;
  }

}
