/*
 * Shows a short toast with the task's name, and must run on the main thread.
 */
package download;

import android.widget.Toast;

import app.ad.AdSdk;

/**
 * Tells the user on the main thread that a download starts.
 */
public class DownloadStartRunnable implements Runnable {
    public final DownloadTask task;
    public final DownloadInfo info;

    public DownloadStartRunnable(DownloadTask task, DownloadInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        // getName() returns the title that listen() set, so listen() must run before this toast.
        Toast.makeText(AdSdk.getContext(), "开始下载 " + task.getName(), Toast.LENGTH_SHORT).show();
    }
}
