/*
 * Builds a native ad's on-screen layout from a style map. parseLayoutConfig reads per-component
 * styles from the args' "extraMap", and renderSelfView creates a fresh frame and adds one view per
 * configured component in a fixed order, which also sets the drawing order. Each component gets
 * type-specific styling from applyViewStyle, and its position, size and background from
 * addToRootLayout. Components marked isCtaClick are appended to the clickable list the caller
 * passed in, and the dislike image is exposed through getDislikeView. applyRootStyle styles the
 * frame itself, so it must follow renderSelfView.
 */
package app.ads.nativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.nativead.NativeAd;
import app.plugin.R;
import app.util.ImageLoader;
import app.util.Logger;

import com.valnolix.ads.core.ui.widget.AdBadgeView;

import java.util.List;
import java.util.Map;

public class NativeAdRenderer {

    /**
     * Holds the close image so the platform view can pass it to registerView.
     */
    private View dislikeView;

    /**
     * Created anew on each renderSelfView. Every add method and applyRootStyle act on it.
     */
    private FrameLayout container;
    private static final String TAG = " RenderUtils ";
    private final AdLayoutConfig layoutConfig;
    private final NativeAd ad;
    /**
     * Owned by the caller, which passes the same list to registerView, so additions here change
     * which views trigger ad clicks.
     */
    private final List<View> clickableViews;

    public NativeAdRenderer(Object args, NativeAd nativeAd, List<View> viewList) {

        // Parsed once, at construction. args must be a Map or null; anything else makes the cast
        // throw here.
        layoutConfig = parseLayoutConfig((Map<String, Object>) args);
        ad = nativeAd;
        clickableViews = viewList;
    }


