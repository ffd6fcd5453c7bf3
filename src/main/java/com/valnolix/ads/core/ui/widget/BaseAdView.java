/*
 * Shared base for full-view ad layouts built on a FrameLayout: a subclass-specific builder
 * collects options, the base constructor copies them, and the subclass constructor then calls
 * setupContent to add its children. addGifView supplies the stretched image layer that subclasses
 * add first. The imageView and countdownView fields hold the children that the getters hand back
 * to callers through the AdViewHolder interface.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ads.ui.AdViewHolder;

import ad.core.AdConfig;

import com.valnolix.ads.core.ui.gif.GifImageView;

public abstract class BaseAdView extends FrameLayout implements AdViewHolder {
    public ImageView imageView;
    public CountdownView countdownView;
    public String labelText;
    public boolean animated;
    public String subtitle;
    public float scale;
    /**
     * Stays null when the builder was never given a config; subclasses check it before reaching
     * the close listener.
     */
    public AdConfig config;

    public static final int DEFAULT_HEIGHT = 75;
    /**
     * Passed as containerHeight to AdBadgeView, so it is in dp.
     */
    public static final int BADGE_HEIGHT = 31;
    public static final int COUNTDOWN_TEXT_SIZE = 14;

    public BaseAdView(Context context) {
        super(context);
    }

    /**
     * Copies the builder's values; the subclass constructor then calls setupContent once.
     */
    public BaseAdView(Context context, BaseAdBuilder builder) {
        this(context);
        this.labelText = builder.labelText;
        this.animated = builder.animated;
        this.subtitle = builder.subtitle;
        this.scale = builder.scale;
        this.config = builder.config;
    }

    public abstract void setupContent();

    /**
     * Adds a GIF-capable image view that fills this layout and stretches its content with FIT_XY,
     * ignoring aspect ratio. Added before the other children, it is drawn beneath them, and it
     * becomes the view getImageView returns.
     */
    public void addGifView() {
        GifImageView gifImageView = new GifImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setLayoutParams(layoutParams);
        this.addView(gifImageView);
        this.imageView = gifImageView;
    }

    public CountdownView getCountdownView() {
        return countdownView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Returns null here; the holder exposes this view through getRoot instead.
     */
    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public ViewGroup getRoot() {
        return this;
    }

    /**
     * Setters return the base builder type, so chained calls lose the subclass type, but build
     * still dispatches to the concrete subclass.
     */
    public static abstract class BaseAdBuilder {
        public boolean animated;
        public String labelText;
        public String subtitle;
        public float scale;
        public AdConfig config;

        public abstract BaseAdView build(Context context);

        public BaseAdBuilder setConfig(AdConfig config) {
            this.config = config;
            return this;
        }
        public BaseAdBuilder setLabelText(String labelText) {
            this.labelText = labelText;
            return this;
        }

        public BaseAdBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public BaseAdBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public BaseAdBuilder setAnimated(boolean animated){
            this.animated = animated;
            return this;
        }
    }
}
