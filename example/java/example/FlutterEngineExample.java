/*
 * Plays the Flutter engine's side against AdSdkPlugin. It attaches the plugin to a messenger and a
 * platform-view registry, sends the method calls Dart would send, and builds the platform views
 * Dart would embed. The messenger's handler prints every message the plugin sends back. run
 * follows a fixed order: attach to the engine and the activity, init, load and show a native ad in
 * a platform view, tap and dislike it, and release it. It then loads, shows, skips and releases a
 * splash.
 */
package example;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valnolix.ads.core.ui.widget.AdBadgeView;
import com.valnolix.ads.core.ui.widget.CountdownView;

import java.util.HashMap;
import java.util.Map;

import app.plugin.AdSdkPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * The example's second part: does the Flutter engine's part, and no more, through the engine
 * stand-in in stubs/. It attaches the plugin, sends Dart's calls, shows the native platform view
 * and the splash overlay, and prints every event the plugin sends to Dart.
 */
public class FlutterEngineExample {
    /**
     * Receives everything the plugin sends toward Dart and only prints the method and its
     * arguments.
     */
    static BinaryMessenger messenger = new BinaryMessenger((channel, call) ->
            System.out.println("[example] Dart receives " + call.method + " " + call.arguments));

    /**
     * Builds a map from alternating keys and values: map("slotId", "10001", "maxAdNum", 1) gives
     * {slotId=10001, maxAdNum=1}. An odd count throws on the missing value, a non-String key
     * throws on the cast, and a repeated key keeps the later value.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static void dart(String method, Map<String, Object> args) {
        System.out.println("[example] Dart calls " + method + " " + args);
        // Results are printed only on error or notImplemented; a successful call's result is
        // dropped.
        messenger.send(AdSdkPlugin.CHANNEL, new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) {
            }

            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("[example] Dart's call failed: " + errorMessage);
            }

            public void notImplemented() {
                System.out.println("[example] Dart's call is not implemented: " + method);
            }
        });
    }

    static void run(Activity activity) throws Exception {
        PlatformViewRegistry registry = new PlatformViewRegistry();
        AdSdkPlugin plugin = new AdSdkPlugin();
        // The engine binding comes before the activity binding, the order in which a Flutter host
        // attaches a plugin.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), messenger, registry));
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        // init carries the same app id and key that ExampleActivity uses.
        dart("init", map("appId", "1001", "appKey", "example-key"));
        dart("loadAd", map("slotId", "10001", "appId", "1001", "width", 320, "height", 300, "maxAdNum", 1));
        // Loading is asynchronous, so 1.5 s of stepped time passes before the view that shows the
        // ad is created.
        ExampleRunner.idle(1500);

        // Layout for the native view. Each entry places and styles one part of the ad inside the
        // 320 by 300 root.
        Map<String, Object> extraMap = map(
                "rootView", map("width", 320.0, "height", 300.0, "backgroundColor", "#FFF5F5F5"),
                "mainAdView", map("width", 320.0, "height", 160.0, "scaleType", 1),
                "titleView", map("x", 56.0, "y", 170.0, "fontSize", 16, "textColor", "#FF222222", "isCtaClick", true),
                "descriptionView", map("x", 56.0, "y", 194.0, "width", 250.0, "textColor", "#FF666666"),
                "iconView", map("x", 8.0, "y", 172.0, "width", 40.0, "height", 40.0),
                "appNameView", map("x", 8.0, "y", 240.0, "textColor", "#FF444444"),
                "adLogoView", map("x", 8.0, "y", 8.0, "textColor", "#FFFFFFFF"),
                "ctaButton", map("x", 8.0, "y", 260.0, "width", 120.0, "height", 32.0, "backgroundColor", "#FF1E88E5",
                        "textColor", "#FFFFFFFF", "textAlignment", 1, "layoutAlign", 2),
                "dislikeButton", map("x", 8.0, "y", 8.0, "width", 24.0, "height", 24.0, "layoutAlign", 2));
        // adId is the slot loaded above, 10001, which is how the view names the ad it shows.
        View view = registry.getFactory(AdSdkPlugin.NATIVE_VIEW_TYPE)
                .create(activity, 1, map("adId", "10001", "extraMap", extraMap)).getView();
        // Replaces the activity's content, so the earlier layout and any splash container are no
        // longer shown.
        activity.setContentView(view);
        ExampleRunner.idle(1500);
        ExampleRunner.saveScreen(activity.getWindow().getDecorView(), "flutter-native-ad");
        System.out.println("[example] tapping the native view");
        ExampleRunner.tap(view);
        ExampleRunner.idle(500);
        // the renderer adds the dislike button last, into the frame that holds the ad logo badge
        ViewGroup rendered = (ViewGroup) find(view, AdBadgeView.class).getParent();
        System.out.println("[example] tapping the dislike button");
        // Clicks the last child of that frame.
        rendered.getChildAt(rendered.getChildCount() - 1).performClick();
        ExampleRunner.idle(500);
        // The release names the same slot as the earlier loadAd.
        dart("releaseAd", map("slotId", "10001"));

        // adType 1 is passed on the load, show and release of slot 30001, so all three calls name
        // the same kind of ad.
        dart("loadAd", map("slotId", "30001", "appId", "1001", "adType", 1));
        ExampleRunner.idle(1500);
        dart("showAd", map("slotId", "30001", "adType", 1));
        ExampleRunner.idle(1500);
        ExampleRunner.saveScreen(activity.getWindow().getDecorView(), "flutter-splash");
        // The overlay is created after showAd; its countdown is found by type and clicked to skip
        // the splash.
        View overlay = registry.getFactory(AdSdkPlugin.SPLASH_VIEW_TYPE).create(activity, 2, map("adId", "30001")).getView();
        System.out.println("[example] tapping the splash's countdown");
        find(overlay, CountdownView.class).performClick();
        ExampleRunner.idle(300);
        dart("releaseAd", map("slotId", "30001", "adType", 1));
    }

    /**
     * Searches depth first, parent before children, and returns the first view in that order that
     * is an instance of type. It returns null when none is, so the callers here rely on the view
     * existing.
     */
    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
