/*
 * Decides whether a downloaded APK may be installed straight away.
 */
package app.core2;

import android.content.Context;
import android.os.Build;

public abstract class InstallUtils {

    /**
     * A downloaded APK is installed at once only where this app may request package installs.
     */
    public static boolean isAutoInstallEnabled(Context context) {
        // canRequestPackageInstalls() exists only from Android O. Below O the check short-circuits
        // to true and never calls it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls();
    }
}
