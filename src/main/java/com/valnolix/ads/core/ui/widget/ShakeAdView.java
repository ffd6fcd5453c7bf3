/*
 * Lays out a shake-to-interact ad over a full-size GIF. setupContent adds the image, a 110 dp
 * ShakeView near the bottom center, an AdBadgeView at the top left and a countdown at the top
 * right, with the badge and countdown pushed below the status bar. The builder's animated flag is
 * reused as shakeEnabled, which starts the shake at construction and shows or hides the ShakeView
 * as this view is attached or detached. The countdown starts during construction, and both a tap
 * on it and its final tick call the config's close listener when one is set.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.util.ScreenUtils;

public class ShakeAdView extends BaseAdView {
    public boolean shakeEnabled;
    public ShakeView shakeView;

    public static class ShakeBuilder extends BaseAdBuilder {
        @Override
        public ShakeAdView build(Context context) {
            return new ShakeAdView(context, this);
        }
    }

    public ShakeAdView(Context context) {
        super(context);
    }

    /**
     * shakeEnabled must be set before setupContent, because addShakeView reads it to decide
     * whether to start shaking.
     */
    public ShakeAdView(Context context, ShakeBuilder builder) {
        super(context, builder);
        this.labelText = builder.labelText;
        this.shakeEnabled = builder.animated;
        this.subtitle = builder.subtitle;
        this.scale = builder.scale;
        setupContent();
    }

    @Override
    public void setupContent() {
        this.setClipChildren(false);
        addGifView();
        addShakeView();
        addTopBadge();
        addCountdown();
    }

    public final void addTopBadge(){
        View adBadgeView = new AdBadgeView.Builder()
            .setContainerHeight(BADGE_HEIGHT)
            .setLabelText(this.labelText)
            .build(getContext());
        // The cast holds because AdBadgeView sets FrameLayout.LayoutParams in initLayout; with no
        // gravity set, the badge stays at the top left.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adBadgeView.getLayoutParams();
        layoutParams.leftMargin = ScreenUtils.dpToPx(getContext(), 20);
        int topOffset = ScreenUtils.dpToPx(getContext(), 11);
        // Place the badge below the status bar
        Context context = getContext();
        int statusBarHeight = 0;
        if (context != null) {
            // Looks up the platform's status_bar_height dimension by name; a result of 0 means not
            // found, and the top margin is then just the 11 dp offset. Example: a 72 px status bar
            // with 11 dp converting to 33 px gives a top margin of 105 px.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        layoutParams.topMargin = statusBarHeight + topOffset;
        adBadgeView.setLayoutParams(layoutParams);
        this.addView(adBadgeView);
    }

    public final void addCountdown(){
        this.countdownView = new CountdownView(getContext());
        countdownView.setTextColor(Color.parseColor("#FFFFFFFF"));
        countdownView.setTextSize(COUNTDOWN_TEXT_SIZE);
        countdownView.setBgColor(Color.parseColor("#80000000"));
        countdownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(config!=null && config.getCloseListener()!=null){
                    config.getCloseListener().onClose();
                }
            }
        });
        countdownView.setCountdownListener(new CountdownView.CountdownListener() {
            @Override
            public void onTick(int progress, boolean finished) {
                if(finished){
                    if (config!=null && config.getCloseListener()!=null){
                        config.getCloseListener().onClose();
                    }
                }
            }
        });
        countdownView.startCountdown();
        LayoutParams countdownLayoutParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        // Gravity.RIGHT with no vertical gravity keeps the countdown at the top, level with the
        // badge because both use the same status-bar offset.
        countdownLayoutParams.gravity = Gravity.RIGHT;
        countdownLayoutParams.rightMargin = ScreenUtils.dpToPx(this.getContext(), 20);
        int topOffset = ScreenUtils.dpToPx(getContext(), 11);
        // Place the countdown below the status bar
        Context context = getContext();
        int statusBarHeight = 0;
        if (context != null) {
            // Same status-bar lookup as addTopBadge, so the badge and the countdown share one top
            // margin.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        countdownLayoutParams.topMargin = statusBarHeight + topOffset;
        this.addView(countdownView,countdownLayoutParams);
    }

    public final void addShakeView() {
        ShakeView shakeView = new ShakeView(getContext());
        // A 110 dp square, centered horizontally and 82 dp above the bottom edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ScreenUtils.dpToPx(getContext(), 110), ScreenUtils.dpToPx(getContext(), 110));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = ScreenUtils.dpToPx(getContext(), 82);
        shakeView.setLayoutParams(layoutParams);
        this.addView(shakeView);
        // Shaking starts here only when enabled; otherwise the view is still added and returned by
        // getShakeView.
        if(shakeEnabled){
            shakeView.startShake();
        }
        this.shakeView = shakeView;
    }

    @Override
    public View getHotRegionView() {
        // This layout has no hot region.
        return null;
    }

    @Override
    public ShakeView getShakeView() {
        return shakeView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Showing and hiding follow window attachment, and both are skipped when shaking is off.
        if (shakeView != null && shakeEnabled) {
            shakeView.show();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shakeView != null && shakeEnabled) {
            shakeView.hide();
        }
    }
}
