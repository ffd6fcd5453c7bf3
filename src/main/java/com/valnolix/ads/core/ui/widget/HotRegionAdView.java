/*
 * Lays out a tappable hot-region ad over a full-size GIF. setupContent adds, in stacking order,
 * the image, a rounded bar near the bottom holding a hint text and a hand icon, a countdown in the
 * bottom-right corner and an AdBadgeView in the bottom-left. The animated flag chooses between a
 * pulsing background with an animated hand and a static background with a static hand image.
 * getHotRegionView returns the bar so callers can attach click handling to it, and the pulse
 * animation is stopped when the view is detached.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.ui.HandGuideView;
import ads.ui.PulseRoundRectDrawable;

import app.ad.AssetImages;
import app.util.ScreenUtils;

import res.UiResources;

public class HotRegionAdView extends BaseAdView {
    /**
     * Id given to the hint text so the hand can be placed with RIGHT_OF inside the same
     * RelativeLayout.
     */
    public static final int HOT_REGION_VIEW_ID = 1002;
    public View hotRegionView;
    public PulseRoundRectDrawable backgroundDrawable;

    public static class HotRegionBuilder extends BaseAdBuilder {
        @Override
        public HotRegionAdView build(Context context) {
            return new HotRegionAdView(context, this);
        }
    }

    public HotRegionAdView(Context context) {
        super(context);
    }

    /**
     * Fields read by setupContent are set before it runs; animated in particular decides which
     * background and hand view are created.
     */
    public HotRegionAdView(Context context, HotRegionBuilder builder) {
        super(context, builder);
        this.labelText = builder.labelText;
        this.animated = builder.animated;
        this.subtitle = builder.subtitle;
        this.scale = builder.scale;
        setupContent();
    }

    @Override
    public void setupContent() {
        // Lets children draw beyond their own bounds.
        this.setClipChildren(false);
        addGifView();
        addHotRegionLayout();
        addBottomCountdown();
        addBadge();
    }

    public final void addBadge(){
        View adBadgeView = new AdBadgeView.Builder()
            .setContainerHeight(BADGE_HEIGHT)
            .setLabelText(this.labelText)
            .build(getContext());

        // The cast holds because AdBadgeView sets FrameLayout.LayoutParams on itself in
        // initLayout. The 31 dp badge sits 20 dp from the left and bottom edges.
        LayoutParams layoutParams = (FrameLayout.LayoutParams) adBadgeView.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.leftMargin = ScreenUtils.dpToPx(getContext(), 20);
        layoutParams.bottomMargin = ScreenUtils.dpToPx(getContext(), 20) + getBottomLogoHeight();
        adBadgeView.setLayoutParams(layoutParams);
        this.addView(adBadgeView);
    }

    /**
     * Returns 0, so every bottom margin that adds it reduces to its dp value alone.
     */
    private int getBottomLogoHeight(){
        return 0;
    }

    public final void addHotRegionLayout() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setClipChildren(false);
        // A 70 dp tall bar inset 25 dp on each side. Its 77.5 dp bottom margin places it above the
        // badge, whose top edge is at 20 + 31 = 51 dp.
        LayoutParams layoutParams = new LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            ScreenUtils.dpToPx(getContext(), 70));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = ScreenUtils.dpToPx(getContext(), 25);
        layoutParams.rightMargin = ScreenUtils.dpToPx(getContext(), 25);
        layoutParams.bottomMargin = ScreenUtils.dpToPx(getContext(), 70 + 7.5f) + getBottomLogoHeight();

        // Only the animated branch keeps a drawable reference, which onDetachedFromWindow uses to
        // stop the pulse.
        if (animated) {
            backgroundDrawable = new PulseRoundRectDrawable(getContext());
            relativeLayout.setBackground(backgroundDrawable);
            backgroundDrawable.start();
        } else {
            relativeLayout.setBackgroundResource(UiResources.BackgroundRes.hot_region_bg);
        }

        // The hand's RIGHT_OF rule refers to the text's id, so both must be children of this same
        // RelativeLayout.
        TextView hotRegionTextView = createHintText();
        View animationView = createHandView();

        relativeLayout.addView(hotRegionTextView);
        relativeLayout.addView(animationView);

        this.addView(relativeLayout,layoutParams);
        this.hotRegionView = relativeLayout;
    }

    public final void addBottomCountdown(){
        // Assigned to the base field so getCountdownView returns it.
        this.countdownView = new CountdownView(getContext());
        countdownView.setTextColor(Color.parseColor("#FFFFFFFF"));
        countdownView.setTextSize(COUNTDOWN_TEXT_SIZE);
        countdownView.setBgColor(Color.parseColor("#80000000"));
        // Tapping the countdown calls the close listener. If there is no config or no listener,
        // nothing happens.
        countdownView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config != null && config.getCloseListener() != null)
                    config.getCloseListener().onClose();
            }
        });
        countdownView.setCountdownListener(new CountdownView.CountdownListener() {
            @Override
            public void onTick(int progress, boolean finished) {
                // The close listener fires only on the tick that reports finished. The countdown
                // starts at construction, not when the view is attached.
                if(finished){
                    if (config != null && config.getCloseListener() != null)
                        config.getCloseListener().onClose();
                }
            }
        });
        countdownView.startCountdown();
        // Bottom-right corner, 20 dp from both edges, mirroring the badge on the left.
        FrameLayout.LayoutParams countdownLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        countdownLayoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        countdownLayoutParams.rightMargin = ScreenUtils.dpToPx(this.getContext(), 20);
        countdownLayoutParams.bottomMargin = ScreenUtils.dpToPx(this.getContext(), 20) + getBottomLogoHeight();
        this.addView(countdownView,countdownLayoutParams);
    }

    public final View createHandView() {
        // 42 dp wide and the full bar height, anchored to the bar's bottom and placed 12 dp to the
        // right of the centered hint text.
        RelativeLayout.LayoutParams handLayoutParams = new RelativeLayout.LayoutParams(
                ScreenUtils.dpToPx(getContext(), 42), RelativeLayout.LayoutParams.MATCH_PARENT);
        handLayoutParams.addRule(RelativeLayout.RIGHT_OF, HOT_REGION_VIEW_ID);
        handLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        handLayoutParams.leftMargin = ScreenUtils.dpToPx(getContext(), 12);

        View handView;
        // The animated hand starts moving as soon as it is created, before the view is attached.
        if (animated) {
            HandGuideView handGuideView = new HandGuideView(getContext());
            handGuideView.setLayoutParams(handLayoutParams);
            handGuideView.startAnimation();
            handView = handGuideView;
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(AssetImages.loadBitmap(getContext(), "valnolix/ic_hand.png"));
            imageView.setLayoutParams(handLayoutParams);
            handView = imageView;
        }

        return handView;
    }

    @Override
    public View getHotRegionView() {
        return hotRegionView;
    }

    @Override
    public ShakeView getShakeView() {
        return null;
    }

    public final TextView createHintText() {
        TextView textView = new TextView(getContext());
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // This id is what createHandView's RIGHT_OF rule refers to.
        textView.setId(HOT_REGION_VIEW_ID);
        textView.setLayoutParams(textLayoutParams);
        textView.setText("点击查看详情");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (backgroundDrawable != null) {
            backgroundDrawable.stop();
        }
    }
}
