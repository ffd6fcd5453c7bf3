/*
 * Creates the ad view used when the config is enabled.
 */
package app.splash;

import android.content.Context;

import com.valnolix.ads.core.ui.widget.ShakeAdView;

import ad.core.AdConfig;
import ads.ui.AdViewHolder;

/**
 * Chosen when the config is enabled. Builds an animated ShakeAdView labelled with buttonText.
 */
public class ShakeAdViewFactory implements AdViewFactory {
    @Override
    public AdViewHolder create(Context context, AdConfig config, String buttonText) {
        // The builder chain matches HotRegionAdViewFactory's, and only the view type differs.
        return new ShakeAdView.ShakeBuilder()
                .setLabelText(buttonText)
                .setAnimated(true)
                .setConfig(config)
                .build(context);
    }
}
