package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler that also keeps a reference to the main thread's Looper.
 */
public class MainHandler extends Handler {
    public final Looper mainLooper = Looper.getMainLooper();

    /**
     * Constructor for MainHandler.
     */
    public MainHandler() {
    }

    /**
     * Constructor that allows specifying a custom looper.
     * @param looper Looper
     */
    public MainHandler(Looper looper) {
        super(looper);
    }

    /**
     * Constructor that allows specifying a custom looper and callback.
     * @param looper Looper
     * @param callback Callback interface for message handling
     */
    public MainHandler(Looper looper, final Callback callback) {
        super(looper, callback);
    }
}
