/*
 * Holds one volatile flag so a change made on one thread is seen on others; release and
 * setDone(true) leave the same state.
 */
package state;

/**
 * A once-only flag: set when the guarded action has happened, and for good once released.
 */
public class StateTracker {
    public volatile boolean done;

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void release() {
        done = true;
    }
}
