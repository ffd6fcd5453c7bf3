/*
 * Shows ads from slot 20001 of the stub inventory inside a Robolectric activity and checks what
 * each user action reports and opens. items parses the inventory through AdLoadResult. show wraps
 * one item in NativeAdImpl, registers a title as the clickable view plus a separate close view,
 * and records the listener's callbacks in heard. Tracking hits land in the local AdServer's log,
 * so await advances the main looper and real time together until received finds the expected
 * query. Downloads run through DownloadManager and DownloadTask, and installs are faked through
 * the shadow package manager.
 */
package app.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnolix.ads.core.download.DownloadWorker;
import com.valnolix.ads.core.nativead.ValnoLixNativeAdView;
import com.valnolix.ads.core.ui.ValnoLixWebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import ad.core.AdItem;
import ad.core.AdLoadResult;
import ad.core.ShakeListener;
import adserver.AdServer;
import app.ad.AdSdk;
import app.ad.AdSlot;
import app.ad.AppInfo;
import download.DownloadManager;
import download.DownloadTask;
import netconfig.HttpConfig;

@RunWith(RobolectricTestRunner.class)
public class NativeAdShowTest {
    AdServer server;
    Application app;
    /**
     * Listener callbacks in the order they arrive; tests compare the whole list, so a repeated
     * callback fails them.
     */
    final List<String> heard = new ArrayList<>();
    TextView title;
    TextView close;
    ValnoLixNativeAdView container;

