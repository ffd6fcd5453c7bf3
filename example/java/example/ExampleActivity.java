package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.core.ApiStatus;
import ad.core.ShakeListener;
import app.ad.AdSdk;
import app.ad.AdSlot;
import app.ad.AppInfo;
import app.ad.SettingsData;
import app.splash.SplashAdHolder;
import app.splash.SplashAdListener;

/**
 * The example host app: starts the SDK with its app id, key and settings, and shows the outcome.
 */
public class ExampleActivity extends Activity {
    public LinearLayout root;
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        root.addView(status);
        setContentView(root);
        AppInfo appInfo = new AppInfo.Builder().setAppId("1001").setAppKey("example-key")
                .setConfig(new SettingsData() {
                    @Override
                    public boolean canUseLocation() {
                        return false;
                    }
                }).build();
        AdSdk.getInstance().init(this, appInfo);
        status.setText("AdSdk initialized: " + AdSdk.isInitialized());
    }

    public FrameLayout splashContainer;
    public SplashAdHolder splash;

    /**
     * Loads a splash ad for the slot and, once it is loaded, shows it in a full-screen container;
     * a close removes it.
     */
    public void showSplash(String slotId) {
        splashContainer = new FrameLayout(this);
        addContentView(splashContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdSlot slot = new AdSlot.Builder().setSlotId(slotId).setPlacementId("splash").build();
        splash = new SplashAdHolder(this, slot, new SplashAdListener() {
            @Override
            public void onAdLoaded(ShakeListener ad) {
                System.out.println("[example] splash onAdLoaded");
                splash.show(splashContainer);
            }

            @Override
            public void onAdFailed(ApiStatus error) {
                System.out.println("[example] splash onAdFailed " + error.code + " " + error.message);
            }

            @Override
            public void onShow() {
                System.out.println("[example] splash onShow");
            }

            @Override
            public void onClick() {
                System.out.println("[example] splash onClick");
            }

            @Override
            public void onClose() {
                System.out.println("[example] splash onClose");
                splash.destroy();
                ((ViewGroup) splashContainer.getParent()).removeView(splashContainer);
            }
        });
        splash.load();
    }
}
