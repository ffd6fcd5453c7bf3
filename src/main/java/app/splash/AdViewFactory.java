/*
 * Builds the view holder for an ad from a context, ad config and button text.
 */
package app.splash;

import android.content.Context;

import ad.core.AdConfig;
import ads.ui.AdViewHolder;

public interface AdViewFactory {
    AdViewHolder create(Context context, AdConfig config,String buttonText);
}
