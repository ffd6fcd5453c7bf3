/*
 * Thread factory for ImageLoader's pool that wraps each submitted runnable in a new
 * PriorityThread, so pool workers run at that lowered priority.
 */
package app.core2;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {

    // The int argument is not used.
    public PriorityThreadFactory(int ignored) {
        this();
    }

    public PriorityThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return new PriorityThread(runnable);
    }
}
