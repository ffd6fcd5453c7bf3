/*
 * Generic result callback for an ad load: the loaded ad, a failure status, a reward, a success
 * resource, or a named event with a result code.
 */
package app.ads;

import ad.core.ApiStatus;
import ad.core.PlatformError;

public interface AdCallback<T> {

    void onLoaded(T ad);

    /**
     * 广告加载失败
     * @param apiStatus 错误信息
     */
    void onError(ApiStatus apiStatus);

    void onReward(PlatformError reward);

    void onSuccess(T adResource);

    void onEvent(String name, int resultCode);

}
