/*
 * When run, reports the stored exception to the callback's onError, and skips the call when the
 * callback is null.
 */
package app.core2;

public final class ErrorResultRunnable implements Runnable {
    public final ImageLoadCallback callback;
    public final Exception error;

    public ErrorResultRunnable(ImageLoadCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.onError(this.error);
        }
    }
}
