/*
 * Polls whether a view has become visible enough to count as an exposure. scheduleCheck posts a
 * message 100 ms ahead. Each handled message asks ViewUtils.checkVisibility for a code, treats 504
 * as success and calls onSuccess once. Otherwise it reschedules until about 2 seconds past
 * creation, then reports the final code through onExposureResult. The view is held through a weak
 * reference, so tracking does not keep it alive.
 */
package app.ad;

import android.os.Message;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

import app.core2.MessageHandlerBase;
import app.core2.ViewUtils;
import app.util.Logger;

public class ExposureTracker {
    public static final int MSG_CHECK = 0;
    public static final long EXPOSURE_DURATION_SECONDS = 2;
    public static final int CHECK_INTERVAL_MS = 100;
    /**
     * Set once on success; after that every message returns without rescheduling.
     */
    public boolean exposed;
    public final MessageHandlerBase handler = new MessageHandlerBase() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK) {
                // Clears any other queued check first, so overlapping schedules collapse into one
                // chain.
                ExposureTracker.this.handler.removeMessages(MSG_CHECK);
                if (!ExposureTracker.this.exposed && ExposureTracker.this.viewRef != null && ExposureTracker.this.viewRef.get() != null) {
                    int reason = ViewUtils.checkVisibility(ExposureTracker.this.viewRef.get());
                    Log.w("ViewUtils", "reason is " + reason);
                    if (reason == 504) {
                        ExposureTracker.this.exposed = true;
                        if (ExposureTracker.this.listener != null) {
                            ExposureTracker.this.listener.onSuccess();
                        }
                    }
                }
                if (ExposureTracker.this.exposed) {
                    return;
                }
                // Both sides are whole seconds, so the cutoff falls 2 to 3 seconds after creation:
                // created at 100.9 s gives startTime 100, and polling stops once the time is 103.0
                // s or later, 2.1 s on.
                if (System.currentTimeMillis() / 1000 > ExposureTracker.this.startTime + ExposureTracker.EXPOSURE_DURATION_SECONDS) {
                    Logger.info("in Handler stop track Exposure");
                    int code = 504;
                    try {
                        code = ViewUtils.checkVisibility(ExposureTracker.this.viewRef.get());
                    } catch (NullPointerException e) {
                        // the view is gone: the default code is reported
                    } catch (Throwable th) {
                        // Any other error reports -1 before it is rethrown on the handler's
                        // thread.
                        if (ExposureTracker.this.listener != null) {
                            ExposureTracker.this.listener.onExposureResult(-1);
                        }
                        throw th;
                    }
                    if (ExposureTracker.this.listener != null) {
                        ExposureTracker.this.listener.onExposureResult(code);
                    }
                } else {
                    ExposureTracker.this.scheduleCheck();
                }
            }
        }
    };
    /**
     * Captured at construction in whole seconds, so the window starts when the tracker is created,
     * not when scheduleCheck is first called.
     */
    public final long startTime = (System.currentTimeMillis() / 1000);
    public WeakReference<View> viewRef;
    public ExposureListener listener;

    public interface ExposureListener {
        void onExposureResult(int code);

        void onSuccess();
    }

    public ExposureTracker(View view, ExposureListener listener) {
        this.viewRef = new WeakReference<>(view);
        this.listener = listener;
    }

    /**
     * Nothing runs until this is called once; after that, handleMessage does the rescheduling.
     */
    public void scheduleCheck() {
        this.handler.sendEmptyMessageDelayed(MSG_CHECK, CHECK_INTERVAL_MS);
    }
}
