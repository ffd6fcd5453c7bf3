package app.core2;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import java.lang.reflect.Field;

public abstract class StatusBarUtil {
    /**
     * Makes status bar icons dark. The MIUI and Flyme hooks go through reflection, and each
     * failure is only logged so the standard flag below is still set.
     */
    public static void setDarkStatusBar(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            Log.w("ValnoLixStatusBarUtil", "Activity is null or finishing, skip setStatusBarMode");
            return;
        }
        String str = Build.MANUFACTURER;
        if ("Xiaomi".equalsIgnoreCase(str)) {
            try {
                Class<?> cls = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The receiver passed to getInt is ignored because the field is static.
                int i = cls.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(cls);
                activity.getWindow().getClass().getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE).invoke(activity.getWindow(), Integer.valueOf(i), Integer.valueOf(i));
            } catch (Exception e) {
                Log.w("ValnoLixStatusBarUtil", "Set MIUI dark mode failed: " + e.getMessage());
            }
        }
        if ("Meizu".equalsIgnoreCase(str)) {
            try {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                Field declaredField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field declaredField2 = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                declaredField.setAccessible(true);
                declaredField2.setAccessible(true);
                int i2 = declaredField.getInt(null);
                // ORs the dark flag into the existing meizuFlags so other flags already set stay
                // in place.
                declaredField2.setInt(attributes, i2 | declaredField2.getInt(attributes));
                activity.getWindow().setAttributes(attributes);
            } catch (Exception e2) {
                Log.w("ValnoLixStatusBarUtil", "Set Flyme dark mode failed: " + e2.getMessage());
            }
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        activity.getWindow().getDecorView().setSystemUiVisibility(8192);
    }
}
