/*
 * A tracking event that adds the event name, the price and the result code to the base macros.
 */
package events;

import tracking.TrackingEvent;

/**
 * A bid result notice (bid_win or bid_fail) with the price and the result code.
 */
public class TrackEvent extends TrackingEvent {
    public final String eventName;
    public final int price;
    public final int code;

    public TrackEvent(String eventName, int price, int code, String queryId) {
        super(queryId);
        this.eventName = eventName;
        this.price = price;
        this.code = code;
    }

    @Override
    public void fillMacros() {
        super.fillMacros();
        macros.put("_EVENT_", eventName);
        // The price macro uses double underscores, unlike _EVENT_ and _CODE_. The URL templates
        // must spell each name exactly as written here.
        macros.put("__PRICE__", String.valueOf(price));
        macros.put("_CODE_", String.valueOf(code));
    }
}
