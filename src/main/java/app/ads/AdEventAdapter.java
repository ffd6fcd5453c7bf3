/*
 * Gives every AdEventListener callback an empty body, so a subclass overrides only the events it
 * needs and any other callback is silently ignored.
 */
package app.ads;

import ad.core.ApiStatus;
import ad.core.PlatformError;
import ad.core.ShakeListener;

public abstract class AdEventAdapter implements AdEventListener {
    @Override
    public void onClick() {

    }

    @Override
    public void onLoaded(ShakeListener ad) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onError(ApiStatus apiStatus) {

    }

    @Override
    public void onReward(PlatformError platformError) {

    }

    /**
     * onSuccess takes the same ShakeListener type as onLoaded, because AdEventListener fixes
     * AdCallback's type parameter to it.
     */
    @Override
    public void onSuccess(ShakeListener ad) {

    }

    @Override
    public void onEvent(String name, int resultCode) {

    }

}
