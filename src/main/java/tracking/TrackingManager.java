/*
 * Sends tracking hits to lists of URLs on a shared thread pool. init must run first with a
 * non-null context; it builds the single instance, whose constructor stores a TrackingRequest in
 * the static request field. dispatch then filters the URLs and submits one TrackingTask per usable
 * URL to that request's executor. All tasks from one call share the same event.
 */
package tracking;

import android.content.Context;
import android.util.Log;

import app.core2.StringUtils;
import app.util.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TrackingManager {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static volatile TrackingManager instance;
    public static TrackingRequest request;

    public TrackingManager(Context context) {
        request = new TrackingRequest(context.getApplicationContext());
    }

    public static void init(Context context) {
        if (context == null) {
            Log.e("TrackingManager", "Context cannot be null");
        } else {
            // Only the first call with a non-null context builds the instance, and later contexts
            // are ignored. The flag is set once request exists, so dispatch never sees initialized
            // with a null request.
            if (!initialized.get()) {
                synchronized(TrackingManager.class) {
                    if (instance == null) {
                        instance = new TrackingManager(context);
                    }
                    initialized.set(true);
                }
            }

        }
    }

    /**
     * Only logs, and sends nothing, when called before init or with a null or empty list or a null
     * event.
     */
    public static void dispatch(List urls, TrackingEvent event) {
        if (!initialized.get()) {
            Log.e("TrackingManager", "TrackingManager not initialized");
        } else {
            if (urls != null && !urls.isEmpty() && event != null) {
                Iterator urlIterator = urls.iterator();

                while(true) {
                    String url;
                    do {
                        if (!urlIterator.hasNext()) {
                            return;
                        }

                        url = (String)urlIterator.next();
                    } while(StringUtils.isBlank(url) || StringUtils.isBlank(url) || !url.startsWith("http") && !url.startsWith("https"));

                    if (request != null) {
                        if (!request.isShutdown.get()) {
                            // When every pool thread is busy and the 50-slot queue is full,
                            // CallerRunsPolicy runs the task on this calling thread. dispatch can
                            // then block through the request and its retries.
                            request.executor.submit(new TrackingTask(request, url, event));
                        } else {
                            Logger.info("TrackingRequest is shutdown");
                        }
                    }
                }
            } else {
                Log.w("TrackingManager", "Invalid tracking parameters: urls=" + urls + ", event=" + event);
            }
        }
    }
}
