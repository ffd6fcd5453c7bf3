/*
 * Static helpers over PackageManager and shared preferences. They cover version and package
 * lookups, app labels, opening the installer for an APK, and a throttled check of which URI
 * schemes installed apps can open. Three static fields carry results across calls: cachedLabel and
 * cachedVersionName cache lookups, and installedSchemes is replaced by each check that runs.
 * Context comes from the caller or from AdSdk.getContext. Most helpers turn failures into an empty
 * or fallback value instead of throwing.
 */
package app.core2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.ad.AdSdk;
import app.util.Logger;

public abstract class PackageUtils {
    /**
     * Set by getAppLabelLocalized. A blank value, including "NULL", counts as not yet looked up.
     */
    public static String cachedLabel;
    /**
     * Replaced by each run of checkInstalledSchemes, never appended to.
     */
    public static ArrayList<String> installedSchemes = new ArrayList<>();
    /**
     * Holds "" until getCachedVersionName finds a non-blank version.
     */
    public static String cachedVersionName = "";

    /**
     * Returns the versionName of package packageName. Returns "" when packageName is blank, no context is
     * available, the package is not found or any call fails. A null versionName comes back as the
     * text "null" through String.valueOf.
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            boolean blank = StringUtils.isBlank(packageName);
            PackageInfo packageInfo = null;
            if (!blank) {
                try {
                    Context appContext = getAppContext(context);
                    if (appContext != null) {
                        packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
                    }
                } catch (Exception unused) {
                }
            }
            if (packageInfo != null) {
                return String.valueOf(packageInfo.versionName);
            }
        } catch (Exception unused) {
        }
        return "";
    }

    /**
     * Records which of the given URI schemes some installed activity can open, at most once per interval
     * milliseconds. Locking the class keeps concurrent calls from interleaving the preference
     * writes. A null context or an empty array does nothing.
     */
    public static void checkInstalledSchemes(String[] schemes, long interval) {
        synchronized (PackageUtils.class) {
            Context context = AdSdk.getContext();
            if (context != null && schemes != null && schemes.length != 0) {
                if (interval == 0) {
                    // No interval given: use the stored one
                    interval = context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).getLong("install_chk_inr", 0L);
                }
                // This stores when the last check finished, or 0 if none has run. The first call
                // therefore runs unless the interval exceeds the current epoch time.
                long lastCheckTime = context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).getLong("install_chk_inr_last_time", 0L);
                long currentTimeMillis = System.currentTimeMillis();
                // Example: last check at 10000, now 12000 and an interval of 5000 means the check is
                // skipped. With interval and the stored interval both 0, it always runs.
                if (currentTimeMillis - lastCheckTime < interval) {
                    Logger.debug("scheme checked interval less than " + interval + ", skip");
                    return;
                }
                ArrayList<String> installed = new ArrayList<>();
                StringBuilder schemeList = new StringBuilder();
                for (int i = 0; i < schemes.length; i++) {
                    String scheme = schemes[i];
                    // Every entry goes into the stored list, including blank or invalid ones, each
                    // followed by a comma. For example, entries a and b are stored as "a,b,".
                    schemeList.append(scheme);
                    schemeList.append(",");
                    // This context is read for each entry. If it is null, queryIntentActivities
                    // throws, the exception is caught, and canOpen stays false.
                    Context currentContext = AdSdk.getContext();
                    // Only entries that contain "://" after trimming are queried. Uri.parse still
                    // gets the untrimmed text.
                    if (!StringUtils.isBlank(scheme.trim()) && scheme.trim().contains("://")) {
                        // A scheme counts as installed when some activity can open it
                        boolean canOpen = false;
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(scheme));
                            // From Android 11 the results also depend on the package visibility
                            // the app declares.
                            if (!currentContext.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                                canOpen = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (canOpen) {
                            Logger.debug("app had installed: ".concat(scheme));
                        }
                        if (canOpen) {
                            installed.add(scheme);
                        }
                    }
                }
                // The list is written even when nothing matched. The check time is stored after
                // it, so the throttle counts from the end of this run.
                SharedPreferences.Editor listEditor = context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).edit();
                listEditor.putString("install_scheme_list", schemeList.toString());
                listEditor.commit();
                installedSchemes = installed;
                SharedPreferences.Editor timeEditor = context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).edit();
                timeEditor.putLong("install_chk_inr_last_time", System.currentTimeMillis());
                timeEditor.commit();
            }
        }
    }

    /**
     * Returns the application context when there is one, else the given context. A null argument
     * yields AdSdk's context.
     */
    public static Context getAppContext(Context context) {
        if (context == null) {
            return AdSdk.getContext();
        }
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Loads the app's resources with a configuration set to the given locale and reads the label
     * resource. With no label resource, a blank string or a missing resource, it falls back to
     * PackageManager's default label, or "" when that is null. It returns null for any null
     * argument or when the app's resources can't be found.
     */
    public static String getAppLabel(Context context, PackageManager packageManager, ApplicationInfo applicationInfo, Locale locale) {
        if (context == null || packageManager == null || applicationInfo == null) {
            return null;
        }
        try {
            if (applicationInfo.labelRes != 0) {
                Configuration configuration = new Configuration();
                configuration.locale = locale;
                Resources resourcesForApplication = packageManager.getResourcesForApplication(applicationInfo);
                resourcesForApplication.updateConfiguration(configuration, context.getResources().getDisplayMetrics());
                String label = resourcesForApplication.getString(applicationInfo.labelRes);
                if (StringUtils.isBlank(label)) {
                    CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
                    return applicationLabel != null ? applicationLabel.toString() : "";
                }
                return label;
            }
            CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
            return applicationLabel != null ? applicationLabel.toString() : "";
        } catch (PackageManager.NameNotFoundException unused) {
            return null;
        } catch (Resources.NotFoundException unused) {
            CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
            return applicationLabel != null ? applicationLabel.toString() : "";
        }
    }

    /**
     * Tries Locale.CHINA first and English only when that label is blank. A blank result is stored
     * but still counts as unset, so the lookup repeats on the next call.
     */
    public static String getAppLabelLocalized(Context context) {
        if (!StringUtils.isBlank(cachedLabel)) {
            return cachedLabel;
        }
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String appLabel = getAppLabel(context, packageManager, applicationInfo, Locale.CHINA);
        if (StringUtils.isBlank(appLabel)) {
            appLabel = getAppLabel(context, packageManager, applicationInfo, Locale.ENGLISH);
        }
        cachedLabel = appLabel;
        return appLabel;
    }

    /**
     * Opens the system installer for the APK at apkPath. From API 24 handing a file URI to
     * another app throws, so a content URI from the FileProvider authority
     * "<package>.ValnoLixFileProvider" is used. Failures are only printed.
     */
    public static void installApk(Context context, String apkPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = null;
            if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.N) {
                // Lets the installer read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a provider declared in the manifest, or getUriForFile
                // throws IllegalArgumentException, which the catch below prints.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ValnoLixFileProvider", new File(apkPath));
            } else {
                uri = Uri.fromFile(new File(apkPath));
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context throws inside the try, which returns "".
     */
    public static String getPackageName(Context context) {
        try {
            return context.getApplicationInfo().packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only a non-blank version is served from the cache. NameNotFoundException returns "Unknown"
     * without caching it. When nothing is cached, the context must be non-null or the call throws.
     */
    public static String getCachedVersionName(Context context) {
        if (!StringUtils.isBlank(cachedVersionName)) {
            return cachedVersionName;
        }
        try {
            // A null versionName is returned as null and leaves the cache unset, so the lookup
            // repeats next time.
            cachedVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return cachedVersionName;
        } catch (PackageManager.NameNotFoundException unused) {
            return "Unknown";
        }
    }
}
