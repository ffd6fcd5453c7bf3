/*
 * Switches an activity's status bar to dark icons. For two manufacturers named in the code, it
 * first sets a vendor window flag through reflection, logging and ignoring any failure. It then
 * sets the standard light-status-bar flag on the decor view for every device. A null or finishing
 * activity is skipped.
 */
package app.core2;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

public abstract class StatusBarUtil {
    public static void setDarkStatusBar(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            Log.w("ValnoLixStatusBarUtil", "Activity is null or finishing, skip setStatusBarMode");
            return;
        }
        String manufacturer = Build.MANUFACTURER;
        if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
            try {
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // getInt on a static field ignores its argument, so the flag value is read from
                // the class itself.
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                activity.getWindow().getClass().getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE).invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
            } catch (Exception e) {
                Log.w("ValnoLixStatusBarUtil", "Set MIUI dark mode failed: " + e.getMessage());
            }
        }
        if ("Meizu".equalsIgnoreCase(manufacturer)) {
            try {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                Field darkIconFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkIconFlagField.setAccessible(true);
                meizuFlagsField.setAccessible(true);
                int darkIconFlag = darkIconFlagField.getInt(null);
                // ORs the dark-icon bit into the existing vendor flags so other bits are kept. It
                // then reapplies the attributes so the window picks up the change.
                meizuFlagsField.setInt(attributes, darkIconFlag | meizuFlagsField.getInt(attributes));
                activity.getWindow().setAttributes(attributes);
            } catch (Exception e2) {
                Log.w("ValnoLixStatusBarUtil", "Set Flyme dark mode failed: " + e2.getMessage());
            }
        }
        // This replaces all other system UI visibility flags with just the light-status-bar flag,
        // which the platform defines from API 23.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
