/*
 * Sends bid win or loss tracking through TrackingManager for a single bid. onShake fires the win
 * URLs and onShakeFiltered fires the loss URLs, each with an event tagged by source. The bid id
 * doubles as the timestamp.
 */
package ad.core;

import java.util.List;

import events.TrackEvent;
import tracking.TrackingManager;

public class BidResultTracker implements ShakeListener {

    public final long bidId;

    public final List<String> winUrls;

    public final List<String> loseUrls;

    public final String source;

    public BidResultTracker(long bidId, List<String> winUrls, List<String> loseUrls, String source) {
        this.bidId = bidId;
        this.winUrls = winUrls;
        this.loseUrls = loseUrls;
        this.source = source;
    }

    @Override
    public long getTimestamp() {
        return bidId;
    }


    @Override
    public void onShake(float price) {
        // Ignores price and passes bidId cast to int, so ids beyond the int range wrap to their
        // low 32 bits.
        TrackingManager.dispatch(winUrls, new TrackEvent("bid_win", (int)bidId, 1, source));
    }

    @Override
    public void onShakeFiltered(float price, ShakeListener.FilterType filter) {
        // The float price is cut to its integer part, so 7.6 becomes 7, and the event records
        // filter.code.
        TrackingManager.dispatch(loseUrls, new TrackEvent("bid_fail", (int)price, filter.code, source));
    }
}
