/*
 * Runs ExampleActivity end to end under Robolectric with native graphics, against a local AdServer
 * whose base URL goes into a system property. It registers an app for a URL scheme and a
 * linear-acceleration sensor. It then goes through native ads, two splash slots and the Flutter
 * plugin, in that order, all on one activity. SDK work runs on real background threads, so every
 * wait mixes Thread.sleep with stepping the main looper, and every wait is bounded by an iteration
 * count. Each step prints what it saw, and saveScreen writes a PNG per screen.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.valnolix.ads.core.ui.ValnoLixWebActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ad.core.ApiStatus;
import app.ad.AdSlot;
import app.nativead.NativeAd;
import app.nativead.NativeAdListener;
import app.nativead.NativeAdLoader;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import com.valnolix.ads.core.ui.widget.BaseAdView;

import java.io.File;
import java.io.FileOutputStream;

import adserver.AdServer;
import app.ad.AdSdk;
import app.ad.AppInfo;
import app.core2.PackageUtils;
import netconfig.HttpConfig;

/**
 * Runs the example app under Robolectric against the stand-in ad server (README's start command;
 * kept out of the test run). Prints each step (the server prints what it receives) and saves a PNG of
 * each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRunner {

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer(0);
        // Published before the SDK is first initialized, so every request made afterwards can read
        // the server's base URL.
        System.setProperty(HttpConfig.SERVER_PROPERTY, server.baseUrl());
        // the device has an app for one of the schemes the server lists
        ResolveInfo weixin = new ResolveInfo();
        weixin.activityInfo = new ActivityInfo();
        weixin.activityInfo.packageName = "com.tencent.mm";
        weixin.activityInfo.name = "Main";
        // The app is registered for a view intent on the scheme's root URI with the new-task flag.
        // PackageUtils.installedSchemes is polled below to show that the SDK found it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), weixin);

        // Initializes once with a blank app id and prints the flag. The activity's onCreate then
        // initializes again with a real id, and both results are printed for comparison.
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication(), new AppInfo.Builder().setAppId("").setAppKey("k").build());
        System.out.println("[example] init with a blank app id: isInitialized=" + AdSdk.isInitialized());

        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        System.out.println("[example] init: isInitialized=" + AdSdk.isInitialized());
        // Waits up to 100 × 100 ms, about 10 s, for the installed-scheme set to fill. It fills off
        // the main thread, so sleeping alone is enough here.
        for (int i = 0; i < 100 && PackageUtils.installedSchemes.isEmpty(); i++) {
            Thread.sleep(100);
        }
        System.out.println("[example] schemes found installed on the device: " + PackageUtils.installedSchemes);
        saveScreen(activity.getWindow().getDecorView(), "init");
        // Waits until nativeError is set, which happens when the chained load for the empty slot
        // fails. The limit is 500 rounds of a 20 ms sleep plus a main-looper idle, about 10 s. The
        // idle lets callbacks posted to the main looper run.
        for (int i = 0; i < 500 && activity.nativeError == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Uses nativeAds from the first load, which the wait above leaves in place once both loads
        // have been answered.
        showNativeAds(activity);

        ShadowChoreographer.setPaused(true); // the splash's endless animations step with the clock
        // This is the sensor a splash shake goes through. It is added before any splash creative
        // looks for it.
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(SensorManager.class));
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        sensors.addSensor(sensor);
        // The two splash slots are shown in turn. splash chooses the shake or the tap path by
        // whether the creative has a shake view.
        splash(activity, "30001", sensors, sensor);
        splash(activity, "30002", sensors, sensor);
        // The Flutter part reuses the same activity and replaces its content view.
        FlutterEngineExample.run(activity);
        server.stop();
    }

    /** Shows, clicks and closes native ads; a download-only ad downloads and offers its install. */
    static void showNativeAds(ExampleActivity activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // no app on the device handles the ads' deeplinks
        // Shows the first ad of slot 10001, then waits 1 s of stepped time for its image and
        // exposure.
        activity.showNativeAd(activity.nativeAds.get(0));
        idle(1000);
        saveScreen(activity.getWindow().getDecorView(), "native-ad");
        tap(activity.nativeAdTitle);
        idle(1000);
        // The intent the click started is read back. The code expects it to name an activity
        // component with a webUrl extra, and builds that activity from it to capture the landing
        // page.
        Intent opened = shadowOf(app).getNextStartedActivity();
        System.out.println("[example] activity opened by the click: " + opened.getComponent().getClassName()
                + " webUrl=" + opened.getStringExtra("webUrl"));
        ValnoLixWebActivity page = Robolectric.buildActivity(ValnoLixWebActivity.class, opened).setup().get();
        saveScreen(page.getWindow().getDecorView(), "landing-page");

        final List<NativeAd> ads = new ArrayList<>();
        // A second loader, for slot 20001 with count 3, replaces the activity's field, which keeps
        // it referenced while this load runs.
        activity.nativeAdLoader = new NativeAdLoader(activity, new AdSlot.Builder().setSlotId("20001").setPlacementId("1").setCount(3).build(),
                new NativeAdListener() {
                    public void onLoaded(List<NativeAd> loaded) {
                        ads.addAll(loaded);
                    }

                    public void onError(ApiStatus error) {
                        System.out.println("[example] slot 20001 failed: " + error);
                    }
                });
        activity.nativeAdLoader.load();
        // Up to 100 rounds of 50 ms stepped time for the ads to arrive.
        for (int i = 0; i < 100 && ads.isEmpty(); i++) {
            idle(50);
        }
        shadowOf(app).checkActivities(false); // the device's package installer takes the install
        // Relies on the load returning at least three ads. The third is the one this run treats as
        // download-only.
        NativeAd downloadOnly = ads.get(2);
        activity.showNativeAd(downloadOnly);
        idle(500);
        // Tapping the title starts the download, whose progress shows up in notifications.
        tap(activity.nativeAdTitle);
        NotificationManager notifications = AdSdk.getContext().getSystemService(NotificationManager.class);
        // seen removes duplicates by text, so each distinct title, text and progress combination
        // prints once, even though every poll rereads all notifications.
        Set<String> seen = new HashSet<>();
        Notification done = null;
        // Polls up to 200 rounds of 50 ms. The loop ends once any notification carries a content
        // intent, which this run takes as the finished download.
        for (int i = 0; i < 200 && done == null; i++) {
            idle(50);
            for (Notification n : shadowOf(notifications).getAllNotifications()) {
                String text = n.extras.getString(Notification.EXTRA_TITLE) + " | " + n.extras.getString(Notification.EXTRA_TEXT)
                        + " | progress " + n.extras.getInt(Notification.EXTRA_PROGRESS) + "/" + n.extras.getInt(Notification.EXTRA_PROGRESS_MAX);
                if (seen.add(text)) {
                    System.out.println("[example] notification: " + text);
                }
                // Keeps the last notification in this pass that has a content intent.
                done = n.contentIntent != null ? n : done;
            }
        }
        // Sending the content intent starts the install activity, which is read back below.
        done.contentIntent.send();
        idle(500);
        Intent install = shadowOf(app).getNextStartedActivity();
        System.out.println("[example] install intent: " + install + " data=" + install.getData());
        // Closes the download-only ad, the last one shown, through its close button.
        activity.nativeAdClose.performClick();
        idle(1000);
    }

    /**
     * Sends a down and an up at the same instant at (5, 5) in the view's own coordinates, which
     * the view handles as a tap rather than a long press.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Advances the main looper's clock in 50 ms slices and sleeps 50 ms of real time after each,
     * so background threads get time to post work for the next slice. It rounds up: idle(120) runs
     * slices at 0, 50 and 100, advancing 150 ms.
     */
    static void idle(long millis) throws Exception {
        for (long i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    static void saveScreen(View view, String name) throws Exception {
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects zero
        // sizes, which a view that has not been laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist for the stream to open.
        File file = new File("target/example-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[example] screen saved: " + file);
    }

    /** Shows a splash, saves its screen, taps its hot region or shakes the device, then taps the countdown. */
    static void splash(ExampleActivity activity, String slotId, ShadowSensorManager sensors, Sensor sensor) throws Exception {
        System.out.println("[example] splash for slot " + slotId);
        activity.showSplash(slotId);
        // Waits up to 100 × 50 ms until the container holds a view whose image has a drawable, so
        // the screenshot shows the creative.
        for (int i = 0; i < 100 && (activity.splashContainer.getChildCount() == 0
                || ((BaseAdView) activity.splashContainer.getChildAt(0)).getImageView().getDrawable() == null); i++) {
            idle(50);
        }
        // The container's first child is taken to be a BaseAdView; the cast throws if it is
        // anything else.
        BaseAdView view = (BaseAdView) activity.splashContainer.getChildAt(0);
        saveScreen(activity.getWindow().getDecorView(), "splash-" + slotId);
        // A creative with a shake view is clicked by a sensor event; one without a shake view is
        // clicked by a tap on its hot region.
        if (view.getShakeView() != null) {
            System.out.println("[example] shaking the device");
            // One linear-acceleration event with x 3, y 4 and z 12 goes to every registered
            // listener. ImageTextAd clicks when the magnitude it receives reaches the slot's
            // ratio.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {3, 4, 12}).build());
        } else {
            Rect hot = new Rect();
            // getGlobalVisibleRect gives window coordinates, and those same numbers are used for
            // the touch dispatched to view.
            view.getHotRegionView().getGlobalVisibleRect(hot);
            System.out.println("[example] tapping the hot region at " + hot.centerX() + "," + hot.centerY());
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, hot.centerX(), hot.centerY(), 0));
            // The up comes 50 ms after the down in event time, which is still a short tap.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, hot.centerX(), hot.centerY(), 0));
        }
        idle(300);
        // Null when the click started no activity, and the print below handles that case.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        System.out.println("[example] opened by the click: " + (opened == null ? null : opened.getComponent().getClassName()));
        System.out.println("[example] tapping the countdown");
        // The countdown is the splash's skip control.
        view.getCountdownView().performClick();
        idle(100);
    }
}
