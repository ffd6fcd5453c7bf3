/*
 * Runs one splash ad request and its display. load stores the listener and passes a new event
 * callback to AdRequester. On success or error, that callback ends the fetch timing, tells the
 * listener, then cancels the timeout and finishes the request. show attaches the container to the
 * first ad in AdManager, or reports 20040 when that cache is empty. release clears the cache,
 * timer, tracker and requester and drops the listener.
 */
package app.splash;

import android.view.ViewGroup;

import ad.core.ApiStatus;
import ad.core.ShakeListener;
import app.ad.AdContext;
import app.ad2.AdManager;
import app.ad2.AdTimingTracker;
import app.ads.AdEventAdapter;
import app.ads.AdEventListener;
import app.ads.BaseAd;
import app.util.Logger;
import request.AdRequester;
import request.AdTimer;

public class SplashAdImpl {


    private final AdTimingTracker timingTracker;
    /**
     * The same instance is passed to AdRequester in the constructor and read later by show, so the
     * cache is shared between them.
     */
    private final AdManager adCache;
    private final AdTimer timer;
    private SplashAdListener listener;
    private final AdRequester<AdEventListener> adLoader;

    public SplashAdImpl(AdContext context) {
        this.timingTracker = new AdTimingTracker();
        this.adCache = new AdManager();
        this.adLoader = new AdRequester<>(context, timingTracker, adCache);
        this.timer = new AdTimer();
    }

    /**
     * Callbacks read the listener field when an event arrives, not when the adapter is made. A
     * later load or release therefore changes who receives events.
     */
    public AdEventListener createAdListener() {
        return new AdEventAdapter() {
            @Override
            public void onSuccess(ShakeListener ad) {
                Logger.debug("onAdvertLoadSuccess");
                if (timingTracker != null) {
                    timingTracker.endFetch();
                }
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
                if(adLoader!=null){
                    // Both success and error end the request the same way: the timeout is
                    // cancelled first, and then the request is finished.
                    adLoader.cancelTimeout();
                    adLoader.finishRequest();
                }
            }


            @Override
            public void onError(ApiStatus status) {
                Logger.debug("onAdvertLoadFail" + status.message + " index = " + status.code);
                if (timingTracker != null) {
                    timingTracker.endFetch();
                }
                if (listener != null) {
                    listener.onAdFailed(status);
                }
                if(adLoader!=null){
                    adLoader.cancelTimeout();
                    adLoader.finishRequest();
                }
            }

            @Override
            public void onShow() {
                Logger.debug("onAdvertShow");
                if (timingTracker != null) {
                    // Both onShow and onClose call endShow, pairing with the startShow call in
                    // show.
                    timingTracker.endShow();
                }
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onClose() {
                if (timingTracker != null) {
                    timingTracker.endShow();
                }
                Logger.debug("onAdvertDismiss");
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onClick() {
                Logger.debug("onAdvertClick");
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
    }

    public void load(SplashAdListener listener) {
        this.listener = listener;
        // Each call builds a fresh adapter, and every adapter reports to whatever listener is set
        // at that moment.
        adLoader.request(createAdListener());
    }


    public void destroy() {
        release();
    }

    public void release() {
        // Ads are destroyed while the cache still holds them, and only then is the cache emptied.
        adCache.destroyAll();
        adCache.clear();
        timer.cancel();
        timingTracker.reset();
        adLoader.release();
        // Every callback and show null-check listener, so events after release are dropped without
        // error.
        listener = null;
    }

    public void show(ViewGroup container) {
        if (container == null) {
            if (listener != null) {
                listener.onAdFailed(new ApiStatus(20039, "缺少广告容器"));
            }
            return;
        }
        Logger.debug("execute show splash ad");
        // An empty cache at show time is reported as 20040, the load-timeout status, rather than
        // as a separate not-loaded code.
        if (adCache.hasAds()) {
            // Show timing starts before the attach, so the endShow from onShow or onClose measures
            // from this point.
            timingTracker.startShow();
            adCache.setContainer(container);
            // Only the first cached ad is attached. The container is also stored on the cache
            // itself.
            BaseAd firstAd = adCache.getFirstAd();
            if (firstAd != null) {
                firstAd.attachContainer(container);
            }
        } else {
            if (listener != null) {
                listener.onAdFailed(new ApiStatus(20040, "加载广告超时"));
            }
        }
    }
}
