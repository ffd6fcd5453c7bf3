package app.core;

import com.google.errorprone.annotations.DoNotCall;

import java.util.ListIterator;

import org.jspecify.nullness.NullMarked;

/** Implementation of {@link ListIterator} that throws {@link UnsupportedOperationException} upon
 * element removal, addition or replacement. Subclasses inherit this read-only implementation of
 * {@code remove, add, set}.
 */
@NullMarked
public abstract class ReadOnlyListIterator<T> extends ReadOnlyIterator<T>
    implements ListIterator<T> {
  @Override
  @DoNotCall("Always throws UnsupportedOperationException")
  @Deprecated
  public final void add(T e) {
    throw new UnsupportedOperationException();
  }

  @Override
  @DoNotCall("Always throws UnsupportedOperationException")
  @Deprecated
  public final void set(T e) {
    throw new UnsupportedOperationException();
  }
}
