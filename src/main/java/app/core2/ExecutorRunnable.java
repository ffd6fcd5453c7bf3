/*
 * Wraps a command for SerialExecutor so that the executor starts its next queued task once the
 * command finishes.
 */
package app.core2;

/**
 * 执行完毕后调度下一个任务的 Runnable
 */
public final class ExecutorRunnable implements Runnable {
    public final SerialExecutor executor;
    public final Runnable command;

    public ExecutorRunnable(SerialExecutor executor, Runnable command) {
        this.executor = executor;
        this.command = command;
    }

    @Override
    public final void run() {
        try {
            this.command.run();
        } finally {
            this.executor.scheduleNext();
        }
    }
}
