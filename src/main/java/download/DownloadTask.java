/*
 * Downloads one ad's APK to a file named after the MD5 of its URL. run() marks it running and
 * hands it to DownloadWorker's queue. The worker's mark calls report each step to every ad in
 * listeners, using that ad's URLs for the step. Once the download finishes, onFinished asks
 * DownloadWorker to install it. The same URL always maps to the same file path.
 */
package download;

import com.valnolix.ads.core.download.DownloadWorker;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.Function;

import ad.core.AdItem;
import app.core2.AdHolder;
import app.core2.AsyncTaskBase;
import app.util.Logger;
import app.util.Md5Utils;
import events.CustomEvent;
import task.WorkerCallable;
import tracking.TrackingManager;

/**
 * The download of one ad's APK, handed to DownloadWorker's queue; it reports the download and
 * install steps to the ads in listeners.
 */
public class DownloadTask extends WorkerCallable implements Runnable {
    /**
     * listen() always keys by this task's url, so a later ad replaces the earlier one and at most
     * one ad is listening.
     */
    public final Map<String, AdHolder> listeners = new ConcurrentHashMap<>();
    public final DownloadInfo info = new DownloadInfo();
    /**
     * The fixed thread pool from AsyncTaskBase.
     */
    public final Executor executor = AsyncTaskBase.fixedThreadPool;

    public DownloadTask(String url) {
        this.url = url;
        // Hashing the URL gives the same URL the same key, and so the same .apk file.
        this.key = Md5Utils.md5Hex(url);
        info.directory = DownloadWorker.getDownloadDir().getAbsolutePath();
        info.fileName = key + ".apk";
        filePath = new File(info.directory, info.fileName).getAbsolutePath();
        // The temporary path is the final path with ".tmp" added.
        tempPath = filePath + ".tmp";
    }

    @Override
    public void run() {
        // Set to 1, meaning running, before the task is queued.
        info.status = 1;
        DownloadWorker.getInstance().enqueue(this);
    }

    /** Reports to the clicked ad from now on, and names the download after its app before the start toast shows. */
    public void listen(AdItem ad) {
        listeners.put(url, new AdHolder(ad));
        title = ad.info.packageName;
        packageName = ad.getMeta() != null ? ad.getMeta().getUserId() : null;
        tags = ad.getErrorUrls();
    }

    @Override
    public void markStarted() {
        // The started event goes to the list each ad returns from getPauseUrls.
        report(AdItem::getPauseUrls, "app_start_download");
    }

    @Override
    public void markFinished() {
        // The final path and the file's size are recorded before the status changes to 5.
        info.filePath = filePath;
        info.totalSize = new File(filePath).length();
        info.status = 5;
        // The finished event goes to each ad's getSkipUrls list, and the installing event below
        // goes to getCompleteUrls.
        report(AdItem::getSkipUrls, "app_end_download");
    }

    @Override
    public void markInstalling() {
        report(AdItem::getCompleteUrls, "app_start_install");
    }

    /** Sends the event to the URLs that each listening ad keeps for it. */
    public void report(Function<AdItem, List<String>> urls, String event) {
        // With no listening ad, nothing is sent.
        for (AdHolder holder : listeners.values()) {
            TrackingManager.dispatch(urls.apply(holder.ad), new CustomEvent(holder.ad.getSlotId(), event));
        }
    }

    @Override
    public String getName() {
        return title;
    }

    public void onFinished(DownloadInfo info, File file) {
        // The info and file arguments are not used. The install relies only on this task.
        DownloadWorker.installTask(this);
    }

    public void onFailed(DownloadInfo info, String message) {
        Logger.error("download failed: " + message);
        // This sets the status of the info that was passed in, not the task's own info field.
        info.status = 4;
    }
}
