/*
 * Exercises the Flutter plugin end to end through a fake messenger: method calls go in on the
 * plugin channel, and events the plugin sends back are recorded as the method name plus adId.
 * Setup pauses Choreographer frames, starts a local AdServer, clears static SDK and image loader
 * state, attaches the plugin to an activity and calls init. Tests load native and splash ads, turn
 * them into platform views through the registry's factories, then tap, expose, close or release
 * them while await polls for the matching event. The last tests cover the style parser and the
 * image loader's failure paths.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import adserver.AdServer;
import app.ad.AdSdk;
import app.ads.nativeview.AdLayoutConfig;
import app.ads.nativeview.NativeAdRenderer;
import app.splash.SplashAdTest;
import app.util.AppContext;
import app.util.ImageLoader;
import app.util.ScreenUtils;
import com.valnolix.ads.core.ui.widget.AdBadgeView;
import com.valnolix.ads.core.ui.widget.CountdownView;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistry;
import netconfig.HttpConfig;

@RunWith(RobolectricTestRunner.class)
public class AdSdkPluginTest {
    AdServer server;
    Activity activity;
    final List<String> events = new ArrayList<>();
    final PlatformViewRegistry registry = new PlatformViewRegistry();
    BinaryMessenger messenger;

    @Before
    public void attachPlugin() throws Exception {
        // frames (layout, animators) then run only as the looper's clock moves on
        ShadowChoreographer.setPaused(true);
        server = new AdServer(0);
        System.setProperty(HttpConfig.SERVER_PROPERTY, server.baseUrl());
        // static state that earlier tests in this sandbox may have set
        AppContext.context = null;
        ImageLoader.instance = null;
        AdSdk.initialized = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every call the plugin sends back is recorded as its method and the adId from its
        // argument map, so the arguments must be a map.
        messenger = new BinaryMessenger((channel, call) -> events.add(call.method + " " + ((Map<?, ?>) call.arguments).get("adId")));
        AdSdkPlugin plugin = new AdSdkPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), messenger, registry));
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
        // Every test starts from an SDK initialised with this app id and key.
        call("init", map("appId", "1001", "appKey", "k1"));
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpConfig.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Reads the arguments as key, value pairs; an odd count throws on the missing last value.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    void call(String method, Map<String, Object> args) {
        // send must report that a handler took the call. Error and not-implemented replies are
        // recorded as events, so a test's await shows them.
        assertTrue(messenger.send(AdSdkPlugin.CHANNEL, new MethodCall(method, args), new MethodChannel.Result() {
            public void success(Object result) {
            }

            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.add("error " + errorMessage);
            }

            public void notImplemented() {
                events.add("notImplemented " + method);
            }
        }));
    }

    /**
     * Polls up to 200 times, moving the looper clock and real time 50 ms on each pass. If the
     * awaited event never came, the assert lists every event seen.
     */
    void await(String event) throws Exception {
        for (int i = 0; i < 200 && !events.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(events.toString(), events.contains(event));
    }

    void tap(View view) {
        // A down and an up at 5,5 with no move between, then the looper is idled so click handlers
        // run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * Searches the view tree depth first, root included, and returns the first view the predicate
     * accepts, or null.
     */
    static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    PlatformView nativeView(String adId) {
        // Style map in dp for each part of the native view. The title is marked as a CTA click
        // target, and the dislike button is 20 by 20 with layoutAlign 2.
        Map<String, Object> extraMap = map(
                "mainAdView", map("width", 300.0, "height", 150.0),
                "titleView", map("y", 160.0, "isCtaClick", true),
                "descriptionView", map("y", 180.0),
                "adLogoView", map("y", 130.0),
                "appNameView", map("y", 200.0),
                "ctaButton", map("y", 220.0),
                "dislikeButton", map("width", 20.0, "height", 20.0, "layoutAlign", 2));
        // The factory returns null for an adId with no loaded ad.
        return registry.getFactory(AdSdkPlugin.NATIVE_VIEW_TYPE).create(activity, 1, map("adId", adId, "extraMap", extraMap));
    }

    @Test
    public void nativeViewShowsTheStyledAdAndSendsItsEvents() throws Exception {
        call("loadAd", map("slotId", "10001", "appId", "7", "width", 320, "height", 300, "maxAdNum", 1));
        await("onAdLoaded 10001");
        View view = nativeView("10001").getView();
        assertNull(nativeView("none"));
        activity.setContentView(view);
        await("onAdExposed 10001");
        View title = find(view, "Fresh fruit daily");
        assertNotNull(title);
        assertNotNull(find(view, "Order before noon, get it today"));
        assertNotNull(find(view, "Fruit Box"));
        assertNotNull(find(view, "立即下载"));
        assertNotNull(find(view, AdBadgeView.class::isInstance));
        // Releasing another slot must leave this ad's click and close events working.
        call("releaseAd", map("slotId", "20001"));
        tap(title);
        await("onAdClicked 10001");
        // The dislike button is the last child added beside the title.
        View dislike = ((ViewGroup) title.getParent()).getChildAt(((ViewGroup) title.getParent()).getChildCount() - 1);
        dislike.performClick();
        await("onAdClosed 10001");

        // Slot 99999 gets the no-fill answer, which reaches Flutter as an error event.
        call("loadAd", map("slotId", "99999", "appId", "7"));
        await("onAdError 99999");
    }

    @Test
    public void splashShowsAsAnOverlayAndSendsItsEvents() throws Exception {
        // adType 1 loads a splash ad instead of a native one.
        call("loadAd", map("slotId", "30001", "appId", "7", "adType", 1));
        await("onAdLoaded 30001");
        call("showAd", map("slotId", "30001", "adType", 1));
        ViewGroup content = activity.findViewById(android.R.id.content);
        View overlay = registry.getFactory(AdSdkPlugin.SPLASH_VIEW_TYPE).create(activity, 2, map("adId", "30001")).getView();
        // Creating the splash view puts it as the first child of the activity's content.
        assertEquals(overlay, content.getChildAt(0));
        await("onAdExposed 30001");
        // Clicking the countdown closes the splash.
        find(overlay, CountdownView.class::isInstance).performClick();
        await("onAdClosed 30001");
        call("releaseAd", map("slotId", "30001", "adType", 1));
        // Releasing removes the overlay from the content view again.
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void styleParserReadsEachViewsFieldsAndLeavesTheRestAtDefaults() {
        // Only appNameView and an empty rootView are given. x is converted from dp to pixels,
        // while font size, color, CTA flag and align are kept as written.
        AdLayoutConfig config = NativeAdRenderer.parseLayoutConfig(map("extraMap", map(
                "appNameView", map("x", 10.0, "fontSize", 14, "textColor", "#FF0000", "isCtaClick", true, "layoutAlign", 2),
                "rootView", map())));
        assertEquals(ScreenUtils.dpToPxFromSystem(10.0), config.appNameView.x);
        assertEquals(14, config.appNameView.fontSize);
        assertEquals("#FF0000", config.appNameView.textColor);
        assertTrue(config.appNameView.isCtaClick);
        assertEquals(2, config.appNameView.layoutAlign);
        // An empty style map still yields a style with zero width and an empty background color,
        // while a view with no map at all stays null.
        assertEquals(0, config.rootView.width);
        assertEquals("", config.rootView.backgroundColor);
        assertNull(config.titleView);
        // With no extraMap, rootView is null as well.
        assertNull(NativeAdRenderer.parseLayoutConfig(map()).rootView);
    }

    @Test
    public void anUnknownAdIdGivesNoViewAndNoOverlay() {
        assertNull(registry.getFactory(AdSdkPlugin.NATIVE_VIEW_TYPE).create(activity, 3, map("adId", "none")));
        assertNull(registry.getFactory(AdSdkPlugin.SPLASH_VIEW_TYPE).create(activity, 4, map("adId", "none")));
        // showAd for an unknown slot adds nothing to the content view.
        call("showAd", map("slotId", "none", "adType", 1));
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void releaseAdStopsTheNativeAdsEventsAndDropsItsSlot() throws Exception {
        call("loadAd", map("slotId", "10001", "appId", "7"));
        await("onAdLoaded 10001");
        View view = nativeView("10001").getView();
        activity.setContentView(view);
        await("onAdExposed 10001");
        // After release, the tap must bring no click even with time given for events, and the
        // factory no longer finds the ad.
        call("releaseAd", map("slotId", "10001"));
        tap(find(view, "Fresh fruit daily"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(events.contains("onAdClicked 10001"));
        assertNull(nativeView("10001"));
    }

    /** Adds what a display hears to the events: the bitmap's width, or the failure's class. */
    ImageLoader.ImageListener heard() {
        return new ImageLoader.ImageListener() {
            public void onSuccess(Bitmap bitmap) { events.add("image " + bitmap.getWidth()); }
            public void onFailure(Exception e) { events.add("image " + e.getClass().getSimpleName()); }
        };
    }

    @Test
    public void imageLoaderAnswersADisplayThatLostItsRaceOrItsConnection() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        // another display of the same url has cached it while this one downloaded
        String url = server.baseUrl() + "/img/material3.png";
        // A 4 by 4 bitmap is put in the memory cache under the URL's key, as another display would
        // have left it.
        loader.memoryCache.put(loader.keyFor(url), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Runs on the test thread; the listener must get the cached bitmap of width 4 instead of
        // the downloaded image.
        loader.new LoadTask(url, new WeakReference<>(new ImageView(activity)), heard()).run();
        await("image 4");
        // A display from the cut-off server's port must fail with an IOException reported to its
        // listener.
        try (ServerSocket cutOff = SplashAdTest.cutOffServer()) {
            loader.display("http://127.0.0.1:" + cutOff.getLocalPort() + "/img/a.png", new ImageView(activity), heard());
            await("image IOException");
        }
    }

    @Test
    public void imageDisplaysPastAFullPoolFailToTheirListeners() throws Exception {
        // a server that takes connections and never answers keeps the pool's threads busy
        try (ServerSocket silent = new ServerSocket(0, 200, InetAddress.getLoopbackAddress())) {
            // 200 displays fill the pool's threads and its queue, so at least one is rejected and
            // its listener hears a RejectedExecutionException.
            for (int i = 0; i < 200; i++) {
                ImageLoader.getInstance().display("http://127.0.0.1:" + silent.getLocalPort() + "/img/" + i + ".png",
                        new ImageView(activity), heard());
            }
            await("image RejectedExecutionException");
        }
    }
}
