/*
 * Loads PNG icons bundled in the app's assets and caches the decoded bitmaps. loadBitmap checks an
 * LRU cache keyed by the path's hashCode; on a miss it reads the asset bytes through readAsset and
 * readStream, decodes them and caches the result. getDrawable wraps this using AdSdk's stored
 * context, so it needs init to have completed.
 */
package app.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetImages {

    public static final String LOGO_PATH = "valnolix/ic_logo.png";
    public static final String CLOSE_LIGHT_PATH = "valnolix/ic_close_light.png";
    public static final String WEB_CLOSE_PATH = "valnolix/ic_web_close.png";
    public static final String WEB_BACK_PATH = "valnolix/ic_web_back.png";
    public static final String SHAKE_PATH = "valnolix/ic_shake.png";
    public static final String HAND_PATH = "valnolix/ic_hand.png";
    /**
     * Keyed by String.hashCode of the path, so two paths with the same hash would share one entry;
     * created lazily by initCache.
     */
    public static LruCache<Integer, Bitmap> bitmapCache;

    public static Bitmap loadBitmap(Context context, String assetPath) {
        initCache();
        Bitmap cachedBitmap = bitmapCache.get(assetPath.hashCode());
        // A recycled bitmap is treated as missing, so it is decoded again and its cache entry
        // replaced.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            return cachedBitmap;
        }
        byte[] imageData = readAsset(context, assetPath);
        Bitmap bitmap = null;
        if (imageData != null && imageData.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        }
        // Failed reads or decodes are not cached, so they are tried again on every call.
        if (bitmap != null) {
            bitmapCache.put(assetPath.hashCode(), bitmap);
        }
        return bitmap;
    }

    public static byte[] readAsset(Context context, String assetPath) {
        try {
            // A missing asset ends in the catch and returns null, and loadBitmap then returns null
            // too.
            return readStream(context.getAssets().open(assetPath));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. On an I/O error the bytes read so far are
     * returned, and both streams are closed in every case.
     */
    public static byte[] readStream(InputStream stream) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int read = stream.read(buffer);
                if (read < 0) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return output.toByteArray();
    }

    public static Drawable getDrawable(String assetPath) {
        return new BitmapDrawable(loadBitmap(AdSdk.getContext(), assetPath));
    }

    public static void initCache() {
        if (bitmapCache == null) {
            // The long is cast to int before dividing, and LruCache's default sizeOf counts each
            // entry as 1, so this caps the number of bitmaps, not bytes; for example 268435456
            // bytes of max memory gives 26843545 entries.
            bitmapCache = new LruCache<>((int) Runtime.getRuntime().maxMemory() / 10);
        }
    }
}
