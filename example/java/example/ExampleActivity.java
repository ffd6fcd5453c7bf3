package example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ad.core.ApiStatus;
import app.ad.AdSdk;
import app.ad.AdSlot;
import app.ad.AppInfo;
import app.ad.SettingsData;
import app.nativead.NativeAd;
import app.nativead.NativeAdListener;
import app.nativead.NativeAdLoader;

/**
 * The example host app: starts the SDK with its app id, key and settings, and shows the outcome.
 */
public class ExampleActivity extends Activity {
    public LinearLayout root;
    public TextView status;
    /** Kept while it loads: the SDK holds its request only weakly. */
    public NativeAdLoader nativeAdLoader;
    public List<NativeAd> nativeAds;
    public ApiStatus nativeError;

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
        loadNativeAds("10001", 2);
    }

    /** Loads native ads and prints each; after they arrive, loads a slot the server has no ad for. */
    public void loadNativeAds(final String slotId, int count) {
        AdSlot slot = new AdSlot.Builder().setSlotId(slotId).setPlacementId("1").setCount(count).build();
        nativeAdLoader = new NativeAdLoader(this, slot, new NativeAdListener() {
            @Override
            public void onLoaded(List<NativeAd> ads) {
                nativeAds = ads;
                for (NativeAd ad : ads) {
                    System.out.println("[example] native ad of slot " + slotId + ": title=" + ad.getTitle()
                            + " description=" + ad.getDescription() + " icon=" + ad.getIconUrl()
                            + " images=" + ad.getImageUrls() + " adType=" + ad.getAdType());
                }
                loadNativeAds("99999", 1);
            }

            @Override
            public void onError(ApiStatus error) {
                nativeError = error;
                System.out.println("[example] native ads of slot " + slotId + " failed: " + error);
            }
        });
        nativeAdLoader.load();
    }
}
