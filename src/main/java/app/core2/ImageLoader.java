/*
 * Loads bitmaps by URL through a memory cache and a bounded thread pool, and reports each outcome
 * on the main thread. init builds the single shared instance. load and display first look up the
 * cache under the URL's MD5 hex and post a hit straight to the callback; on a miss they hand an
 * ImageLoadTask to the executor. display also records a weak reference to its task under the
 * Activity hosting the ImageView, and the constructor registers an ActivityDestroyListener holding
 * this loader. Blank input and a full pool are reported through deliverError.
 */
package app.core2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.util.Md5Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageLoader {

    private static final int CORES = Runtime.getRuntime().availableProcessors();
    private static final int DEFAULT_THREADS = 4;
    /**
     * Two to four core threads: one fewer than the processor count, capped at DEFAULT_THREADS and
     * raised to at least 2. So 8 cores give min(7, 4) = 4, and 2 cores give max(2, 1) = 2.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CORES - 1, DEFAULT_THREADS));

    private static final int QUEUE_SIZE = 50;
    /**
     * The queue is bounded at 50. Extra threads up to CORE_POOL_SIZE * 2 start only once it is
     * full, and beyond that a load fails through its callback.
     */
    public static final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue(QUEUE_SIZE);

    public static volatile ImageLoader instance;

    public static Context appContext;

    public final BitmapLruCache memoryCache;
    public final ThreadPoolExecutor executor;

    /**
     * Weak references to display tasks, grouped per hosting Activity, so a finished task can be
     * collected while its list entry remains.
     */
    public final ConcurrentHashMap<Context, List<WeakReference<ImageLoadTask>>> activityRequests = new ConcurrentHashMap<>();

    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        // Double-checked locking on the volatile field; once the loader is built, later calls keep
        // the first instance and ignore their context.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(context);
                }
            }
        }
    }

    public final void load(String url, ImageLoadCallback callback) {
        if (StringUtils.isBlank(url)) {
            deliverError(new IllegalArgumentException("URL cannot be empty"), callback);
            return;
        }
        Bitmap cached = memoryCache.get(Md5Utils.md5Hex(url));
        // A recycled bitmap counts as a miss and is loaded again. A hit is still posted to the
        // main looper, so the callback never runs inside this call.
        if (cached != null && !cached.isRecycled()) {
            new Handler(Looper.getMainLooper()).post(new BitmapResultRunnable(cached, callback));
            return;
        }
        executor.execute(new ImageLoadTask(this, url, callback));
    }

    public final void display(String url, ImageView imageView, ImageLoadCallback callback) {
        if (StringUtils.isBlank(url)) {
            deliverError(new IllegalArgumentException("URL cannot be empty"), callback);
            return;
        }
        if (imageView == null) {
            deliverError(new IllegalArgumentException("ImageView cannot be null"), callback);
            return;
        }
        Bitmap cached = memoryCache.get(Md5Utils.md5Hex(url));
        if (cached != null && !cached.isRecycled()) {
            new Handler(Looper.getMainLooper()).post(new BitmapResultRunnable(cached, callback));
            return;
        }
        ImageLoadTask task = new ImageLoadTask(this, url, new WeakReference<>(imageView), callback);
        // Walk up the context wrappers to find the hosting activity
        Context context = imageView.getContext();
        Activity activity;
        // Stops at the first Activity in the wrapper chain, or with null once the chain reaches a
        // context that is not a ContextWrapper.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                activity = null;
                break;
            }
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (activity != null && !activity.isFinishing()) {
            // The get, add and put run under one lock, so two concurrent display calls for the
            // same Activity cannot each start a fresh list and drop the other's entry. Tasks for a
            // finishing Activity are not recorded but still run.
            synchronized (activityRequests) {
                List<WeakReference<ImageLoadTask>> tasks = activityRequests.get(activity);
                if (tasks == null) {
                    tasks = new ArrayList<>();
                }
                tasks.add(new WeakReference<>(task));
                activityRequests.put(activity, tasks);
            }
        }
        executor.execute(task);
    }

    public ImageLoader(Context context) {
        appContext = PackageUtils.getAppContext(context);
        // One eighth of the heap limit, counted in 1024-byte units; a 256 MiB limit gives 262144 /
        // 8 = 32768.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        memoryCache = new BitmapLruCache(cacheSize);
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                CORE_POOL_SIZE * 2,
                30L,
                TimeUnit.SECONDS,
                taskQueue,
                new PriorityThreadFactory(0),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable task, ThreadPoolExecutor pool) {
                        // Only ImageLoadTask instances are handed to this executor, so the cast
                        // holds, and the rejected task's own callback receives the error.
                        deliverError(new RejectedExecutionException("Image load queue is full"),
                                ((ImageLoadTask) task).callback);
                    }
                });
        ((Application) appContext).registerActivityLifecycleCallbacks(new ActivityDestroyListener(this));
    }

    public static void deliverError(Exception e, ImageLoadCallback callback) {
        // Posts even when called on the main thread, so error callbacks run later in the same way
        // as success callbacks.
        new Handler(Looper.getMainLooper()).post(new ErrorResultRunnable(callback, e));
    }
}
