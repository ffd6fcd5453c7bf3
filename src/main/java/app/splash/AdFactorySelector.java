package app.splash;

import ad.core.AdConfig;

public class AdFactorySelector {
    /**
     * Enabled configs get the shake view, all others the hot-region view. config must not be null.
     */
    public static AdViewFactory createFactory(AdConfig config) {
        if (config.isEnabled()) {
            return new ShakeAdViewFactory();
        } else {
            return new HotRegionAdViewFactory();
        }
    }
}
