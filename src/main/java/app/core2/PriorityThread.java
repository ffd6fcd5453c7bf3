/*
 * Threads that lower their own scheduling priority to nice value 9 before running the given task.
 */
package app.core2;

import android.os.Process;

public final class PriorityThread extends Thread {
    public PriorityThread(Runnable runnable) {
        super(runnable);
    }

    @Override
    public final void run() {
        // Set inside run because setThreadPriority acts on the calling thread; done in the
        // constructor, it would change the creating thread instead.
        Process.setThreadPriority(9);
        super.run();
    }
}
