package download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The download tasks, by slot id.
 */
public class DownloadRegistry {
    public final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
}
