/*
 * Drives NativeAdLoader against a local AdServer. Each test points the SDK's server property at
 * that server, re-initialises AdSdk, loads a slot and waits for the listener to be called. The
 * listener stores the ads or the error status and counts its calls, so a test can check both the
 * result and that exactly one callback came. Tests swap server routes to get no answer or an
 * unreadable one.
 */
package app.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import ad.core.AdLoadResult;
import ad.core.ApiStatus;
import adserver.AdServer;
import app.ad.AdSdk;
import app.ad.AdSlot;
import app.ad.AppInfo;
import netconfig.HttpConfig;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    AdServer server;
    NativeAdLoader loader;
    List<NativeAd> ads;
    ApiStatus error;
    int callbacks;

    @Before
    public void startServerAndSdk() throws Exception {
        // Port 0 lets the server take any free port, and baseUrl then reports the one it got.
        server = new AdServer(0);
        System.setProperty(HttpConfig.SERVER_PROPERTY, server.baseUrl());
        // Cleared so init runs again in this test instead of keeping state from an earlier one.
        AdSdk.initialized = false;
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication(), new AppInfo.Builder().setAppId("1001").setAppKey("k1").build());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpConfig.SERVER_PROPERTY);
        server.stop();
    }

    void load(String slotId, int count) {
        AdSlot slot = new AdSlot.Builder().setSlotId(slotId).setPlacementId("7").setCount(count).build();
        loader = new NativeAdLoader(RuntimeEnvironment.getApplication(), slot, new NativeAdListener() {
            @Override
            public void onLoaded(List<NativeAd> loaded) {
                ads = loaded;
                callbacks++;
            }

            @Override
            public void onError(ApiStatus status) {
                error = status;
                callbacks++;
            }
        });
        loader.load();
    }

    /**
     * Polls up to 3000 times at 10 ms, about 30 s, and idles the main looper on each pass so
     * callbacks posted to it get delivered. It returns at the first callback and leaves the
     * asserts to fail if none came.
     */
    void awaitCallback() throws Exception {
        for (int i = 0; i < 3000 && callbacks == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsTheAdsTheServerSendsInOrder() throws Exception {
        load("10001", 2);
        awaitCallback();
        assertEquals(2, ads.size());
        NativeAd first = ads.get(0);
        assertEquals("Fresh fruit daily", first.getTitle());
        assertEquals("Order before noon, get it today", first.getDescription());
        assertEquals(server.baseUrl() + "/img/logo1.png", first.getIconUrl());
        assertEquals(Collections.singletonList(server.baseUrl() + "/img/material1.png"), first.getImageUrls());
        assertEquals("City bike rental", ads.get(1).getTitle());
        assertTrue(server.received.toString().contains("\"tagid\":\"10001\""));
    }

    @Test
    public void aResponseIsCutToTheSlotsCount() throws Exception {
        AdLoadResult result = new AdLoadResult(new AdSlot.Builder().setCount(1).build());
        // Parsed without the server: the one group holds two empty ads, and a count of 1 keeps one
        // of them.
        result.parseResponse("{\"code\":0,\"body\":{\"id\":\"r1\",\"groups\":[{\"ads\":[{},{}]}]}}");
        assertEquals(1, result.getAds().size());
    }

    @Test
    public void noFillGivesTheServersCodeAndMessage() throws Exception {
        load("99999", 1);
        awaitCallback();
        assertEquals(1, error.code);
        assertEquals("no ad", error.message);
    }

    @Test
    public void aServerThatNeverAnswersTimesOut() throws Exception {
        // The handler only records the request and never replies, so the client is left waiting.
        server.routes.put("/ad/request", exchange -> server.record("/ad/request", "(left unanswered)"));
        load("10001", 1);
        // Waits in real time until the request has reached the server, then moves the looper clock
        // 5000 ms so a timeout posted to the main looper can fire.
        for (int i = 0; i < 3000 && server.received.isEmpty(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(20040, error.code);
        // Only one callback: the timeout error is not followed by a second one.
        assertEquals(1, callbacks);
    }

    @Test
    public void anUndecryptableAnswerIsAParseError() throws Exception {
        server.routes.put("/ad/request", exchange -> exchange.reply(200, "text/plain", "not ours".getBytes(StandardCharsets.UTF_8)));
        load("10001", 1);
        awaitCallback();
        assertEquals(20033, error.code);
    }
}
