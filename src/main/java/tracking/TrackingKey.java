package tracking;

/**
 * Each constant carries two spellings of its event name, and they differ for some, such as
 * "deeplink_fail" versus "dpl_fail".
 */
public enum TrackingKey {
    CLICK("click", "click"),
    DPL_FAIL("deeplink_fail", "dpl_fail"),
    DPL_SUCCESS("deeplink_success", "dpl_success"),
    LOADED("loaded", "loaded"),
    IMPRESSION("impression", "impression"),
    DOWNLOADING("app_start_download", "startDownload"),
    DOWNLOADED("app_end_download", "endDownload"),
    INSTALLING("app_start_install", "startInstall"),
    INSTALLED("app_end_install", "endInstall"),
    BIDDING_FAIL("bid_fail", "bidFail"),
    BIDDING_WIN("bid_win", "bidWin");

    public final String eventName;

    public final String alias;

    TrackingKey(String eventName, String alias) {
        this.eventName = eventName;
        this.alias = alias;
    }
}
