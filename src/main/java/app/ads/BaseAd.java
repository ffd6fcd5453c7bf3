/*
 * Base for one ad instance. The constructor turns an AdItem into an AdConfig. Loading, view
 * binding and attach hooks are empty here for subclasses to fill in. handleClick and handlePresent
 * forward click and show to the callback at most once each, and the click is also gated by the
 * StateTracker. loadImage fetches the creative through the shared ImageLoader and ends in
 * notifySuccess or notifyFailure. Nothing in this class assigns the callback field, so until
 * something does, these reports reach no listener.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import ad.core.AdConfig;
import ad.core.AdItem;
import ad.core.ApiStatus;
import ad.core.BidResultReporter;
import ads.ui.AdViewHolder;
import app.ad.AdContext;
import app.ad.AdSlot;
import app.core2.ImageLoadCallback;
import app.core2.ImageLoader;
import com.valnolix.ads.core.nativead.ValnoLixNativeAdView;
import events.TrackEvent;
import app.util.Logger;
import state.StateTracker;
import tracking.TrackingManager;

public abstract class BaseAd {

    public AdEventListener callback;
    public AdConfig requestParams;
    public AdItem adData;
    public AdInteractionHelper<AdViewHolder> viewHelper;
    public AdSlot config;
    public int index;
    public final StateTracker stateTracker;

    /**
     * presented and clicked are one-shot flags that this class never clears, so show and click are
     * reported at most once per instance.
     */
    public volatile boolean presented = false;

    public volatile boolean clicked = false;

    /**
     * adData must not be null, because buildParams calls methods and reads fields on it before
     * anything else runs.
     */
    public BaseAd(AdItem adData, int index, AdSlot config) {
        this.adData = adData;
        this.index = index;
        this.config = config;
        //根据广告信息，构建广告配置
        buildParams(adData);
        stateTracker = new StateTracker();
    }

    public static void dispatchSuccess(BaseAd ad) {
        ad.notifySuccess();
    }

    public static void dispatchFailure(BaseAd ad) {
        ad.notifyFailure();
    }

    /**
     * The config's slot id comes from info.icon rather than the item's slot id, and loadImage
     * later loads exactly that value. The item's slot id becomes the placement id, and the bid
     * price becomes the ratio.
     */
    public final void buildParams(AdItem adData) {
        AdConfig.Builder builder = new AdConfig.Builder();
        requestParams = builder.setEnabled(adData.isTypeOne())
                .setPlacementId(adData.getSlotId())
                .setSlotId(adData.info.icon)
                .setRatio(adData.bidding.price)
                .build();
        requestParams.tag = adData.info.extra;
    }

    public AdInteractionHelper<AdViewHolder> getViewHelper() {
        return viewHelper;
    }



    /**
     * Only the application context reaches loadAdInternal; the callback is passed along but is not
     * stored in the callback field here.
     */
    public void requestAd(AdContext adContext, AdEventListener callback) {

        loadAdInternal(adContext.getAppContext(), callback);
    }

    public void loadAdInternal(Context context, AdEventListener callback) {

    }


    /**
     * A click is reported only when a callback exists, no click has been reported yet and the
     * tracker is not done; both flags are then set, so repeats are dropped.
     */
    public void handleClick() {
        if (callback != null && !clicked) {
            if (stateTracker != null) {
                if (stateTracker.isDone()){
                    return;
                }
                Logger.debug("loader onAdvertClick");
                callback.onClick();
                stateTracker.setDone(true);
                clicked = true;
            }
        }
    }

    /**
     * Requires both adData and a callback; presented is set before onShow, so a call back into
     * this method from the callback does not report a second time.
     */
    public void handlePresent() {
        if (adData != null && callback != null) {
            if (!presented) {
                Logger.debug("onAdPresent");
                presented = true;
                callback.onShow();
            }
        }
    }

    /**
     * Falls back to 0 retries when requestParams is null, just as isAvailable falls back to false.
     */
    public int getRetryCount() {
        if (requestParams != null) {
            return requestParams.getRetryCount();
        }
        return 0;
    }

    public boolean isAvailable() {
        if (requestParams != null) {
            return requestParams.isEnabled();
        }
        return false;
    }

    public void bindView(ValnoLixNativeAdView container) {

    }

    public void attachContainer(ViewGroup container) {

    }
    public void attachActivity(Activity activity) {}

    /**
     * Releases only the StateTracker; callback, adData and the other fields keep their values.
     */
    public void destroy() {
        Logger.debug("onDestroy");
        if (stateTracker != null) {
            stateTracker.release();
        }
    }



    /**
     * Does nothing when requestParams is null, and throws IllegalStateException when
     * ImageLoader.instance has not been set.
     */
    public void loadImage() {
        if (requestParams != null) {
            if (ImageLoader.instance == null) {
                throw new IllegalStateException("ImageLoader Must call init() first");
            }
            ImageLoader.instance.load(
                requestParams.getSlotId(),
                new ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        // Any non-null bitmap or non-empty byte array counts as success; a null
                        // bitmap, a null or empty array, or a load exception counts as failure.
                        if (bitmap != null) {
                            notifySuccess();
                        } else {
                            notifyFailure();
                        }
                    }

                    @Override
                    public void onBytesLoaded(byte[] content) {
                        if (content != null && content.length > 0) {
                            notifySuccess();
                        } else {
                            notifyFailure();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        notifyFailure();
                    }
                }
            );
        }
    }

    /**
     * Reports status 20032 to the callback and, as a separate step, sends a bid_fail event with
     * code 3007, the item's position and its slot id to its click URLs.
     */
    public final void notifyFailure() {
        //广告物料加载失败
        if (callback != null) {
            callback.onError(new ApiStatus(20032, "物料加载失败"));
        }
        if (adData != null) {
            TrackingManager.dispatch(
                adData.getClickUrls(),
                new TrackEvent(
                    "bid_fail",
                    adData.info.position,
                    3007,
                    adData.getSlotId()
                )
            );
        }
    }

    /**
     * Success is reported only when both callback and adData exist; the reporter carries the
     * position, impression URLs, click URLs and slot id, and no tracking is sent here.
     */
    public final void notifySuccess() {
        if (callback != null && adData != null) {
            callback.onSuccess(
                new BidResultReporter(
                    adData.info.position,
                    adData.getImpressionUrls(),
                    adData.getClickUrls(),
                    adData.getSlotId()
                )
            );
        }
    }




}
