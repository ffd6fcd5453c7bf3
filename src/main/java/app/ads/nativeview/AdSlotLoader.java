/*
 * Requests native ads for one slot and keeps the slot and the loaded list for a later platform
 * view. loadAd builds the slot from the Flutter params, then reports success or failure to the
 * event sink under the slot id. ads is set only after a non-empty result, so getAds returns null
 * before then.
 */
package app.ads.nativeview;

import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

import app.ad.AdSlot;
import app.nativead.NativeAd;
import app.nativead.NativeAdListener;
import app.nativead.NativeAdLoader;
import app.plugin.AdEventSink;
import app.util.AdSlotFactory;
import app.util.AppContext;

import ad.core.ApiStatus;

public class AdSlotLoader {
    private AdSlot adSlot;
    private List<NativeAd> ads;
    /** Held here because the request answers through a weak handler. */
    private NativeAdLoader loader;
    public void loadAd(@NonNull Map<String, Object> params, AdEventSink sink) {
        adSlot = AdSlotFactory.createAdSlot(params);

        // Captured once, so the callbacks report the id this request was made for even if a later
        // loadAd replaces adSlot.
        final String adId = adSlot.getSlotId();
        loader = new NativeAdLoader(AppContext.getActivity(), adSlot, new NativeAdListener() {
            @Override
            public void onError(ApiStatus apiStatus) {
                if (sink != null) {
                    sink.onAdError(adId, "native error =>" + apiStatus.code);
                }
            }

            @Override
            public void onLoaded(List<NativeAd> list) {
                // A null result and an empty result both report an error and leave any earlier ads
                // in place.
                if (list == null || list.size() == 0) {
                    if (sink != null) {
                        sink.onAdError(adId, "native error no ad");
                    }
                    return;
                }

                // Only the first ad feeds the loaded event; the full list is kept.
                NativeAd nativeAd = list.get(0);
                if (sink != null) {
                    sink.onAdLoaded(adId, "ecpm=" + nativeAd.getTimestamp());
                }
                ads = list;
            }
        });
        // Results arrive through the listener, so getAds may still be null when this returns.
        loader.load();
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public List<NativeAd> getAds() {
        return ads;
    }
}