    @Before
    public void start() throws Exception {
        server = new AdServer(0);
        System.setProperty(HttpConfig.SERVER_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AdSdk.initialized = false;
        AdSdk.getInstance().init(app, new AppInfo.Builder().setAppId("1001").setAppKey("k1").build());
    }

    @After
    public void stop() {
        System.clearProperty(HttpConfig.SERVER_PROPERTY);
        server.stop();
    }

    /** Slot 20001's ads (landing page, deeplink, two download only) as the ad server answers them. */
    List<AdItem> items() throws Exception {
        String inventory = new String(Files.readAllBytes(Paths.get("stubs/server/ad_inventory.json")), "UTF-8");
        // The {base} marker in the stub is replaced with this run's server address, so every URL
        // in the ads points at that server.
        JSONObject group = new JSONObject(inventory.replace("{base}", server.baseUrl())).getJSONObject("20001");
        // A count of 4 keeps all four of the slot's ads.
        AdLoadResult result = new AdLoadResult(new AdSlot.Builder().setSlotId("20001").setPlacementId("p1").setCount(4).build());
        result.parseResponse(new JSONObject().put("code", 0).put("body",
                new JSONObject().put("id", "req1").put("groups", new JSONArray().put(group))).toString());
        return result.getAds();
    }

    NativeAdImpl show(int index, boolean visible) throws Exception {
        NativeAdImpl ad = new NativeAdImpl(items().get(index));
        ad.setListener(new NativeAdInteractionListener() {
            public void onAdExposed() {
                heard.add("exposed");
            }

            public void onAdClicked() {
                heard.add("clicked");
            }

            public void onAdClosed() {
                heard.add("closed");
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        title = new TextView(activity);
        title.setText(ad.getTitle());
        layout.addView(title, 300, 100);
        close = new TextView(activity);
        layout.addView(close, 50, 50);
        container = new ValnoLixNativeAdView(activity);
        // The title is the only clickable view, so touches on it count as clicks, and close is the
        // view whose click reports a close.
        ad.registerView(activity, layout, container, new ArrayList<>(Arrays.asList((View) title)), close);
        // Set after registerView; with GONE the ad must stay unexposed until a test shows the
        // container.
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
        activity.setContentView(container);
        // Runs what the layout and the registration posted to the main looper before the test
        // acts.
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    /**
     * Tries up to 200 times, moving the looper clock and real time 50 ms on each pass, so about 10
     * s in all. If the condition never held, the final assert prints the server's log.
     */
    void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(server.received.toString(), condition.call());
    }

    boolean received(String text) {
        // The log is read under the server's lock, since requests are recorded on other threads
        // while the test polls.
        synchronized (server) {
            return server.received.toString().contains(text);
        }
    }

    /**
     * Down at the first point, then move and up at the second, all with one timestamp. The up
     * point is what the click report carries as x and y.
     */
    void touch(int fromX, int fromY, int toX, int toY) {
        long now = SystemClock.uptimeMillis();
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextActivity(String name) throws Exception {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Explicit intents are matched by activity class name, and implicit ones, such as view or
        // install, by their action.
        assertEquals(name, intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void exposureIsReportedOnceWhenVisible() throws Exception {
        NativeAdImpl ad = show(0, true);
        // Two reports are expected: the impression URL with price and size, and a second event
        // record for the same request.
        await(() -> received("e=impression&ad=4&qid=req1&price=120&w=320&h=414&") && received("reqId=req1 type=7 eventType=3"));
        // A second exposure call on the same container must not reach the listener again.
        ad.reportExposure(container);
        assertEquals(Arrays.asList("exposed"), heard);
    }

    @Test
    public void aHiddenAdIsExposedOnlyOnceShown() throws Exception {
        NativeAdImpl ad = show(0, false);
        assertFalse(ad.exposed);
        // Stays hidden for 600 ms before being shown, so the exposure has to come from the
        // visibility change.
        Thread.sleep(600);
        container.setVisibility(View.VISIBLE);
        await(() -> ad.exposed);
        assertEquals(Arrays.asList("exposed"), heard);
    }

    @Test
    public void clickReportsAndOpensTheLandingPage() throws Exception {
        show(0, true);
        touch(10, 10, 12, 12);
        // The up point 12,12 fills x and y, and a 2 px move still counts as a click.
        await(() -> received("e=click&ad=4&qid=req1&price=__PRICE__&w=320&h=414&x=12&y=12"));
        Intent intent = nextActivity(ValnoLixWebActivity.class.getName());
        assertTrue(heard.contains("clicked"));
        ValnoLixWebActivity page = Robolectric.buildActivity(ValnoLixWebActivity.class, intent).setup().get();
        assertEquals(server.baseUrl() + "/landing?ad=4", shadowOf(page.webView).getLastLoadedUrl());
        page.onTitleReceived("Ad 4");
        assertEquals("Ad 4", ((TextView) page.findViewById(10005)).getText().toString());
        // back with page history goes back in the page, which stays open; a location request is refused
        shadowOf(page.webView).setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());
        boolean[] allowed = {true};
        // The callback stores the allow flag; it starts at true, so false shows the page actively
        // refused.
        shadowOf(page.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(server.baseUrl(), (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
    }

    @Test
    public void aDeeplinkNoAppOpensFallsBackToTheLandingPage() throws Exception {
        // With activity checking on, starting an intent that no installed activity handles fails.
        // The deeplink then cannot open, and the ad falls back to its landing page URL in the
        // webUrl extra.
        shadowOf(app).checkActivities(true);
        show(1, true);
        touch(10, 10, 10, 10);
        await(() -> received("e=deeplink_fail&ad=5"));
        assertEquals(server.baseUrl() + "/landing?ad=5", nextActivity(ValnoLixWebActivity.class.getName()).getStringExtra("webUrl"));
    }

    @Test
    public void anOpenedDeeplinkIsReportedOnceTheAppIsLeft() throws Exception {
        show(1, true);
        // The app's own process is marked cached, so after the deeplink starts the app looks left
        // and the success report goes out.
        ActivityManager.RunningAppProcessInfo left = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        left.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(container.getContext().getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(left));
        touch(10, 10, 10, 10);
        assertEquals("noappscheme://open/5", nextActivity(Intent.ACTION_VIEW).getDataString());
        await(() -> received("e=deeplink_success&ad=5"));
        assertFalse(received("e=deeplink_fail"));
    }

    @Test
    public void aTouchThatLeavesTheAdIsNoClick() throws Exception {
        show(0, true);
        // Moving 30 px on each axis before lifting is not taken as a click, and nothing is
        // started.
        touch(10, 10, 40, 40);
        assertFalse(heard.contains("clicked"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void eachDownloadOnlyAdDownloadsItsOwnApkThenInstalls() throws Exception {
        for (int ad : new int[] {6, 7}) {
            // Ads 6 and 7 sit at index 2 and 3, and the first touch starts each one's download
            // under its own APK URL.
            show(ad - 4, true);
            touch(10, 10, 10, 10);
            assertEquals("开始下载 App " + ad, ShadowToast.getTextOfLatestToast());
            DownloadTask task = DownloadManager.instance.tasks.get(server.baseUrl() + "/apk/app" + ad + ".apk");
            // The tracking hits go out on their own threads, so the start report may arrive last.
            await(() -> task.info.status == 5 && received("e=app_end_download&ad=" + ad) && received("e=app_start_download&ad=" + ad));
            // The server saw a request for this ad's own APK file, not the other ad's.
            assertTrue(received("/apk app" + ad + ".apk"));
            PackageInfo apk = new PackageInfo();
            apk.applicationInfo = new ApplicationInfo();
            apk.applicationInfo.packageName = "com.example.app" + ad;
            // Makes the downloaded file read as a package. The second touch on the same ad then
            // asks to install it through a content URI built from the task key.
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(task.filePath, apk);
            touch(10, 10, 10, 10);
            Intent install = nextActivity(Intent.ACTION_INSTALL_PACKAGE);
            assertEquals("content://app.plugin.ValnoLixFileProvider/valnolix_downloads/" + task.key + ".apk", install.getData().toString());
            await(() -> received("e=app_start_install&ad=" + ad));
        }
        // Only app 6 is reported installed, through the package-added broadcast that its package
        // name matches.
        new DownloadWorker.InstallSuccessReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app6")));
        await(() -> received("e=app_end_install&ad=6"));
    }

    @Test
    public void aDownloadThatKeepsFailingStopsAfterTenTries() throws Exception {
        // Runs directly against a path that keeps failing; requests for it are counted in the
        // server log.
        new DownloadTask(server.baseUrl() + "/gone/app.apk").run();
        await(() -> tries("/gone/app.apk") == 10);
        // After the tenth try, one more second must bring no eleventh.
        Thread.sleep(1000);
        assertEquals(10, tries("/gone/app.apk"));
    }

    long tries(String path) {
        synchronized (server) {
            return server.received.stream().filter(line -> line.startsWith(path)).count();
        }
    }

    @Test
    public void closeViewReportsTheClose() throws Exception {
        show(0, true);
        // Clicking close reports eventType=1, and the listener hears closed after the exposure.
        close.performClick();
        await(() -> received("eventType=1"));
        assertEquals(Arrays.asList("exposed", "closed"), heard);
    }

    @Test
    public void bidNoticesCarryThePrice() throws Exception {
        NativeAdImpl ad = new NativeAdImpl(items().get(0));
        // onShake sends the win notice at the ad's own price of 120. The filtered shake sends the
        // loss notice, with 2.7 written as 2.
        ad.onShake(1f);
        ad.onShakeFiltered(2.7f, ShakeListener.FilterType.PRICE_FILTER);
        await(() -> received("e=bid_win&ad=4&qid=req1&price=120") && received("e=bid_fail&ad=4&qid=req1&price=2"));
    }

    @Test
    public void eachTrackingTypeReachesTheListItsEventIsSentTo() throws Exception {
        AdItem item = items().get(0);
        // Lists and event names pair by index. The first URL of each list must name its event, so
        // a list wired to the wrong event fails with that event's name.
        List<List<String>> lists = Arrays.asList(item.getPlayUrls(), item.getStartUrls(), item.getEndUrls(),
                item.getDownloadUrls(), item.getPauseUrls(), item.getSkipUrls(), item.getCompleteUrls(),
                item.getErrorUrls(), item.getClickUrls(), item.getImpressionUrls());
        String[] events = {"click", "deeplink_fail", "deeplink_success", "impression", "app_start_download",
                "app_end_download", "app_start_install", "app_end_install", "bid_fail", "bid_win"};
        for (int i = 0; i < events.length; i++) {
            assertTrue(events[i], lists.get(i).get(0).contains("e=" + events[i] + "&"));
        }
    }
}
