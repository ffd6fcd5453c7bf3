/*
 * The event named "market_open".
 */
package events;

/**
 * Sent when the app market opens on the ad's app.
 */
public class MarketOpenEvent extends CustomEvent {
    public MarketOpenEvent(String queryId) {
        super(queryId, "market_open");
    }
}
