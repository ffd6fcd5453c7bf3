/*
 * Loads an ad for one slot and shows it full size over the activity's content view, forwarding the
 * ad's events to an AdEventSink. initialize must run first: it builds the SplashAdHolder
 * controller, registers a listener that tags each event with the slot id, and starts loading.
 * attachToActivity then creates the container, adds it to android.R.id.content and hands it to the
 * controller to show; until then getView returns null. dispose and disposeView destroy the
 * controller and take the container off the parent.
 */
package app.platformview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.plugin.AdEventSink;

import io.flutter.plugin.platform.PlatformView;

import java.lang.ref.WeakReference;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.AdSlot;
import app.splash.SplashAdHolder;
import app.splash.SplashAdListener;
import app.util.AdSlotFactory;

import ad.core.ApiStatus;
import ad.core.ShakeListener;

/**
 * Platform view that shows an ad in a container added to the activity's content view.
 */
public class NativePlatformView implements PlatformView {
    public final AdEventSink eventSink;
    public ViewGroup parentView;
    /**
     * Null until initialize runs; attachToActivity returns early while it is null.
     */
    public SplashAdHolder controller;
    /**
     * Weak so this view does not keep the activity alive; a collected activity makes
     * attachToActivity do nothing.
     */
    public WeakReference<Activity> activityRef;
    public FrameLayout container;
    public String slotId;

    public NativePlatformView(AdEventSink eventSink) {
        this.eventSink = eventSink;
    }

    @Override
    @Nullable
    public View getView() {
        // Null before the first attachToActivity call.
        return container;
    }

    @Override
    public void onFlutterViewAttached(View flutterView) {
        PlatformView.super.onFlutterViewAttached(flutterView);
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    @Override
    public void dispose() {
        disposeView();
    }

    /**
     * Destroys the controller before detaching the container; each step is skipped when its field
     * is still null.
     */
    public void disposeView() {
        if (controller != null) controller.destroy();
        if (parentView != null) {
            parentView.removeView(container);
        }
    }

    public void initialize(Context context, @NonNull Map<String, Object> creationParams) {
        AdSlot adSlot = AdSlotFactory.createAdSlot(creationParams);
        this.slotId = adSlot.getSlotId();
        // The cast throws ClassCastException unless context is an Activity.
        activityRef = new WeakReference<>((Activity) context);

        controller = new SplashAdHolder((Activity) context,
                adSlot, new SplashAdListener() {
            @Override
            public void onShow() {
                if (eventSink != null)
                    eventSink.onAdExposed(slotId);
            }

            @Override
            public void onClick() {
                if (eventSink != null)
                    eventSink.onAdClicked(slotId);
            }

            @Override
            public void onClose() {
                if (eventSink != null)
                    eventSink.onAdClosed(slotId);
            }

            @Override
            public void onAdLoaded(ShakeListener ad) {
                // Converts the timestamp to text by string concatenation.
                if (eventSink != null)
                    eventSink.onAdLoaded(slotId, ad.getTimestamp() + "");
            }

            @Override
            public void onAdFailed(ApiStatus error) {
                // An error code of 3 is sent as "errorCode ==> 3".
                if (eventSink != null)
                    eventSink.onAdError(slotId, "errorCode ==> " + error.code);
            }
        });
        controller.load();
    }

    public String getSlotId() {
        return slotId;
    }

    public void attachToActivity() {
        if (controller == null || activityRef == null || activityRef.get() == null)
            return;
        Activity activity = activityRef.get();
        parentView = activity.findViewById(android.R.id.content);

        // A new container is made on every call, so getView returns the latest one.
        container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        container.removeAllViews();
        if (parentView != null) {
            parentView.removeView(container);
            parentView.addView(container);
        }
        controller.show(container);
    }
}
