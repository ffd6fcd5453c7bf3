/*
 * Adapts SplashAdImpl to the AdLoader base. loadAd only builds an AdContext and a SplashAdImpl and
 * sets loaded, and no request starts there. setListener starts the real request, and
 * attachContainer shows the ad. Both refuse to act while loaded is false or destroyed is true,
 * flags kept by the base class.
 */
package app.splash;

import android.content.Context;
import android.view.ViewGroup;

import ad.core.ApiStatus;
import app.ad.AdContext;
import app.ad.AdLoader;
import app.ad.AdSlot;
import app.util.Logger;

public class SplashAdManager extends AdLoader<SplashAdListener> {

    private static final String TAG = "SplashAdManager";
    private SplashAdImpl splashAd;

    @Override
    public void destroy() {
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
            // Cleared so that calls after destroy skip SplashAdImpl, even before the destroyed
            // flag is checked.
            splashAd = null;
        }
    }

    @Override
    public void loadAd(Context context,AdSlot slot) {
        AdContext adContext = new AdContext(context, slot);
        splashAd = new SplashAdImpl(adContext);
        this.loaded = true;
    }

    @Override
    public void attachContainer(ViewGroup container) {
        if (!loaded || destroyed) {
            Logger.error(TAG, "广告管理器未初始化或已销毁");
            return;
        }
        if (splashAd != null) {
            splashAd.show(container);
        }
    }

    @Override
    public void setListener(SplashAdListener adShowListener) {
        if (!loaded || destroyed) {
            if (adShowListener != null) {
                // An unusable manager is reported to the listener as 9999 rather than silently
                // ignored.
                adShowListener.onAdFailed(new ApiStatus(9999, "未知错误"));
            }
            return;
        }
        if (splashAd != null) {
            splashAd.load(adShowListener);
        }
    }
}
