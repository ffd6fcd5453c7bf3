/*
 * Receives the outcome of an image load: a decoded bitmap, raw bytes, or the error.
 */
package app.core2;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onBitmapLoaded(Bitmap bitmap);

    void onBytesLoaded(byte[] bytes);

    void onError(Exception e);
}
