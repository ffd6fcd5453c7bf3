/*
 * Holds, in static fields, the ad whose app is expected to be installed. It listens for
 * package-added broadcasts. When the added package matches packageName, it dispatches an
 * AppInstalledEvent carrying that ad's slot id and click size, then clears packageName so the
 * report happens once.
 */
package app.core2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import java.util.List;

import deeplink.AppInstalledEvent;
import tracking.TrackingEvent;
import tracking.TrackingManager;

/**
 * The ad whose app the market was last opened on. When that app is installed, its install URLs
 * are reported.
 */
public abstract class PendingDeeplink {
    /**
     * Null means no install is pending, and the receiver then ignores every broadcast.
     */
    public static String packageName;
    public static List<String> skipUrls;
    public static List<String> completeUrls;
    public static List<String> errorUrls;
    public static String slotId;
    public static Pair clickSize;

    /**
     * Each call registers another receiver, so calling it twice reports a matching install twice.
     */
    public static void init(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package-added broadcasts carry a "package:" URI. Without this data scheme the filter
        // would match none of them.
        filter.addDataScheme("package");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // For a "package:" URI the scheme-specific part is the package name itself.
                if (packageName != null && intent.getData() != null
                        && packageName.equals(intent.getData().getSchemeSpecificPart())) {
                    TrackingEvent event = new AppInstalledEvent(slotId);
                    // clickSize must already hold two Integers by the time a matching install
                    // arrives.
                    event.width = (Integer) clickSize.first;
                    event.height = (Integer) clickSize.second;
                    TrackingManager.dispatch(errorUrls, event);
                    // Cleared so a later broadcast for the same package, such as a reinstall, is
                    // not reported again.
                    packageName = null;
                }
            }
        }, filter);
    }
}
