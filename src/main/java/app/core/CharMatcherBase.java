/*
 * Abstract CharMatcher subtype adding no members; concrete matchers extend it.
 */
package app.core;

public abstract class CharMatcherBase extends CharMatcher {
}
