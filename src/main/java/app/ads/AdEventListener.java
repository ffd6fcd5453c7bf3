package app.ads;

import ad.core.ShakeListener;

/**
 * 广告生命周期与加载结果回调
 */

public interface AdEventListener extends AdLifecycleListener, AdCallback<ShakeListener> {}
