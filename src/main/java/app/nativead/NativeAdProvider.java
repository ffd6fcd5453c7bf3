/*
 * Adapter from the generic AdLoader to NativeAdRequest: loadAd builds the request and marks the
 * provider loaded, setListener starts that request with the given listener, and destroy cancels
 * it. Calling setListener or destroy before loadAd does nothing.
 */
package app.nativead;

import android.content.Context;

import app.ad.AdContext;
import app.ad.AdLoader;
import app.ad.AdSlot;

public class NativeAdProvider extends AdLoader<NativeAdListener> {
    public NativeAdRequest request;

    @Override
    public void destroy() {
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void loadAd(Context context, AdSlot adSlot) {
        AdContext config = new AdContext(context, adSlot);

        request = new NativeAdRequest(config);
        loaded = true;
    }

    @Override
    public void setListener(NativeAdListener listener) {
        if (request != null) {
            request.load(listener);
        }
    }
}
