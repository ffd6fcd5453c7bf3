/*
 * Adds the press and release coordinates, their relative values and the release time to the base
 * tracking macros. A click's tracking URLs can then carry them.
 */
package events;

import tracking.TrackingEvent;

/**
 * The click event: carries the press and release of the touch that made the click, and the ad's
 * size, into the click tracking URLs.
 */
public class ClickEvent extends TrackingEvent {
    /**
     * Screen coordinates of the press and release, set by whoever builds the event.
     */
    public int downX, downY, upX, upY;
    /**
     * The same points, relative to the ad view.
     */
    public int downRelX, downRelY, upRelX, upRelY;
    public long upTime;

    public ClickEvent(double rate, String queryId) {
        // The cast makes rate go to the super constructor as an Object.
        super(queryId, (Object) rate);
    }

    @Override
    public void fillMacros() {
        // Base macros are filled first, and each value here is then written as a decimal string.
        // For example, downX 120 gives "_DOWN_X_" the value "120".
        super.fillMacros();
        macros.put("_DOWN_X_", String.valueOf(downX));
        macros.put("_DOWN_Y_", String.valueOf(downY));
        macros.put("_UP_X_", String.valueOf(upX));
        macros.put("_UP_Y_", String.valueOf(upY));
        macros.put("_DOWN_REL_X_", String.valueOf(downRelX));
        macros.put("_DOWN_REL_Y_", String.valueOf(downRelY));
        macros.put("_UP_REL_X_", String.valueOf(upRelX));
        macros.put("_UP_REL_Y_", String.valueOf(upRelY));
        macros.put("_UP_TIME_", String.valueOf(upTime));
    }
}
