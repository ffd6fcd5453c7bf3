/*
 * Owns the executor that runs tracking tasks and the two steps each task performs. resolveUrl
 * fills an event's macros, substitutes them into a URL template and appends any default query
 * parameters; sendRequest issues a GET with a 5000 ms timeout and logs its duration.
 * pendingRetries maps a raw URL template to its event once retries run out, and dispatch checks
 * isShutdown before submitting. The queue and thread factory are static, so every instance's
 * executor shares them.
 */
package tracking;

import android.content.Context;
import android.util.Log;

import app.core2.StringUtils;
import app.core2.TimeCache;
import net.jalvovia.GetRequest;
import app.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TrackingRequest {
    public final ThreadPoolExecutor executor;
    public final int timeoutMillis = 5000;
    public final HashMap queryParams = new HashMap();
    public final ConcurrentHashMap pendingRetries = new ConcurrentHashMap();
    public final AtomicBoolean isShutdown = new AtomicBoolean(false);

    public static final TrackingThreadFactory threadFactory;
    public static final LinkedBlockingQueue taskQueue;
    public static final int corePoolSize;
    public static final int maxPoolSize;

    public TrackingRequest(Context context, HashMap defaultQueryParams) {
        this.queryParams.putAll(defaultQueryParams);
        this.executor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                1L,
                TimeUnit.SECONDS,
                taskQueue,
                threadFactory,
                new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public TrackingRequest(Context context) {
        this(context, new HashMap());
    }

    /**
     * Macro errors are logged and the partly substituted template is still used; only URL encoding
     * of the query parameters can throw to the caller.
     */
    public final String resolveUrl(String urlTemplate, TrackingEvent event) throws UnsupportedEncodingException {
        try {
            // The tasks of one dispatch share the event, so each fills and reads its macros in
            // turn.
            synchronized (event) {
                event.fillMacros();
                Iterator macroIterator = event.macros.entrySet().iterator();

                while(true) {
                    if (!macroIterator.hasNext()) {
                        break;
                    }

                    Map.Entry entry = (Map.Entry)macroIterator.next();
                    String key = (String)entry.getKey();
                    String value = (String)entry.getValue();
                    if (!StringUtils.isBlank(key) && urlTemplate.contains(key) && value != null) {
                        urlTemplate = urlTemplate.replaceAll(key, value);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TrackingEvent", "Error replacing macros", e);
        }

        if (!this.queryParams.isEmpty()) {
            StringBuilder queryBuilder = new StringBuilder();
            Iterator paramIterator = this.queryParams.entrySet().iterator();

            while(paramIterator.hasNext()) {
                Map.Entry entry = (Map.Entry)paramIterator.next();
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                String separator = queryBuilder.length() == 0 && !urlTemplate.contains("?") ? "?" : "&";
                queryBuilder.append(separator).append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
            }

            urlTemplate = urlTemplate + queryBuilder.toString();
        }

        return urlTemplate;
    }

    /**
     * Nothing here catches exceptions, so any exception raised while connecting reaches
     * TrackingTask, which drives the retries.
     */
    public final void sendRequest(String url) {
        TimeCache.startTime = System.currentTimeMillis();
        GetRequest request = new GetRequest(url, this.timeoutMillis);
        HttpURLConnection connection = request.openConnection(true);
        request.release(connection);
        TimeCache.endTime = System.currentTimeMillis();
        Logger.info("Tracking use time " + (TimeCache.endTime - TimeCache.startTime));
    }

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // With 8 processors the pool has a core of 4 and a maximum of 17; with 1 processor, a core
        // of 2 and a maximum of 4. Threads beyond the core start only once the 50-task queue is
        // full, and they exit after 1 second idle.
        corePoolSize = Math.max(2, Math.min(availableProcessors - 1, 4));
        maxPoolSize = availableProcessors == 1 ? 4 : availableProcessors * 2 + 1;
        taskQueue = new LinkedBlockingQueue(50);
        threadFactory = new TrackingThreadFactory();
    }

}
