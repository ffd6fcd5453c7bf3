/*
 * Routes an ad click through a chain of fallbacks after reporting the click: the click URL as a
 * deeplink, then an in-app web page, then an app market page, and last a download of the URL in
 * info.brand. A step runs only when every earlier step was skipped or failed, and an opened
 * deeplink, landing page or market page ends the call, so at most one destination opens per click.
 * Whether a deeplink really left the app is checked later by DeeplinkCheckTask. The market path
 * parks its tracking URLs and slot in PendingDeeplink's static fields, overwriting the values from
 * any earlier click. Downloads share one DownloadTask per URL through
 * DownloadManager.instance.tasks.
 */
package app.core2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import ad.core.AdItem;
import ad.core.AdRequest;
import com.valnolix.ads.core.ui.ValnoLixWebActivity;
import download.DownloadInfo;
import download.DownloadManager;
import download.DownloadRegistry;
import download.DownloadStartRunnable;
import download.DownloadTask;
import events.CustomEvent;
import events.ClickEvent;
import events.MarketOpenEvent;
import app.util.Logger;
import tracking.TrackingEvent;
import tracking.TrackingManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * 广告点击
 */
public abstract class AdClickHandler {

    /**
     * 处理广告点击：依次尝试 deeplink、落地页、应用市场和下载
     */
    public static void handleClick(Context context, AdItem ad, ClickEvent clickEvent) {
        // A null context or ad ends the call before any tracking is sent.
        if (context == null || ad == null) {
            return;
        }

        // The click is reported to the play URLs first, whichever destination opens later.
        TrackingManager.dispatch(ad.getPlayUrls(), clickEvent);
        // Width and height are boxed to Integer here, and the later (Integer) casts on clickSize,
        // including the ones in DeeplinkCheckTask, depend on that.
        Pair clickSize = new Pair(clickEvent.width, clickEvent.height);
        boolean deeplinkSuccess = false;
        // The do-while(false) lets a blank click URL break straight to the landing-page step.
        do {
            if (StringUtils.isBlank(ad.info.clickUrl)) {
                break;
            }

            try {
                Intent deeplinkIntent = new Intent();
                deeplinkIntent.setAction(Intent.ACTION_VIEW);
                deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                deeplinkIntent.setData(Uri.parse(ad.info.clickUrl));
                // A successful startActivity only means some activity accepted the URI. Whether
                // the user actually left this app is checked afterwards in the background.
                context.startActivity(deeplinkIntent);
                deeplinkSuccess = true;
            } catch (Exception e) {
                Logger.warn("deeplink fail, because target app not installed");
            }

            if (deeplinkSuccess) {
                // 后台检查是否真正跳转到目标应用
                AsyncTaskBase checkTask = new DeeplinkCheckTask(context, ad, clickSize);
                try {
                    // If the executor rejects the check, the deeplink still counts as opened and
                    // the click ends, but no background success report is made.
                    checkTask.execute();
                } catch (RejectedExecutionException e) {
                    e.printStackTrace();
                }
            } else {
                // A failed deeplink sends "deeplink_fail" with the click size to the start URLs,
                // then falls through to the landing page.
                TrackingEvent event = new CustomEvent(ad.getSlotId(), "deeplink_fail");
                event.width = (Integer) clickSize.first;
                event.height = (Integer) clickSize.second;
                TrackingManager.dispatch(ad.getStartUrls(), event);
            }
        } while (false);

        Intent intent;
        boolean landingOpened = false;
        // The landing page opens only when the deeplink did not. The title value becomes the
        // webUrl extra, and the meta's getUserId value goes along as replacePkg, or null when
        // there is no meta.
        if (!deeplinkSuccess && !StringUtils.isBlank(ad.getTitle())) {
            intent = new Intent(context, ValnoLixWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("webUrl", ad.getTitle());
            intent.putExtra("adType", String.valueOf(ad.info.adType));
            intent.putExtra("slotId", ad.getSlotId());
            String realtimePkgName = (ad.getMeta() != null ? ad.getMeta().getUserId() : null);
            intent.putExtra("replacePkg", realtimePkgName);
            try {
                context.startActivity(intent);
                landingOpened = true;
            } catch (Exception e) {
                Logger.info("go landingPage fail");
            }
        }

        // If either destination opened, the click ends here, so the market and download steps run
        // only as fallbacks.
        if (deeplinkSuccess || landingOpened) {
            return;
        }

        try {
            // redirect browser to market url
            String realtimePkgName = (ad.getMeta() != null ? ad.getMeta().getUserId() : null);
            // A nonblank package name from the meta's getUserId selects the market path. Its
            // tracking data is written to PendingDeeplink, and the market-open event goes to the
            // pause URLs before the activity starts.
            if (!StringUtils.isBlank(realtimePkgName)) {
                // 启动应用市场页面
                List<String> skipUrls = ad.getSkipUrls();
                List<String> completeUrls = ad.getCompleteUrls();
                List<String> errorUrls = ad.getErrorUrls();
                String slotId = ad.getSlotId();
                PendingDeeplink.packageName = realtimePkgName;
                PendingDeeplink.skipUrls = skipUrls;
                PendingDeeplink.completeUrls = completeUrls;
                PendingDeeplink.errorUrls = errorUrls;
                PendingDeeplink.slotId = slotId;
                PendingDeeplink.clickSize = clickSize;
                TrackingEvent event = new MarketOpenEvent(ad.getSlotId());
                event.width = (Integer) clickSize.first;
                event.height = (Integer) clickSize.second;
                TrackingManager.dispatch(ad.getPauseUrls(), event);
                Uri marketUri = Uri.parse("market://details?id=" + realtimePkgName);
                intent = new Intent(Intent.ACTION_VIEW, marketUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            }
        } catch (ActivityNotFoundException e) {
            // When no app handles the market URI, the pause-URL event has already been sent and
            // control falls through to the download step.
            e.printStackTrace();
        }

        // info.brand holds the download URL.
        if (!StringUtils.isBlank(ad.info.brand)) {
            // try download only if market url is null or open failed
            AdRequest meta = ad.getMeta();
            String url = ad.info.brand;
            if (meta != null) {
                meta.getAppId();
            }
            if (meta != null) {
                meta.getUserId();
            }
            if (!TextUtils.isEmpty(url)) {
                DownloadRegistry manager = DownloadManager.instance;
                // One download task per download url. A repeated click reuses it, and the holder is
                // keyed by the task url, so it replaces the earlier one.
                DownloadTask task = manager.tasks.get(url);
                if (task == null) {
                    task = new DownloadTask(url);
                    manager.tasks.put(url, task);
                }
                // 记录下载监听器
                task.listen(ad);
                DownloadInfo info = task.info;
                int status = info.status;
                // Statuses 0, 3 and 4 restart the task: the status is reset to 0,
                // DownloadStartRunnable is posted to the main thread, and the task runs on its own
                // executor. Any other status except 5 only registers the ad as a listener.
                if (status == 0 || status == 3 || status == 4) {
                    info.status = 0;
                    DownloadStartRunnable startRunnable = new DownloadStartRunnable(task, info);
                    new Handler(Looper.getMainLooper()).post(startRunnable);
                    task.executor.execute(task);
                } else if (status == 5) {
                    // For status 5, a file on disk whose length equals totalSize is reported
                    // finished again instead of being downloaded again. A null filePath or a size
                    // mismatch goes to onFailed.
                    String errMsg = null;
                    if (info.filePath == null) {
                        errMsg = "filePath is null";
                    } else {
                        File file = new File(task.info.directory, task.info.fileName);
                        Logger.info("filepath=: " + file.getAbsolutePath() + "fileIsExists=" + file.exists() + ",fileLength=" + file.length() + ", progressTotalSize=" + task.info.totalSize);
                        // For example, with totalSize 1048576, a 1048576-byte file finishes, while
                        // a 1000-byte file fails with "filepath may be invalid or damaged".
                        if (file.exists() && file.length() == task.info.totalSize) {
                            task.onFinished(task.info, file);
                            return;
                        }

                        errMsg = "filepath may be invalid or damaged";
                    }

                    task.onFailed(task.info, errMsg);
                }
            }
        }
    }

}
