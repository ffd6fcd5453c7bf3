/*
 * Lists the tracked ad events, each with an event name, an alias and a field name that the
 * constructor stores unchanged.
 */
package tracking;

public enum TrackingKey {
    CLICK("click", "click", "playUrls"),
    DPL_FAIL("deeplink_fail", "dpl_fail", "startUrls"),
    DPL_SUCCESS("deeplink_success", "dpl_success", "endUrls"),
    /**
     * Code reading fieldName must check for null, because this constant passes null.
     */
    LOADED("loaded", "loaded", null),
    IMPRESSION("impression", "impression", "downloadUrls"),
    DOWNLOADING("app_start_download", "startDownload", "pauseUrls"),
    DOWNLOADED("app_end_download", "endDownload", "skipUrls"),
    INSTALLING("app_start_install", "startInstall", "completeUrls"),
    INSTALLED("app_end_install", "endInstall", "errorUrls"),
    BIDDING_FAIL("bid_fail", "bidFail", "clickUrls"),
    BIDDING_WIN("bid_win", "bidWin", "impressionUrls");

    public final String eventName;

    public final String alias;

    /**
     * The AdItem.Trackers list that holds this event's URLs: the one the code reporting the
     * event reads. "loaded" has none.
     */
    public final String fieldName;

    TrackingKey(String eventName, String alias, String fieldName) {
        this.eventName = eventName;
        this.alias = alias;
        this.fieldName = fieldName;
    }
}
