/*
 * Confirms a deeplink in the background by polling whether this app's own process is still the
 * foreground process. For up to 5 seconds of uptime it keeps checking. Once the app is not in the
 * foreground, it waits 2 seconds and checks again, and it sends "deeplink_success" with the click
 * size to the ad's end URLs only if the app is still not in the foreground. If the app is back in
 * front after the wait, or the second process list is null, it returns without a report. If the
 * app never leaves the foreground within 5000 ms, the loop ends without a report.
 */
package app.core2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;

import ad.core.AdItem;
import events.CustomEvent;
import tracking.TrackingEvent;
import tracking.TrackingManager;

import java.util.List;

/**
 * deeplink 跳转后，等待本应用离开前台，2 秒后仍不在前台则上报 deeplink 成功
 */
public final class DeeplinkCheckTask extends AsyncTaskBase {
    public final AdItem ad;
    public final Pair clickSize;
    public final Context context;

    @Override
    public final void runInBackground() {
        long startTime = SystemClock.uptimeMillis();
        while (SystemClock.uptimeMillis() - startTime <= 5000L) {
            boolean isForeground = false;
            String pkgName = context.getPackageName();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes == null) {
                continue;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                // Only an exact process-name match at IMPORTANCE_FOREGROUND counts, so any lower
                // importance means the user has left this app.
                if (processInfo.processName.equals(pkgName) && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                    break;
                }
            }

            if (!isForeground) {
                try {
                    // An interrupted sleep is printed, and the recheck still runs, only sooner.
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                isForeground = false;
                String pkgName1 = context.getPackageName();
                ActivityManager activityManager1 = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes1 = activityManager1.getRunningAppProcesses();
                if (processes1 != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo1 : processes1) {
                        if (processInfo1.processName.equals(pkgName1) && processInfo1.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            isForeground = true;
                            break;
                        }
                    }
                }

                if (processes1 == null || isForeground) {
                    return;
                }

                String slotId = this.ad.getSlotId();
                TrackingEvent evt = new CustomEvent(slotId, "deeplink_success");
                // clickSize holds the click width and height; both casts require Integer values.
                evt.width = (Integer) clickSize.first;
                evt.height = (Integer) clickSize.second;
                TrackingManager.dispatch(this.ad.getEndUrls(), evt);
                return;
            }
        }
    }

    /**
     * clickSize must be a Pair of Integers, which are copied onto the success event.
     */
    public DeeplinkCheckTask(Context context, AdItem ad, Pair clickSize) {
        super();
        this.context = context;
        this.ad = ad;
        this.clickSize = clickSize;
    }
}
