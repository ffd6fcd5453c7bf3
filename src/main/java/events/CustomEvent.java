/*
 * A tracking event that puts its name into the _EVENT_ macro.
 */
package events;

import tracking.TrackingEvent;

/**
 * An event known only by its name, such as "deeplink_fail" or "deeplink_success".
 */
public class CustomEvent extends TrackingEvent {
    public final String name;

    public CustomEvent(String queryId, String name) {
        super(queryId);
        this.name = name;
    }

    @Override
    public void fillMacros() {
        super.fillMacros();
        // The name is added after the base macros.
        macros.put("_EVENT_", name);
    }
}
