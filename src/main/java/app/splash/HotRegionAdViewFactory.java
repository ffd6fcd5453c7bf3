/*
 * Creates the ad view used when the config is not enabled.
 */
package app.splash;

import android.content.Context;

import com.valnolix.ads.core.ui.widget.HotRegionAdView;

import ad.core.AdConfig;
import ads.ui.AdViewHolder;

/**
 * Chosen when the config is not enabled. Builds an animated HotRegionAdView labelled with
 * buttonText.
 */
public class HotRegionAdViewFactory implements AdViewFactory {
    @Override
    public AdViewHolder create(Context context, AdConfig config, String buttonText) {
        // The label, animation flag and config are all set before build, which makes the view with
        // the given context.
        return new HotRegionAdView.HotRegionBuilder()
                .setLabelText(buttonText)
                .setAnimated(true)
                .setConfig(config)
                .build(context);
    }
}
