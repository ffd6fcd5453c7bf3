/*
 * Splash ad callbacks: adds load success and failure to those inherited from AdLifecycleListener.
 */
package app.splash;

import ad.core.ApiStatus;
import ad.core.ShakeListener;
import app.ads.AdLifecycleListener;

public interface SplashAdListener extends AdLifecycleListener {

    void onAdLoaded(ShakeListener ad);

    void onAdFailed(ApiStatus error);
}
