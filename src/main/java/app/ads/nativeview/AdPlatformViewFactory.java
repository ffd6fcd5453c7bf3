/*
 * Bridges Flutter to native ads in two steps. loadAd creates or reuses one AdSlotLoader per slotId
 * and starts a request, and create later builds a platform view from the loader whose slotId
 * matches the view's "adId" argument. releaseAd tears down the current view if it shows that unit
 * and forgets its loader. The loaders and the last view are state shared between these calls, so
 * loadAd must run before create for the same id.
 */
package app.ads.nativeview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

import app.plugin.AdEventSink;
import app.plugin.BaseAdViewFactory;

public class AdPlatformViewFactory extends BaseAdViewFactory {
    private final AdEventSink eventSink;
    /**
     * Keyed by slotId. A repeated loadAd for the same slot reuses its loader, which then replaces
     * its slot and results.
     */
    private final Map<String, AdSlotLoader> slotLoaders = new HashMap<>();
    /**
     * Only the most recently created view is kept. releaseAd destroys it only when it shows the
     * given adUnit.
     */
    private NativeAdPlatformView platformView;
    public AdPlatformViewFactory(AdEventSink eventSink) {
        super(StandardMessageCodec.INSTANCE);
        this.eventSink = eventSink;
    }

    @Override
    public void showAd(String adUnit) {

    }

    @Override
    public void releaseAd(String adUnit) {
        if (platformView != null && platformView.getAdId().equals(adUnit)) {
            platformView.destroyAd();
            platformView = null;
        }
        if (slotLoaders != null) {
            // With the loader gone, a later create for this unit returns null until loadAd runs
            // again.
            slotLoaders.remove(adUnit);
        }
    }

    @Override
    public void loadAd(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        // "slotId" must be present. Its string form is the key that create later looks up through
        // the view's "adId".
        String slotId = map.get("slotId").toString();
        if (!slotLoaders.containsKey(slotId)) {
            AdSlotLoader loader = new AdSlotLoader();
            slotLoaders.put(slotId, loader);
        }
        slotLoaders.get(slotId).loadAd(map, eventSink);
    }

    @NonNull
    @Override
    public PlatformView create(@Nullable Context context, int viewId, @Nullable Object args) {
        final Map<String, Object> params = (Map<String, Object>) args;
        // The view's "adId" argument must match a slotId passed to loadAd. With no matching
        // loader, null is returned.
        AdSlotLoader slotLoader = slotLoaders.get(params.get("adId"));
        if (slotLoader != null) {
            // Overwrites the previous reference, so releaseAd can reach only this newest view. The
            // loader's ads may still be null if loading has not finished, and then the view
            // renders nothing.
            platformView= new NativeAdPlatformView(context,args,eventSink,slotLoader.getAdSlot(),slotLoader.getAds());
        }
        return  slotLoader != null ? platformView : null;
    }
}
