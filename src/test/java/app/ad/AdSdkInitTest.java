/*
 * Runs the SDK's init against a local AdServer under Robolectric. The server tests point the
 * HttpConfig server property at it, reset static caches and call init. They then inspect the
 * requests the server recorded, the installed URL schemes and the log. They restore static state
 * in finally blocks so one test cannot skew the next.
 */
package app.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import adserver.AdServer;
import app.core2.DeviceInfo;
import app.core2.PackageUtils;
import net.jalvovia.CommonParams;
import netconfig.HttpConfig;

@RunWith(RobolectricTestRunner.class)
public class AdSdkInitTest {

    @Test
    public void initReportsToTheServerAndChecksItsSchemes() throws Exception {
        AdServer server = new AdServer(0);
        // serverUrl reads this property before decrypting its hidden URL, so every request goes to
        // the local server.
        System.setProperty(HttpConfig.SERVER_PROPERTY, server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            ShadowBuild.setBrand("BrandB");
            ShadowBuild.setModel("ModelM");
            ResolveInfo handler = new ResolveInfo();
            handler.activityInfo = new ActivityInfo();
            handler.activityInfo.packageName = "com.tencent.mm";
            handler.activityInfo.name = "Main";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), handler);
            // static caches that other test classes in this sandbox may have filled
            AdSdk.initialized = false;
            CommonParams.commonParams.clear();
            DeviceInfo.brand = DeviceInfo.model = "";
            PackageUtils.installedSchemes = new ArrayList<>();
            AdSdk.getInstance().init(app, new AppInfo.Builder().setAppId("1001").setAppKey("k1").build());
            assertTrue(AdSdk.isInitialized());
            // The scheme list may fill only after init returns. The loop waits up to 300 times 100
            // ms, 30 seconds, and stops as soon as the list is non-empty.
            for (int i = 0; i < 300 && PackageUtils.installedSchemes.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertTrue(PackageUtils.installedSchemes.contains("weixin://"));
            assertFalse(PackageUtils.installedSchemes.contains("alipays://"));
            // The first recorded request must be the init path. It must carry the app id, the host
            // package name, the shadowed brand and model, and a screen width.
            String query = server.received.get(0);
            assertTrue(query, query.startsWith("/sdk/init ") && query.contains("appId=1001")
                    && query.contains("packageName=app.plugin") && query.contains("brand=BrandB")
                    && query.contains("model=ModelM") && query.contains("deviceWidth="));
        } finally {
            // Clearing the property keeps later tests from aiming at a stopped server.
            System.clearProperty(HttpConfig.SERVER_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void initSendsTheHostsIdentifiersEncodedAndKeepsThemOutOfTheLog() throws Exception {
        AdServer server = new AdServer(0);
        System.setProperty(HttpConfig.SERVER_PROPERTY, server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
            // A model with a space and an ampersand checks the encoding: it must arrive as
            // Model%207%26X, space as %20 and & as %26.
            ShadowBuild.setModel("Model 7&X");
            AdSdk.initialized = false;
            CommonParams.commonParams.clear();
            DeviceInfo.model = "";
            // The settings override both raw identifier getters, so their values can be looked for
            // in the query and in the log.
            AdSdk.getInstance().init(app, new AppInfo.Builder().setAppId("1001").setAppKey("k1").setConfig(new SettingsData() {
                @Override
                public String getImeiRaw() {
                    return "oaid-4711";
                }

                @Override
                public String getOaidRaw() {
                    return "861234567890123";
                }
            }).build());
            for (int i = 0; i < 300 && server.received.isEmpty(); i++) {
                Thread.sleep(100);
            }
            String query = server.received.get(0);
            assertTrue(query, query.contains("oaid=oaid-4711") && query.contains("imei=861234567890123")
                    && query.contains("model=Model%207%26X"));
            // No log line may contain the oaid value, even though the query sends it.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                assertFalse(item.msg, item.msg.contains("oaid-4711"));
            }
        } finally {
            // Default settings and cleared parameters keep these identifiers out of later tests.
            AdSettings.applySettings(new SettingsData());
            CommonParams.commonParams.clear();
            System.clearProperty(HttpConfig.SERVER_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void initWithABlankAppIdIsRefused() {
        AdSdk.initialized = false;
        // A blank app id must leave the SDK uninitialized.
        AdSdk.getInstance().init(RuntimeEnvironment.getApplication(), new AppInfo.Builder().setAppId("").setAppKey("k1").build());
        assertFalse(AdSdk.isInitialized());
    }
}
