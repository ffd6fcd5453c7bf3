package app.core2;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache<String, Bitmap> {
    /**
     * maxSize is in kilobytes to match sizeOf.
     */
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Integer division: a 1,500-byte bitmap counts as 1 KB, and anything under 1,024 bytes counts
     * as 0.
     */
    @Override
    public final int sizeOf(String key, Bitmap bitmap) {
        // Return the bitmap size in KB (bitmap's byte count in KB)
        return bitmap.getByteCount() / 1024;
    }
}
