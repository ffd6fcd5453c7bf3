/*
 * Drives one ad request for a slot. request starts the fetch and posts a timeout message to a
 * main-thread handler. handleMessage then reacts to the timeout or to the fetcher's success and
 * error messages on that same handler. It reports failures to the listener or passes fetched ads
 * through the manager to load. finishRequest and release keep later messages from the listener,
 * and release also drops pending messages and the fetched ads.
 */
package request;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import ad.core.AdLoadResult;
import ad.core.ApiStatus;
import app.ad.AdConstants;
import app.ad.AdContext;
import app.ad2.AdManager;
import app.ad2.AdTimingTracker;
import app.ads.AdEventListener;
import app.ads.BaseAd;
import app.core2.MessageHandlerBase;
import app.core2.ValidatingHandler;

/**
 * Fetches the ads of the context's slot through the shared engine, hands them to the AdManager
 * and asks each to load. Results that arrive once finished or released are dropped.
 */
public class AdRequester<L extends AdEventListener> implements ValidatingHandler {
    public static final int MSG_TIMEOUT = 100;
    public final AdContext context;
    public final AdTimingTracker tracker;
    public final AdManager manager;
    public final Handler handler;
    public final app.ad2.AdLoader fetcher;
    public AdLoadResult result;
    public L listener;
    /**
     * Volatile, so a flag set on another thread is seen by handleMessage on the main thread.
     */
    public volatile boolean finished;

    public AdRequester(AdContext context, AdTimingTracker tracker, AdManager manager) {
        this.context = context;
        this.tracker = tracker;
        this.manager = manager;
        // Messages sent to this handler come back to handleMessage on the main thread. The fetcher
        // is given the same handler, so its results and the timeout are handled on one thread.
        handler = new MessageHandlerBase(Looper.getMainLooper(), this).getHandler();
        fetcher = new app.ad2.AdLoader(context.getAppContext(), handler);
    }

    public void request(L listener) {
        this.listener = listener;
        finished = false;
        // A fresh result on each call keeps ads and errors of an earlier request out of this one.
        result = new AdLoadResult(context.getAdSlot());
        tracker.startFetch();
        fetcher.loadAd(result);
        // A configured timeout of 0 means the 5000 ms default.
        int timeout = context.getTimeout() != 0 ? context.getTimeout() : AdConstants.DEFAULT_TIMEOUT_MS;
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
    }

    public void cancelTimeout() {
        handler.removeMessages(MSG_TIMEOUT);
    }

    public void finishRequest() {
        finished = true;
    }

    public void release() {
        finished = true;
        listener = null;
        // Removing everything drops the pending timeout and any fetch result not yet handled.
        handler.removeCallbacksAndMessages(null);
        if (result != null) {
            result.clearAds();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once into a local, so a release that clears the field mid-call cannot turn it null
        // below.
        L listener = this.listener;
        if (finished || listener == null) {
            return;
        }
        if (msg.what == MSG_TIMEOUT) {
            listener.onError(new ApiStatus(20040, "获取广告超时"));
        } else if (msg.what == app.ad2.AdLoader.MSG_AD_SUCCESS && !result.getAds().isEmpty()) {
            manager.loadAds(result.getAds(), context.getAdSlot());
            for (BaseAd ad : manager.getAds()) {
                ad.requestAd(context, listener);
            }
        } else if (msg.what == app.ad2.AdLoader.MSG_AD_SUCCESS || msg.what == app.ad2.AdLoader.MSG_AD_ERROR) {
            ApiStatus error = result.getError();
            listener.onError(error != null ? error : new ApiStatus(20010, "没有合适的广告返回"));
        }
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
