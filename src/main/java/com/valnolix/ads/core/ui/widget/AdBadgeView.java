/*
 * Builds a small horizontal ad marker: a logo image on the left and a vertical stack of two text
 * labels on the right, sized from values collected by the nested Builder. The constructor copies
 * the builder's fields and then runs initLayout. initLayout sets this view's own FrameLayout
 * layout params, padding and optional background, then adds the logo and the labels in that order.
 * Zero sizes and an empty text color fall back to the DEFAULT_ constants, and those defaults are
 * written back into the fields as the children are created.
 */
package com.valnolix.ads.core.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.AdSettings;
import app.ad.AssetImages;
import app.util.ScreenUtils;

public class AdBadgeView extends LinearLayout {
    /**
     * Passed straight to setPadding, so this is raw pixels on every side, not dp.
     */
    public static final int PADDING = 3;

    public static final int DEFAULT_TEXT_SIZE = 5;
    public static final int DEFAULT_LOGO_SIZE = 15;
    public static final String DEFAULT_TEXT_COLOR = "#FFFFFFFF";

    /**
     * Height in dp, where 0 means wrap content; initLayout reads it only once, during
     * construction.
     */
    public final int containerHeight;
    public int textSize;
    public String textColor;
    public int logoSize;
    public final String labelText;
    public String background;

    /**
     * Collects badge settings; unset int fields stay 0 and unset strings stay null, which the view
     * treats as "use the default" (or, for labelText, no text).
     */
    public static class Builder{
        public int containerHeight;
        public int textSize;
        public String textColor;
        public int logoSize;
        public String labelText;
        public String background;

        public Builder setBackground(String background) {
            this.background = background;
            return this;
        }

        public Builder setLabelText(String labelText) {
            this.labelText = labelText;
            return this;
        }

        public Builder setContainerHeight(int containerHeight) {
            this.containerHeight = containerHeight;
            return this;
        }

        public Builder setLogoSize(int logoSize) {
            this.logoSize = logoSize;
            return this;
        }

        public Builder setTextColor(String textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public AdBadgeView build(Context context) {
            return new AdBadgeView(context,this);
        }
    }

    public AdBadgeView(Context context, Builder builder) {
        super(context);
        this.containerHeight = builder.containerHeight;
        this.textSize = builder.textSize;
        this.textColor = builder.textColor;
        this.logoSize = builder.logoSize;
        this.labelText = builder.labelText;
        this.background = builder.background;

        initLayout(context);
    }

    public final void initLayout(Context context){
        // FrameLayout params are set here because callers read them back and cast them to
        // FrameLayout.LayoutParams before adding the badge to a FrameLayout. A height of 31 dp at
        // density 2.75 gives 31 * 2.75 + 0.5 = 85.75, truncated to 85 px.
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                containerHeight==0 ? FrameLayout.LayoutParams.WRAP_CONTENT : (int) (containerHeight * context.getResources().getDisplayMetrics().density + 0.5f)
        );
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams(containerLayoutParams);//设置布局参数

        // A non-empty background string turns on a fixed translucent black fill.
        if (!TextUtils.isEmpty(background)) {
            this.setBackgroundColor(Color.parseColor("#80000000"));
        }
        // 设置广告标记的内边距
        this.setPadding(PADDING,PADDING,PADDING,PADDING);

        addLogoView();
        addLabels();
    }

    public void addLogoView(){
        ImageView logoImageView = new ImageView(this.getContext());
        // Zero means unset; the default is stored back so logoSize reports the size actually used,
        // and the same value sets both width and height.
        if(this.logoSize==0){
            this.logoSize = DEFAULT_LOGO_SIZE;
        }
        LayoutParams logoImageViewParams = new LayoutParams(
                ScreenUtils.dpToPx(this.getContext(), logoSize), ScreenUtils.dpToPx(this.getContext(), logoSize));
        logoImageViewParams.gravity = Gravity.CENTER;
        // The logo bitmap is loaded from the app's bundled assets through AssetImages.
        Bitmap logoImage = AssetImages.loadBitmap(this.getContext(), "valnolix/ic_logo.png");
        logoImageView.setImageBitmap(logoImage);
        logoImageView.setLayoutParams(logoImageViewParams);
        this.addView(logoImageView);
    }

    public void addLabels(){
        LinearLayout itemLabelLayout = new LinearLayout(this.getContext());
        LayoutParams itemLabelLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        itemLabelLayoutParams.gravity = Gravity.CENTER;
        // A 2 dp gap separates the labels from the logo.
        itemLabelLayoutParams.leftMargin = ScreenUtils.dpToPx(getContext(),2);
        itemLabelLayout.setLayoutParams(itemLabelLayoutParams);
        itemLabelLayout.setOrientation(LinearLayout.VERTICAL);
        // The first label's text depends on AdSettings.isTestMode(). The second shows labelText,
        // which may be null.
        itemLabelLayout.addView(createLabel(this.getContext(), AdSettings.isTestMode()?"推荐广告":"广告"));
        itemLabelLayout.addView(createLabel(this.getContext(), labelText));
        this.addView(itemLabelLayout);
    }

    public final TextView createLabel(Context context,String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        // Same write-back defaulting as the logo: the first label stores textSize and textColor,
        // so the second label sees the stored values. Size is in sp, so it follows the user's font
        // scale.
        if(this.textSize == 0){
            this.textSize = DEFAULT_TEXT_SIZE;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        if(TextUtils.isEmpty(textColor)){
            this.textColor = DEFAULT_TEXT_COLOR;
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // textColor makes construction of the whole badge fail.
        textView.setTextColor(Color.parseColor(this.textColor));
        textView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        return textView;
    }
}
