/*
 * Handles uncaught exceptions by sending a crash report on a separate thread, waiting up to one
 * second for it, and then passing the crash on to defaultHandler. The report thread calls back
 * into buildCrashReport, which gathers OS, device, app and SDK fields into one JSON object. This
 * class never assigns defaultHandler or context, so they must be set before a crash for the chain
 * and the package fields to work.
 */
package app.core2;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdConstants;
import app.ad.AdSettings;
import app.util.Logger;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    public static final CrashHandler INSTANCE = new CrashHandler();

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Failures while reporting are only logged, so they never keep the crash from reaching the
        // default handler.
        try {
            reportCrashAndWait(throwable);
        } catch (Exception e) {
            Logger.error("Error handling exception " + e);
        }
        // With no default handler, handling stops here and the platform's own handler is not
        // called.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }

    public final void reportCrashAndWait(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        // CrashReportTask counts this latch down when it finishes. The one-second limit bounds how
        // long the crashing thread is held, and the timeout result is ignored.
        CountDownLatch latch = new CountDownLatch(1);
        new Thread(new CrashReportTask(this, throwable, latch)).start();
        try {
            latch.await(1L, TimeUnit.SECONDS);
        } catch (Throwable e) {
            Logger.error("Interrupted while handling crash " + e);
        }
    }

    public final JSONObject buildCrashReport(String crashMessage) throws JSONException {
        JSONObject device = new JSONObject();
        // Example: release "10" on SDK 29 is stored as "10_29".
        device.put("osVersion", Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
        device.put("vendor", Build.MANUFACTURER);
        device.put("model", Build.MODEL);
        JSONObject report = new JSONObject();
        report.put("appId", AdSettings.getAppId());
        report.put("packageName", PackageUtils.getPackageName(this.context));
        report.put("versionName", PackageUtils.getCachedVersionName(this.context));
        report.put("sdkVersion", AdConstants.SDK_VERSION);
        report.put("device", device);
        report.put("crashMessage", crashMessage);
        return report;
    }
}
