/*
 * Runs one native ad fetch and turns its outcome into listener callbacks. load resets the result,
 * starts the ad2 loader with a main-looper handler and schedules a timeout message; handleMessage
 * processes the timeout and the 301 and 302 messages on the main thread. Success wraps each AdItem
 * in a NativeAdImpl; failure or timeout sends an ApiStatus. The timedOut flag and cancelTimeout
 * keep a late reply and the timeout from both reaching the listener.
 */
package app.nativead;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import ad.core.AdItem;
import ad.core.AdLoadResult;
import ad.core.ApiStatus;
import app.util.Logger;
import app.ad.AdConstants;
import app.ad.AdContext;
import app.core2.MessageHandlerBase;
import app.core2.ValidatingHandler;

public class NativeAdRequest implements ValidatingHandler {
    public static final int MSG_TIMEOUT = 100; // 广告获取超时
    public volatile boolean timedOut = false;
    public final app.ad2.AdLoader loader;
    public final Handler handler;
    public NativeAdListener listener;
    public final AdContext config;
    public AdLoadResult result;

    public NativeAdRequest(AdContext config) {
        handler = new MessageHandlerBase(Looper.getMainLooper(), this).getHandler();
        loader = new app.ad2.AdLoader(config.getAppContext(), handler);
        this.config = config;
    }

    /** 取消请求 */
    public void cancel() {
        // Removing every message on the handler drops a pending timeout, and clearing the listener
        // silences any reply that still arrives.
        if (result != null) {
            result.clearAds();
        }
        listener = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 加载数据
     */
    public void load(NativeAdListener listener) {
        this.result = new AdLoadResult(config.getAdSlot());
        this.listener = listener;

        if (this.loader != null) {
            this.loader.loadAd(result);
        }

        // A configured timeout of 0 means DEFAULT_TIMEOUT_MS is used; any other value is used as
        // given, in milliseconds.
        int timeout = config.getTimeout() != 0 ? config.getTimeout() : AdConstants.DEFAULT_TIMEOUT_MS;
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
    }

    /**
     * 判断是否已经加载成功
     * @return true: 已加载
     */
    public final boolean hasResult() {
        // False for a null result, a null list or an empty list; handleMessage uses it to choose
        // between delivering ads and a failure.
        return result != null && result.getAds() != null && !result.getAds().isEmpty();
    }

    public final void deliverFailure(Object arg) {
        // After a timeout, the listener has already received its error, so a later failure is
        // dropped.
        if (this.timedOut) {
            return;
        }

        // Cancelled first so the pending timeout cannot send a second error after this one.
        cancelTimeout();

        if (this.listener != null) {
            // An AdLoadResult carries its own error; anything else, including null, becomes the
            // generic no-ad error.
            ApiStatus error = arg instanceof AdLoadResult
                    ? ((AdLoadResult) arg).getError() :
                    new ApiStatus(20010, "没有合适的广告返回");
            this.listener.onError(error);
        }
    }

    public final void deliverResult() {
        // Skipped after a timeout. It assumes getAds is non-null, which the 301 path checks
        // through hasResult first.
        if (!this.timedOut && result != null) {
            cancelTimeout();
            List<NativeAd> list = new ArrayList<>(result.getAds().size());
            for (AdItem info : result.getAds()) {
                NativeAd nativeAd = new NativeAdImpl(info);
                list.add(nativeAd);
            }

            if (listener != null) {
                listener.onLoaded(list);
            }
        }
    }

    public void cancelTimeout() {
        if (handler != null) {
            handler.removeMessages(MSG_TIMEOUT);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TIMEOUT:
                // timedOut is never reset in this class, so once it is set, every later result or
                // failure on this request is dropped, even after another load.
                this.timedOut = true;
                cancelTimeout();
                if (listener != null) {
                    listener.onError(new ApiStatus(20040, "获取广告超时"));
                }
                // 不要加break
            case 301:
                // In the fall-through after a timeout, both deliver methods return at once because
                // timedOut is set, so only the log line runs; a direct 301 picks success or
                // failure by hasResult.
                if (hasResult()) {
                    Logger.debug("call back onLoadedSuccess");
                    deliverResult();
                } else {
                    Logger.debug("call back onLoadedFail");
                    deliverFailure(msg.obj);
                }
                break;
            case 302:
                deliverFailure(msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isValid() {
        // Reports the request as valid in every state, including after cancel.
        return true;
    }
}
