/*
 * Sets up the plugin in onAttachedToEngine by creating both view factories with this object as
 * their event sink and registering them. It then opens the method channel. Dart's "init"
 * configures the SDK with the appId and appKey. The other calls are routed to a factory by adType,
 * and every handled call answers success(null). Events come back through the AdEventSink methods
 * and are posted to the main thread before being sent on the channel.
 */
package app.plugin;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.ad.AdConstants;
import app.ad.AdSdk;
import app.ad.AppInfo;
import app.ads.nativeview.AdPlatformViewFactory;
import app.platformview.PlatformViewFactory;
import app.util.AppContext;
import app.util.MainThread;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter plugin: registers the native ad view and the splash overlay, passes Dart's calls to
 * the SDK and to their factories, and sends their events to Dart on the main thread. Dart's
 * loadAd, showAd and releaseAd carry the slot's "adType": AD_TYPE_SPLASH goes to the splash
 * factory, any other to the native one.
 */
public class AdSdkPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler, AdEventSink {
    /**
     * The Dart side must open a channel with exactly this name.
     */
    public static final String CHANNEL = "app.plugin/ad_sdk";
    /**
     * Dart's platform view viewType strings must use these exact names.
     */
    public static final String NATIVE_VIEW_TYPE = "app.plugin/native_ad";
    public static final String SPLASH_VIEW_TYPE = "app.plugin/splash_ad";

    private Context context;
    private MethodChannel channel;
    private BaseAdViewFactory nativeFactory;
    private BaseAdViewFactory splashFactory;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // The application context is kept because the SDK's init needs a Context that outlives any
        // activity.
        context = binding.getApplicationContext();
        // Both factories get this plugin as their AdEventSink, so their events come back through
        // send().
        nativeFactory = new AdPlatformViewFactory(this);
        splashFactory = new PlatformViewFactory(this);
        binding.getPlatformViewRegistry().registerViewFactory(NATIVE_VIEW_TYPE, nativeFactory);
        binding.getPlatformViewRegistry().registerViewFactory(SPLASH_VIEW_TYPE, splashFactory);
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        Activity activity = binding.getActivity();
        // init and setActivity both receive the activity, and the activity is replaced each time
        // the plugin attaches to a new one.
        AppContext.init(activity);
        AppContext.setActivity(activity);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The arguments must be a map for every method except unknown ones.
        Map<String, Object> args = call.arguments();
        switch (call.method) {
            case "init":
                AdSdk.getInstance().init(context, new AppInfo.Builder()
                        .setAppId((String) args.get("appId"))
                        .setAppKey((String) args.get("appKey"))
                        .build());
                break;
            case "loadAd":
                // The whole argument map is passed on, so the factory reads slotId and its other
                // parameters itself.
                factoryFor(args).loadAd(args);
                break;
            case "showAd":
                // String.valueOf accepts a slotId sent as a number, for example 1001 becomes
                // "1001". A missing slotId becomes "null".
                factoryFor(args).showAd(String.valueOf(args.get("slotId")));
                break;
            case "releaseAd":
                factoryFor(args).releaseAd(String.valueOf(args.get("slotId")));
                break;
            default:
                // Returns early so an unknown method gets notImplemented and never also gets
                // success.
                result.notImplemented();
                return;
        }
        // Sent only after the call has been handed off, and not sent if it threw.
        result.success(null);
    }

    private BaseAdViewFactory factoryFor(Map<String, Object> args) {
        // Uses Integer.equals, so adType must arrive as an Integer equal to AD_TYPE_SPLASH. A
        // Long, a String or a missing adType all go to the native factory.
        return Integer.valueOf(AdConstants.AD_TYPE_SPLASH).equals(args.get("adType")) ? splashFactory : nativeFactory;
    }

    /**
     * msg may be null, and Dart then receives a null "msg" entry.
     */
    private void send(final String method, String adId, String msg) {
        final Map<String, Object> event = new HashMap<>();
        event.put("adId", adId);
        event.put("msg", msg);
        // The method channel must be invoked on the main thread, and events may come from other
        // threads.
        MainThread.runOrPost(new Runnable() {
            @Override
            public void run() {
                channel.invokeMethod(method, event);
            }
        });
    }

    @Override
    public void onAdLoaded(String adId, String msg) {
        send("onAdLoaded", adId, msg);
    }

    @Override
    public void onAdError(String adId, String msg) {
        send("onAdError", adId, msg);
    }

    @Override
    public void onAdExposed(String adId) {
        send("onAdExposed", adId, null);
    }

    @Override
    public void onAdClicked(String adId) {
        send("onAdClicked", adId, null);
    }

    @Override
    public void onAdClosed(String adId) {
        send("onAdClosed", adId, null);
    }
}
