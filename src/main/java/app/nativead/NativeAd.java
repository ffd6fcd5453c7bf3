/*
 * Contract for one loaded native ad: accessors for its display fields, registerView to bind it to
 * a layout and its click and close views, lifecycle hooks (destroy, onPause, onResume,
 * setVisible), and a listener for interaction events; shake callbacks arrive through
 * ShakeListener.
 */
package app.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.valnolix.ads.core.nativead.ValnoLixNativeAdView;

import java.util.List;

import ad.core.AdRequest;
import ad.core.ShakeListener;

public interface NativeAd extends ShakeListener {
    enum MediaType {
        IMAGE, VIDEO; // 图片、视频

        /**
         * Builds a new array on each call, so a caller may modify the result without affecting
         * later calls.
         */
        public static MediaType[] getAll() {
            return new MediaType[] {IMAGE, VIDEO};
        }
    }

    String getSource();                                 // 广告来源

    void registerView(Context activity, ViewGroup adView,
                      ValnoLixNativeAdView viewWrapper, List<View> clickViews, View closeView);

    void destroy();

    View getNativeView();

    String getBrandName();                            // 品牌名称

    String getDescription();

    String getTitle();

    AdRequest getDataSource();

    void setListener(NativeAdInteractionListener listener);

    int getAdType();

    String getActionText();

    String getImageUrl();

    String getIconUrl();

    String getAdId();

    void setVisible(boolean visible);

    void onPause();

    void onResume();

    List<String> getImageUrls();
}
