/*
 * Loads one image URL for an ImageLoader on a worker thread. It first decodes a file in the app
 * cache directory named by the MD5 hex of the URL, sampled down to fit the target view, and
 * otherwise downloads the image over HTTP. Decoded bitmaps go into loader.memoryCache under the
 * same key and reach the callback on the main looper through BitmapResultRunnable. GIF bytes are
 * passed on raw through BytesResultRunnable, and failures go through ImageLoader.deliverError.
 * Downloaded bitmaps are also handed to BitmapSaveTask on a new thread. The cancelled flag is
 * checked only before the download.
 */
package app.core2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.util.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageLoadTask implements Runnable {
  public final ImageLoader loader;
  public final String url;
  /**
   * Held weakly so a queued task does not keep the view alive. The view-less constructor passes an
   * empty reference, which skips sampling.
   */
  public final WeakReference<ImageView> viewRef;
  public final ImageLoadCallback callback;

  /**
   * Volatile so a write from any thread is seen by the worker running run().
   */
  public volatile boolean cancelled;

  public ImageLoadTask(ImageLoader loader, String url,
                WeakReference<ImageView> viewRef, ImageLoadCallback callback) {
    this.loader = loader;
    this.url = url;
    this.viewRef = viewRef;
    this.callback = callback;
  }

  public ImageLoadTask(ImageLoader loader, String url, ImageLoadCallback callback) {
    this.loader = loader;
    this.url = url;
    this.viewRef = new WeakReference<>(null);
    this.callback = callback;
  }

  /**
   * If appContext is null, File(null, name) resolves against the process working directory.
   */
  public final Bitmap loadFromDiskCache() {
    String fileName = Md5Utils.md5Hex(url);
    Context context = ImageLoader.appContext;
    File diskCacheDir;
    if (context != null) {
      try {
        diskCacheDir = context.getCacheDir();
      } catch (Exception e) {
        diskCacheDir = null;
      }
    } else {
      diskCacheDir = null;
    }
    File file = new File(diskCacheDir, fileName);
    if (file.exists() && file.length() > 0) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // 只解码出宽端
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(file.getAbsolutePath(), options);

      ImageView imageView = viewRef.get();
      if (null != imageView) {
        // 控件尚未测量出宽高时按 2 倍采样
        int sampleSize = 2;
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if (width != 0 && height != 0) {
          sampleSize = 1;
          // 当前图片的高度和宽度
          int outHeight = options.outHeight;
          int outWidth = options.outWidth;
          if (outHeight > height || outWidth > width) {
            int halfHeight = outHeight / 2;
            int halfWidth = outWidth / 2;
            while ((halfHeight / sampleSize) >= height &&
                (halfWidth / sampleSize) >= width) {
              sampleSize *= 2;
            }
          }
        }
        // Without a live view, inSampleSize keeps its default of 1.
        options.inSampleSize = sampleSize;
      }
      options.inJustDecodeBounds = false;
      options.inMutable = true;
      // bitmap复用
      Bitmap bitmap = null;
      // A mutable cached bitmap with the same full size and config may be found, but it is not
      // made inBitmap: it is still cached under its own URL and may be shown, and decoding into it
      // would change that picture. A new bitmap is allocated.
      for (Bitmap element : loader.memoryCache.snapshot().values()) {
        if (element.isMutable()) {
          if (element.getWidth() == options.outWidth
              && element.getHeight() == options.outHeight
              && element.getConfig() == options.inPreferredConfig) {
            bitmap = element;
            break;
          }
        }
      }
      bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

      // 解析图片
      if (null != bitmap) {
        // 缓存到强引用区
        loader.memoryCache.put(Md5Utils.md5Hex(url), bitmap);
        return bitmap;
      }
    }
    return null;
  }

  /**
   * Uses a 10 s connect timeout and a 15 s read timeout. Only status 200 is decoded. Other
   * statuses are reported through deliverError and the method returns normally. IOExceptions
   * propagate to run, which delivers them.
   */
  public final void downloadFromNetwork() throws IOException {
    HttpURLConnection connection = null;
    InputStream inputStream = null;
    try {
      connection = (HttpURLConnection) new URL(url).openConnection();
      connection.setRequestMethod("GET");
      connection.setConnectTimeout(10 * 1000);
      connection.setReadTimeout(15 * 1000);
      connection.setInstanceFollowRedirects(true);

      connection.connect();
      int statusCode = connection.getResponseCode();
      if (200 == statusCode) {
        inputStream = connection.getInputStream();
        decodeStream(inputStream);
      } else {
        // 回调异常
        ImageLoader.deliverError(new IOException("ImageLoader HTTP error: " + statusCode),
            callback);
      }
    } catch (IOException e) {
      throw e;
    } finally {
      if (null != inputStream) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (null != connection) {
        connection.disconnect();
      }
    }
  }

  public final void decodeStream(InputStream inputStream) throws IOException {
    // A bitmap that another load put in memory under this URL meanwhile is delivered instead.
    Bitmap cached = loader.memoryCache.get(Md5Utils.md5Hex(url));
    if (cached != null) {
      new Handler(Looper.getMainLooper()).post(new BitmapResultRunnable(cached, callback));
      return;
    }

    byte[] buffer = null;

    ByteArrayOutputStream byteArrayOutputStream = null;

    try {
      byteArrayOutputStream = new ByteArrayOutputStream();
      byte[] chunk = new byte[4096];
      int count = 0;

      while (-1 != (count = inputStream.read(chunk))) {
        byteArrayOutputStream.write(chunk, 0, count);
      }

      // A read failure leaves buffer null, and the IOException thrown below reaches the callback.
      buffer = byteArrayOutputStream.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (byteArrayOutputStream != null) {
        try {
          byteArrayOutputStream.close();
        } catch (Exception e) {
        }
      }
    }

    if (buffer == null) {
      throw new IOException("Failed to read image stream");
    }

    // GIF87a / GIF89a 文件头
    if (buffer.length >= 6) {
      // GIF data is neither decoded nor put in the memory cache.
      if (((char) buffer[0] == 'G' &&
          (char) buffer[1] == 'I' &&
          (char) buffer[2] == 'F' &&
          (char) buffer[3] == '8'
      ) && ((char) buffer[4] == '9' ||
          (char) buffer[4] == '7') &&
          ((char) buffer[5] == 'a')) {
        new Handler(Looper.getMainLooper()).post(new BytesResultRunnable(callback, buffer));
        return;
      }
    }

    // Returns null for bytes BitmapFactory cannot decode. The IOException below reaches the
    // callback through run.
    Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
    if (null == bitmap) {
      throw new IOException("Failed to decode image stream");
    }

    // Cached before the disk save and delivery, so a concurrent load of the same URL finds it in
    // decodeStream.
    loader.memoryCache.put(Md5Utils.md5Hex(url), bitmap);
    new Thread(new BitmapSaveTask(this, bitmap)).start();
    new Handler(Looper.getMainLooper()).post(new BitmapResultRunnable(bitmap, callback));
  }

  @Override
  public final void run() {
    // A blank URL returns without any callback.
    if (StringUtils.isBlank(url)) {
      return;
    }
    try {
      Bitmap diskBitmap = loadFromDiskCache();
      // A disk hit is delivered only with a non-null callback. With a null callback, the code goes
      // on to download the image anyway.
      if (diskBitmap != null && !diskBitmap.isRecycled() && callback != null) {
        new Handler(Looper.getMainLooper()).post(
            new BitmapResultRunnable(diskBitmap, callback));
        return;
      }
      if (!cancelled) {
        // 从网络下载图片
        downloadFromNetwork();
      }
    } catch (Exception e) {
      ImageLoader.deliverError(e, callback);
    }
    // Reached after a download attempt or an error, but not after the blank-URL or disk-hit
    // returns.
    cancelled = false;
  }
}
