/*
 * Runs on its own thread during a crash. It formats the throwable and then each cause in its chain
 * into one stack-trace string, builds a JSON report through the handler, and logs the response. It
 * then passes the throwable to the lazily created CrashReporter singleton, on a new thread when
 * running on the main looper. Finally it counts down the latch that CrashHandler waits on.
 */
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

public final class CrashReportTask implements Runnable {
    public final CrashHandler handler;
    public final Throwable throwable;
    public final CountDownLatch latch;

    public CrashReportTask(CrashHandler handler, Throwable throwable, CountDownLatch latch) {
        this.handler = handler;
        this.throwable = throwable;
        this.latch = latch;
    }

    @Override // java.lang.Runnable
    public final void run() {
        StringWriter stringWriter = new StringWriter();
        String stackTrace;
        try {
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable;
            // Each cause is printed again in full after the top-level trace, walking getCause
            // until it returns null.
            while (true) {
                cause = cause.getCause();
                if (cause == null) {
                    break;
                }
                cause.printStackTrace(printWriter);
            }
            stackTrace = stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // If formatting fails the trace is empty, and the whole report step is skipped.
            stackTrace = "";
        }
        try {
            if (!TextUtils.isEmpty(stackTrace)) {
                JSONObject report = handler.buildCrashReport(stackTrace);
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
                // On the blank-URL branch this logs the text "null".
                Logger.debug("Crash report response: " + response);
            }
        } catch (Exception e2) {
            Logger.error("Error reporting crash " + e2);
        }
        // Double-checked creation under the class lock, so concurrent crashes create a single
        // reporter.
        if (CrashReporter.instance == null) {
            synchronized (CrashReporter.class) {
                if (CrashReporter.instance == null) {
                    CrashReporter.instance = new CrashReporter();
                }
            }
        }
        CrashReporter reporter = CrashReporter.instance;
        // On the main looper the reporter runs on a new thread; on any other thread handleCrash
        // runs here.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new Thread(new CrashReportRunnable(reporter, throwable)).start();
        } else {
            reporter.handleCrash(throwable);
        }
        // This is reached only if the steps above return normally. Otherwise CrashHandler's wait
        // ends at its one-second timeout.
        this.latch.countDown();
    }
}
