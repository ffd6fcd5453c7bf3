package app.splash;

import ad.core.AdConfig;

public class AdFactorySelector {
    /**
     * Enabled configs get the shake view, all others the hot-region view. data must not be null.
     */
    public static AdViewFactory createFactory(AdConfig data) {
        if (data.isEnabled()) {
            return new AlternateAdViewFactory();
        } else {
            return new DefaultAdViewFactory();
        }
    }
}
