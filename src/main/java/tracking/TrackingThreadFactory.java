/*
 * Creates pool threads at normal priority, named "Tracking-Thread#1", "Tracking-Thread#2" and so
 * on; TrackingRequest holds one static factory, so the numbering runs on across all executors.
 */
package tracking;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrackingThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger(1);

    public TrackingThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "Tracking-Thread#" + this.threadCount.getAndIncrement());
        thread.setPriority(Thread.NORM_PRIORITY);
        return thread;
    }
}
