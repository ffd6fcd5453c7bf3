/*
 * Holds one ad entry for a slot in four mutable nested holders, all created eagerly: display info,
 * bidding values, tracking URL lists and creative data. bindData merges a response ad into the
 * item and then rebuilds the request meta from it, and applyGroup merges a group. Getters read
 * straight from the holders. Ordering, equality and hashing all use info.rank alone.
 */
package ad.core;

import java.util.List;

import app.core2.StringUtils;

import org.json.JSONObject;

/**
 * AdItem 对象表示一个广告条目
 */
public class AdItem implements Comparable<AdItem> {

    /**
     * Stays null until buildMeta runs, and each buildMeta call replaces it.
     */
    public AdRequest meta;

    public ItemInfo info = new ItemInfo();

    public Bidding bidding = new Bidding();

    public Trackers trackers = new Trackers();

    public Creative creative = new Creative();

    /**
     * The only field fixed at construction; it plays no part in equality or ordering.
     */
    public final String slotId;

    public AdItem(String slotId) {
        this.slotId = slotId;
    }

    public boolean hasPosition() {
        // position starts at -1, so any value of 0 or above counts as set.
        return info.position > -1;
    }

    public boolean isTypeOne() {
        return bidding.type == 1;
    }

    public boolean hasTrackers() {
        // Only the play URL list is checked, so an item with impression or click URLs but no play
        // URLs reports false.
        return trackers != null && Trackers.getPlayUrls(trackers) != null && !Trackers.getPlayUrls(trackers).isEmpty();
    }

    public boolean isTypeThree() {
        return bidding.type == 3;
    }

    public void bindData(final AdResponse.Ad ad) {
        // buildMeta reads only the ad and not the fields the merge just wrote, so its result does
        // not depend on the merge.
        AdDataMerger.merge(this, ad);
        this.buildMeta(ad);
    }


    public final void buildMeta(final AdResponse.Ad ad) {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Each builder setter is fed from the ad getter paired with it here, for example the app
        // id from getAppDesc and the user agent from getPublisher; changing either side changes
        // what the meta carries.
        meta = builder.setAppId(ad.getAppDesc())
                .setUserId(ad.getAppPackageName())
                .setAdSlotId(ad.getAppVersion())
                .setDeviceId(ad.getPermissionLink())
                .setIp(ad.getPrivacyAgreement())
                .setUserAgent(ad.getPublisher())
                .build();
    }

    public void applyGroup(AdResponse.AdGroup group) {
        AdDataMerger.mergeAdGroup(this, group);
    }

    public AdRequest getMeta() {
        return meta;
    }


    public List<String> getClickUrls() {
        return Trackers.getClickUrls(trackers);
    }

    public List<String> getImpressionUrls() {
        return Trackers.getImpressionUrls(trackers);
    }

    public List<String> getPlayUrls() {
        return Trackers.getPlayUrls(trackers);
    }

    public List<String> getStartUrls() {
        return Trackers.getStartUrls(trackers);
    }

    public List<String> getEndUrls() {
        return Trackers.getEndUrls(trackers);
    }

    public List<String> getSkipUrls() {
        return Trackers.getSkipUrls(trackers);
    }

    public List<String> getErrorUrls() {
        return Trackers.getErrorUrls(trackers);
    }

    public List<String> getDownloadUrls() {
        return Trackers.getDownloadUrls(trackers);
    }

    public String getTitle() {
        // Null, empty and whitespace-only titles all come back as an empty string rather than
        // null.
        if (info == null || StringUtils.isBlank(info.title)) {
            return "";
        }
        return info.title;
    }

    public boolean hasClickUrl() {
        return info.clickUrl != null && !info.clickUrl.isEmpty();
    }

    public boolean hasPrice() {
        // The unset price is Integer.MAX_VALUE held in a double, which is exactly representable,
        // so this equality test reliably detects it; any real price, even 0, counts as present.
        return bidding.price != Integer.MAX_VALUE;
    }

    public boolean hasImageUrl() {
        return info.imageUrl != null && !info.imageUrl.isEmpty();
    }

    public String getSlotId() {
        return slotId;
    }

    public List<String> getPauseUrls() {
        return Trackers.getPauseUrls(trackers);
    }

    public List<String> getCompleteUrls() {
        return Trackers.getCompleteUrls(trackers);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality ignores slotId and every other field. Two items with the same info.rank are
        // equal, so a hash set keeps at most one item per rank.
        if (!(o instanceof AdItem)) return false;

        AdItem adItem = (AdItem) o;
        if (this.info.rank != adItem.info.rank) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return this.info.rank;
    }

