/*
 * Shows a full-screen creative and turns taps, shakes and exposure into callbacks and reports.
 * loadAdInternal only keeps the context and callback and starts the image load. attachContainer
 * then builds the view, shows the image, starts the exposure checks and, when enabled, a shake
 * listener, so it must run after loading. click is shared by the tap and shake paths, and destroy
 * undoes what attachContainer set up.
 */
package adtype;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.valnolix.ads.core.ui.gif.GifImageView;
import com.valnolix.ads.core.ui.widget.BaseAdView;

import ad.core.AdItem;
import ad.report.ExposureEvent;
import ads.ui.AdViewHolder;
import app.ad.AdSlot;
import app.ad.ExposureTracker;
import app.ads.AdEventListener;
import app.ads.AdInteractionHelper;
import app.ads.BaseAd;
import app.core2.AdClickHandler;
import app.core2.ImageLoadCallback;
import app.core2.ImageLoader;
import app.core2.SensorHelper;
import app.core2.TaskLauncher;
import app.splash.AdFactorySelector;
import tracking.TrackingEvent;
import tracking.TrackingManager;

/**
 * A full-screen image ad (format style 5): its creative view comes from AdFactorySelector, a tap
 * in the hot region or a strong enough shake clicks it, and the countdown skips it.
 */
public class ImageTextAd extends BaseAd {
    /**
     * Set in loadAdInternal and used by click to open the ad's target.
     */
    public Context context;
    /**
     * Null until attachContainer runs; destroy checks for that.
     */
    public ExposureTracker exposureTracker;
    public SensorHelper sensorHelper;

    public ImageTextAd(AdItem adData, int index, AdSlot config) {
        super(adData, index, config);
    }

    @Override
    public void loadAdInternal(Context context, AdEventListener callback) {
        this.context = context;
        this.callback = callback;
        loadImage();
    }

    @Override
    public void attachContainer(ViewGroup container) {
        // The close and show listeners are put into requestParams before render, which passes
        // requestParams to the factory that builds the view.
        requestParams.setCloseListener(() -> {
            if (callback != null) {
                callback.onClose();
            }
        });
        requestParams.setShowListener(this::handlePresent);
        viewHelper = new AdInteractionHelper<AdViewHolder>(adData, callback, config) {
            @Override
            public void render(ViewGroup parent) {
                adView = AdFactorySelector.createFactory(requestParams)
                        .create(parent.getContext(), requestParams, requestParams.tag);
                View root = adView.getRoot();
                root.setOnTouchListener(touchListener);
                root.setOnClickListener(v -> {
                    // A click on the root counts only when isInteractionHit returns true, so a tap
                    // outside the hot region does nothing.
                    if (isInteractionHit()) {
                        click();
                    }
                });
                parent.addView(root, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        };
        viewHelper.render(container);
        // Runs after render because it needs the created view. The cast requires the factory to
        // return a BaseAdView.
        showImage((BaseAdView) viewHelper.adView);
        exposureTracker = new ExposureTracker(viewHelper.adView.getRoot(), new ExposureTracker.ExposureListener() {
            @Override
            public void onExposureResult(int code) {
            }

            @Override
            public void onSuccess() {
                // handlePresent is also the show listener set on requestParams, so both paths lead
                // to it.
                handlePresent();
                // the impression, as NativeAdImpl reports its exposure
                View root = viewHelper.adView.getRoot();
                TrackingEvent evt = new ExposureEvent(adData.getSlotId(), adData.info.position);
                // Width and height are read from the root when exposure succeeds.
                evt.width = root.getWidth();
                evt.height = root.getHeight();
                TrackingManager.dispatch(adData.getDownloadUrls(), evt);
                TaskLauncher.launch(adData.getSlotId(), 3);
            }
        });
        // Starts the checks. destroy removes pending MSG_CHECK messages so that no check runs
        // after it.
        exposureTracker.scheduleCheck();
        // The shake listener exists only when requestParams enables it; otherwise sensorHelper
        // stays null and destroy skips it.
        if (requestParams.isEnabled()) {
            sensorHelper = new SensorHelper();
            sensorHelper.registerListener((magnitude, x, y, z) -> {
                // The comparison is inclusive: a magnitude equal to the ratio already clicks.
                if (magnitude >= requestParams.getRatio()) {
                    // one shake is one click: the sensor keeps reporting while the device moves
                    sensorHelper.unregisterListener();
                    click();
                }
            });
        }
    }

    /**
     * The image loader still holds the loaded image (GIF bytes are fetched again).
     */
    public final void showImage(BaseAdView adView) {
        // Loads by the slot id and receives a bitmap for a still image or raw bytes for a GIF. The
        // byte path needs the image view to be a GifImageView. Errors are ignored, which leaves
        // the image empty.
        ImageLoader.instance.load(requestParams.getSlotId(), new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                adView.getImageView().setImageBitmap(bitmap);
            }

            @Override
            public void onBytesLoaded(byte[] bytes) {
                ((GifImageView) adView.getImageView()).setGifBytes(bytes);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Reports the click first, then opens the target with the touch data the view helper recorded.
     */
    public final void click() {
        handleClick();
        AdClickHandler.handleClick(context, adData, viewHelper.touchData);
    }

    @Override
    public void destroy() {
        // Each step checks for null because destroy may run before attachContainer, or without a
        // shake listener.
        super.destroy();
        if (sensorHelper != null) {
            sensorHelper.unregisterListener();
        }
        if (exposureTracker != null) {
            exposureTracker.handler.removeMessages(ExposureTracker.MSG_CHECK);
        }
        if (viewHelper != null && viewHelper.adView != null) {
            ((BaseAdView) viewHelper.adView).getCountdownView().stopCountdown();
            View root = viewHelper.adView.getRoot();
            // The root is removed only while it still has a ViewGroup parent, so a repeated
            // destroy does nothing here.
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
        }
    }
}
