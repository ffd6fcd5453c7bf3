/*
 * Runs the splash ad flow end to end in Robolectric against a local AdServer: tests load a slot
 * into a SplashAdHolder, show it in a FrameLayout of a real Activity, and check the listener's
 * recorded calls, the view tree, tap and shake clicks, countdown closing and teardown. start()
 * starts the server and points the SDK at it before init and before any holder exists. Since loads
 * finish on other threads, await, load and show advance the main looper and real time together.
 * The last tests drive ImageLoader through its caches, a lost race, a dropped connection and a
 * full pool.
 */
package app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valnolix.ads.core.ui.widget.AdBadgeView;
import com.valnolix.ads.core.ui.widget.BaseAdView;
import com.valnolix.ads.core.ui.widget.CountdownView;
import com.valnolix.ads.core.ui.widget.HotRegionAdView;
import com.valnolix.ads.core.ui.widget.ShakeAdView;
import com.valnolix.ads.core.ui.widget.ShakeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.BooleanSupplier;

import ad.core.ApiStatus;
import ad.core.ShakeListener;
import ads.ui.HandGuideView;
import adserver.AdServer;
import app.ad.AdSdk;
import app.ad.AdSlot;
import app.ad.AppInfo;
import app.core2.ImageLoadCallback;
import app.core2.ImageLoadTask;
import app.core2.ImageLoader;
import app.util.Md5Utils;
import netconfig.HttpConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    AdServer server;
    Activity activity;
    FrameLayout container;
    /**
     * Each listener callback appends one entry in arrival order, a failure as "failed <code>
     * <message>", so tests compare the whole sequence or count entries with Collections.frequency
     * while await polls it from the test thread.
     */
    final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    final SplashAdListener listener = new SplashAdListener() {
        public void onAdLoaded(ShakeListener ad) { calls.add("loaded"); }
        public void onAdFailed(ApiStatus error) { calls.add("failed " + error.code + " " + error.message); }
        public void onShow() { calls.add("show"); }
        public void onClick() { calls.add("click"); }
        public void onClose() { calls.add("close"); }
    };

    @Before
    public void start() throws Exception {
        // frames (layout, animators) then run only as the looper's clock moves on
        ShadowChoreographer.setPaused(true);
        server = new AdServer(0);
        // Set before init and before any load, so every request of the test goes to this server's
        // fresh port.
        System.setProperty(HttpConfig.SERVER_PROPERTY, server.baseUrl());
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication(), new AppInfo.Builder().setAppId("1001").setAppKey("k1").build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void stop() {
        System.clearProperty(HttpConfig.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Polls up to 400 times; each round advances the main looper's clock by 20 ms and sleeps 20 ms
     * of real time so background threads can finish and post back. After about 8 s of both it
     * returns quietly, leaving the caller's assertion to fail.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Waits only for the first listener call, whether loaded or failed; callers check which one
     * arrived.
     */
    SplashAdHolder load(String slotId) throws InterruptedException {
        SplashAdHolder holder = new SplashAdHolder(activity,
                new AdSlot.Builder().setSlotId(slotId).setPlacementId("p1").setCount(1).build(), listener);
        holder.load();
        await(() -> !calls.isEmpty());
        return holder;
    }

    BaseAdView show(SplashAdHolder holder) throws InterruptedException {
        holder.show(container);
        // Takes the container's first child, so the container must be empty before each show; the
        // wait ends once the image is in the image view and layout has given the view a width.
        BaseAdView view = (BaseAdView) container.getChildAt(0);
        await(() -> view.getImageView().getDrawable() != null && view.getWidth() > 0);
        return view;
    }

    static int count(View view, Class<?> type) {
        int n = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }

    /**
     * A down and an up at one point 50 ms apart, then 200 ms of looper time so a click the view
     * posts can run; x and y are in the given view's coordinates, and tests pass the decor view
     * with global rectangles.
     */
    static void tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void loadThenShowPutsOneFullScreenCreativeWithItsBadgeAndCountdown() throws Exception {
        SplashAdHolder holder = load("30001");
        assertEquals(List.of("loaded"), calls);
        BaseAdView view = show(holder);
        assertEquals(1, container.getChildCount());
        assertTrue(view instanceof HotRegionAdView);
        assertEquals(container.getWidth(), view.getWidth());
        assertEquals(1, count(view, CountdownView.class));
        assertEquals(1, count(view, AdBadgeView.class));
        // The show callback and the impression request arrive after show returns, so both are
        // awaited before the exact sequence is checked.
        await(() -> calls.contains("show") && server.received.contains("/track e=impression&ad=s1"));
        assertEquals(List.of("loaded", "show"), calls);
        assertTrue(server.received.toString(), server.received.contains("/track e=impression&ad=s1"));
        holder.destroy();
    }

    @Test
    public void aTapClicksOnlyInsideTheHotRegionAndOnlyOnce() throws Exception {
        BaseAdView view = show(load("30001"));
        Rect ad = new Rect();
        Rect hot = new Rect();
        view.getGlobalVisibleRect(ad);
        view.getHotRegionView().getGlobalVisibleRect(hot);
        View screen = activity.getWindow().getDecorView();
        // This tap proves something only while the hot region does not cover the creative's
        // centre; the two taps in the hot region must still give just one click.
        tap(screen, ad.centerX(), ad.centerY());
        assertFalse(calls.contains("click"));
        tap(screen, hot.centerX(), hot.centerY());
        tap(screen, hot.centerX(), hot.centerY());
        assertEquals(1, Collections.frequency(calls, "click"));
    }

    /**
     * Linear-acceleration sensor that sensors() adds to the shadow manager; tests add it before
     * show so the shake view can listen to it.
     */
    final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);

    ShadowSensorManager sensors() {
        ShadowSensorManager shadow = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        shadow.addSensor(sensor);
        return shadow;
    }

    @Test
    public void aStrongEnoughShakeClicksTheShakeViewOnce() throws Exception {
        ShadowSensorManager shadow = sensors();
        BaseAdView view = show(load("30002"));
        assertTrue(view instanceof ShakeAdView);
        // (2,2,1) has magnitude 3 and must not click; (3,4,12) has magnitude 13 and clicks, and
        // repeating it adds no second click.
        shake(shadow, 2, 2, 1);
        assertFalse(calls.contains("click"));
        shake(shadow, 3, 4, 12);
        shake(shadow, 3, 4, 12);
        assertEquals(1, Collections.frequency(calls, "click"));
    }

    void shake(ShadowSensorManager shadow, float x, float y, float z) {
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {x, y, z}).build());
    }

    @Test
    public void aCountdownTapClosesAndDestroyStopsTheSensorAndTheCountdown() throws Exception {
        ShadowSensorManager shadow = sensors();
        SplashAdHolder holder = load("30002");
        BaseAdView view = show(holder);
        // performClick runs the countdown's click listener with no touch; destroy must then cancel
        // its animator and leave no sensor listener registered.
        view.getCountdownView().performClick();
        assertEquals(1, Collections.frequency(calls, "close"));
        holder.destroy();
        assertFalse(view.getCountdownView().animator.isRunning());
        assertEquals(0, shadow.getListeners().size());
    }

    @Test
    public void theCountdownsEndClosesTheSplash() throws Exception {
        for (String slot : new String[] {"30001", "30002"}) {
            calls.clear();
            SplashAdHolder holder = load(slot);
            show(holder);
            // Six seconds of looper time must outlast both slots' countdowns, and each end must
            // report exactly one close.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(slot, 1, Collections.frequency(calls, "close"));
            holder.destroy();
        }
    }

    @Test
    public void aSplashDetachedAndAttachedAgainKeepsItsHandAndItsShakeView() throws Exception {
        SplashAdHolder holder = load("30001");
        BaseAdView view = show(holder);
        container.removeView(view);
        container.addView(view);
        // Expects the HandGuideView as the hot region's second child; its hand bitmap must survive
        // the detach and reattach.
        assertNotNull(((HandGuideView) ((ViewGroup) view.getHotRegionView()).getChildAt(1)).handBitmap);
        holder.destroy();
        calls.clear();
        view = show(load("30002"));
        container.removeView(view);
        container.addView(view);
        assertEquals(View.VISIBLE, view.getShakeView().getVisibility());
    }

    @Test
    public void theShakeLabelsLargeLayoutSizesEachLineWhole() {
        ShakeView shake = new ShakeView(activity);
        shake.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
        shake.setLargeLayout(true);
        Spanned label = (Spanned) shake.labelView.getText();
        float sp = activity.getResources().getDisplayMetrics().scaledDensity;
        // Index 3 is the line break; indices 0 to 2 need one 14 sp span and the rest one 12 sp
        // span, in pixels rounded half up. At scaledDensity 1.5, 14 sp is (int)(21 + 0.5) = 21 px
        // and 12 sp is 18 px.
        for (int i = 0; i < label.length(); i++) {
            if (i != 3) { // 3 is the line break
                AbsoluteSizeSpan[] size = label.getSpans(i, i + 1, AbsoluteSizeSpan.class);
                assertEquals(1, size.length);
                assertEquals((int) ((i < 3 ? 14 : 12) * sp + 0.5f), size[0].getSize());
            }
        }
    }

    @Test
    public void showWithoutContainerBeforeLoadingOrWithoutAdFails() throws Exception {
        // Slot 99999 is not in the inventory, so the server answers "no ad" and the first call is
        // that failure. The rest are asserted without waiting, so each failing show has reported
        // before it returns: a null container gives 20039, the holder with no ad 20040, a holder
        // never loaded 20031.
        SplashAdHolder holder = load("99999");
        assertTrue(calls.get(0), calls.get(0).startsWith("failed ") && calls.get(0).endsWith("no ad"));
        holder.show(null);
        holder.show(container);
        new SplashAdHolder(activity, new AdSlot.Builder().setSlotId("30001").build(), listener).show(container);
        assertEquals(List.of("failed 20039 缺少广告容器", "failed 20040 加载广告超时", "failed 20031 初始化失败"),
                calls.subList(1, calls.size()));
    }

    @Test
    public void imageLoaderDeliversFromServerThenMemoryThenDisk() throws Exception {
        String url = server.baseUrl() + "/img/material1.png";
        Bitmap[] got = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            int n = i;
            // On the third round the memory cache is emptied and the server stopped, so only the
            // disk copy can answer.
            if (n == 2) {
                ImageLoader.instance.memoryCache.evictAll();
                server.stop();
            }
            ImageLoader.instance.load(url, new ImageLoadCallback() {
                public void onBitmapLoaded(Bitmap bitmap) { got[n] = bitmap; }
                public void onBytesLoaded(byte[] bytes) { }
                public void onError(Exception e) { throw new AssertionError(e); }
            });
            await(() -> got[n] != null);
            if (n == 0) {
                // The first round also waits for the disk copy, named by the MD5 hex of the URL in
                // the cache directory, so the third round can find it.
                await(() -> new java.io.File(ImageLoader.appContext.getCacheDir(), app.util.Md5Utils.md5Hex(url)).length() > 0);
            }
        }
        // The memory hit returns the very same Bitmap; the disk hit decodes a new one of equal
        // width.
        assertSame(got[0], got[1]);
        assertNotNull(got[2]);
        assertEquals(got[0].getWidth(), got[2].getWidth());
    }

    /** Adds each bitmap and error that a load hears to the list. */
    static ImageLoadCallback into(List<Object> heard) {
        return new ImageLoadCallback() {
            public void onBitmapLoaded(Bitmap bitmap) { heard.add(bitmap); }
            public void onBytesLoaded(byte[] bytes) { }
            public void onError(Exception e) { heard.add(e); }
        };
    }

    /** A loopback server that answers each request with the start of a chunked body, then hangs up. */
    public static ServerSocket cutOffServer() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try (Socket client = socket.accept()) {
                    // Reads the request once, up to 8192 bytes, before replying.
                    client.getInputStream().read(new byte[8192]);
                    // The chunk header declares 0x400 (1024) bytes but only a few follow before
                    // the socket closes, so the reader hits end of stream mid-body.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n\u0089PNG\r\n"
                            .getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException e) {
                    // accept throws once the test closes the server socket, which ends the thread.
                    return;
                }
            }
        }).start();
        return socket;
    }

    @Test
    public void imageLoaderAnswersALoadThatLostItsRaceOrItsConnection() throws Exception {
        List<Object> got = Collections.synchronizedList(new ArrayList<>());
        // another load of the same url has cached it while this one downloaded
        String url = server.baseUrl() + "/img/material3.png";
        Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Puts a bitmap under the URL's MD5 key as if another load had finished first, then runs
        // the task on this thread rather than the pool; the callback must hear only that cached
        // bitmap.
        ImageLoader.instance.memoryCache.put(Md5Utils.md5Hex(url), cached);
        new ImageLoadTask(ImageLoader.instance, url, into(got)).run();
        await(() -> got.size() == 1);
        assertEquals(List.of(cached), got);
        try (ServerSocket cutOff = cutOffServer()) {
            // The cut-off body must reach onError as an IOException, the second entry heard.
            ImageLoader.instance.load("http://127.0.0.1:" + cutOff.getLocalPort() + "/img/a.png", into(got));
            await(() -> got.size() == 2);
        }
        assertTrue(got.toString(), got.size() == 2 && got.get(1) instanceof IOException);
    }

    @Test
    public void imageLoadsPastAFullPoolFailToTheirCallbacks() throws Exception {
        List<Object> got = Collections.synchronizedList(new ArrayList<>());
        // a server that takes connections and never answers keeps the pool's threads busy
        try (ServerSocket silent = new ServerSocket(0, 200, InetAddress.getLoopbackAddress())) {
            for (int i = 0; i < 200; i++) {
                ImageLoader.instance.load("http://127.0.0.1:" + silent.getLocalPort() + "/img/" + i + ".png", into(got));
            }
            await(() -> !got.isEmpty());
            assertTrue(got.toString(), got.get(0) instanceof RejectedExecutionException);
        }
    }
}