    @Override
    public int compareTo(AdItem o) {
        // Ascending by info.rank, so items still at the default -1 sort before ranked ones.
        // Example: ranks 3, -1, 1 sort to -1, 1, 3. Explicit comparisons avoid the overflow that
        // subtracting ranks could cause near the int limits.
        int selfRank = this.info.rank;
        int otherRank = o.info.rank;

        if (selfRank < otherRank) {
            return -1; // 当前对象的rank较低，排在前面
        } else if (selfRank > otherRank) {
            return 1; // 当前对象的rank较高，排在后面
        } else {
            return 0; // 两个对象的rank相等
        }
    }


    public static class ItemInfo {

        public String title;

        public String desc;

        public String imageUrl;

        public String clickUrl;

        public String landingUrl;

        public int sourceType;

        public String brand;

        public String icon;

        public String deeplink;

        public String packageName;

        public String mimeType;

        public int position = -1;

        /**
         * Read by equals, hashCode and compareTo; Bidding.rank is a separate field that none of
         * them use.
         */
        public int rank = -1;

        public String extra = "";

        public int adWidth;

        public int adHeight;

        public int adType;
    }

    public static class Bidding {

        public double floorPrice;

        public int rank = -1;

        public int biddingState = 1;

        /**
         * Tested by isTypeOne and isTypeThree; Creative.type is separate and drives parseData.
         */
        public int type;

        public int bidRound = -1;

        // Integer.MAX_VALUE marks "no price"
        public double price = Integer.MAX_VALUE;
    }

    public static class Trackers {

        public List<String> impressionUrls;
        public List<String> clickUrls;
        public List<String> downloadUrls;
        public List<String> startUrls;
        public List<String> endUrls;
        public List<String> playUrls;
        public List<String> pauseUrls;
        public List<String> skipUrls;
        public List<String> completeUrls;
        public List<String> errorUrls;

        /**
         * Each accessor returns the stored list as is, raw-typed, and null when it was never set;
         * the AdItem getters pass that straight through.
         */
        public static List getImpressionUrls(Trackers tracker) {
            return tracker.impressionUrls;
        }

        public static List getClickUrls(Trackers tracker) {
            return tracker.clickUrls;
        }

        public static List getDownloadUrls(Trackers tracker) {
            return tracker.downloadUrls;
        }

        public static List getStartUrls(Trackers tracker) {
            return tracker.startUrls;
        }

        public static List getEndUrls(Trackers tracker) {
            return tracker.endUrls;
        }

        public static List getPauseUrls(Trackers tracker) {
            return tracker.pauseUrls;
        }

        public static List getSkipUrls(Trackers tracker) {
            return tracker.skipUrls;
        }

        public static List getCompleteUrls(Trackers tracker) {
            return tracker.completeUrls;
        }

        public static List getErrorUrls(Trackers tracker) {
            return tracker.errorUrls;
        }

        public static List getPlayUrls(Trackers tracker) {
            return tracker.playUrls;
        }
    }

    public static class Creative {

        public String url;

        public int type;

        public String templateId;

        public String data;// JSON parsed by parseData()

        public String htmlPath;

        public String resourcePath;

        public int width;

        public int height;

        public int duration;

        public String packet;

        public int getDuration() {
            return duration;
        }

        public int getHeight() {
            return height;
        }

        public String getPacket() {
            return packet;
        }

        public int getWidth() {
            return width;
        }


        public void parseData() {

            // Null or blank data leaves every parsed field untouched.
            if (StringUtils.isBlank(data)) {
                return;
            }

            try {
                JSONObject obj = new JSONObject(data);
                if (type == 3) {
                    // Only packet is read for type 3, and it becomes an empty string when the key
                    // is missing; width and height keep their earlier values.
                    packet = obj.optString("packet");
                } else {

                    if (type == 2) {

                        // Missing keys yield 0. Example: {"dur":15,"height":720,"width":1280}
                        // gives duration 15, height 720 and width 1280 for type 2, while any type
                        // other than 2 or 3 reads the same height and width but leaves duration
                        // unchanged.
                        duration = obj.optInt("dur");
                        height = obj.optInt("height");
                    } else {
                        height = obj.optInt("height");
                    }
                    width = obj.optInt("width");
                }
            } catch (Exception e) {
                // Malformed JSON fails in the JSONObject constructor before any field is written,
                // so the creative keeps its previous values and the error is only printed.
                e.printStackTrace();
            }
        }

    }


}
