package app.core;

import com.google.errorprone.annotations.DoNotCall;

import java.util.Iterator;

import org.jspecify.nullness.NullMarked;

/**
 * Implementation of {@link Iterator} that throws {@link UnsupportedOperationException} upon
 * element removal. Subclasses inherit this read-only implementation of {@code remove}.
 */
@NullMarked
public abstract class ReadOnlyIterator<T> implements Iterator<T> {
  @Override
  @DoNotCall("Always throws UnsupportedOperationException")
  @Deprecated
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
