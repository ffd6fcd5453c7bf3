/*
 * Keeps download tasks in a concurrent map so any thread can look them up.
 */
package download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download tasks, by download url.
 */
public class DownloadRegistry {
    public final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
}
