package app.util;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    /**
     * 是否在主线程
     *
     * @return 在主线程返回 true
     */
    public static boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        return Thread.currentThread() == mainLooper.getThread();
    }

    public static void postWithDelay(Runnable runnable, long delay) {
        // A delay of zero or less goes through post, so the task is still queued and never runs
        // inline.
        if (delay > 0) new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
        else post(runnable);
    }

    /**
     * 如果当前线程为主线程，直接执行 <code>runnable</code> 的 {@link Runnable#run()}
     * 否则使用 Runloop 在下一个循环中执行 <code>runnable</code>
     *
     * @param runnable the runnable
     */
    public static void runOrPost(Runnable runnable) {
        Looper mainLooper = Looper.getMainLooper();
        // Compares threads, so this works even when the calling thread has no Looper.
        if (Thread.currentThread() == mainLooper.getThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * 将一个任务发送到 MainLooper 里执行
     *
     * @param runnable 任务实例
     */
    public static void post(Runnable runnable) {
        // A new main-looper Handler on each call allows posting from any thread without shared
        // state.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 定时执行一个任务
     *
     * @param runnable     任务实例
     * @param delayMillis  至少多久后执行
     */
    public static void postDelayedOnMain(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

}
