/*
 * Exposes an ad layout's root container, ad view, hot-region view and ShakeView to callers.
 */
package ads.ui;

import android.view.View;
import android.view.ViewGroup;

import com.valnolix.ads.core.ui.widget.ShakeView;

public interface AdViewHolder {
    public ViewGroup getRoot();
    public View getAdView();
    public View getHotRegionView();
    public ShakeView getShakeView();
}
