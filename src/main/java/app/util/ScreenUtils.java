/*
 * Converts between dp and px and reports screen sizes and width-over-height ratios. Conversions
 * take density either from a given context's resources or from Resources.getSystem(); both round
 * to nearest by adding 0.5 before the int cast. getReal* read the default display's real metrics,
 * while getScreen* and getAspectRatio read the context's resource metrics.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.math.BigDecimal;

public class ScreenUtils {

    /**
     * 获取宽高比例
     *
     * @param width  宽
     * @param height 高
     * @return 宽高比例，四舍五入保留两位小数（ var 4:3 = ration(4,3) ）1.33, 如果宽或高为0 则返回 0
     */
    public static double ratio(float width, float height) {
        if (width == 0 || height == 0) {
            return 0;
        }
        // Building BigDecimal from String.valueOf keeps the short printed value, so 1.1f divides
        // as 1.1 rather than its binary expansion. Example: 1920/1080 = 1.777… rounds half up to
        // 1.78.
        BigDecimal bigHeight = new BigDecimal(String.valueOf(height));
        BigDecimal bigWidth = new BigDecimal(String.valueOf(width));
        return bigWidth.divide(bigHeight, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取宽高比例
     *
     * @param width  宽
     * @param height 高
     * @return 宽高比例，四舍五入保留两位小数（ var 4:3 = ration(4,3) ）1.33, 如果宽或高为0 则返回 0
     */
    public static double ratio(int width, int height) {
        // Only a zero side returns 0; negative sizes pass through and give a negative ratio.
        if (width == 0 || height == 0) {
            return 0;
        }
        BigDecimal bigHeight = new BigDecimal(String.valueOf(height));
        BigDecimal bigWidth = new BigDecimal(String.valueOf(width));
        return bigWidth.divide(bigHeight, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 获取一个view的宽高比例
     *
     * @param view 要获取宽高比例的view
     * @return 宽高比例 1.33
     * @see #ratio
     */
    public static double getViewAspectRatio(View view) {
        // Measured sizes are 0 before the view's first measure pass, which makes ratio return 0.
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();

        return ratio(width, height);
    }

    /**
     * 获取实际的设备高度 包括状态栏的高度
     *
     * @param context context
     * @return int
     */
    public static int getRealHeightDp(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // On API 30 and later the default display is read through DisplayManager, which any
        // context reaches; context.getDisplay() would throw for one not tied to a display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY).getRealMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        // Converts with the context's density; e.g. 2400 px at density 3 gives 800 dp.
        return pxToDp(context, displayMetrics.heightPixels);
    }

    /**
     * 获取实际的设备高度 包括状态栏的高度
     *
     * @param context context
     * @return int
     */
    public static int getRealHeightPx(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(Display.DEFAULT_DISPLAY).getRealMetrics(displayMetrics);
        } else {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    /**
     * 获取app的屏幕宽高比
     *
     * @param context context
     * @return double
     */
    public static double getAspectRatio(Context context) {
        // Width and height come from resource metrics, so a portrait screen of 1080x2340 px gives
        // 0.46.
        int height = getScreenHeightPx(context);
        int width = getScreenWidthPx(context);

        return ratio(width, height);
    }

    /**
     * 得到状态栏的高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // The resource id is looked up by reflection on an internal dimen class; if the class or
        // field is not reachable, the exception is swallowed and -1 is returned.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            //ignored
        }
        return statusHeight;
    }

    /**
     * dp2px
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // For positive input, adding 0.5 rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5 =
        // 28 px. The cast truncates toward zero, so negative values do not round symmetrically.
        return (int) (dp * density + 0.5f);
    }

    /**
     * dp2px
     */
    public static int dpToPxFromSystem(double dp) {
        // Resources.getSystem() needs no context; it reports the system density rather than that
        // of a particular context's resources.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * dp2px
     */
    public static int dpToPxFromSystemInt(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height in dp uses the context density, e.g. 2340 px at density 2.75 gives 850.9 + 0.5 → 851
     * dp.
     */
    public static int getScreenHeightDp(Context context) {
        return pxToDp(context, getScreenHeightPx(context));
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    public static int getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidthPx(context));
    }

    /**
     * px2dp
     */
    public static int pxToDpFromSystem(float value) {
        // Example: 100 px at density 3 is 33.33 + 0.5 → 33 dp.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (value / density + 0.5f);
    }

    /**
     * px2dp
     */
    public static int pxToDp(Context context,float value) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (value / density + 0.5f);
    }

}
