/*
 * When run, hands the byte array to the callback's onBytesLoaded, passing null bytes through
 * unchanged, and does nothing when the callback is null.
 */
package app.core2;

public final class BytesResultRunnable implements Runnable {
    public final ImageLoadCallback callback;
    public final byte[] bytes;
    public BytesResultRunnable(ImageLoadCallback callback, byte[] bytes) {
        this.callback = callback;
        this.bytes = bytes;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.onBytesLoaded(this.bytes);
        }
    }
}
