/*
 * Delivers a bitmap to an ImageLoadCallback, or an error when the bitmap is null or already
 * recycled. A null callback makes the run do nothing.
 */
package app.core2;

import android.graphics.Bitmap;

public final class BitmapResultRunnable implements Runnable {
	public final Bitmap bitmap;
	public final ImageLoadCallback callback;

	public BitmapResultRunnable(Bitmap bitmap, ImageLoadCallback callback) {
		this.bitmap = bitmap;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// A recycled bitmap is reported as an error, so onBitmapLoaded only ever receives a live
		// bitmap.
		if (this.bitmap != null && !this.bitmap.isRecycled()) {
			if (this.callback != null) {
				this.callback.onBitmapLoaded(this.bitmap);
			}
		} else {
			if (this.callback != null) {
				this.callback.onError(new RuntimeException("bitmap is null or recycled"));
			}
		}
	}
}
