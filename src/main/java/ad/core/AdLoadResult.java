/*
 * Keeps one slot's load outcome: the ads parsed from a server response and the last error status.
 * parseResponse turns the JSON into AdItems, using only the first group and capping the item count
 * at the slot's count. Callers set loadTime and may set error directly. The ads list is a single
 * final list, cleared and refilled in place under the object's lock.
 */
package ad.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.ad.AdSlot;
import app.util.Logger;

/**
 * Holds the result of one load for a slot. ads and error are refilled by parseResponse, and
 * loadTime is set by callers.
 */
public class AdLoadResult {

    public final AdSlot config;
    /**
     * Final and filled in place, so getAds hands out this same live list, not a copy.
     */
    public final ArrayList<AdItem> ads = new ArrayList<>();
    public ApiStatus error;
    public long loadTime;

    public AdLoadResult(AdSlot config) {
        this.config = config;
    }

    public void clearAds() {
        ads.clear();
    }

    public AdSlot getConfig() {
        return this.config;
    }

    public ArrayList<AdItem> getAds() {
        return this.ads;
    }

    public ApiStatus getError() {
        return this.error;
    }

    public long getLoadTime() {
        return this.loadTime;
    }

    /**
     * Every failure path throws JSONException. error is set only when the JSON parsed but had no
     * body or no groups, not when parsing itself failed.
     */
    public void parseResponse(String data) throws JSONException {
        AdResponse response = AdResponse.parse(data);

        // No error status is recorded here, so a previous error value stays as it was.
        if (response == null) {
            Logger.error("parse json exception");
            throw new JSONException("parse json exception");
        }

        // Throws before the synchronized block, so ads from an earlier successful load are left in
        // place on this and the next failure.
        if (response.getBody() == null) {
            this.error = new ApiStatus(response.getCode(), response.getMessage());
            throw new JSONException("response no have body");
        }

        AdResponse.ResponseBody body = response.getBody();
        // The body's id becomes the request id of every AdItem built from this response.
        String requestId = body.getId();
        List<AdResponse.AdGroup> groups = body.getGroups();

        if (groups == null || groups.size() <= 0) {
            this.error = new ApiStatus(response.getCode(), response.getMessage());
            throw new JSONException("response no ad");
        }

        // Only the first group is used.
        AdResponse.AdGroup group = groups.get(0);

        // Clearing and refilling under one lock keeps readers that also lock on this result from
        // seeing a partial list.
        synchronized (this) {
            this.ads.clear();

            List<AdResponse.Ad> rawAds = group.getAds();
            // Caps the item count at the slot count. Example: 5 ads and count 3 give at most 3
            // items.
            int limit = Math.min(group.getAds().size(), config.getCount());

            // Null entries are skipped without replacement. With count 3 and a null among the
            // first three ads, only 2 items result.
            for (int i = 0; i < limit; i++) {
                // Indexes stay below limit, which is never larger than the list size, so get stays
                // in range. A count of 0 or less makes limit 0 and leaves ads empty after the
                // clear.
                AdResponse.Ad rawAd = rawAds.get(i);
                if (rawAd != null) {
                    AdItem adItem = new AdItem(requestId);
                    // Group data is merged before the ad's own data is bound. Keep this order so
                    // bindData sees the merged item.
                    AdDataMerger.mergeAdGroup(adItem, group);
                    adItem.bindData(rawAd);
                    ads.add(adItem);
                }
            }
        }
    }

    /**
     * Records an error without a response, replacing any earlier one.
     */
    public void setError(int code, String message) {
        this.error = new ApiStatus(code, message);
    }

    public void setLoadTime(long time) {
        this.loadTime = time;
    }
}
