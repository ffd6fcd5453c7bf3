/*
 * Each event carries the slot id as adId.
 */
package app.plugin;

/**
 * Where the platform views report an ad's events, each with the ad's slot id; the plugin sends
 * them on to Dart.
 */
public interface AdEventSink {
    /**
     * msg carries the load result or error text. The other events have no message.
     */
    void onAdLoaded(String adId, String msg);

    void onAdError(String adId, String msg);

    void onAdExposed(String adId);

    void onAdClicked(String adId);

    void onAdClosed(String adId);
}
