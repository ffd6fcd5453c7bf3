/*
 * Tells whether the caller runs on the thread that owns the main Looper.
 */
package app.core2;

import android.os.Looper;

public abstract class ThreadUtils {

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
