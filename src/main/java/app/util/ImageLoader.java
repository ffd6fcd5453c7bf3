/*
 * Loads bitmaps by URL for ImageViews, trying memory, then a disk file, then the network. display
 * handles a memory hit itself and otherwise queues a LoadTask on the pool. The task tries the disk
 * file; failing that, it downloads, decodes, caches in memory, starts a background file write and
 * delivers. Each task is listed by weak reference under the Activity that owns its view, and the
 * lifecycle callback set up in the constructor marks those tasks cancelled when that Activity is
 * destroyed. The cancel flag is read only just before a download starts.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one instance, set by init, with an in-memory LRU cache keyed by the MD5 hex of the URL, a
 * disk cache in getCacheDir() under the same name, and a bounded download pool. Results and errors
 * always reach the listener through a main-thread post. The loader never sets the ImageView
 * bitmap; only the listener receives it.
 */
public class ImageLoader {

    public final LruCache<String, Bitmap> memoryCache;
    public final ExecutorService executor;
    /**
     * Each Activity maps to weak references of its tasks, so a finished task can be collected
     * while still listed; every access shown goes through synchronized(activityTasks), and an
     * entry leaves only when its Activity is destroyed.
     */
    public final Map<Activity, List<WeakReference<LoadTask>>> activityTasks = new ConcurrentHashMap<>();
    /**
     * Static and set by each constructor call; getCacheFile reads it through getContext to find
     * the cache directory.
     */
    public static Context appContext;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * One less than the CPU count, clamped to 2..4: 2 CPUs give 2, 4 give 3, 8 or more give 4. The
     * pool maximum is twice this.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * At most 50 queued tasks. Extra threads start only when the queue is full; past the maximum,
     * a task is rejected and its listener hears the failure.
     */
    public static final BlockingQueue taskQueue = new LinkedBlockingQueue(50);

    /**
     * volatile so the double-checked creation in init publishes a fully constructed loader to
     * other threads.
     */
    public static volatile ImageLoader instance;

