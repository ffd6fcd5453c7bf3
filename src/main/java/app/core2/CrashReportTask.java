package app.core2;

import android.os.Looper;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import net.jalvovia.PostRequest;
import util.CrashReportRunnable;
import util.CrashReporter;
import app.util.Logger;

/**
 * Runs on its own thread. It formats the throwable, builds a report, hands the throwable to
 * CrashReporter, then releases the latch the crashing thread waits on.
 */
public final class CrashReportTask implements Runnable {
    public final CrashHandler handler;
    public final Throwable throwable;
    public final CountDownLatch latch;

    public CrashReportTask(CrashHandler crashHandler, Throwable th, CountDownLatch countDownLatch) {
        this.handler = crashHandler;
        this.throwable = th;
        this.latch = countDownLatch;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CrashHandler crashHandler = this.handler;
        Throwable th = this.throwable;
        StringWriter stringWriter = new StringWriter();
        String str;
        try {
            PrintWriter printWriter = new PrintWriter(stringWriter);
            th.printStackTrace(printWriter);
            Throwable cause = th;
            // printStackTrace already prints the "Caused by" chain, so each cause's trace is
            // written more than once.
            while (true) {
                cause = cause.getCause();
                if (cause == null) {
                    break;
                }
                cause.printStackTrace(printWriter);
            }
            str = stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        // An empty trace skips the report. Errors while building it are logged and don't stop the
        // handoff below.
        try {
            if (!TextUtils.isEmpty(str)) {
                JSONObject report = crashHandler.buildCrashReport(str);
                String response;
                // The report URL is empty, so no request is sent
                if (StringUtils.isBlank("")) {
                    response = null;
                } else {
                    try {
                        PostRequest request = new PostRequest("", 5000);
                        HttpURLConnection connection = request.openConnection(true);
                        PrintWriter writer = new PrintWriter(connection.getOutputStream());
                        writer.print(report.toString());
                        writer.flush();
                        request.readResponse(connection);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    response = "";
                }
                Logger.debug("Crash report response: " + response);
            }
        } catch (Exception e2) {
            Logger.error("Error reporting crash " + e2);
        }
        // Double-checked creation of the shared CrashReporter.
        if (CrashReporter.instance == null) {
            synchronized (CrashReporter.class) {
                if (CrashReporter.instance == null) {
                    CrashReporter.instance = new CrashReporter();
                }
            }
        }
        CrashReporter reporter = CrashReporter.instance;
        // On the main thread handleCrash runs on a new thread. On any other thread it runs inline,
        // before the latch is released.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new Thread(new CrashReportRunnable(reporter, th)).start();
        } else {
            reporter.handleCrash(th);
        }
        // The waiter gives up after one second whether or not this is reached.
        this.latch.countDown();
    }
}
