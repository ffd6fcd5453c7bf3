package app.core2;

import android.os.Build;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.Executor;

/**
 * 按提交顺序逐个执行任务的 Executor
 */
public final class SerialExecutor implements Executor {
    public final AbstractCollection tasks;
    public final Executor executor;
    public Runnable active;

    /**
     * API 9 and up runs work on the shared thread pool and queues in an ArrayDeque; below that,
     * work goes to AsyncTaskBase.fixedThreadPool and queues in a LinkedList. The Deque casts below
     * rely on both being Deques.
     */
    public SerialExecutor() {
        if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD) {
            this.executor = AsyncTaskBase.threadPoolExecutor;
            this.tasks = new ArrayDeque<Runnable>();
        } else {
            this.executor = AsyncTaskBase.fixedThreadPool;
            this.tasks = new LinkedList<Runnable>();
        }
    }

    /**
     * Runs after each command finishes; starts the next queued one, or sets active to null when
     * the queue is empty.
     */
    public final synchronized void scheduleNext() {
        Runnable next = (Runnable) ((Deque) this.tasks).poll();
        this.active = next;
        if (next != null) {
            this.executor.execute(next);
        }

    }

    @Override
    public final synchronized void execute(final Runnable command) {
        // The wrapper makes completion trigger scheduleNext, and work starts only when idle, so
        // commands run one at a time in submission order.
        try {
            ((Deque)this.tasks).offer(new ExecutorRunnable(this, command));
            if (this.active == null) {
                this.scheduleNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
