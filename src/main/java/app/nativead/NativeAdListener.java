/*
 * Load outcome callbacks: the wrapped ads, or an error status.
 */
package app.nativead;

import java.util.List;

import ad.core.ApiStatus;

/**
 * 原生广告请求回调
 */
public interface NativeAdListener {
    void onLoaded(List<NativeAd> ads);

    void onError(ApiStatus error);
}