    public ImageLoader(Context context) {
        appContext = context;
        // Cache capacity and sizeOf are both in kilobytes: a 256 MB heap limit gives 262144 KB and
        // a 32768 KB cache, which fits four 1080x1920 ARGB_8888 bitmaps of 8100 KB each.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            public int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
        // Core threads stay alive, while extra threads up to twice the core count end after 30
        // idle seconds.
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                CORE_POOL_SIZE * 2,
                30L, TimeUnit.SECONDS,
                taskQueue,
                new PriorityThreadFactory());
        ((Application) appContext).registerActivityLifecycleCallbacks(
                new ActivityCallbacksAdapter() {
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Runs for every destroyed Activity in the app; one with no registered
                        // tasks is a no-op.
                        cancelActivityTasks(activity);
                    }
                }
        );
    }

    public interface ImageListener {
        void onSuccess(Bitmap bitmap);
        void onFailure(Exception e);
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Throws until init has run once.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            throw new IllegalStateException("ImageLoader Must call init() first");
        } else {
            return instance;
        }
    }

    /**
     * Null is rejected; otherwise the loader is created once under the class lock, and later calls
     * with any context change nothing.
     */
    public static void init(Context application) {
        if (application == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(application);
                }
            }
        }
    }

    public final void cancelActivityTasks(Activity activity) {
        synchronized (activityTasks) {
            // Removing the entry before cancelling means tasks added later for the same Activity
            // start a fresh list; references already collected are skipped.
            List<WeakReference<LoadTask>> taskRefs = activityTasks.remove(activity);
            if (taskRefs != null) {
                for (WeakReference<LoadTask> ref : taskRefs) {
                    LoadTask task = ref.get();
                    if (task != null) task.cancel();
                }
            }
        }
    }

    // 沿 ContextWrapper 链查找所在的 Activity
    public final Activity findActivity(ImageView view) {
        // Walks getBaseContext() through wrapper layers until an Activity appears; returns null
        // when the chain ends first, for example for a view built with the application context.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Errors for an empty URL or null view, and memory hits, all go through a main-thread post, so
     * the listener runs later even when display is called on the main thread.
     */
    public void display(String url, ImageView imageView, ImageListener callback) {
        if (TextUtils.isEmpty(url)) {
            deliverError(new IllegalArgumentException("URL cannot be empty"), callback);
            return;
        }
        if (imageView == null) {
            deliverError(new IllegalArgumentException("ImageView cannot be null"), callback);
            return;
        }

        String cacheKey = keyFor(url);
        Bitmap cachedBitmap = memoryCache.get(cacheKey);
        // A recycled cached bitmap counts as a miss and is reloaded; its cache entry is replaced
        // once the reload stores a new bitmap.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            deliverBitmap(cachedBitmap, callback);
            return;
        }

        // The task holds the view only weakly and uses it just to size disk decoding.
        LoadTask task = new LoadTask(url, new WeakReference<>(imageView), callback);

        Activity activity = findActivity(imageView);
        // A null Activity, when none is found in the view's context chain, leaves the task
        // unlisted, so no lifecycle event can cancel it.
        addTask(activity, task);

        task.execute();
    }

    public final void addTask(Activity activity, LoadTask task) {
        // 只有当 activity 有效且未销毁时才添加任务绑定
        if (activity != null && !activity.isFinishing()) {
            synchronized (activityTasks) {
                List<WeakReference<LoadTask>> tasks = activityTasks.get(activity);
                if (tasks == null) tasks = new ArrayList<>();
                tasks.add(new WeakReference<>(task));
                activityTasks.put(activity, tasks);
            }
        }
    }

    public class LoadTask implements Runnable {
        public final String url;
        public final WeakReference<ImageView> imageRef;
        public final ImageListener listener;
        /**
         * volatile because cancel is called on the main thread while run reads the flag on a pool
         * thread.
         */
        public volatile boolean cancelled;

        public LoadTask(String url, WeakReference<ImageView> imageRef, ImageListener listener) {
            this.url = url;
            this.imageRef = imageRef;
            this.listener = listener;
        }

        public void cancel() {
            cancelled = true;
        }

        public void execute() {
            try {
                executor.execute(this);
            } catch (RejectedExecutionException e) {
                deliverError(e, listener);
            }
        }

        @Override
        public void run() {
            // An empty URL ends the task without any callback; display already rejects empty URLs
            // before creating tasks.
            if (TextUtils.isEmpty(this.url)) return;

            try {
                Bitmap bitmap = loadFromDisk();
                // A disk hit is delivered even after cancel, since the flag is checked only before
                // downloading.
                if (bitmap != null && !bitmap.isRecycled() && listener != null) {
                    deliverBitmap(bitmap, listener);
                    return;
                }
                if (!cancelled) {
                    downloadBitmap();
                }
            } catch (Exception e) {
                // Decode, connection and timeout exceptions from either path reach the listener as
                // onFailure.
                deliverError(e, listener);
            }
        }

        public final Bitmap loadFromDisk() {
            File cacheFile = getCacheFile(url);
            // A zero-length file is treated as absent; a decoded one is also put into the memory
            // cache so the next display of this URL hits memory.
            if (cacheFile.exists() && cacheFile.length() > 0) {
                Bitmap bitmap = decodeFile(cacheFile);
                if (bitmap != null) {
                    memoryCache.put(keyFor(url), bitmap);
                    return bitmap;
                }
            }
            return null;
        }

        public final Bitmap decodeFile(File file) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight; the second decodes with a sample
            // size from the view's current size. If the view is gone, inSampleSize keeps its
            // default and the file decodes at full size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            ImageView view = imageRef.get();
            if (view != null) {
                options.inSampleSize = calculateSampleSize(
                        options,
                        view.getWidth(),
                        view.getHeight()
                );
            }

            options.inJustDecodeBounds = false;
            options.inMutable = true;
            // No cached bitmap becomes the decode target: each is still cached under its own URL
            // and may be shown, and decoding into it would change that picture.
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        }

        /**
         * Doubles the factor while both halved dimensions divided by it still reach the request.
         * Example: 4000x3000 into 500x400 has halves 2000x1500; 1 and 2 pass, 4 stops at 375 <
         * 400, giving 4 and a 1000x750 decode. A zero width or height, as before layout, gives 2.
         */
        public final int calculateSampleSize(BitmapFactory.Options options,
                                        int reqWidth, int reqHeight) {
            if (reqWidth == 0 || reqHeight == 0) return 2;

            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                while ((halfHeight / inSampleSize) >= reqHeight
                        && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }
            return inSampleSize;
        }

        public final void downloadBitmap() throws IOException {
            HttpURLConnection conn = null;
            InputStream is = null;
            try {
                // Timeouts are 10 s to connect and 15 s per read; either expiry throws and run
                // reports it to the listener.
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                conn.setInstanceFollowRedirects(true);
                conn.connect();
                int stateCode = conn.getResponseCode();
                // Only 200 counts as success; any other status is delivered to the listener as an
                // IOException rather than thrown.
                if (stateCode == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    decodeStream(is);
                } else {
                    deliverError(
                            new IOException("ImageLoader HTTP error: " + stateCode),
                            listener
                    );
                }
            } finally {
                // The stream and connection are closed whether decoding succeeds or throws.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        public final void decodeStream(InputStream is)
                throws IOException {
            String cacheKey = keyFor(url);

            Bitmap bitmap = memoryCache.get(cacheKey);
            // Another task may have cached this URL meanwhile; its bitmap is delivered instead.
            if (bitmap != null) {
                deliverBitmap(bitmap, listener);
                return;
            }

            byte[] bytes = readStream(is);
            // readStream returns null when the read fails; run forwards this to the listener.
            if (bytes == null) throw new IOException("Failed to read image stream");

            // The body is decoded from memory without options, so network images stay at full
            // resolution, unlike disk reads, which are sampled to the view.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("Failed to decode image stream");
            }

            // Memory caching comes first, then the background file write, then delivery; the
            // listener can receive the bitmap before the file is written.
            memoryCache.put(cacheKey, bitmap);
            saveToDisk(bitmap);
            deliverBitmap(bitmap, listener);
        }

        public final byte[] readStream(InputStream is) {
            ByteArrayOutputStream baos = null;

            try {
                baos = new ByteArrayOutputStream();
                // Reads in 4096-byte chunks (1024 << 2) until end of stream; any read error is
                // printed and null is returned.
                byte[] buffer = new byte[1024 << 2];
                int read;
                while (-1 != (read = is.read(buffer))) {
                    baos.write(buffer, 0, read);
                }
                return baos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Exception e) {/*ignored*/}
                }
            }
            return null;
        }

        public final Bitmap findReusableBitmap(BitmapFactory.Options options) {
            for (Bitmap bitmap : memoryCache.snapshot().values()) {
                if (bitmap.isMutable() &&
                        bitmap.getWidth() == options.outWidth &&
                        bitmap.getHeight() == options.outHeight &&
                        bitmap.getConfig() == options.inPreferredConfig) {
                    return bitmap;
                }
            }
            return null;
        }

        public final void saveToDisk(Bitmap bitmap) {
            // Each save starts its own thread outside the pool; the file is written as WEBP at
            // quality 80, replacing any earlier file for the URL, and write errors are only
            // printed.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = getCacheFile(url);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.WEBP, 80, fos);
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }).start();
        }

        public final File getCacheFile(String url) {
            // The file name is the MD5 hex of the URL, the same key as the memory cache.
            String fileName = keyFor(url);
            return new File(getContext().getCacheDir(), fileName);
        }
    }

    public static final class PriorityThreadFactory implements ThreadFactory {
        /**
         * Passed to Process.setThreadPriority, where larger values mean lower priority than the
         * default 0.
         */
        public static final int THREAD_PRIORITY = 9;

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r) {
                @Override
                public void run() {
                    // Set inside run so it applies to the pool thread itself, not to the thread
                    // that called newThread.
                    android.os.Process.setThreadPriority(THREAD_PRIORITY);
                    super.run();
                }
            };
        }
    }

    /**
     * Implements every callback as a no-op so a subclass overrides only the events it needs, as
     * the constructor does with onActivityDestroyed.
     */
    public static class ActivityCallbacksAdapter
            implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }

    public final String keyFor(String url) {
        return Md5Utils.md5Hex(url);
    }

    public final void deliverBitmap(final Bitmap bitmap, final ImageListener listener) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // The recycle check runs on the main thread at delivery, so a bitmap recycled
                // after posting reaches onFailure instead.
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (listener != null) listener.onSuccess(bitmap);
                } else {
                    if (listener != null) listener.onFailure(new RuntimeException("bitmap is null or recycled"));
                }
            }
        });
    }

    public final void deliverError(final Exception e, final ImageListener listener) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // With a null listener the error is dropped.
                if (listener != null) {
                    listener.onFailure(e);
                }
            }
        });
    }
}
