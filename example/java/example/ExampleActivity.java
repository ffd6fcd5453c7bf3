/*
 * Sets up a bare vertical layout, initializes the SDK with an app id, a key and a settings
 * subclass that turns location off, then starts a chain of two native-ad loads. The outcomes land
 * in public fields that ExampleRunner polls and acts on. The first load fills the ad list, and the
 * chained load is expected to fail and fill the error. showNativeAd and showSplash are never
 * called here: the runner calls them once the loads have settled, then taps the views they leave
 * in fields.
 */
package example;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolix.ads.core.nativead.ValnoLixNativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.core.ApiStatus;
import ad.core.ShakeListener;
import app.ad.AdSdk;
import app.ad.AdSlot;
import app.ad.AppInfo;
import app.ad.SettingsData;
import app.core2.ImageLoadCallback;
import app.core2.ImageLoader;
import app.nativead.NativeAd;
import app.nativead.NativeAdInteractionListener;
import app.nativead.NativeAdListener;
import app.nativead.NativeAdLoader;
import app.splash.SplashAdHolder;
import app.splash.SplashAdListener;

/**
 * The example host app: starts the SDK with its app id, key and settings, and shows the outcome.
 */
public class ExampleActivity extends Activity {
    /**
     * The content view. status sits first, and each ad view shown later is appended below it.
     */
    public LinearLayout root;
    public TextView status;
    /** Kept while it loads: the SDK holds its request only weakly. */
    public NativeAdLoader nativeAdLoader;
    /**
     * Set by the first successful load and never cleared, so the runner still reads slot 10001's
     * ads after later loads.
     */
    public List<NativeAd> nativeAds;
    /**
     * Set on any failed load. Because the chained slot has no ad, a non-null value tells the
     * runner that both loads have finished.
     */
    public ApiStatus nativeError;
    /**
     * Overwritten by every showNativeAd call, so these always point at the most recently shown
     * ad's title and close button.
     */
    public View nativeAdTitle;
    public View nativeAdClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        root.addView(status);
        setContentView(root);
        // Only canUseLocation is overridden. Every other switch keeps the SettingsData default of
        // true, and every device value keeps its empty or null default.
        AppInfo appInfo = new AppInfo.Builder().setAppId("1001").setAppKey("example-key")
                .setConfig(new SettingsData() {
                    @Override
                    public boolean canUseLocation() {
                        return false;
                    }
                }).build();
        AdSdk.getInstance().init(this, appInfo);
        // Reads the flag right after init returns, so it shows the state that init left
        // synchronously.
        status.setText("AdSdk initialized: " + AdSdk.isInitialized());
        loadNativeAds("10001", 2);
    }

    /** Loads native ads and prints each; after they arrive, loads a slot the server has no ad for. */
    public void loadNativeAds(final String slotId, int count) {
        // The count caps how many ads a load keeps: with count 2 and a group of 5 ads, at most 2
        // reach onLoaded.
        AdSlot slot = new AdSlot.Builder().setSlotId(slotId).setPlacementId("1").setCount(count).build();
        nativeAdLoader = new NativeAdLoader(this, slot, new NativeAdListener() {
            @Override
            public void onLoaded(List<NativeAd> ads) {
                // Stored before the chained load starts, so nativeAds already holds this slot's
                // ads when the chained load reports its error.
                nativeAds = ads;
                for (NativeAd ad : ads) {
                    System.out.println("[example] native ad of slot " + slotId + ": title=" + ad.getTitle()
                            + " description=" + ad.getDescription() + " icon=" + ad.getIconUrl()
                            + " images=" + ad.getImageUrls() + " adType=" + ad.getAdType());
                }
                // Reassigns nativeAdLoader, so the activity stops holding this loader once it has
                // delivered. If slot 99999 ever returned ads, the chain would run again.
                loadNativeAds("99999", 1);
            }

            @Override
            public void onError(ApiStatus error) {
                // Recorded before printing, so a poller sees the error as soon as this callback
                // runs.
                nativeError = error;
                System.out.println("[example] native ads of slot " + slotId + " failed: " + error);
            }
        });
        // load runs after the field is assigned, so the loader stays referenced for as long as the
        // request runs.
        nativeAdLoader.load();
    }

    /** Shows a native ad in the example's own layout: title, description, image and a close button. */
    public void showNativeAd(NativeAd ad) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(ad.getTitle());
        layout.addView(title);
        TextView description = new TextView(this);
        description.setText(ad.getDescription());
        layout.addView(description);
        final ImageView image = new ImageView(this);
        // The image view is fixed at 320 by 180 pixels, whatever the size of the ad image.
        layout.addView(image, 320, 180);
        // Requires at least one image URL, since get(0) throws on an empty list. The bitmap
        // arrives asynchronously. The byte callback is empty, so an image delivered as raw bytes
        // leaves the view blank.
        ImageLoader.instance.display(ad.getImageUrls().get(0), image, new ImageLoadCallback() {
            public void onBitmapLoaded(Bitmap bitmap) {
                image.setImageBitmap(bitmap);
            }

            public void onBytesLoaded(byte[] bytes) {
            }

            public void onError(Exception e) {
                System.out.println("[example] image failed: " + e);
            }
        });
        Button close = new Button(this);
        close.setText("Close");
        layout.addView(close);
        // The listener only prints; the SDK reports exposure, click and close through it.
        ad.setListener(new NativeAdInteractionListener() {
            public void onAdExposed() {
                System.out.println("[example] native ad exposed: " + ad.getTitle());
            }

            public void onAdClicked() {
                System.out.println("[example] native ad clicked: " + ad.getTitle());
            }

            public void onAdClosed() {
                System.out.println("[example] native ad closed: " + ad.getTitle());
            }
        });
        ValnoLixNativeAdView adView = new ValnoLixNativeAdView(this);
        // title and image go in the click-view list and close is passed on its own. The runner's
        // tap on the title opens the landing page, and its performClick on close closes the ad.
        ad.registerView(this, layout, adView, new ArrayList<View>(Arrays.asList(title, image)), close);
        // Only adView is added to root; layout is handed to the SDK inside registerView.
        root.addView(adView);
        nativeAdTitle = title;
        nativeAdClose = close;
    }

    public FrameLayout splashContainer;
    public SplashAdHolder splash;

    /**
     * Loads a splash ad for the slot and, once it is loaded, shows it in a full-screen container;
     * a close removes it.
     */
    public void showSplash(String slotId) {
        splashContainer = new FrameLayout(this);
        // addContentView lays the container over the existing content at full size instead of
        // replacing root, so the native ads stay underneath.
        addContentView(splashContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdSlot slot = new AdSlot.Builder().setSlotId(slotId).setPlacementId("splash").build();
        // The listener reads splash and splashContainer, so both are assigned before load is
        // called and before any callback can run.
        splash = new SplashAdHolder(this, slot, new SplashAdListener() {
            @Override
            public void onAdLoaded(ShakeListener ad) {
                System.out.println("[example] splash onAdLoaded");
                // show is called only from onAdLoaded, so a failed load leaves the container empty
                // on screen.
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
                // The holder is destroyed before its container is removed from the content frame.
                // Each later showSplash call adds a fresh container.
                splash.destroy();
                ((ViewGroup) splashContainer.getParent()).removeView(splashContainer);
            }
        });
        splash.load();
    }
}
