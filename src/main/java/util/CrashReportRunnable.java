/*
 * Binds a reporter and a throwable at construction, so the report can be posted to another thread
 * or executor and handled later; run only forwards the pair.
 */
package util;

/**
 * Hands one throwable to the CrashReporter on the thread that runs it.
 */
public final class CrashReportRunnable implements Runnable {
    public final CrashReporter reporter;
    public final Throwable throwable;

    public CrashReportRunnable(CrashReporter reporter, Throwable throwable) {
        this.reporter = reporter;
        this.throwable = throwable;
    }

    @Override
    public final void run() {
        reporter.handleCrash(throwable);
    }
}
