package app.core2;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.AdSettings;
import app.util.Logger;

/**
 * Process-wide uncaught exception handler. It reports the crash, then passes it to defaultHandler
 * so the normal crash handling still follows.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Context context;
    public static final CrashHandler INSTANCE = new CrashHandler();

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        try {
            reportCrashAndWait(th);
        } catch (Exception e) {
            Logger.error("Error handling exception " + e);
        }
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, th);
        }
    }

    /**
     * Starts the report on a new thread and waits at most one second. After that the crash
     * proceeds even if the report is unfinished. A null throwable does nothing.
     */
    public final void reportCrashAndWait(Throwable th) {
        if (th == null) {
            return;
        }
        CountDownLatch countDownLatch = new CountDownLatch(1);
        new Thread(new CrashReportTask(this, th, countDownLatch)).start();
        try {
            countDownLatch.await(1L, TimeUnit.SECONDS);
        } catch (Throwable th2) {
            Logger.error("Interrupted while handling crash " + th2);
        }
    }

    /**
     * The report holds appId, packageName, versionName, sdkVersion, crashMessage and a device
     * object. osVersion joins release and API level, e.g. "12_31".
     */
    public final JSONObject buildCrashReport(String str) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("osVersion", Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
        jSONObject.put("vendor", Build.MANUFACTURER);
        jSONObject.put("model", Build.MODEL);
        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put("appId", AdSettings.getAppId());
        jSONObject2.put("packageName", PackageUtils.getPackageName(this.context));
        jSONObject2.put("versionName", PackageUtils.getCachedVersionName(this.context));
        jSONObject2.put("sdkVersion", "1.1.0.1");
        jSONObject2.put("device", jSONObject);
        jSONObject2.put("crashMessage", str);
        return jSONObject2;
    }
}
