/*
 * Impression tracking event that carries a price. fillMacros adds the price as the decimal
 * __PRICE__ macro after the base event fills its own macros.
 */
package ad.report;

import tracking.TrackingEvent;

/**
 * The impression event, with the ad's price; its width and height are set by the caller.
 */
public class ExposureEvent extends TrackingEvent {
    public final int price;

    public ExposureEvent(String queryId, int price) {
        super(queryId);
        this.price = price;
    }

    @Override
    public void fillMacros() {
        super.fillMacros();
        macros.put("__PRICE__", String.valueOf(price));
    }
}
