/*
 * Creates threads named with a fixed prefix followed by a sequence number that starts at 1.
 */
package app.core2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程工厂，为异步任务线程按序号命名
 */
public final class AsyncTaskThreadFactory implements ThreadFactory {
    /**
     * The counter is atomic so that concurrent newThread calls each get a distinct number: #1,
     * then #2, and so on.
     */
    public final AtomicInteger threadCount = new AtomicInteger(1);

    public AsyncTaskThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "ValnoLixAsyncTask #"
                + this.threadCount.getAndIncrement());
    }
}
