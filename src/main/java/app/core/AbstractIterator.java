/*
 * Hands out elements one at a time from a subclass's computeNext(), which either returns a value
 * or calls endOfData() to stop. hasNext() computes at most one element ahead and keeps it in
 * nextValue. next() returns that element and marks the iterator NOT_READY, so the following
 * hasNext() computes again. The state field ties these calls together. Once computeNext() throws,
 * the iterator stays FAILED and each later hasNext() or next() throws IllegalStateException.
 */
package app.core;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.annotation.CheckForNull;

import org.jspecify.nullness.NullMarked;

/**
 * An {@link Iterator} whose elements are produced one at a time by {@link #computeNext()}.
 */
@NullMarked
public abstract class AbstractIterator<T> implements Iterator<T> {
  /**
   * READY means nextValue holds an unread element. NOT_READY means nothing is computed yet. DONE
   * means endOfData() was called. FAILED means computeNext() threw or is still running.
   */
  private static final int READY = 1;
  private static final int NOT_READY = 2;
  private static final int DONE = 3;
  private static final int FAILED = 4;

  /* The element computed by the last call to computeNext() that next() has not returned yet. */
  @CheckForNull
  public T nextValue;

  /**
   * Starts as NOT_READY, so the first hasNext() calls computeNext().
   */
  public int state = NOT_READY;

  @Override
  public final boolean hasNext() {
    // This is reached if computeNext() threw earlier, or if computeNext() calls hasNext() on its
    // own iterator while it runs.
    if (state == FAILED) {
      throw new IllegalStateException();
    }
    switch (state) {
      case READY:
        return true;
      case DONE:
        return false;
      default:
    }
    // Only NOT_READY gets here, so each element is computed once, however many times hasNext() is
    // called.
    return tryToComputeNext();
  }

  @CanIgnoreReturnValue
  private boolean tryToComputeNext() {
    // If computeNext() throws, the state stays FAILED and the iterator can't be used again.
    state = FAILED; // temporary pessimism
    nextValue = computeNext();
    // Only endOfData() sets DONE during computeNext(), so any other return counts as a real
    // element, null included.
    if (state != DONE) {
      state = READY;
      return true;
    }
    return false;
  }

  @Override
  public final T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // Set before returning, so the next hasNext() computes the following element instead of
    // returning this one again.
    state = NOT_READY;
    // Safe because hasNext() ensures that tryToComputeNext() has put a T into 'nextValue'.
    T result = nextValue;
    // Cleared so the iterator does not keep a reference to an element it has already handed out.
    nextValue = null;
    return result;
  }

  /**
   * Returns the next element; when there are no more, implementations call
   * {@link #endOfData()} and return its result.
   */
  @CheckForNull
  public abstract T computeNext();

  /**
   * Ends iteration and returns {@code null}.
   */
  @CanIgnoreReturnValue
  @CheckForNull
  public final T endOfData() {
    // computeNext() runs this while the state is FAILED, and tryToComputeNext() then sees DONE and
    // returns false.
    state = DONE;
    return null;
  }

  /**
   * Unsupported.
   *
   * @throws UnsupportedOperationException always
   */
  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
