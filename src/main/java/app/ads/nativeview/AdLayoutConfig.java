/*
 * Holds per-component layout and styling for a native ad, parsed from a Flutter-supplied map by
 * fromMap. Each component field stays null unless a style for it was supplied, and the renderer
 * skips null components. Position and size arrive in dp and are stored in pixels, while colors,
 * font size and the enumerated options are stored as given.
 */
package app.ads.nativeview;

import java.util.Map;

import app.util.ScreenUtils;

/**
 * 广告布局配置类 统一管理所有广告组件的样式配置
 */
public class AdLayoutConfig {
    // 根容器配置
    public ViewStyle rootView;

    // 图片类组件
    public ViewStyle mainAdView;
    public ViewStyle iconView;

    // 文本类组件
    public ViewStyle titleView;
    public ViewStyle descriptionView;
    public ViewStyle appNameView;

    // 交互组件
    public ViewStyle ctaButton;
    public ViewStyle dislikeButton;
    public ViewStyle adLogoView;

    /**
     * 通用样式类
     */
    public static class ViewStyle {
        public int x=0;               // X坐标
        public int y=0;               // Y坐标
        public int width =0;           // 宽度，0表示WRAP_CONTENT
        public int height=0;           // 高度，0表示WRAP_CONTENT
        public String backgroundColor="";  // 背景色
        public String textColor="";        // 文字色
        public int fontSize=0;          // 字体大小
        public int scaleType=0;          // 图片填充类型: 0=fitCenter, 1=fitXY, 2=center
        public int textAlignment;           // 文字对齐: 0=left, 1=center, 2=right
        public boolean isCtaClick;           // 是否是该控件触发广告点击
        /**
         * Selects horizontal gravity in addToRootLayout: 0 left, 1 center, 2 right. For 2, x
         * becomes the right margin instead of the left; other values set no gravity.
         */
        public int layoutAlign=0;
    }


    /**
     * 从Map解析样式配置
     */
    public static ViewStyle fromMap(Map<String, Object> map) {
        // A null map, or any missing key, leaves the field defaults (0, empty string, false). x,
        // y, width and height must arrive as Double and are converted from dp to pixels. fontSize,
        // scaleType, textAlignment and layoutAlign are unboxed straight to int, so they must
        // arrive as Integer or the cast throws.
        ViewStyle style = new ViewStyle();

        if (map != null) {
            if (map.containsKey("x"))
                style.x = ScreenUtils.dpToPxFromSystem((Double) map.get("x"));
            if (map.containsKey("y"))
                style.y = ScreenUtils.dpToPxFromSystem((Double) map.get("y"));
            if (map.containsKey("width"))
                style.width = ScreenUtils.dpToPxFromSystem((Double) map.get("width"));
            if (map.containsKey("height"))
                style.height = ScreenUtils.dpToPxFromSystem((Double) map.get("height"));
            if (map.containsKey("backgroundColor"))
                style.backgroundColor = (String) map.get("backgroundColor");
            if (map.containsKey("fontSize"))
                style.fontSize = (int) map.get("fontSize");
            if (map.containsKey("textColor"))
                style.textColor = (String) map.get("textColor");
            if (map.containsKey("scaleType"))
                style.scaleType = (int) map.get("scaleType");
            if (map.containsKey("textAlignment"))
                style.textAlignment = (int) map.get("textAlignment");
            if (map.containsKey("isCtaClick"))
                style.isCtaClick = (Boolean) map.get("isCtaClick");
            if (map.containsKey("layoutAlign"))
                style.layoutAlign = (int) map.get("layoutAlign");
        }

        return style;
    }

    /**
     * 创建默认空配置
     */
    public static AdLayoutConfig createEmpty() {
        // Every component style is null, so a renderer given this config adds no components and
        // leaves the root unstyled.
        return new AdLayoutConfig();
    }
}