    /**
     * Returns an empty config for a null map or a missing "extraMap". Each component key present
     * in extraMap is parsed in turn. If any cast throws, the exception is printed and the config
     * holds only the components parsed before it. A key present with a null value yields a style
     * with all defaults, since fromMap accepts null.
     */
    public static AdLayoutConfig parseLayoutConfig(Map<String, Object> rootMap) {
        AdLayoutConfig config = new AdLayoutConfig();
        Logger.info(TAG + " rootMap---> " + rootMap);
        try {
            if (rootMap == null) {
                return AdLayoutConfig.createEmpty();
            }
            // 获取extraMap
            Map<String, Object> extraMap = (Map<String, Object>) rootMap.get("extraMap");
            if (extraMap == null) {
                return AdLayoutConfig.createEmpty();
            }

            // 解析各个组件的样式
            if (extraMap.containsKey("rootView")) {
                Map<String, Object> rootViewMap = (Map<String, Object>) extraMap.get("rootView");
                Logger.info(TAG + " rootView---> " + rootViewMap);
                config.rootView = AdLayoutConfig.fromMap(rootViewMap);
            }
            // 解析iconView样式
            if (extraMap.containsKey("iconView")) {
                Map<String, Object> iconViewMap = (Map<String, Object>) extraMap.get("iconView");
                Logger.info(TAG + " iconView---> " + iconViewMap);
                config.iconView = AdLayoutConfig.fromMap(iconViewMap);
            }

            // 解析mainAdView样式
            if (extraMap.containsKey("mainAdView")) {
                Map<String, Object> mainViewMap = (Map<String, Object>) extraMap.get("mainAdView");
                Logger.info(TAG + " mainView---> " + mainViewMap);
                config.mainAdView = AdLayoutConfig.fromMap(mainViewMap);
            }

            // 解析titleView样式
            if (extraMap.containsKey("titleView")) {
                Map<String, Object> titleViewMap = (Map<String, Object>) extraMap.get("titleView");
                Logger.info(TAG + " titleView---> " + titleViewMap);
                config.titleView = AdLayoutConfig.fromMap(titleViewMap);
            }

            // 解析descriptionView样式
            if (extraMap.containsKey("descriptionView")) {
                Map<String, Object> descViewMap = (Map<String, Object>) extraMap.get("descriptionView");
                Logger.info(TAG + " descriptionView---> " + descViewMap);
                config.descriptionView = AdLayoutConfig.fromMap(descViewMap);
            }


            if (extraMap.containsKey("adLogoView")) {
                Map<String, Object> adLogoViewMap = (Map<String, Object>) extraMap.get("adLogoView");
                Logger.info(TAG + " adLogoView---> " + adLogoViewMap);
                config.adLogoView = AdLayoutConfig.fromMap(adLogoViewMap);
            }
            // 解析ctaButton样式
            if (extraMap.containsKey("ctaButton")) {
                Map<String, Object> ctaButtonMap = (Map<String, Object>) extraMap.get("ctaButton");
                Logger.info(TAG + " ctaButton---> " + ctaButtonMap);
                config.ctaButton = AdLayoutConfig.fromMap(ctaButtonMap);
            }
            // 解析dislikeButton样式
            if (extraMap.containsKey("dislikeButton")) {
                Map<String, Object> dislikeButtonMap = (Map<String, Object>) extraMap.get("dislikeButton");
                Logger.info(TAG + " dislikeButton---> " + dislikeButtonMap);
                config.dislikeButton = AdLayoutConfig.fromMap(dislikeButtonMap);
            }


            // 解析appNameView样式
            if (extraMap.containsKey("appNameView")) {
                Map<String, Object> appNameViewMap = (Map<String, Object>) extraMap.get("appNameView");
                Logger.info(TAG + " appNameView---> " + appNameViewMap);
                config.appNameView = AdLayoutConfig.fromMap(appNameViewMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }


    /**
     * Returns silently when the layout or the style is null. It logs and skips when the view is
     * null, the width is negative, or the height is negative other than WRAP_CONTENT. A width or
     * height of 0 becomes WRAP_CONTENT. Example: style {x=16, y=8, width=0, layoutAlign=2} in
     * pixels gives WRAP_CONTENT width, right gravity, right margin 16 and top margin 8.
     */
    private void addToRootLayout(final FrameLayout rootLayout, final View view, final AdLayoutConfig.ViewStyle config) {
        if (rootLayout == null || config == null) {
            return;
        }
        if (view == null || config.width < 0 || (config.height < 0 && config.height != ViewGroup.LayoutParams.WRAP_CONTENT)) {
            Logger.error("add2RootView config error ,show error !");
            return;
        }
        int width = config.width;
        if (config.width == 0) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        int height = config.height;
        if (config.height == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        Logger.info("add2RootView");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Values other than 0 to 2 leave gravity unset and apply no horizontal margin.
        switch (config.layoutAlign) {
            case 0:
                params.gravity = Gravity.LEFT;
                params.leftMargin = config.x;
                break;
            case 1:
                params.gravity = Gravity.CENTER;
                params.leftMargin = config.x;
                break;
            case 2:
                params.gravity = Gravity.RIGHT;
                params.rightMargin = config.x;
                break;
        }
        params.topMargin = config.y;
        view.setLayoutParams(params);
        // Color.parseColor throws for a string that passes isValidColor but is not a parseable
        // color. This catch keeps the view being added, just without a background.
        try {
            if (isValidColor(config.backgroundColor))
                view.setBackgroundColor(Color.parseColor(config.backgroundColor));

        } catch (Exception e) {
            e.printStackTrace();
        }
        rootLayout.addView(view, params);
    }

    private void addAppNameView(final Context context) {
        Logger.info(TAG, "addAppNameView");
        if (layoutConfig.appNameView == null) {
            return;
        }
        final TextView view = new TextView(context);
        view.setText(ad.getImageUrl());
        applyViewStyle(view, layoutConfig.appNameView);
        addToRootLayout(container, view, layoutConfig.appNameView);
        if (layoutConfig.appNameView.isCtaClick) {
            clickableViews.add(view);
        }
    }

    private void addCtaView(final Context context) {
        Logger.info(TAG, "addCTAView");
        if (layoutConfig.ctaButton == null) {
            return;
        }

        final TextView view = new TextView(context);
        // A non-empty brand name selects the first label; otherwise the second is used.
        if (!TextUtils.isEmpty(ad.getBrandName())) {
            view.setText("立即下载");
        } else {
            view.setText("查看详情");
        }
        applyViewStyle(view, layoutConfig.ctaButton);

        addToRootLayout(container, view, layoutConfig.ctaButton);
        if (layoutConfig.ctaButton.isCtaClick) {
            clickableViews.add(view);
        }
    }

    private void addDescriptionView(final Context context) {
        Logger.info(TAG, "addDesView");
        if (layoutConfig.descriptionView == null) {
            return;
        }
        final TextView view = new TextView(context);
        if (ad.getDescription() != null) {
            view.setText(ad.getDescription());
        }
        // The description is capped at two lines and the title at one.
        view.setMaxLines(2);
        applyViewStyle(view, layoutConfig.descriptionView);

        addToRootLayout(container, view, layoutConfig.descriptionView);
        if (layoutConfig.descriptionView.isCtaClick) {
            clickableViews.add(view);
        }
    }

    private void addDislikeView(final Context context) {
        Logger.info(TAG, "addDislikeView");
        if (layoutConfig.dislikeButton == null) {
            return;
        }
        final ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.jt_ad_close_circle_btn);
        applyViewStyle(view, layoutConfig.dislikeButton);

        addToRootLayout(container, view, layoutConfig.dislikeButton);
        // Never added to the clickable list, even with isCtaClick. The platform view hands it to
        // registerView separately as the close button.
        dislikeView=view;
    }

    private void addIconView(final Context context) {
        Logger.info(TAG, "addIconView");
        if (layoutConfig.iconView == null) {
            return;
        }
        if (ad == null) {
            return;
        }

        String imgUrl = ad.getIconUrl();
        final ImageView view = new ImageView(context);

        // With an empty icon URL the image view is still added, only without an image.
        if (!TextUtils.isEmpty(imgUrl)) {
            // The bitmap arrives through the callback, so the view is styled and added before its
            // image is set.
            ImageLoader.getInstance().display(imgUrl, view, new ImageLoader.ImageListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    view.setImageBitmap(bitmap);
                }
                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                }
            });
        }
        applyViewStyle(view, layoutConfig.iconView);
        addToRootLayout(container, view, layoutConfig.iconView);
        if (layoutConfig.iconView.isCtaClick) {
            clickableViews.add(view);
        }
    }

