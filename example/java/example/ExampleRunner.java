package example;

import static org.robolectric.Shadows.shadowOf;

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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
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
        System.setProperty(HttpConfig.SERVER_PROPERTY, server.baseUrl());
        // the device has an app for one of the schemes the server lists
        ResolveInfo weixin = new ResolveInfo();
        weixin.activityInfo = new ActivityInfo();
        weixin.activityInfo.packageName = "com.tencent.mm";
        weixin.activityInfo.name = "Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), weixin);

        AdSdk.getInstance().init(RuntimeEnvironment.getApplication(), new AppInfo.Builder().setAppId("").setAppKey("k").build());
        System.out.println("[example] init with a blank app id: isInitialized=" + AdSdk.isInitialized());

        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        System.out.println("[example] init: isInitialized=" + AdSdk.isInitialized());
        for (int i = 0; i < 100 && PackageUtils.installedSchemes.isEmpty(); i++) {
            Thread.sleep(100);
        }
        System.out.println("[example] schemes found installed on the device: " + PackageUtils.installedSchemes);
        saveScreen(activity.getWindow().getDecorView(), "init");

        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(SensorManager.class));
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        sensors.addSensor(sensor);
        splash(activity, "30001", sensors, sensor);
        splash(activity, "30002", sensors, sensor);
        server.stop();
    }

    static void saveScreen(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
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
        for (int i = 0; i < 400 && (activity.splashContainer.getChildCount() == 0
                || ((BaseAdView) activity.splashContainer.getChildAt(0)).getImageView().getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        BaseAdView view = (BaseAdView) activity.splashContainer.getChildAt(0);
        saveScreen(activity.getWindow().getDecorView(), "splash-" + slotId);
        if (view.getShakeView() != null) {
            System.out.println("[example] shaking the device");
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {3, 4, 12}).build());
        } else {
            Rect hot = new Rect();
            view.getHotRegionView().getGlobalVisibleRect(hot);
            System.out.println("[example] tapping the hot region at " + hot.centerX() + "," + hot.centerY());
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, hot.centerX(), hot.centerY(), 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, hot.centerX(), hot.centerY(), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[example] opened after the click: " + shadowOf(activity.getApplication()).getNextStartedActivity());
        System.out.println("[example] tapping the countdown");
        view.getCountdownView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
