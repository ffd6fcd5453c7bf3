/*
 * Matcher base whose toString returns the name given to its constructor; subclasses supply
 * matches.
 */
package app.core;

public abstract class NamedMatcher extends CharMatcherBase {

  public final String description;

  public NamedMatcher(String name) {
    description = name;
  }
  @Override
  public final String toString() {
    return description;
  }
}
