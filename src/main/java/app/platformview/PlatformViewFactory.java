/*
 * Keeps one NativePlatformView per slot id and routes Flutter calls to it: loadAd creates or
 * reuses the view and initializes it with the current activity, showAd attaches it, releaseAd
 * disposes it, and create hands an already loaded view to the Flutter engine.
 */
package app.platformview;

import android.content.Context;

import app.plugin.AdEventSink;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

import app.plugin.BaseAdViewFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.AppContext;

public class PlatformViewFactory extends BaseAdViewFactory {

    public final AdEventSink eventSink;
    /**
     * Keyed by slot id; releaseAd disposes a view but leaves its entry in place.
     */
    public final Map<String, NativePlatformView> viewsById = new HashMap<>();

    public PlatformViewFactory(AdEventSink eventSink) {
        super(StandardMessageCodec.INSTANCE);
        this.eventSink = eventSink;
    }

    @NonNull
    @Override
    public PlatformView create(@Nullable Context context, int viewId, @Nullable Object args) {
        final Map<String, Object> creationParams = (Map<String, Object>) args;
        // Finds a view only when the adId argument equals a slotId earlier passed to loadAd;
        // otherwise returns null.
        return viewsById.get(creationParams.get("adId"));

    }

    @Override
    public void showAd(String slotId) {
        if (viewsById.get(slotId) != null)
            viewsById.get(slotId).attachToActivity();
    }

    @Override
    public void releaseAd(String slotId) {
        if (viewsById.get(slotId) != null)
            viewsById.get(slotId).disposeView();
    }

    @Override
    public void loadAd(Map<String, Object> creationParams) {
        // Throws NullPointerException when slotId is missing.
        String slotId = creationParams.get("slotId").toString();
        if (!viewsById.containsKey(slotId)) {
            viewsById.put(slotId, new NativePlatformView(eventSink));
        }

        viewsById.get(slotId).initialize(AppContext.getActivity(), creationParams);
    }
}
