/*
 * Wraps a supplied ad view inside a full-size dispatch layer and tracks whether this container is
 * attached to a window. addAdView creates that layer lazily and detaches it from any earlier
 * parent. It then nests the ad view in it and adds the layer here, so the layer always sits
 * between this view and the ad content.
 */
package com.valnolix.ads.core.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valnolix.ads.core.ui.widget.ValnoLixDispatchFrameLayout;

/**  
 * 自渲染广告展示View
 */
public class ValnoLixNativeAdView extends FrameLayout {

    /**
     * Created on the first addAdView and reused afterward, and sized to match this view in both
     * dimensions.
     */
    public ValnoLixDispatchFrameLayout dispatchLayout;

    /**
     * Set after the super call in onAttachedToWindow and cleared in onDetachedFromWindow, so it
     * follows the window state.
     */
    public boolean attachedToWindow;//是否在窗口上

    public ValnoLixNativeAdView(Context context) {
        super(context);
    }

    public ValnoLixNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValnoLixNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void createDispatchLayout() {
        dispatchLayout =  new ValnoLixDispatchFrameLayout(getContext());
        dispatchLayout.setLayoutParams( new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public  void addAdView(View adView) {
        if(dispatchLayout == null){
            createDispatchLayout();
        }
        // A view that still has a parent cannot be added again (addView throws
        // IllegalStateException). On a repeat call the old children are cleared and the layer is
        // detached first.
        if (dispatchLayout.getParent() != null) {
            dispatchLayout.removeAllViews();
            ((ViewGroup) dispatchLayout.getParent()).removeView(dispatchLayout);
        }
        dispatchLayout.addView(adView,  new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.addView(dispatchLayout);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }
}
