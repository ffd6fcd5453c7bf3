/*
 * Wraps one main-looper Handler, so anything posted to it runs on the main thread; cancel removes
 * only this handler's pending work.
 */
package request;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread timer of a splash ad; cancel() drops whatever it still has pending.
 */
public class AdTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