    private void addLogoView(final Context context) {
        Logger.info(TAG, "addLogoView");
        if (layoutConfig.adLogoView == null) {
            return;
        }
        // Only the style's text color is applied. The badge skips applyViewStyle, so scaleType,
        // font size and alignment have no effect on it, and it never joins the clickable list.
        AdBadgeView view = new AdBadgeView.Builder()
                .setLabelText(ad.getActionText())
                .setTextColor(layoutConfig.adLogoView.textColor)
                .build(context);
        addToRootLayout(container, view, layoutConfig.adLogoView);
    }

    private void addMainView(final Context context) {
        Logger.info(TAG, "addMainView");
        if (layoutConfig.mainAdView == null) {
            return;
        }
        final ImageView view = new ImageView(context);
        String imgUrl = ad.getAdId();
        ImageLoader.getInstance().display(imgUrl, view, new ImageLoader.ImageListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
        applyViewStyle(view, layoutConfig.mainAdView);
        addToRootLayout(container, view, layoutConfig.mainAdView);
        if (layoutConfig.mainAdView.isCtaClick) {
            clickableViews.add(view);
        }
    }


    private void addTitleView(final Context context) {
        Logger.info(TAG, "addTitleView");
        if (layoutConfig.titleView == null) {
            return;
        }
        final TextView view = new TextView(context);
        if (ad.getTitle() != null) {
            view.setText(ad.getTitle());
        }
        view.setMaxLines(1);
        applyViewStyle(view, layoutConfig.titleView);
        addToRootLayout(container, view, layoutConfig.titleView);
        if (layoutConfig.titleView.isCtaClick) {
            clickableViews.add(view);
        }
    }

    /**
     * Accepts only strings that start with '#' and are 7 or 9 characters long, such as "#FF8800"
     * or "#80FF8800"; "#F80" is rejected. The characters after '#' are not checked, so parseColor
     * can still fail.
     */
    private boolean isValidColor(String colorStr) {
        return !TextUtils.isEmpty(colorStr) && (colorStr.length() == 7 || colorStr.length() == 9) && colorStr.startsWith("#");
    }

    /**
     * Replaces the frame's params with the style's size and its left and top margins, turning 0
     * into WRAP_CONTENT. Unlike addToRootLayout, it sets no gravity and makes no negative-size
     * check. Does nothing before renderSelfView or without a rootView style.
     */
    public void applyRootStyle() {
        try {
            if (layoutConfig.rootView == null || container == null) {
                return;
            }
            // 设置宽高和边距
            // The config uses 0 for WRAP_CONTENT, as in addToRootLayout.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    layoutConfig.rootView.width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutConfig.rootView.width,
                    layoutConfig.rootView.height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutConfig.rootView.height);
            layoutParams.leftMargin = layoutConfig.rootView.x;
            layoutParams.topMargin = layoutConfig.rootView.y;
            container.setLayoutParams(layoutParams);

            if (isValidColor(layoutConfig.rootView.backgroundColor))
                container.setBackgroundColor(Color.parseColor(layoutConfig.rootView.backgroundColor));

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * 创建根容器并按配置添加各个广告组件
     */
    public FrameLayout renderSelfView(final Context context) {
        Logger.info(TAG, "renderSelfView");
        // Each call discards any earlier frame, so views added by previous renders are not in the
        // returned layout.
        container = new FrameLayout(context);
        // In a FrameLayout later children draw over earlier ones, so the main image lies beneath
        // all the text and the dislike button is on top.
        addMainView(context);
        addTitleView(context);
        addDescriptionView(context);
        addIconView(context);
        addAppNameView(context);
        addLogoView(context);
        addCtaView(context);
        addDislikeView(context);
        return container;
    }

    /**
     * The ImageView and TextView branches are independent, and a view that is neither gets no
     * styling. An unknown scaleType or textAlignment leaves the view's current setting.
     */
    private void applyViewStyle(View view, AdLayoutConfig.ViewStyle style) {
        if (view == null || style == null) return;

        // 图片类属性
        if (view instanceof ImageView) {
            Logger.info(TAG, "updateViewProperty image");
            ImageView imageView = (ImageView) view;
            // 设置图片填充类型: 0=fitCenter, 1=fitXY, 2=center
            switch (style.scaleType) {
                case 0:
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    break;
                case 1:
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    break;
                case 2:
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    break;
            }
        }
        if (view instanceof TextView) {
            Logger.info(TAG, "updateViewProperty text");
            TextView textView = (TextView) view;
            try {
                if (isValidColor(style.textColor))
                    textView.setTextColor(Color.parseColor(style.textColor));
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (style.fontSize > 0) {
                // The one-argument setTextSize reads the value as scaled pixels, so fontSize is
                // not converted the way the dp position fields are.
                textView.setTextSize(style.fontSize);
            }
            Logger.info(TAG, "textAlign:" + style.textAlignment);
            // 文字对齐: 0=left, 1=center, 2=right
            switch (style.textAlignment) {
                case 0:
                    textView.setGravity(Gravity.LEFT);
                    break;
                case 1:
                    textView.setGravity(Gravity.CENTER);
                    break;
                case 2:
                    textView.setGravity(Gravity.RIGHT);
                    break;
            }

        }
    }

    /**
     * Null before renderSelfView, and null when no dislike style was configured.
     */
    public View getDislikeView() {
        return dislikeView;
    }
}
