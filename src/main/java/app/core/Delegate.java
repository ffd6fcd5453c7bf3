package app.core;

/** The current implementation that {@link DefaultInstance} holds; {@link NoOpImpl} does nothing. */
public interface Delegate {
}
