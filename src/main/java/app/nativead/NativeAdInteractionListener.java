/*
 * Callbacks for a shown native ad's exposure, click and close.
 */
package app.nativead;

/**
 * What a host app hears of a shown native ad.
 */
public interface NativeAdInteractionListener {
    void onAdExposed();

    void onAdClicked();

    void onAdClosed();
}
