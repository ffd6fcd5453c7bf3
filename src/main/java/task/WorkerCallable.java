/*
 * Base of a download job: plain public fields describe it, and subclasses implement the hooks that
 * mark it started, finished or installing and give its name.
 */
package task;

import java.util.List;

/**
 * One job of DownloadWorker's queue: where to fetch, where to store, what to show and report.
 */
public abstract class WorkerCallable {
    public String url;
    public String tempPath;
    public String filePath;
    public String key;
    public String title;
    public String packageName;
    public List<String> tags;
    public int retryCount;
    public int notificationId;

    public abstract void markStarted();

    public abstract void markFinished();

    public abstract void markInstalling();

    public abstract String getName();
}
