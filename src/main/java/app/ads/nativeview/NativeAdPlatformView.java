/*
 * Flutter platform view that shows the first ad a slot loader has produced. The constructor sizes
 * an outer frame to the slot dimensions and renders at once. Rendering builds the styled inner
 * layout through NativeAdRenderer and wires the ad's click, exposure and close callbacks to the
 * event sink. It then registers the views with the ad before attaching the ad's container to the
 * outer frame. dispose and destroyAd both destroy the ad.
 */
package app.ads.nativeview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.ad.AdSlot;
import app.nativead.NativeAd;
import app.nativead.NativeAdInteractionListener;
import app.plugin.AdEventSink;
import app.util.AppContext;

import com.valnolix.ads.core.nativead.ValnoLixNativeAdView;

import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.List;

public class NativeAdPlatformView implements PlatformView {

    private List<NativeAd> adList;
    private final FrameLayout container;
    private final AdEventSink eventSink;
    private  NativeAd nativeAd;
    private final String adId;

    @Override
    public void dispose() {
        destroyAd();
    }

    public String getAdId() {
        return adId;
    }

    /**
     * Does nothing when no ad was loaded.
     */
    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
    public NativeAdPlatformView(Context context, Object args, AdEventSink sink, AdSlot adSlot, List<NativeAd> ads) {
        this.eventSink = sink;
        container = new FrameLayout(context);
        // Width and height come straight from the slot.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(adSlot.getWidth(), adSlot.getHeight());
        container.setLayoutParams(params);
        adId=adSlot.getSlotId();
        adList = ads;
        // 广告尚未加载成功时不渲染
        nativeAd = (adList == null || adList.isEmpty()) ? null : adList.get(0);
        // 直接调用渲染方法
        renderAd(args);
    }
    private void renderAd(Object args) {
        if (nativeAd == null) return;
        final ValnoLixNativeAdView adContainer = new ValnoLixNativeAdView(AppContext.getActivity());

        List<View> viewList = new ArrayList<>();
        // The outer frame is the first clickable view. The renderer appends the components whose
        // style has isCtaClick set, and the list then goes to registerView.
        viewList.add(container);
        NativeAdRenderer renderer = new NativeAdRenderer(args, nativeAd, viewList);

        // The renderer's inner frame is handed to registerView, while the container field stays
        // the outer view returned to Flutter.
        FrameLayout adLayout = renderer.renderSelfView(AppContext.getActivity());
        // Read after renderSelfView, which is where the dislike view is created. It is null when
        // no dislike style was configured.
        View closeButton = renderer.getDislikeView();
        // Must follow renderSelfView; before it, the renderer's frame is null and the root style
        // is skipped.
        renderer.applyRootStyle();
        // Every event is forwarded with this view's slot id, and all are dropped when the sink is
        // null.
        nativeAd.setListener(new NativeAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (eventSink != null) {
                    eventSink.onAdClicked(adId);
                }
            }

            @Override
            public void onAdExposed() {
                if (eventSink != null) {
                    eventSink.onAdExposed(adId);
                }
            }

            @Override
            public void onAdClosed() {
                if (eventSink != null) {
                    eventSink.onAdClosed(adId);
                }
            }
        });
        nativeAd.registerView(AppContext.getActivity(), adLayout, adContainer, viewList,closeButton);
        // Only the ad's container is added to the frame returned by getView.
        container.addView(adContainer);
    }

    @Nullable
    @Override
    public View getView() {
        return container;
    }
}
