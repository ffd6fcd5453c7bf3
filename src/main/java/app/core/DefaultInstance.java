package app.core;

/**
 * Holds the current {@link Delegate}; it starts out as a {@link NoOpImpl}.
 */
public final class DefaultInstance {
  public static final Delegate NO_OP = new NoOpImpl();
  public static volatile Delegate instance = NO_OP;

  public static Delegate getInstance() {
    return instance;
  }
}
