/*
 * Logs each throwable it is handed as a full stack trace under the CrashReporter tag; the static
 * instance is volatile so all threads see one value.
 */
package util;

import android.util.Log;

import app.util.Logger;

/**
 * Shared receiver of crashes that CrashReportTask hands on: it logs the throwable's trace.
 */
public final class CrashReporter {
    public static volatile CrashReporter instance;

    public final void handleCrash(Throwable throwable) {
        Logger.e("CrashReporter", Log.getStackTraceString(throwable));
    }
}
