/*
 * Exposes the views of a text-and-icon ad layout: its root container, icon, title, a hot-region
 * view and a ShakeView.
 */
package ads.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolix.ads.core.ui.widget.ShakeView;

public interface AdTextIconHolder {
    public ViewGroup getRoot();
    public ImageView getIconView();
    public TextView getTitleView();
    public View getHotRegionView();
    public ShakeView getShakeView();
}
