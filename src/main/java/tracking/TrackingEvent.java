/*
 * Holds one tracking event's state: a query id, its creation time in milliseconds, an optional
 * width and height, and two maps. fillMacros writes placeholder keys and their string values into
 * macros. The values come from a fresh random UUID, the query id, the origin time, stored latitude
 * and longitude preferences, and the size. TrackingRequest.resolveUrl reads that map to fill URL
 * templates. Keys are only added or overwritten, never removed.
 */
package tracking;

import android.util.Log;

import app.ad.AdSdk;
import app.core2.LocationTracker;
import app.core2.PrefsUtils;
import app.core2.StringUtils;
import codec.Base64Codec;

import java.util.HashMap;
import java.util.UUID;

/** @noinspection unused*/
public class TrackingEvent {
    public final String queryId;
    public final String creativeId;
    public final long originTime;
    public final HashMap extraParams;
    public final HashMap macros;
    public int width = 0;
    public int height = 0;
    public String note = "";

    public TrackingEvent(String queryId) {
        this(queryId, 0);
    }

    /**
     * Each call puts a new UUID, so URLs resolved from one event in separate calls get different
     * _UUID_ values. Time is given in two units: an originTime of 1700 gives _ORIGINTIME_ "1700"
     * and _ORIGIN_TIME_S_ "1" by integer division.
     */
    public void fillMacros() {
        String uuid = UUID.randomUUID().toString();
        if (!StringUtils.isBlank(uuid)) {
            this.macros.put("_UUID_", uuid);
        }

        if (!StringUtils.isBlank(this.queryId)) {
            this.macros.put("_QID_", this.queryId);
        }

        this.macros.put("_ORIGINTIME_", String.valueOf(this.originTime));
        this.macros.put("_ORIGIN_TIME_S_", String.valueOf(this.originTime / 1000L));
        LocationTracker.getInstance();
        // The coordinate is read from stored preferences through Base64Codec and is added only
        // when the result is non-blank.
        String lat = Base64Codec.decode(PrefsUtils.getPrefString(AdSdk.getContext(), "last_latitude_encode"));
        if (!StringUtils.isBlank(lat)) {
            this.macros.put("_LATITUDE_", lat);
        }

        LocationTracker.getInstance();
        String lon = Base64Codec.decode(PrefsUtils.getPrefString(AdSdk.getContext(), "last_longitude_encode"));
        if (!StringUtils.isBlank(lon)) {
            this.macros.put("_LONGITUDE_", lon);
        }

        // A size of 0 counts as unset and leaves any earlier _WIDTH_ or _HEIGHT_ entry in place.
        if (this.width != 0) {
            this.macros.put("_WIDTH_", String.valueOf(this.width));
        }

        if (this.height != 0) {
            this.macros.put("_HEIGHT_", String.valueOf(this.height));
        }

    }

    public TrackingEvent(String queryId, int flags) {
        this(queryId, (Object) null);
    }

    /**
     * Both other constructors reach this one, and their flags and extra arguments are not stored.
     * originTime is fixed here, so every macro fill of this event reports the same time.
     */
    public TrackingEvent(String queryId, Object extra) {
        this.width = 0;
        this.height = 0;
        this.note = "";
        this.queryId = queryId;
        this.creativeId = "";
        this.originTime = System.currentTimeMillis();
        this.extraParams = new HashMap();
        this.macros = new HashMap();
    }

    /**
     * Copies creativeId into extraParams only when it is non-blank; any exception is logged rather
     * than thrown.
     */
    public void addCreativeId() {
        try {
            if (!StringUtils.isBlank(this.creativeId)) {
                this.extraParams.put("creative_id", this.creativeId);
            }
        } catch (Exception e) {
            Log.e("TrackingEvent", "Error adding custom params", e);
        }

    }
}
