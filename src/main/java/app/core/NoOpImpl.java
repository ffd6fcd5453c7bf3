package app.core;

/** A {@link Delegate} implementation which does nothing. */
public final class NoOpImpl implements Delegate {
  public NoOpImpl() {}
}
