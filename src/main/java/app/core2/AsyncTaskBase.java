/*
 * Base for tasks that run runInBackground on a shared thread pool. A static block builds the pools
 * and a handler bound to the main looper. Each instance owns a worker callable and a future built
 * from it, and execute submits that future to the instance's executor. The volatile status field
 * gates execute: a task starts at 1, and execute moves it to 2 before submitting.
 */
package app.core2;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import task.TaskStateUtils;

public abstract class AsyncTaskBase {
    public static final TaskMessageHandler mainHandler;
    public static final ThreadPoolExecutor threadPoolExecutor;
    public static final ExecutorService fixedThreadPool;
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final AtomicBoolean taskInvoked = new AtomicBoolean();
    public final WorkerCallable worker = new WorkerCallable(this);
    public final TaskFuture future = new TaskFuture(this, this.worker);
    public volatile ThreadPoolExecutor executor = threadPoolExecutor;
    public volatile int status = 1;

    public abstract void runInBackground();

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        int corePoolSize = availableProcessors + 1;
        // Example: 4 processors give a core size of 5 and a maximum of 9. A single processor gives
        // a core of 2 and a maximum of 4.
        int maximumPoolSize = availableProcessors == 1 ? 4 : (availableProcessors * 2) + 1;
        AsyncTaskThreadFactory threadFactory = new AsyncTaskThreadFactory();
        // Threads above the core size end after one idle second. The queue holds 512 tasks, and
        // the pool grows toward the maximum only when the queue is full. Past that, the default
        // policy rejects new submissions with an exception.
        threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(512), threadFactory);
        fixedThreadPool = Executors.newFixedThreadPool(2, threadFactory);
        new SerialExecutor();
        mainHandler = new TaskMessageHandler(Looper.getMainLooper());
    }

    public final void execute(Object... params) {
        ThreadPoolExecutor executor = this.executor;
        // Any status other than 1 goes through TaskStateUtils.ordinal. Results 1 and 2 throw, and
        // any other result falls through and submits the task again.
        if (this.status != 1) {
            switch (TaskStateUtils.ordinal(this.status)) {
                case 1:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case 2:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        this.status = 2;
        // The params are stored on the worker before the future is submitted, so they are in place
        // when the pool runs it.
        this.worker.params = params;
        executor.execute(this.future);
    }
}
